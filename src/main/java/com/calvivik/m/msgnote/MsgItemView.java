/*
 * List row for one message category. update takes a MsgTypeBean and an optional HIDE_LINE marker,
 * then shows the name and the space-joined labels. It adds a new-message line when there are
 * unread items, and an icon chosen by type with the unread count passed on for a badge. A click on
 * the row reports the MsgTypeBean from the latest update through the inherited mOnclickListner.
 * update and clicks rely on the ButterKnife-bound fields being set.
 */
package com.calvivik.m.msgnote;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.commons.utils.BadgeBitmapUtil;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.msgnote.bean.MsgTypeBean;

import java.util.List;

public class MsgItemView extends ItemView {

    @BindView(R.id.tv_msg_titleIcon)
    ImageView tvMsgTitleIcon;
    @BindView(R.id.rl_icon_msg)
    RelativeLayout rlIconMsg;
    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_msg_desc)
    TextView tvMsgDesc;
    @BindView(R.id.tv_msg_label)
    TextView tvMsgLabel;
    @BindView(R.id.tv_msg_arrow)
    ImageView tvMsgArrow;
    @BindView(R.id.tv_msg_divider)
    View tvMsgDivider;
    @BindView(R.id.rlItemViewMsg)
    RelativeLayout rlItemViewMsg;
    /**
     * Set by update and handed back on click, so a click before the first update reports null.
     */
    MsgTypeBean msgType;

    public MsgItemView(Context context) {
        // Only this constructor calls bind, and it does so after the chained constructor has
        // inflated the layout, so the views exist when binding runs.
        this(context, null);
        ButterKnife.bind(this);
    }

    public MsgItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the bound views are its children.
        inflate(context, R.layout.msg_itemview, this);

    }

    @Override
    public void update(Object... contents) {
        // contents needs at least two entries: the MsgTypeBean and the divider marker, which may
        // be null.
        msgType = (MsgTypeBean) contents[0];
        Object showLineText = contents[1];

        // Only the exact string HIDE_LINE hides the divider; null or any other value shows it.
        if (showLineText != null && "HIDE_LINE".equals(showLineText)){
            tvMsgDivider.setVisibility(GONE);
        }else{
            tvMsgDivider.setVisibility(VISIBLE);
        }

        List<String> labelList = msgType.getLabel();
        MsgTypeBean.NewlyBean newlyBean = msgType.getNewly();

        if (labelList == null) {
            tvMsgLabel.setVisibility(INVISIBLE);
        } else {
            // Joins labels with single spaces and no trailing one, e.g. ["VIP","new"] becomes "VIP
            // new".
            StringBuffer label = new StringBuffer();
            int length = labelList.size();
            for (int i = 0; i < length; i++) {
                if (i == length - 1) {
                    label.append(labelList.get(i));
                } else {
                    label.append(labelList.get(i));
                    label.append(" ");
                }
            }
            // An empty list hides the label just like a null one; INVISIBLE keeps its space in the
            // layout.
            if (length == 0) {
                tvMsgLabel.setVisibility(INVISIBLE);
            } else {
                tvMsgLabel.setText(label);
                tvMsgLabel.setVisibility(VISIBLE);
            }
        }

        int msgType = this.msgType.getType();
        int unReadCount = this.msgType.getUnReadCount();
        tvMsgTitle.setText(this.msgType.getName());
        // The description shows only with both a newest entry and a nonzero unread count; an empty
        // title still yields the sentence with nothing between its two halves.
        if (newlyBean != null && this.msgType.getUnReadCount() != 0) {
            tvMsgDesc.setVisibility(VISIBLE);
            tvMsgDesc.setText("您收到新的" + (TextUtils.isEmpty(newlyBean.getTitle()) ? "" : newlyBean.getTitle()) + "提醒");

        } else {
            tvMsgDesc.setText("");
            tvMsgDesc.setVisibility(GONE);
        }

        // Types 1 to 5 each pick a drawable and unknown types reuse the type-4 icon. Type 5
        // replaces the description text but keeps the visibility chosen above, so its welcome line
        // stays hidden when nothing is unread.
        switch (msgType) {
            case 1:
                setTitleIcon(unReadCount, R.drawable.msg_customer_normal);
                break;
            case 2:
                setTitleIcon(unReadCount, R.drawable.msg_order_nomal);
                break;
            case 3:
                setTitleIcon(unReadCount, R.drawable.msg_corp_nomal);
                break;
            case 4:
                setTitleIcon(unReadCount, R.drawable.msg_sys_nomal);
                break;
            case 5:
                setTitleIcon(unReadCount, R.drawable.msg_xiaoying_nomal);
                tvMsgDesc.setText("欢迎使用新版展业家，小盈随时为您服务");
                break;
            default:
                setTitleIcon(unReadCount, R.drawable.msg_sys_nomal);
                break;
        }
    }

    // 有未读消息时在图标上画出未读数
    private void setTitleIcon(int unReadCount, int imgId) {
        // Any count other than 0 takes the badge path; e.g. a count of 3 decodes the resource and
        // passes "3" to BadgeBitmapUtil.createBadgeBitmap.
        if (unReadCount == 0) {
            tvMsgTitleIcon.setImageResource(imgId);
        } else {
            Bitmap origin = BitmapFactory.decodeResource(getResources(), imgId);
            tvMsgTitleIcon.setImageBitmap(BadgeBitmapUtil.createBadgeBitmap(getContext(), origin, true, "" + unReadCount));
        }
    }

    @OnClick(R.id.rlItemViewMsg)
    public void onViewClicked() {
        // mOnclickListner comes from ItemView and must be set before the first click.
        mOnclickListner.onItemClick(rlItemViewMsg, msgType);
    }
}
