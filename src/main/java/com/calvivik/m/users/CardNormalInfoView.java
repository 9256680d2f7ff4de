/*
 * A list item view that shows one business card's name, post, company, phone and avatar, and
 * offers edit and share buttons. Each constructor ends in the three-argument one, which inflates
 * the card layout into this view and then binds the annotated fields, so the fields are usable
 * only after construction. update stores the CardData passed as its first argument and fills the
 * views. The click handlers later read that stored object, so edit and share act on the card most
 * recently given to update.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.thirtylogin.model.ShareListener;
import com.calvivik.m.R;
import com.calvivik.m.share.ShareDialog;
import com.calvivik.m.users.bean.CardData;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.view.CircleImageView;
import com.calvivik.m.commons.log.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 名片信息视图，可编辑和分享名片
 */
public class CardNormalInfoView extends ItemView {
    @BindView(R.id.card_action_share)
    ImageButton cardActionShare;
    @BindView(R.id.card_action_edit)
    ImageButton cardActionEdit;
    @BindView(R.id.card_avatar)
    CircleImageView cardAvatar;
    @BindView(R.id.card_name)
    TextView cardName;
    @BindView(R.id.card_post)
    TextView cardPost;
    @BindView(R.id.card_phone)
    TextView cardPhone;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.card_company)
    TextView cardCompany;
    @BindView(R.id.item_root)
    FrameLayout itemRoot;

    public CardNormalInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_carddata_normal,this);
        ButterKnife.bind(this);
    }

    public CardNormalInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardNormalInfoView(Context context) {
        this(context, null);
    }

    /**
     * Holds the card from the latest update whose first argument cast to CardData, and is null
     * before any such call.
     */
    CardData cardData;

    @Override
    public void update(Object... args) {
        // Missing arguments, a first argument that is not a CardData, or a null card throw inside
        // this block and are only logged, leaving the views unfilled or partly filled.
        try {
            cardData = (CardData) args[0];

            cardName.setText(cardData.getUserName());
            cardPost.setText(cardData.getPost());
            cardCompany.setText(cardData.getCompanyName());
            cardPhone.setText(cardData.getPhone());
            // The placeholder shows while the portrait address loads, and animation is turned off
            // for the swap into the avatar.
            Glide.with(getContext())
                    .load(cardData.getPortraitAddress())
                    .placeholder(R.drawable.empty_photo)
                    .dontAnimate()
                    .into(cardAvatar);
        } catch (Exception e) {
            LogUtils.d(e);
        }
    }


    @OnClick({R.id.card_action_edit, R.id.card_action_share})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and any other id does nothing.
        switch (view.getId()) {
            case R.id.card_action_edit:
                editCard();
                break;
            case R.id.card_action_share:
                shareCard();
                break;
        }
    }

    private void editCard() {
        AnalyticsUtils.onEvent("edit_card");

        // The stored card is passed whole as a serializable extra under the key carddata.
        Intent intent = new Intent(getContext(), CardEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("carddata", cardData);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    private void shareCard() {
        // Sharing needs a card with a non-empty user name. Otherwise a short toast reports that
        // card data is missing.
        if (cardData != null && !TextUtils.isEmpty(cardData.getUserName())) {

            String shareUrl=cardData.getShareUrl();
            // Without a share URL no dialog opens, yet the share_card event below is still
            // recorded.
            if (shareUrl!=null && shareUrl.length()>0){
                // Copy link is the only platform offered.
                List<String> platforms = new ArrayList<>();
                platforms.add("COPY_LINK");

                // The title and greeting are built from the user name, and the image is card.png
                // under the portrait path.
                ShareDialog shareDialog = new ShareDialog.Builder(getContext())
                        .setTitle(cardData.getUserName() + "的个人名片")
                        .setContent("您好，我是保险顾问" + cardData.getUserName() + "，愿竭诚为您服务！")
                        .setTargetUrl(shareUrl)
                        .setPlatforms(platforms)
                        .setImageUrl(PathConfig.PORTRAIT_PATH+ File.separator+"card.png")
                        .setListener((ShareListener) null)
                        .setAttachDialog()
                        .build();
                shareDialog.show();
            }
            AnalyticsUtils.onEvent("share_card");
        } else {
            Toast.makeText(getContext(), "名片数据缺失", Toast.LENGTH_SHORT).show();
        }
    }
}
