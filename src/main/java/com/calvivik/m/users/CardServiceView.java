/*
 * Shows one service entry as a row. The constructors inflate layout_carddata_service into this
 * view and bind the annotated child fields, and update fills the title, date and description from
 * a CardService and loads its image with Glide. The one- and two-argument constructors delegate to
 * the three-argument one, so inflation and binding happen once per instance. The card's title,
 * date and description are placed into the matching text views.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.users.bean.CardService;

public class CardServiceView extends ItemView{
    /**
     * The bound fields are package-private and filled by ButterKnife.bind in the constructor, so
     * they are null before binding and after unbinding.
     */
    @BindView(R.id.service_content)
    TextView serviceContent;
    @BindView(R.id.service_date)
    TextView serviceDate;
    @BindView(R.id.service_title)
    TextView serviceTitle;
    @BindView(R.id.service_img)
    ImageView serviceImg;
    @BindView(R.id.item_root)
    LinearLayout itemRoot;

    public CardServiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_carddata_service, this);
        // Binding must follow inflation, because the views it looks up exist only once the layout
        // has been inflated into this view.
        ButterKnife.bind(this);
    }

    public CardServiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardServiceView(Context context) {
        this(context, null);
    }

    /**
     * Expects a CardService as the first argument. A missing argument, a wrong type or a null card
     * throws; the exception is logged, and any fields not yet set keep their earlier content.
     */
    @Override
    public void update(Object... objects) {
        try {
            CardService card = (CardService) objects[0];
            serviceTitle.setText(card.getTitle());
            serviceDate.setText(card.getDate());
            serviceContent.setText(card.getDescription());
            // The empty_photo drawable is shown until the image loads, and dontAnimate shows the
            // loaded image without a transition.
            Glide.with(getContext()).load(card.getImgAddress()).placeholder(R.drawable.empty_photo).dontAnimate().into(serviceImg);

        }catch (Exception e){
            LogUtils.d(e);
        }
    }
}
