/*
 * Shows a brand filter view and turns BrandFilterEvent posts from the default EventBus into
 * OnBrandSelectListener callbacks carrying a ResponseBrand. It registers on the bus in onCreate
 * and unregisters in onDestroy, so events arrive for its whole lifetime, including before a view
 * exists. The last picked brand is kept and pushed back to the filter view each time the fragment
 * resumes or is shown again.
 */
package com.calvivik.m.proposal_v2.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.Brand;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;
import com.calvivik.m.proposal_v2.event.BrandFilterEvent;
import com.calvivik.m.wiki.SpecProductFilterView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentBrandMenu extends Fragment {
    @BindView(R.id.recycler_view)
    SpecProductFilterView filterView;

    private OnBrandSelectListener mListener;

    private Brand mCurrentChecked;

    private Context mApplicationContext;

    @Override
    public void onCreate(@Nullable Bundle args) {
        super.onCreate(args);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.product_spec_lib_filter, container, false);
        ButterKnife.bind(this, rootView);
        mApplicationContext = getActivity().getApplicationContext();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // post defers the update until the view's queued work has run. The same 4 is written into
        // ResponseBrand.from when a brand is picked.
        filterView.post(() -> filterView.update(mCurrentChecked, 4));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only on show and hide transactions, not on replace, and refreshes the view only
        // when the fragment becomes visible.
        if (!hidden) {
            filterView.post(() -> filterView.update(mCurrentChecked, 4));
        }
    }

    public void clearBrandChecked() {
        // Only the stored brand is cleared; the filter view reflects this at its next onResume or
        // show.
        mCurrentChecked = null;
    }

    public void setOnBrandSelectListener(OnBrandSelectListener listener) {
        mListener = listener;
    }

    @Subscribe
    public void onBrandSelectedEvent(BrandFilterEvent event) {
        // With no listener set, the event is ignored and mCurrentChecked stays unchanged.
        if (mListener != null) {
            mCurrentChecked = event.brand;
            // Copies the brand's id, name and short name into a fresh ResponseBrand for the
            // listener, with from set to 4.
            ResponseBrand brand = new ResponseBrand();
            brand.brandId = event.brand.getBrandId();
            brand.brandName = event.brand.getBrandName();
            brand.brandShortName = event.brand.getBrandShortName();
            brand.from = 4;
            mListener.onBrandSelect(brand);
        }
    }

    /**
     * notifies the host of the picked brand
     */
    public interface OnBrandSelectListener {
        void onBrandSelect(ResponseBrand brand);
    }

}
