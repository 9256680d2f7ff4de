package com.calvivik.m.commons.utils;

import android.content.Context;

import com.calvivik.m.AppContext;
import com.calvivik.m.data.bean.UserInfo;

/**
 * The kind of agent signed in.
 */
public class AppUtils {

    /**
     * An agent of a career organisation: the stored company's category is 2 (agency/broker, not an
     * insurer).
     */
    public static boolean isCareerOrgAgent(Context context) {
        // Throws if no user is stored. A user without company info counts as not a career agent.
        UserInfo.CompanyInfo companyInfo = AppContext.getUserInfo().getCompanyInfo();
        return companyInfo != null && companyInfo.getCategory() == 2;
    }
}
