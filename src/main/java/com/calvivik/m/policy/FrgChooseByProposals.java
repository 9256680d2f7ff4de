/*
 * Lists proposals that match a search text. newInstance stores the text under "data", onCreateView
 * inflates the layout and binds pplistView, and onViewCreated loads the list for that text.
 * updateFilter reloads the list from a caller's key-value map. Both list calls need onCreateView
 * to have bound pplistView first.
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

import com.calvivik.m.R;
import com.calvivik.m.customer.fragment.BaseLazyFragment;
import com.calvivik.m.policy.view.PolicyProposalListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索 计划书Fragment
 */
public class FrgChooseByProposals extends BaseLazyFragment {

    @BindView(R.id.pplistView)
    PolicyProposalListView pplistView;

    public static FrgChooseByProposals newInstance(String data) {
        FrgChooseByProposals fragment = new FrgChooseByProposals();
        Bundle arguments = new Bundle();
        arguments.putString("data", data);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_choose_by_proposals, container, false);
        ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ActSearchProposalMore passes only non-null text here, since it returns before creating
        // this fragment when its extra is missing.
        String data = getArguments().getString("data");
        Map<String, String> updateParams = new HashMap<>();
        // Only non-empty text is sent, under the key "wd"; null or "" leaves the map empty, and
        // "life" becomes {"wd":"life"}.
        if (!TextUtils.isEmpty(data)) updateParams.put("wd", data);
        pplistView.update(updateParams);
    }

    public void updateFilter(Map<String, String> params) {
        // The caller's entries are copied into a new map without the "wd" text, and null params
        // give an empty map.
        Map<String, String> updateParams = new HashMap<>();
        if (params != null) {
            for (String key : params.keySet()) {
                updateParams.put(key, params.get(key));
            }
        }
        pplistView.update(updateParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
