/*
 * Helpers that fill a TextView with proposal-related customer activity text and decode the JSON
 * attached to such messages. parseMessageModel turns the extra string into a ProposalMessageModel
 * with Gson, and the display methods take that model along with a CustomerInteraction and an item
 * type.
 */
package com.calvivik.m.proposal.utils;

import android.content.Context;
import android.widget.TextView;

import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.utils.CustomerActionUtilWechatFeel;
import com.calvivik.m.utils.TimeUtils;
import com.google.gson.Gson;

import java.util.Date;

public class ProposalMsgUtils {

    public static void showCustomerAction(Context context, TextView textView, CustomerInteraction customerInteraction, int type, ProposalMessageModel model) {
        CustomerActionUtilWechatFeel.setActionText(context,customerInteraction,type,model,textView);
    }

    /**
     * 添加客户查看方案提示消息
     *
     * @param type itemType，仅 6 和 8 时追加查看时长
     */
    public static void appendViewedMessage(Context context, TextView textView, CustomerInteraction customerInteraction, int type, ProposalMessageModel model) {
        if (textView == null) {
            throw new RuntimeException("textview should not be null");
        }
        // The view is cleared first, so any type other than 6 or 8, or a null model, leaves it
        // empty.
        textView.setText("");
        switch (type) {
            case 6:
            case 8:
                if (model != null) {
                    // customerInteraction must be non-null here, and its update time is read as
                    // epoch milliseconds.
                    textView.append("客户在" + DateUtils.formatDate(new Date(customerInteraction.getUpdateTime()), "yyyy年MM月dd日") + "查看了" + TimeUtils.formatTimeSpan(model.getTimeSpan()));
                }
                break;
        }
    }

    public static ProposalMessageModel parseMessageModel(String extra) {
        ProposalMessageModel model = null;
        Gson gson = new Gson();
        try {
            model = gson.fromJson(extra, ProposalMessageModel.class);
        } catch (Exception e) {
            // Parse failures are swallowed, so a malformed extra returns null.
            e.getStackTrace();
        }
        return model;
    }
}
