/*
 * Lists the products of one insurance category as selectable rows, optionally with the brand name
 * and a row of colored tags. onBindViewHolder fills each holder from a ResponseMain, marks the row
 * at positionCheck, and applies the adapter-wide label and brand flags before adding tags. A click
 * on an enabled row, or on a disabled row without a warning, moves positionCheck there, redraws
 * all rows, and passes the data list, position and ParamGetRisks to MainItemPresenter.
 */
package com.calvivik.m.proposal_v2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.base.CompatRecyclerAdapter;
import com.calvivik.m.proposal_v2.base.CompatRecyclerViewHolder;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.LabelInfo;
import com.calvivik.m.proposal_v2.dao.response.ResponseMain;
import com.calvivik.m.proposal_v2.mvp.presenter.MainItemPresenter;
import com.calvivik.m.proposal_v2.utils.DateUtils;
import com.calvivik.m.proposal_v2.utils.ViewUtils;
import com.calvivik.m.utils.UiUtils;

import java.util.List;

/**
 * 险种分类 Adapter
 */
public class MainProductAdapter extends CompatRecyclerAdapter<ResponseMain, MainProductAdapter.ViewHolder> {

    public boolean showBrand;
    public boolean isLabelMode;
    /**
     * -1 means no row is checked; only ItemClick changes this value.
     */
    public int positionCheck = -1;
    public int PADDING_HORIZONTAL;
    public int PADDING_VERTICAL;

    /**
     * Field initializers run after the superclass constructor returns, so this reads mContext as
     * that constructor left it; at density 2.0 the gap between tags is 20 px.
     */
    public final int LEFT_MARGIN = (int) (10 * ViewUtils.screenDensity(mContext));

    public ParamGetRisks mParam;
    public MainItemPresenter mPresenter;

    public MainProductAdapter(Activity activity, List<ResponseMain> data, ParamGetRisks param) {
        super(activity, data);
        mPresenter = new MainItemPresenter(activity);
        mParam = param;
        // Tag padding in pixels, taken from 6 and 3 density units; at density 3.0 this gives 18
        // and 9 px.
        PADDING_HORIZONTAL = (int) (6 * ViewUtils.screenDensity(mContext));
        PADDING_VERTICAL = (int) (3 * ViewUtils.screenDensity(mContext));
    }

    /**
     * Takes effect only on the next bind, since no redraw is requested here; showBrandLabel works
     * the same way.
     */
    public void setLabelMode(boolean isLabelMode) {
        this.isLabelMode = isLabelMode;
    }

    public void showBrandLabel(boolean showBrand) {
        this.showBrand = showBrand;
    }

    public void clearData() {
        mData = null;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.adapter_main_product, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ResponseMain data = mData.get(position);
        if (data == null) return;
        holder.setName(data.name);
        holder.setBrandName(data.brandShortName);
        holder.setChecked(positionCheck == position);
        holder.setEnabled(data.isEnable == 1);
        holder.clickItem(position);
        // initLabelMode must run before addLabelItems, which returns early when the container is
        // hidden.
        holder.initLabelMode();
        holder.initShowBrand();//是否有品牌
        holder.addLabelItems(data.tagInfo,data.isOpenInsurance); //标签

    }

    public class ViewHolder extends CompatRecyclerViewHolder {
        @BindView(R.id.item_main_product_name) TextView mName;
        @BindView(R.id.item_main_product_brand) TextView mBrandName;
        @BindView(R.id.item_main_product_state) ImageView mState;
        @BindView(R.id.item_main_product_labelContainer) LinearLayout mLabelContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setName(String s) {
            String str = s == null ? "" : s.trim();
            mName.setText(str);
        }

        public void setBrandName(String s) {
            String str = s == null ? "" : s;
            mBrandName.setText(str);
        }

        public void setChecked(boolean checked) {
            mState.setVisibility(checked ? View.VISIBLE : View.GONE);
        }

        public void setEnabled(boolean enabled) {
            mName.setEnabled(enabled);
        }

        public void clickItem(int position) {
            itemView.setOnClickListener(new ItemClick(position));
        }

        public void initLabelMode() {
            if (isLabelMode)
                mLabelContainer.setVisibility(View.VISIBLE);
            else {
                mLabelContainer.setVisibility(View.GONE);
            }
        }

        public void initShowBrand() {
            if (showBrand)
                mBrandName.setVisibility(View.VISIBLE);
            else {
                mBrandName.setVisibility(View.GONE);
            }
        }


        public void addLabelItems(List<LabelInfo> labels, Integer isOpenInsurance) {
            if (!isLabelMode || mLabelContainer.getVisibility() == View.GONE) return;

            // Holders are recycled, so tags from the previously bound product are removed first.
            if (mLabelContainer.getChildCount() > 0) {
                mLabelContainer.removeAllViews();
            }

            if (labels != null && labels.size() > 0) {

                for (LabelInfo label : labels) {
                    // Labels with no name are dropped, and of the rest only those whose start and
                    // end times DateUtils.isBetween accepts are shown.
                    if (label == null || (label != null && TextUtils.isEmpty(label.getTagName()))) continue;

                    if(DateUtils.isBetween(label.getTagStartTime(),label.getTagEndTime())){
                        // The label's back color draws both the border and the text, over a white
                        // fill.
                        TextView tv = createLabelItemView(label.getTagName(),
                                Color.WHITE,
                                ViewUtils.parseColor(label.getBackColor(), Color.GRAY));
                        mLabelContainer.addView(tv);
                    }

                }
            }

            // A positive isOpenInsurance appends one fixed tag after the dated ones; null or zero
            // adds nothing.
            if(isOpenInsurance!=null && isOpenInsurance>0){
                TextView tv = createLabelItemView("可投单",
                        Color.WHITE,
                        ViewUtils.parseColor("", 0xfffdae14)
                );
                mLabelContainer.addView(tv);
            }
        }

        private TextView createLabelItemView(String text, int fillColor, int labelColor) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // This runs before addView, so the child count shows whether this is the first tag:
            // the first sits flush left and each later tag is offset by LEFT_MARGIN.
            if (mLabelContainer.getChildCount() == 0) {
                params.leftMargin = 0;
            } else {
                params.leftMargin = LEFT_MARGIN;
            }
            TextView tv = new TextView(mContext);
            tv.setPadding(PADDING_HORIZONTAL, PADDING_VERTICAL, PADDING_HORIZONTAL, PADDING_VERTICAL);
            tv.setGravity(Gravity.CENTER);
            Drawable bgDrawable = ViewUtils.createCorneredStrokedDrawable(4, fillColor, labelColor);
            ViewUtils.setBackgroundDrawable(tv, bgDrawable);
            tv.setLayoutParams(params);
            tv.setText(text);
            tv.setTextColor(labelColor);
            // The single-argument setTextSize uses sp, so tag text is 10 sp.
            tv.setTextSize(10);
            return tv;
        }

        public class ItemClick implements View.OnClickListener {
            public int position;

            public ItemClick(int position) {
                this.position = position;
            }


            @Override
            public void onClick(View v) {
                // Reads mData at click time using the position stored at bind.
                ResponseMain data = mData.get(position);
                if (data == null) return;
                // A disabled row blocks selection only when it has a non-empty warnMsg to show;
                // with an empty one the click falls through and selects the row.
                if (data.isEnable == 0 && !TextUtils.isEmpty(data.warnMsg)) {
                    UiUtils.showToastSafe(mContext, data.warnMsg);
                    return;
                }
                // Setting positionCheck and then redrawing all rows moves the check icon from the
                // old row to this one.
                positionCheck = position;
                notifyDataSetChanged();
                if (mPresenter != null) {
                    mPresenter.onItemClick(mData, position, mParam);
                }
            }
        }
    }
}
