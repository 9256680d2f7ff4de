/*
 * Builds the text of a customer activity entry in a TextView. It writes an action label and then,
 * when the entry carries a policy or proposal name, a span over that name from buildClickableText.
 * Each call in setDynamicText passes false for isClickable, so the name is only tinted with the
 * theme's primary color and no PolicyLinkSpan is attached.
 */
package com.calvivik.m.utils;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;

public class DynamicTextUtils {

    /**
     * 设置客户动态的文字
     *
     * @param type    0：新增客户；1：新建保单；2：编辑保单；3：发送计划书
     */
    public static void setDynamicText(Context context, CustomerDynamicJson json, int type, TextView tv) {
        // A null view fails at once, before any text is changed.
        if (tv == null) {
            throw new RuntimeException("TextView should not be null");
        } else {
            tv.setHighlightColor(context.getResources().getColor(R.color.home_click_bg_pressed));   // 高亮颜色

        }
        // Clearing first lets a recycled view be filled again without keeping the old text.
        tv.setText("");
        switch (type) {
            case 0: {
                tv.append("新建此客户");
            }
            break;
            case 1: {
                tv.append("创建保单");
                // With json, its nested object or the name missing, only the label is shown.
                if (json != null
                        && json.objectFromActiveJson != null
                        && json.objectFromActiveJson.policyName != null)
                    tv.append(DynamicTextUtils.buildClickableText(context, json.objectFromActiveJson.policyName, type, json.objectFromActiveJson.policyId, null, false));

            }
            break;
            case 2: {
                tv.append("编辑保单");
                if (json != null
                        && json.objectFromActiveJson != null
                        && json.objectFromActiveJson.policyName != null)
                    tv.append(DynamicTextUtils.buildClickableText(context, json.objectFromActiveJson.policyName, type, json.objectFromActiveJson.policyId, null, false));

            }
            break;
            case 3: {
                tv.append("发送计划书");
                if (json != null
                        && json.objectFromActiveJson != null
                        && json.objectFromActiveJson.proposalName != null)
                    tv.append(DynamicTextUtils.buildClickableText(context, json.objectFromActiveJson.proposalName, type, json.objectFromActiveJson.proposalId, json.objectFromActiveJson.proposalUrl, false));

            }
            break;

            // Type 4 is not in the documented list; it shows only the proposal name with no label
            // before it.
            case 4: {
                if (json != null
                        && json.objectFromActiveJson != null
                        && json.objectFromActiveJson.proposalName != null)
                    tv.append(DynamicTextUtils.buildClickableText(context, json.objectFromActiveJson.proposalName, type, json.objectFromActiveJson.proposalId, json.objectFromActiveJson.proposalUrl, false));
            }
            break;
            // Any other type leaves the view empty.
            default:
                break;
        }

    }

    /**
     * @param clickType 1代表新建保单；2代表编辑保单
     * @param isClickable 为 true 时文字可点击，否则只着色
     */
    public static SpannableString buildClickableText(Context context, String id, int clickType, String policyId, Object extraInfo, boolean isClickable) {
        // The string passed as id is the text shown, and the span covers all of it.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later outside the span, so labels appended later
        // in setDynamicText stay uncolored.
        SpannableString spanText = new SpannableString(id);
        if (isClickable) {
            //新建保单,编辑保单
            spanText.setSpan(new PolicyLinkSpan(context, clickType, policyId, extraInfo), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            //其他文字
            spanText.setSpan(new ForegroundColorSpan(ThemeHelper.getPrimaryThemeColor(context)), 0, spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanText;
    }
}
