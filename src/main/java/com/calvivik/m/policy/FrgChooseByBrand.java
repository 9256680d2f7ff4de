/*
 * Shows a brand product list that can be filtered again: onCreateView inflates the layout, binds
 * the views and loads the list with no filter, and updateFilter reloads it from a caller's
 * key-value map. onDestroyView releases the bindings, so updateFilter must run only while the view
 * exists, because listView is null before binding and after unbind.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.view.BrandsProductListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索 品牌Fragment
 */
public class FrgChooseByBrand extends BaseLazyFragment {

    @BindView(R.id.content_brand)
    FrameLayout contentBrand;
    @BindView(R.id.list_view)
    BrandsProductListView listView;
    Unbinder unbinder;

    /**
     * The bundle is empty, so no search text is passed to this fragment.
     */
    public static FrgChooseByBrand newInstance() {
        FrgChooseByBrand fragment = new FrgChooseByBrand();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_choose_by_brand, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        // Passing null loads the list with an empty filter map.
        updateFilter(null);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void updateFilter(Map<String, String> params) {
        // The entries are copied into a fresh map, so the list view gets its own map and not the
        // caller's; null gives an empty map, and {"a":"1"} arrives as a new {"a":"1"}.
        Map<String, String> updatedParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                updatedParams.put(key, params.get(key));
            }
        }
        listView.update(updatedParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
