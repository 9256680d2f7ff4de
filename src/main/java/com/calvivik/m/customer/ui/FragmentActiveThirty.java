/*
 * A fragment showing customers active in the last 30 days, which inflates its layout and binds
 * mListView through ButterKnife. About 300 ms after the view is created it asks the list to update
 * with the "from" value given to newInstance.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.fragment.BaseFragment;

/**
 * 30天活跃客户
 *
 */
public class FragmentActiveThirty extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.list_view)
    ListViewActivieThirty mListView;

    /**
     * The only place the "from" argument is set; loadList reads it back from getArguments, so the
     * fragment depends on being created here.
     */
    public static FragmentActiveThirty newInstance(int from) {
        FragmentActiveThirty mFragment = new FragmentActiveThirty();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_active_30_customers);
        unbinder = ButterKnife.bind(this, contentView);
        // The load waits 300 ms after setContentView, and the null check skips it once bindings
        // have been cleared.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null) {
                    reloadData();
                }
            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears mListView, so a delayed load that has not yet run does nothing.
        unbinder.unbind();
    }

    public void reloadData() {
        loadList();
    }

    private void loadList() {//更新活跃的30天客户
        // Passes the "from" int as the single argument to the list's update.
        mListView.update(getArguments().getInt("from"));
    }
}
