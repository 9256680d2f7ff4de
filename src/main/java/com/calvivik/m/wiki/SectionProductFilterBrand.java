/*
 * A brand row in the brand filter list with a check mark, a divider and an open-insurance badge.
 * update binds the Brand from objects[0] and reads a TempDividerBrand from objects[1] to set the
 * check mark and the divider. Tapping the row, as wired by the binder, marks it checked. If
 * fromProposal is set, the tap posts a BrandEvent and closes the activity; otherwise it posts a
 * BrandFilterEvent. A row that is already checked ignores taps.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.data.bean.TempDividerBrand;
import com.calvivik.m.proposal_v2.event.BrandFilterEvent;
import com.calvivik.m.wiki.event.BrandEvent;

import org.greenrobot.eventbus.EventBus;

public class SectionProductFilterBrand extends ItemView {


    @BindView(R.id.brand_name)
    TextView brandName;
    @BindView(R.id.iv_cb)
    ImageView ivCb;
    @BindView(R.id.item_root)
    RelativeLayout itemRoot;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.open_insurance)
    View openInsurance;
    Brand brand;

    /**
     * Set by update from the selected brand and by a tap; it blocks repeat events for the same
     * row.
     */
    private boolean isChecked;
    /**
     * Set by SpecProductFilterView when the list's source is 2.
     */
    public boolean fromProposal = false;

    public SectionProductFilterBrand(Context context) {
        this(context, null);
    }

    public SectionProductFilterBrand(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionProductFilterBrand(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_selection_item_4_brand, this);
        ButterKnife.bind(this);
    }

    @Override
    public void update(Object... objects) {
        brand = (Brand) objects[0];
        brandName.setText(brand.getBrandShortName());
        boolean isShowDivider = true;
        try {
            // Any exception here, such as a missing, null or differently typed second argument,
            // lands in the catch below.
            TempDividerBrand tempDividerBrand = (TempDividerBrand) objects[1];
            // History rows from BrandFilterPresenter never call setSelectedBrand on their
            // TempDividerBrand, unlike the all-brands rows.
            Brand curBrand = tempDividerBrand.getSelectedBrand();
            // With no selected brand, the row is shown as unchecked.
            if (curBrand != null) {
                // Matches by brand id, so the recommended entry is checked when the selected brand
                // carries the same id.
                isChecked = curBrand.getBrandId() == brand.getBrandId();
                ivCb.setVisibility(isChecked ? VISIBLE : GONE);
            } else {
                isChecked = false;
                ivCb.setVisibility(GONE);
            }
            isShowDivider = tempDividerBrand.isShowDivider();
            divider.setVisibility(isShowDivider ? VISIBLE : GONE);
            //是否开启投保
            openInsurance.setVisibility(brand.getIsOpenInsurance() == 1 ? VISIBLE : GONE);
        } catch (Exception exp) {
            // Only the check mark is reset; the divider, the badge and isChecked keep the values
            // from the row's previous binding.
            ivCb.setVisibility(GONE);
        }

    }


    @OnClick(R.id.item_root)
    public void onViewClicked() {
        // Tapping a checked row does nothing, so repeated taps post no further events until update
        // clears the check.
        if(!isChecked) {
            isChecked = true;
            ivCb.setVisibility(isChecked ? VISIBLE : GONE);
            // finish requires the context to be an AppCompatActivity.
            if(fromProposal) {
                EventBus.getDefault().post(new BrandEvent(brand));
                ((AppCompatActivity)getContext()).finish();
            } else {
                EventBus.getDefault().post(new BrandFilterEvent(brand));
            }
        }
    }



}
