/*
 * Popup menu for a policy item that offers edit and delete. The popup is built once in the
 * constructor; callers set the policy and then show the menu anchored to a view. Edit opens
 * PolicyEditActivity with the policy. Delete asks for confirmation, calls PolicyApi and, on
 * success, posts a PolicyUpdateEvent so subscribers learn of the deletion.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.calvivik.m.R;
import com.calvivik.m.customer.entity.PolicyBean;
import com.calvivik.m.customer.event.PolicyUpdateEvent;
import com.calvivik.m.customer.net.remote.PolicyApi;
import com.calvivik.m.customer.net.json.ErrorJson;
import com.calvivik.m.customer.net.json.PolicyAllJson;
import com.calvivik.m.customer.ui.PolicyEditActivity;
import com.calvivik.m.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 保单item菜单
 */
public class PolicyMenu implements AdapterView.OnItemClickListener {

    private Context mContext;

    private PopupWindow popupWindow;
    private PopupListBuilder menuBuilder;
    private ConfirmDialog deleteDialog;
    private PolicyBean policy;

    /**
     * Static, so every menu shares one item list; the positions 0 and 1 in onItemClick must match
     * this order.
     */
    private static List<String> mListData = new ArrayList<>();

    static {
        mListData.add("编辑");
        mListData.add("删除");
    }

    public PolicyMenu(Context context) {
        mContext = context;
        // The builder's list and listener feed the single PopupWindow created here, which every
        // showAt reuses.
        menuBuilder = new PopupListBuilder(context).setItems(mListData).setOnItemClickListener(this);
        popupWindow = menuBuilder.createPopupWindow();
    }

    public void setPolicy(PolicyBean policy) {
        this.policy = policy;
    }

    public void showAt(View v) {
        if (v != null && popupWindow != null) {
            // Opens below the anchor, shifted 270 pixels left of its left edge.
            popupWindow.showAsDropDown(v, -270, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads policy at tap time, so setPolicy must be called before the menu is shown.
        switch (position) {
            case 0://编辑
                Intent intent = new Intent(mContext, PolicyEditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("Flag", 1);//标记为编辑
                bundle.putSerializable("PolicyData", policy);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                break;
            case 1://删除
                showDeleteConfirm();
                break;
        }
        // The popup closes after any item, including delete, before the confirmation is answered.
        if (popupWindow != null) popupWindow.dismiss();
    }

    private void showDeleteConfirm() {
        // Created on the first delete and then reused; the submit listener is set again on each
        // show.
        if (deleteDialog == null)
            deleteDialog = new ConfirmDialog(mContext);
        deleteDialog.setMessage("确定删除该保单吗？")
                .setSubmitButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        deletePolicy();
                    }
                }).show();
    }

    //删除保单逻辑
    private void deletePolicy() {
        // Without a policy nothing is sent and no message is shown.
        if (policy != null) {
            PolicyApi.getInstance(mContext.getApplicationContext()).deletePolicy(policy.getPolicyId(), new PolicyApi.PolicyCallback() {
                @Override
                public void onSuccess(PolicyAllJson data) {
                    UiUtils.showToastSafe(mContext, "删除保单成功");
                    //发删除消息
                    EventBus.getDefault().post(new PolicyUpdateEvent(2, data.policyId));
                }

                @Override
                public void onError(ErrorJson error) {
                    // A null error shows no message.
                    if (error != null) {
                        UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
                    }
                }

                @Override
                public void onFailure2(Throwable t) {
                    UiUtils.showToastSafe(mContext, mContext.getString(R.string.network_fail));
                }
            });
        }

    }
}
