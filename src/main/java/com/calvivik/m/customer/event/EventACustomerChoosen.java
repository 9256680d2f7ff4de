/*
 * Holds a chosen CustomerSimple and a CustomerModelNew; the empty constructor leaves both null, so
 * callers assign the public fields.
 */
package com.calvivik.m.customer.event;

import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.model2.CustomerModelNew;

/**
 * 回传用户和选择的用户
 */
public class EventACustomerChoosen {
    public CustomerSimple chosenCustomer;
    public CustomerModelNew customerModel;

    public EventACustomerChoosen() {

    }
}
