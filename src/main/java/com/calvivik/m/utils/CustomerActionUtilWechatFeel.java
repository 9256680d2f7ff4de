/*
 * Builds the text of a customer activity item inside a TextView from an interaction record, an
 * action type code and, for viewed proposals, a proposal message. setActionText finds the customer
 * by the interaction's customer UUID, clears the view and appends plain labels plus spannable runs
 * made by the create*Span helpers. Plain clickable runs carry a ClickSpanWechatFeel, while icon
 * runs lay a CenterImageSpan arrow over a placeholder prefix and put a ClickSpan over the whole
 * run. Shared-content descriptions are split on "&&&" into an id part and a display part. Bulk
 * imports list each imported customer's name under a heading that carries the count.
 */
package com.calvivik.m.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calvivik.m.Message.ProposalMessageModel;
import com.calvivik.m.R;
import com.calvivik.m.customer.db.CustomerInteraction;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;

public class CustomerActionUtilWechatFeel {
    public static final String CREATED_TEXT = "新建";
    public static final String CREATED_CUSTOMER_TEXT = "新建了客户";
    public static final String SENT_TEXT = "发送";
    public static final String VIEWED_TEXT = "已查看";

    public static final int TYPE_CUSTOMER_CREATED = 1;
    public static final int TYPE_CONTENT_SHARED = 2;
    public static final int TYPE_NOTE = 3;
    public static final int TYPE_INTERACTION_CREATED = 4;
    public static final int TYPE_INTERACTION_SENT = 5;
    public static final int TYPE_PROPOSAL_VIEWED = 6;
    public static final int TYPE_BULK_IMPORT = 7;
    public static final int SPAN_TYPE_CUSTOMER = 1;
    public static final int SPAN_TYPE_SHARE = 2;
    public static final int SPAN_TYPE_NOTE = 3;
    public static final int SPAN_TYPE_INTERACTION = 4;
    public static final int SPAN_TYPE_PROPOSAL = 5;

    /**
     * Throws before any lookup when the TextView is null. The created, sent and shared cases read
     * the interaction without a null check, so a null interaction with those types ends in a
     * NullPointerException. A type code that no case matches leaves the view empty.
     */
    public static void setActionText(final Context context, CustomerInteraction interaction, int customerActionWechatFeelType, ProposalMessageModel message, TextView textView) {
        if (textView == null) {
            throw new RuntimeException("textview should not be null");
        }
        Customer customer = null;
        if (interaction != null && !TextUtils.isEmpty(interaction.getCustomerUuid())) {
            customer = new CustomerData(context).getCustomerByUUID(interaction.getCustomerUuid());
        }

        // The bulk-import path sets its own heading with setText, so it skips the clearing step
        // below, and the customer found above is not used on this path.
        if (customerActionWechatFeelType == TYPE_BULK_IMPORT) {
            appendBulkImportText(context, interaction, textView);
        } else {
            // The view is cleared first so the appends below replace any text left by an earlier
            // call on the same view instead of adding to it.
            textView.setText("");
            switch (customerActionWechatFeelType) {
                case TYPE_CUSTOMER_CREATED:
                    textView.append(CREATED_CUSTOMER_TEXT);
                    // The customer, note and share cases need a customer found by the
                    // interaction's UUID. If the interaction has no UUID or no match is found,
                    // customer stays null and the customer span is left out.
                    if (customer != null) {
                        textView.append(createClickSpan(context, customer.getName(), SPAN_TYPE_CUSTOMER, customer.getUuid()));
                    }
                    break;

                case TYPE_CONTENT_SHARED:
                    if (customer != null) {
                        textView.append(createIconSpan(context, customer.getName(), SPAN_TYPE_CUSTOMER, customer.getUuid()));
                    }
                    // The description is split on "&&&". The part after the separator is shown and
                    // the part before becomes the span's id. For example, "abc&&&Title" shows
                    // "Title" with the id "abc". With no separator, the shown part is null.
                    textView.append(createIconSpan(context, getContentAfterSeparator(interaction.getDescription()), SPAN_TYPE_SHARE, getContentBeforeSeparator(interaction.getDescription())));
                    break;
                case TYPE_NOTE:
                    if (customer != null) {
                        textView.append(createIconSpan(context, customer.getName(), SPAN_TYPE_CUSTOMER, customer.getUuid()));
                    }
                    // The note label span gets type 0 and a null id, so its ClickSpan has no
                    // target id.
                    textView.append(createIconSpan(context, "笔记", 0, null));
                    break;


                case TYPE_INTERACTION_CREATED:
                    textView.append(CREATED_TEXT);
                    // The description is wrapped in 【】 brackets, and the span id is the
                    // interaction's own UUID, not the customer's.
                    textView.append(createClickSpan(context, "【" + interaction.getDescription() + "】", SPAN_TYPE_INTERACTION, interaction.getUuid()));
                    break;


                case TYPE_INTERACTION_SENT:
                    textView.append(SENT_TEXT);
                    textView.append(createClickSpan(context, "【" + interaction.getDescription() + "】", SPAN_TYPE_INTERACTION, interaction.getUuid()));
                    break;


                case TYPE_PROPOSAL_VIEWED:
                    // This case takes its text from the message, not the interaction. With a null
                    // message nothing is appended. The span reuses SPAN_TYPE_INTERACTION with the
                    // message's local id.
                    if (message != null) {
                        textView.append(VIEWED_TEXT);
                        textView.append(createClickSpan(context, "【" + message.getProposalName() + "】", SPAN_TYPE_INTERACTION, message.getLocalID()));
                    }

            }
        }
        // Returning true marks every long press on the view as handled, so it triggers nothing
        // further.
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

    }


    /**
     * The description holds comma-separated customer UUIDs, and the heading resource is formatted
     * with their count. For example, "u1,u2,u3" gives a heading with 3, followed by three
     * clickable names joined by "、". Any failure, such as a null description or a UUID with no
     * stored customer (getName on null), is logged and ends the loop, leaving the heading and the
     * names appended so far.
     */
    private static void appendBulkImportText(Context context, CustomerInteraction interaction, TextView textView) {
        try {
            String[] array = interaction.getDescription().split(",");
            String head = context.getString(R.string.bulk_import_label, array.length);
            textView.setText(head);
            for (int i = 0; i < array.length; i++) {
                Customer customer = new CustomerData(context).getCustomerByUUID(array[i]);
                textView.append(createClickableText(context, customer.getName(), SPAN_TYPE_CUSTOMER, array[i]));
                if (i < array.length - 1) {
                    textView.append("、");
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * The text is "ico n " + description + " ". The arrow image covers indexes 0–3 ("ico") and the
     * read or unread icon covers 4–5 ("n"), so the placeholder letters are drawn as images. The
     * ClickSpan covers the whole string and carries the content URL and the message, so the
     * message must not be null.
     */
    public static SpannableString createProposalSpan(Context context, String description, int type, ProposalMessageModel message) {
        final CenterImageSpan imageSpanArrow = new CenterImageSpan(context, R.drawable.grey_arrow_right);
        final CenterImageSpan imageSpanReadIcon = new CenterImageSpan(context, R.drawable.ic_readed);
        final CenterImageSpan imageSpanUnreadIcon = new CenterImageSpan(context, R.drawable.ic_unread);
        String space = "ico" + " n" + " ";
        final SpannableString spannableString = new SpannableString(space + description + " ");
        ClickSpan clickSpan = new ClickSpan(context, type, message.getContentURL());
        clickSpan.setMessage(message);
        spannableString.setSpan(clickSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpanArrow, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (message.isRead()) {
            spannableString.setSpan(imageSpanReadIcon, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(imageSpanUnreadIcon, 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Of the span builders here, only this one uses ClickSpanWechatFeel; the others use ClickSpan.
     * The whole description is clickable and no image is added.
     */
    public static SpannableString createClickSpan(Context context, String description, int type, String uuid) {
        SpannableString spannableString = new SpannableString(description);
        ClickSpanWechatFeel clickSpan = new ClickSpanWechatFeel(context, type, uuid);
        spannableString.setSpan(clickSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * For description "Tom", the text is "icon Tom ". The arrow covers "icon" (0–4), the space at
     * index 4 stays as a gap, and the click span covers all 9 characters.
     */
    public static SpannableString createIconSpan(Context context, String description, int type, String uuid) {
        final CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.grey_arrow_right);
        String space = "icon" + " ";
        final SpannableString spannableString = new SpannableString(space + description + " ");
        ClickSpan clickSpan = new ClickSpan(context, type, uuid);
        spannableString.setSpan(clickSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    /**
     * Same shape as createClickSpan but with a ClickSpan; bulk-import names are built with it.
     */
    public static SpannableString createClickableText(Context context, String description, int type, String uuid) {
        final SpannableString spannableString = new SpannableString(description);
        ClickSpan clickSpan = new ClickSpan(context, type, uuid);
        spannableString.setSpan(clickSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns null for null or empty input. With no "&&&" in the text, index 1 throws; the
     * exception is caught and printed and null is returned. String.split drops trailing empty
     * pieces, so "abc&&&" also gives null.
     */
    public static String getContentAfterSeparator(String description) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(description)) {
                result = description.split("&&&")[1];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
    /**
     * Without a separator, this returns the whole description. "&&&x" gives an empty string, and
     * null or empty input gives null.
     */
    public static String getContentBeforeSeparator(String description) {
        String result = null;
        try {
            if (!TextUtils.isEmpty(description)) {
                result = description.split("&&&")[0];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

}
