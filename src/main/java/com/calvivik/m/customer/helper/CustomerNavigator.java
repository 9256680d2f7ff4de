/*
 * Opens customer screens by starting explicit Intents that carry string extras. The edit and add
 * actions both open ActivityCustomerDetail and are told apart by the value of the
 * "customer_detail" extra. openAllWithDetail opens ActivityCustomerAll in the same edit mode,
 * adding the customer uuid and a starting page index.
 */
package com.calvivik.m.customer.helper;

import android.content.Context;
import android.content.Intent;

import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerDetail;

/**
 * 客户界面跳转帮助类
 */
public class CustomerNavigator {
    /**
     * 跳转到客户编辑详情界面
     *
     * @param context      上下文
     * @param customerUuid 客户Uuid
     */
    public static void openDetailEdit(Context context, String customerUuid) {
        Intent intent = new Intent(context, ActivityCustomerDetail.class);
        intent.putExtra("customer_detail", "customer_detail_edit");
        intent.putExtra("customerUuid", customerUuid);
        context.startActivity(intent);
    }

    /**
     * 跳转到客户新建详情界面
     *
     * @param context 上下文
     */
    public static void openDetailAdd(Context context) {
        // Add mode sends no customerUuid extra, so the detail screen receives only the mode value.
        Intent intent = new Intent(context, ActivityCustomerDetail.class);
        intent.putExtra("customer_detail", "customer_detail_add");
        context.startActivity(intent);
    }

    /**
     * 跳转到客户详情界面
     *
     * @param context      上下文
     * @param customerUuid 客户Uuid
     * @param pageIndex    详情页分页指示值
     */
    public static void openAllWithDetail(Context context, String customerUuid, int pageIndex) {
        Intent intent = new Intent(context, ActivityCustomerAll.class);
        intent.putExtra("customer_detail", "customer_detail_edit");
        intent.putExtra("customerUuid", customerUuid);
        // The page index travels under "VIEW_PAGER_INDEX" as an int extra.
        intent.putExtra("VIEW_PAGER_INDEX", pageIndex);
        context.startActivity(intent);
    }
}
