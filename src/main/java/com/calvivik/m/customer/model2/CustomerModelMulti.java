/*
 * Wraps one row of a mixed list, chosen by type: a detail customer, a divider text or a general
 * customer. The constructor casts the data object to the class that matches type and stores it in
 * the matching field, leaving the other two null. getCustomerUuid reads the uuid back through the
 * same switch.
 */
package com.calvivik.m.customer.model2;

import com.calvivik.m.customer.interfaces.CustomerIdentity;

import java.io.Serializable;

public class CustomerModelMulti implements CustomerIdentity, Serializable {

    public static final int TYPE_ITEM_0_DETAIL = 0;
    public static final int TYPE_ITEM_1_DIVIDER = 1;
    public static final int TYPE_ITEM_2_GENERAL = 2;
    public static final int TYPE_MAX_COUNT = 3;

    /**
     * -1 is not one of the item types; the constructor replaces it with its type argument.
     */
    public int type = -1;

    public CustomerModelDetail customerModelDetail;
    public CustomerModel customerModelGeneral;
    public String deviderText;

    /**
     * data must be of the class matching type, or the cast throws ClassCastException. A type
     * outside 0 to 2 stores no data at all.
     */
    public CustomerModelMulti(int type, Object data) {
        this.type = type;
        switch (type) {
            case TYPE_ITEM_0_DETAIL:
                customerModelDetail = (CustomerModelDetail) data;
                break;
            case TYPE_ITEM_1_DIVIDER:
                deviderText = (String) data;
                break;
            case TYPE_ITEM_2_GENERAL:
                customerModelGeneral = (CustomerModel) data;
                break;
        }
    }

    @Override
    public String getCustomerUuid() {
        // Divider rows and unknown types return null. Detail and general rows throw
        // NullPointerException if their data object was null.
        String uuid = null;
        switch (type) {
            case TYPE_ITEM_0_DETAIL:
                uuid = customerModelDetail.getCustomerUuid();
                break;
            case TYPE_ITEM_1_DIVIDER:
                break;
            case TYPE_ITEM_2_GENERAL:
                uuid = customerModelGeneral.getCustomerUuid();
                break;
        }
        return uuid;
    }
}
