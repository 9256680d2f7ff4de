/*
 * Shows one ProposalListItem as a list row. update fills in the name, creation time, status text
 * and colour, main risk, coverage and premium, and gender and age, then loads the thumbnail. The
 * status code picks the label, the colour and whether the delete button shows. Clicks on the
 * content area and on the delete button both go to the inherited item listener with the current
 * item, so the listener tells them apart by the view.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.utils.MoneyUtils;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ProposeItemView extends ItemView implements View.OnClickListener {

    private Context mContext;
    private TextView tv_name;
    private TextView timeText;
    private TextView sendView;
    private TextView contentText;
    private TextView tv_title;
    private ImageView iv_image;
    private TextView genderAgeText;
    private Button deleteButton;
    private LinearLayout contentLayout;

    private ProposalListItem item;

    @Override
    public void update(Object... objects) {
        // Any exception, such as a bad cast, a non-numeric time or premium, or a null field, is
        // only logged. Views set before it keep the new values, and the rest keep what they showed
        // before.
        try {
            item = (ProposalListItem) objects[0];
            tv_name.setText(item.applicantName);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            // createTime is a string of epoch milliseconds, formatted in the device's default time
            // zone.
            timeText.setText(sdf.format(new Date(Long.valueOf(item.createTime))));
            // A tabPage above 0 hides the status text; otherwise it shows the label and colour for
            // item.status.
            if (item.tabPage > 0) {
                sendView.setVisibility(GONE);
            } else {
                sendView.setVisibility(VISIBLE);
                sendView.setText(statusLabel(item.status));
                sendView.setTextColor(statusColor(item.status));
            }
            updateDeleteButton();
            tv_title.setText(item.mainRiskName);
            String cpvg = DataUtils.parseIntValue(item.totalCoverage);
            // A premium that already contains the currency character is shown as given; any other
            // premium is parsed as a double and formatted by MoneyUtils.
            if (item.totalPremium.contains("元")) {
                contentText.setText("主险保额：" + cpvg + " 总保费：" + item.totalPremium);
            } else {
                contentText.setText("主险保额：" + cpvg + " 总保费：" + MoneyUtils.formatNumber(Double.valueOf(item.totalPremium)));
            }
            genderAgeText.setText(genderText(item.sex) + " | " + item.age + "岁");
            ImageLoader2.getInstance().loadImage(getContext(), new ImageRequest.ImageRequestBuilder().setUrl(item.thumbnail).setImageView(iv_image).build());
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }

    private void updateDeleteButton() {
        // Only statuses 1 and 2 show the delete button; 3, 4 and any other value hide it.
        switch (item.status) {
            case 1:
            case 2:
                deleteButton.setVisibility(VISIBLE);
                break;
            case 3:
            case 4:
            default:
                deleteButton.setVisibility(GONE);
                break;
        }
    }

    public ProposeItemView(Context context) {
        this(context, null);
    }

    public ProposeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProposeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = inflate(context, R.layout.view_proposal_all_item, this);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        sendView = (TextView) view.findViewById(R.id.tv_send);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        genderAgeText = (TextView) view.findViewById(R.id.tv_gender);
        deleteButton = (Button) view.findViewById(R.id.btn_delete);
        contentLayout = (LinearLayout) view.findViewById(R.id.content);

        // Both click targets share onClick.
        contentLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private int statusColor(int status) {
        // Status 1 or 2 maps to orange, 3 to green, and 4 or any unknown status to the dark grey
        // default.
        String color = "#333333";
        switch (status) {
            case 1:
            case 2:
                color = "#ff7324";
                break;
            case 3:
                color = "#37ac68";
                break;
            case 4:
                color = "#333333";
                break;
        }
        return Color.parseColor(color);
    }

    @Override
    public void onClick(View v) {
        if (null != mOnclickListner) {
            // item is null until the first update, so a click before then passes null.
            mOnclickListner.onItemClick(v, item);
        }
    }

    private String genderText(int gender) {
        // Gender 0 gives "女"; 1 and any other value give "男".
        String genderStr = "男";
        if (0 == gender) {
            genderStr = "女";
        } else if (1 == gender) {
            genderStr = "男";
        }
        return genderStr;
    }

    private String statusLabel(int status) {
        // Statuses 1 to 4 each have a label; any other value shows empty text.
        String label = "";
        switch (status) {
            case 1:
                label = "草稿";
                break;
            case 2:
                label = "未发送";
                break;
            case 3:
                label = "已发送";
                break;
            case 4:
                label = "已查看";
                break;
        }
        return label;
    }
}
