/*
 * A list row that shows one typed message: an icon, a title, an optional description and a red
 * unread dot. The constructors chain down to the three-argument one, which inflates
 * msg_type_itemview into this view. update stores the message and fills the widgets. A tap on the
 * row passes the stored message to the item click listener inherited from ItemView and hides the
 * dot.
 */
package com.calvivik.m.msgnote;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.msgnote.bean.TypeMsgItems;
import com.calvivik.m.utils.image.ImageManager;

public class TypeMsgItemView extends ItemView {

    @BindView(R.id.ivCircleRed)
    ImageView ivCircleRed;
    @BindView(R.id.tv_msg_titleIcon)
    ImageView tvMsgTitleIcon;
    @BindView(R.id.rl_icon_msg)
    RelativeLayout rlIconMsg;
    @BindView(R.id.tv_msg_title)
    TextView tvMsgTitle;
    @BindView(R.id.tv_msg_desc)
    TextView tvMsgDesc;
    @BindView(R.id.tv_msg_arrow)
    ImageView tvMsgArrow;
    @BindView(R.id.rlItemViewMsg)
    RelativeLayout rlItemViewMsg;

    /**
     * Only this constructor binds the annotated fields, and it does so after the chained call has
     * inflated the layout, so the views exist when they are looked up.
     */
    public TypeMsgItemView(Context context) {
        this(context, null);
        //绑定视图
        ButterKnife.bind(this);
    }

    public TypeMsgItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TypeMsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.msg_type_itemview, this);
    }

    /**
     * Set by update and read by onViewClicked, so a click that comes before any update passes null
     * to the listener.
     */
    TypeMsgItems.TypeMsg currentMsg;

    @Override
    public void update(Object... args) {
        // args[0] must be a TypeMsgItems.TypeMsg; an empty array throws
        // ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
        currentMsg = (TypeMsgItems.TypeMsg) args[0];
        int jumpMode = currentMsg.getJumpMode();
        // Only status 1 shows the dot; every other value hides it.
        if (currentMsg.getStatus() == 1) {//未读激活显示小红点
            ivCircleRed.setVisibility(View.VISIBLE);
        } else {
            ivCircleRed.setVisibility(View.GONE);
        }

        ImageManager.getInstance().load(tvMsgTitleIcon, currentMsg.getIcon(), "");
        tvMsgTitle.setText(currentMsg.getTitle());
        String msgDesc = currentMsg.getContent();
        // Null or empty content hides the description view and clears its text, so no blank line
        // is left.
        if (TextUtils.isEmpty(msgDesc)) {
            tvMsgDesc.setText("");
            tvMsgDesc.setVisibility(GONE);
        } else {
            tvMsgDesc.setVisibility(View.VISIBLE);
            tvMsgDesc.setText(msgDesc);
        }
        if (jumpMode == 1) {
            tvMsgArrow.setVisibility(View.GONE);
        } else {
            tvMsgArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the dot only on screen; currentMsg keeps its status, so a later update with the same
     * message shows the dot again.
     */
    @OnClick(R.id.rlItemViewMsg)
    public void onViewClicked() {
        mOnclickListner.onItemClick(rlItemViewMsg, currentMsg);

        ivCircleRed.setVisibility(GONE);
    }

}
