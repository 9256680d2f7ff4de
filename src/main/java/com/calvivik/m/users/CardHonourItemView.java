/*
 * Shows one honour record as a list row with a title, a description, a labelled date and a
 * remotely loaded image, and offers delete and edit actions for it. update takes the record from
 * its first argument, keeps it in honour and fills the views. onViewClicked later uses that same
 * record, so update must have run before either action. Delete is passed to the listener inherited
 * from ItemView together with the row position, while edit opens CardHonourEditActivity with the
 * record.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.R;
import com.calvivik.m.users.bean.CardHonour;

public class CardHonourItemView extends ItemView {
    @BindView(R.id.honour_img)
    ImageView honourImg;
    @BindView(R.id.honour_title)
    TextView honourTitle;
    @BindView(R.id.honour_content)
    TextView honourContent;
    @BindView(R.id.honour_date)
    TextView honourDate;
    @BindView(R.id.action_delete)
    TextView actionDelete;
    @BindView(R.id.action_edit)
    TextView actionEdit;
    @BindView(R.id.item_root)
    RelativeLayout itemRoot;
    CardHonour honour;
    public CardHonourItemView(Context context) {
        this(context, null);
    }

    public CardHonourItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the layout must be inflated into this view before
     * ButterKnife.bind can find the ids it needs.
     */
    public CardHonourItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_cardhonour_item, this);
        ButterKnife.bind(this);
    }

    @Override
    public void update(Object... args) {
        // Any failure, such as a missing first argument or one that is not a CardHonour, is only
        // logged and can leave the row partly filled.
        try {
            honour = (CardHonour) args[0];
            honourTitle.setText(honour.getTitle());
            honourContent.setText(honour.getDescription());
            honourDate.setText("获奖时间："+honour.getDate());
           Glide.with(getContext())
                   .load(honour.getImgAddress())
                   .placeholder(R.drawable.empty_photo)
                   .dontAnimate()
                   .into(honourImg);
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }


    @OnClick({R.id.action_delete, R.id.action_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_delete:
                if (mOnclickListner != null)
                    mOnclickListner.onItemClick(view, mPosition, honour);
                break;
            case R.id.action_edit:
                Intent intent=new Intent(getContext(), CardHonourEditActivity.class);
                Bundle bundle=new Bundle();
                // The record travels under the key "honour", so putSerializable requires
                // CardHonour to be Serializable.
                bundle.putSerializable("honour", honour);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
        }
    }
}
