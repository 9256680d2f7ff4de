/*
 * Shows the policy-customer list with an alphabet index strip beside it and a floating letter
 * toast. The views are bound in onCreateView, and the list is first loaded 300 ms later through
 * ListViewPolicyCustomer.update with the 'from' argument. Later reloads come from
 * EventCustomerListRefresh. After each load the presenter posts an EventPolicyCustomerData, which
 * turns the strip on or off. Touching the strip moves the toast along it, shows the picked letter
 * and scrolls the list to that letter's header.
 */
package com.calvivik.m.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventPolicyCustomerData;
import com.calvivik.m.customer.view.VerticalStraightTextView2;
import com.calvivik.m.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 保单客户
 */
public class FragmentPolicyCustomer extends BaseFragment {

    Unbinder unbinder;

    @BindView(R.id.list_view) ListViewPolicyCustomer mListView;
    @BindView(R.id.iv_empty) ImageView mEmptyImageView;
    @BindView(R.id.tv_empty) TextView mEmptyTextView;
    @BindView(R.id.btn_empty) Button mEmptyButton;
    @BindView(R.id.empty_container) LinearLayout mEmptyView;
    @BindView(R.id.fragment_policy_alphabet) VerticalStraightTextView2 mAlphabetView;
    @BindView(R.id.fragment_policy_toast) TextView mToastView;

    /**
     * Toast height and the height of its parent, in pixels; onTouchMoved uses them to keep the
     * toast inside the parent. toastHeight is read from the layout params in onCreateView, and
     * parentHeight is measured after layout.
     */
    private int toastHeight;
    private int parentHeight;

    /**
     * Stores 'from' in the fragment's arguments. loadList reads it back and passes it to the list,
     * which hands it to each customer row, so loadList needs these arguments to be set.
     */
    public static FragmentPolicyCustomer newInstance(int from){
        FragmentPolicyCustomer fragment = new FragmentPolicyCustomer();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy, so both event handlers stay active for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreateView( Bundle savedInstanceState) {
        setContentView(R.layout.fragment_policy_customers);
        unbinder = ButterKnife.bind(this, contentView);
        // Taken from the layout params, not from a measurement, so it is available before the
        // first layout pass.
        toastHeight = mToastView.getLayoutParams().height;

        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        }, 300);

        // The strip starts enabled. The presenter's EventPolicyCustomerData later keeps it on
        // after a successful load or turns it off after a failed one.
        setAlphabetEnabled(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted to the view so it runs after layout, when the toast's parent has a measured
        // height; read any earlier, that height would still be 0.
        getView().post(new Runnable() {
            @Override
            public void run() {
                parentHeight = ((View)mToastView.getParent()).getMeasuredHeight();
            }
        });
    }

    private void setAlphabetEnabled(boolean enabled) {

        if (enabled) {
            mAlphabetView.setOnTouchedCharListener(new VerticalStraightTextView2.OnTouchedCharListenerWithMove() {
                @Override
                public void onTouchMoved(float textY) {
                    // Clamps the toast to the parent, treating it as centred there. With
                    // parentHeight 1000 and toastHeight 100: a textY below 50 gives -450, the top
                    // edge; a textY above 950 gives 450, the bottom edge; a textY of 300 gives
                    // -200.
                    if (textY < toastHeight / 2) {
                        mToastView.setTranslationY(-(parentHeight - toastHeight) / 2);
                    } else if (textY > parentHeight - toastHeight / 2) {
                        mToastView.setTranslationY((parentHeight - toastHeight) / 2);
                    } else {
                        mToastView.setTranslationY(textY - parentHeight / 2);//偏移像素量
                    }
                }

                @Override
                public void onCharPicked(String ch, int index) {
                    // The letter comes from CustomerConstants.IndexLetters.indexLetters at the
                    // picked index, not from ch. That same letter is both shown in the toast and
                    // used as the scroll key.
                    String str = String.valueOf(CustomerConstants.IndexLetters.indexLetters[index]);
                    mToastView.setText(str);
                    mToastView.setVisibility(View.VISIBLE);
                    mListView.scrollToSortKey(str);
                }

                @Override
                public void onCharUnpicked(String ch, int index) {

                }

                @Override
                public void onCharSwitched(String oldCh, int oldIndex, String newCh, int newIndex) {

                }

                @Override
                public void onPickCancelled(String ch, int index) {
                    // Only a cancelled pick hides the toast; unpicking or switching letters leaves
                    // it showing.
                    mToastView.setVisibility(View.GONE);
                }
            });

            if (mAlphabetView.getVisibility() != View.VISIBLE) {
                mAlphabetView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a listener, touches on the hidden strip neither move the toast nor scroll
            // the list.
            mAlphabetView.setOnTouchedCharListener(null);

            if (mAlphabetView.getVisibility() != View.GONE) {
                mAlphabetView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unbind sets the bound fields to null and throws if it is called twice for one binding.
        unbinder.unbind();
    }

    public void refreshList(){
        loadList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event){
        // isAdded stops a reload once the fragment is no longer attached to its activity.
        if(event!=null && isAdded()){
            loadList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventPolicyCustomerData event) {
        if (event != null) {
            setAlphabetEnabled(event.enabled);
        }
    }

    private void loadList() {
        // The field is null before binding and after unbind, so the load is skipped in those
        // states.
        if (mListView == null) {
            return;
        }
        mListView.update(getArguments().get("from"));
    }
}
