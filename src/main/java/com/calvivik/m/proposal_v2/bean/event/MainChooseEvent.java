/*
 * Pairs an InsuranceEntity list with a TouDanInfo in public fields; with no constructor, both stay
 * null until a caller assigns them.
 */
package com.calvivik.m.proposal_v2.bean.event;

import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.dao.response.TouDanInfo;

import java.util.List;

public class MainChooseEvent {

    public List<InsuranceEntity> list;
    public TouDanInfo touDanInfo;
}
