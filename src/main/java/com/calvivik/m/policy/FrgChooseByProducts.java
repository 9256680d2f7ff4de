/*
 * Lists products that match a search text. newInstance stores the text under "data" in the
 * arguments, onCreateView inflates and binds the list, and onViewCreated loads the list filtered
 * by that text. updateFilter reloads it with a caller's own map, and onDestroy releases the
 * bindings, so both list calls need the view to be bound.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.view.ProductListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索 产品名称Fragment
 */
public class FrgChooseByProducts extends BaseLazyFragment {

    @BindView(R.id.list_view)
    ProductListView listView;
    Unbinder unbinder;

    public static FrgChooseByProducts newInstance(String data) {
        FrgChooseByProducts fragment = new FrgChooseByProducts();
        Bundle arguments = new Bundle();
        arguments.putString("data", data);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_choose_by_products, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This relies on the arguments bundle that newInstance sets.
        String data = getArguments().getString("data");
        Map<String, String> updateParams = new HashMap<>();
        // The text is sent under the key "wd" only when it is non-empty, so null or "" sends an
        // empty map; for example, data "abc" gives {"wd":"abc"}.
        if (!TextUtils.isEmpty(data)) updateParams.put("wd", data);
        listView.update(updateParams);
    }

    public void updateFilter(Map<String, String> params) {
        // The new map holds only the caller's entries, and the "wd" text from the arguments is not
        // added here; null params give an empty map.
        Map<String, String> updateParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                updateParams.put(key, params.get(key));
            }
        }
        listView.update(updateParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
