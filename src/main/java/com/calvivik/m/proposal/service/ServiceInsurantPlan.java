/*
 * Implements the customer lookup by creating a new WikiProvider on each call and returning its
 * common customer list, requested with the argument 5.
 */
package com.calvivik.m.proposal.service;

import android.content.Context;

import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.provider.WikiProvider;

import java.util.List;

public class ServiceInsurantPlan implements IServiceInsurantPlan {
    @Override
    public List<CommonCustomer> getCommonCustomers(Context context) {
        WikiProvider wikiProvider = new WikiProvider(context);

        return wikiProvider.getCommonCustomerList(5);
    }
}
