/*
 * Shows one card service as a list row with its image, title, description and date, plus delete
 * and edit actions. update takes the entry from the first argument and fills the views. Delete is
 * handed to the listener and position held by the ItemView base. Edit opens
 * CardServiceEditActivity with the entry under the "service" key, which puts that screen in edit
 * mode.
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
import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.users.bean.CardService;

public class CardServiceItemView extends ItemView {
    /**
     * Set by update and read by both click actions. It stays null until update runs.
     */
    CardService cardService;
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

    public CardServiceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated before bind because bind looks up the ids among the inflated
        // children.
        inflate(context, R.layout.layout_cardhonour_item, this);
        ButterKnife.bind(this);
    }

    public CardServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceItemView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... objects) {
        // A missing or wrong-typed first argument is logged rather than thrown. Views set before
        // the failure keep their new values.
        try {
            cardService = (CardService) objects[0];
            honourTitle.setText(cardService.getTitle());
            honourContent.setText(cardService.getDescription());
            honourDate.setText("相册日期："+cardService.getDate());
            Glide.with(getContext()).load(cardService.getImgAddress()).placeholder(R.drawable.empty_photo).dontAnimate().into(honourImg);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
    }


    @OnClick({R.id.action_delete, R.id.action_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.action_delete:
                // Delete is only passed on, together with the row's position. Removing the entry
                // is left to the listener.
                if (mOnclickListner != null)
                    mOnclickListner.onItemClick(view, mPosition, cardService);
                break;
            case R.id.action_edit:
                Intent intent = new Intent(getContext(), CardServiceEditActivity.class);
                Bundle bundle = new Bundle();
                // This key matches the one CardServiceEditActivity checks to enter edit mode.
                bundle.putSerializable("service", cardService);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                break;
        }
    }
}
