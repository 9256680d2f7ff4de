/*
 * A list row showing one product's name, brand short name, a check mark and a strip of coloured
 * tag labels, filled from a ResponseMain. Each constructor inflates the row layout and binds its
 * widgets first. update then fills the views from data[0], and the click listener later reads the
 * same stored itemData and passes it, with the param given at construction, to a
 * MainItemViewPresenter. The public isLabelMode flag decides both whether the label container is
 * visible and whether labels are built.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.LabelInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.presenter.MainItemViewPresenter;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.utils.UiUtils;

import java.util.List;

public class MainProductItemView extends ItemView {

    @BindView(R.id.item_main_product_name)
    TextView mName;
    @BindView(R.id.item_main_product_brand)
    TextView mBrandName;
    @BindView(R.id.item_main_product_state)
    ImageView mState;
    @BindView(R.id.item_main_product_labelContainer)
    LinearLayout mLabelContainer;
    public boolean isLabelMode = true;
    private ParamGetRisks param;
    private ResponseMain itemData;
    private MainItemViewPresenter mPresenter;
    /**
     * Field initializers run after the super constructor returns but before initView, so
     * getContext() is already usable here; the value is 10 dp in pixels, the gap placed before
     * every label except the first.
     */
    public final int LEFT_MARGIN = (int) (10 * ViewUtils.screenDensity(getContext()));
    public int PADDING_HORIZONTAL,PADDING_VERTICAL;
    public MainProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MainProductItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MainProductItemView(Context context, ParamGetRisks param) {
        super(context);
        this.param = param;
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.adapter_main_product, this);
        // inflate with this as root attaches the layout and returns this, so view and this are the
        // same object and the fields are bound on this row.
        ButterKnife.bind(view, this);
        setOnClickListener(new ItemClick());
        mPresenter = new MainItemViewPresenter(context);
        PADDING_HORIZONTAL = (int) (6 * ViewUtils.screenDensity(getContext()));
        PADDING_VERTICAL = (int) (3 * ViewUtils.screenDensity(getContext()));
    }

    @Override
    public void update(Object... data) {
        // A null first argument returns early and leaves the previous item's text and labels on
        // screen.
        itemData = (ResponseMain) data[0];
        if (null == itemData) return;
        setName(itemData.name);
        setBrandName(itemData.brandShortName);
        // Only isEnable == 1 counts as enabled; the override below greys just the name, so a
        // disabled row still receives clicks and can show its warning.
        setEnabled(itemData.isEnable == 1);
        // Must run before addLabelItems, which returns without building anything while the
        // container is GONE.
        initLabelMode();
        addLabelItems(itemData.tagInfo);
    }

    public void setName(String name) {
        mName.setText((null == name) ? "" : name);
    }

    public void setBrandName(String brand) {
        mBrandName.setText((null == brand) ? "" : brand);
    }



    @Override
    public void setEnabled(boolean enabled) {
        // super is not called, so the row itself keeps its enabled state and its click handling.
        mName.setEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        mState.setVisibility(checked ? VISIBLE : GONE);
    }

    public class ItemClick implements OnClickListener {

        @Override
        public void onClick(View view) {
            if (null == itemData) return;
            // A disabled item with a non-empty warnMsg only shows a toast; a disabled item with no
            // message falls through and is checked and reported like an enabled one.
            if (itemData.isEnable == 0) {
                if (!TextUtils.isEmpty(itemData.warnMsg)) {
                    UiUtils.showToastSafe(getContext(), itemData.warnMsg);
                    return;
                }
            }
            setChecked(true);
            if (null != mPresenter) {
                mPresenter.onItemClick(itemData, param);
            }
        }
    }
    public void initLabelMode() {
        if (isLabelMode) {
            mLabelContainer.setVisibility(View.VISIBLE);
        } else {
            mLabelContainer.setVisibility(View.GONE);
        }
    }
    public void addLabelItems(List<LabelInfo> data) {
        if(!isLabelMode) {
            return;
        }
        if(mLabelContainer.getVisibility() == View.GONE) {
            return;
        }
        if (mLabelContainer.getChildCount() > 0) {
            // Old labels are removed before the empty-data check, so a reused row whose new item
            // has no tags ends with an empty strip.
            mLabelContainer.removeAllViews();
        }
        if(data == null || data.size() == 0) {
            return;
        }
        for (LabelInfo tagInfo2 : data) {
            if (null != tagInfo2) {
                if (null == tagInfo2 || !TextUtils.isEmpty(tagInfo2.getTagName())) {
                    // A tag is shown only when it has a name and its yyyy/MM/dd HH:mm:ss start and
                    // end enclose the server time; a backColor that cannot be parsed becomes gray.
                    if(DateUtils.isBetween(tagInfo2.getTagStartTime(), tagInfo2.getTagEndTime())) {
                        mLabelContainer.addView(createLabelItemView(tagInfo2.getTagName(), Color.WHITE,ViewUtils.parseColor(tagInfo2.getBackColor(), Color.GRAY)));
                    }
                }
            }
        }
    }

    private TextView createLabelItemView(String text, int bgColor,int txtColor) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The child count is read before this label is added, so the first label gets no left
        // margin and each later one gets LEFT_MARGIN.
        if (mLabelContainer.getChildCount() == 0) {
            params.leftMargin = 0;
        } else {
            params.leftMargin = LEFT_MARGIN;
        }

        TextView textView = new TextView(getContext());
        textView.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
        textView.setGravity(Gravity.CENTER);
        // From addLabelItems, bgColor arrives as white and txtColor as the tag's colour; the
        // drawable receives both with 4, and txtColor also colours the text below.
        ViewUtils.setBackgroundDrawable(textView, ViewUtils.createCorneredStrokedDrawable(4,bgColor,txtColor));
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextColor(txtColor);
        textView.setTextSize(10);
        return textView;
    }



}
