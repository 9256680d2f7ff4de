/*
 * Contract for fetching a list of common customers, given an Android context.
 */
package com.calvivik.m.proposal.service;

import android.content.Context;

import com.calvivik.m.data.bean.CommonCustomer;

import java.util.List;

public interface IServiceInsurantPlan {
    List<CommonCustomer> getCommonCustomers(Context context);
}
