/*
 * Draws a section header for the card lists: a title, an optional divider, and an optional
 * empty-state image. The constructors inflate layout_carddata_tag and bind the annotated children.
 * update reads a CardTagData and sets the title, shows or hides the divider, and picks the empty
 * image by section type. Every constructor ends in the three-argument one, so the layout is
 * inflated once per view.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.users.bean.CardTagData;

/**
 * The fields are set by ButterKnife.bind in the constructor and are package-private so the binder
 * can assign them.
 */
public class CardTagView extends ItemView {
    @BindView(R.id.carddata_tag_name)
    TextView carddataTagName;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;
    @BindView(R.id.tag_divider)
    View tagDivider;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    public CardTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_carddata_tag, this);
        ButterKnife.bind(this);
    }

    public CardTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardTagView(Context context) {
        this(context, null);
    }

    @Override
    public void update(Object... objects) {
        try {
            // Expects a CardTagData as the first argument. A missing or wrong argument throws, and
            // the exception is caught and logged, leaving any later settings as they were.
            CardTagData card = (CardTagData) objects[0];
            carddataTagName.setText(card.title);
            // GONE instead of INVISIBLE, so a hidden divider takes no space in the header.
            tagDivider.setVisibility(card.showDivider ? VISIBLE : GONE);
            // Both branches set the visibility of the empty image, so each update overrides
            // whatever an earlier call left on this view.
            if (card.showEmpty){
                ivEmpty.setVisibility(VISIBLE);
                // type 1 is the honour section, everything else uses the service placeholder
                ivEmpty.setBackgroundResource(card.type == 1?R.drawable.cardhonour_list_empty:R.drawable.cardservice_list_empty);
            } else {
                ivEmpty.setVisibility(GONE);
            }
        }catch (Exception e){
            LogUtils.d(e);
        }
    }
}
