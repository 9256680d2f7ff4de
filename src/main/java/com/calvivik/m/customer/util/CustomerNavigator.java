/*
 * Starts the customer screens through explicit Intents carrying the extras those screens read.
 * "customer_detail" selects add or edit mode, "customerUuid" names the customer, and
 * "VIEW_PAGER_INDEX" picks a page of ActivityCustomerAll. Fragment variants start through the
 * fragment, so any result is delivered to that fragment. Activity and Context variants start
 * through the given context.
 */
package com.calvivik.m.customer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerAttachment;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;
import com.calvivik.m.customer.ui.ActivityCustomerNote;

/**
 * Central maintainance of customer UI entrances.
 */
public class CustomerNavigator {

    /**
     * Open customer detail edit.
     */
    public static void openCustomerDetailEdit(Context context, String customerUuid) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity.
        Intent editIntent = new Intent(context, ActivityCustomerDetail.class);
        editIntent.putExtra("customer_detail", "customer_detail_edit");
        editIntent.putExtra("customerUuid", customerUuid);
        context.startActivity(editIntent);
    }

    /**
     * Open customer detail add.
     */
    public static void openCustomerDetailAdd(Context context) {
        // Add mode sends no customerUuid.
        Intent addIntent = new Intent(context, ActivityCustomerDetail.class);
        addIntent.putExtra("customer_detail", "customer_detail_add");
        context.startActivity(addIntent);
    }

    /**
     * Open customer detail edit for result.
     */
    public static void openCustomerDetailEditForResult(Fragment fragment, String customerUuid, int resultCode) {
        // The Intent is built from getActivity(), so the fragment must be attached.
        Intent editIntent = new Intent(fragment.getActivity(), ActivityCustomerDetail.class);
        editIntent.putExtra("customer_detail", "customer_detail_edit");
        editIntent.putExtra("customerUuid", customerUuid);
        // resultCode is passed as the request code, so it returns as requestCode in the fragment's
        // onActivityResult.
        fragment.startActivityForResult(editIntent, resultCode);
    }

    /**
     * Open customer detail add for result.
     */
    public static void openCustomerDetailAddForResult(Fragment fragment, int resultCode) {
        Intent addIntent = new Intent(fragment.getActivity(), ActivityCustomerDetail.class);
        addIntent.putExtra("customer_detail", "customer_detail_add");
        fragment.startActivityForResult(addIntent, resultCode);
    }

    public static void openCustomerDetailAddFromFragment(Fragment fragment) {
        Intent addIntent = new Intent(fragment.getActivity(), ActivityCustomerDetail.class);
        addIntent.putExtra("customer_detail", "customer_detail_add");
        // Started through the fragment with no result expected.
        fragment.startActivity(addIntent);
    }

    /**
     * Same extras as openCustomerDetailAdd.
     */
    public static void openNewCustomerDetail(Context context) {
        Intent editIntent = new Intent(context, ActivityCustomerDetail.class);
        editIntent.putExtra("customer_detail", "customer_detail_add");
        context.startActivity(editIntent);
    }

    /**
     * Open customer all edit at the given view pager index.
     */
    public static void openCustomerAllEdit(Context context, String customerUuid, int viewPagerIndx) {
        Intent editIntent = new Intent(context, ActivityCustomerAll.class);
        editIntent.putExtra("customer_detail", "customer_detail_edit");
        editIntent.putExtra("customerUuid", customerUuid);
        editIntent.putExtra("VIEW_PAGER_INDEX", viewPagerIndx);
        context.startActivity(editIntent);
    }

    /**
     * Open customer all edit for result.
     */
    public static void openCustomerAllEditForResult(Fragment fragment, String customerUuid, int resultCode) {
        Intent editIntent = new Intent(fragment.getActivity(), ActivityCustomerAll.class);
        editIntent.putExtra("customer_detail", "customer_detail_edit");
        editIntent.putExtra("customerUuid", customerUuid);
        fragment.startActivityForResult(editIntent, resultCode);
    }

    /**
     * The result returns to this Activity under requestCode.
     */
    public static void openCustomerAllForResult(Activity context, String customerUuid, int requestCode) {
        Intent editIntent = new Intent(context, ActivityCustomerAll.class);
        editIntent.putExtra("customer_detail", "customer_detail_edit");
        editIntent.putExtra("customerUuid", customerUuid);
        context.startActivityForResult(editIntent, requestCode);
    }

    /**
     * Only customerUuid is passed; no mode extra is set.
     */
    public static void openCustomerNote(Activity context, String customerUuid) {
        Intent intent = new Intent(context, ActivityCustomerNote.class);
        intent.putExtra("customerUuid", customerUuid);
        context.startActivity(intent);
    }

    public static void openCustomerAttachment(Activity context, String customerUuid) {
        Intent intent = new Intent(context, ActivityCustomerAttachment.class);
        intent.putExtra("customerUuid", customerUuid);
        context.startActivity(intent);
    }
}
