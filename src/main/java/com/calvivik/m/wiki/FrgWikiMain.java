/*
 * Fragment that fills its main container with either the product library panel or a registration
 * prompt, chosen by AppContext.isRegisterCompany(). The choice is made again when the content is
 * created, when the fragment becomes visible, and when an EUpdateProducts event arrives. The
 * fragment stays registered on EventBus from content creation until onDestroy.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.fragment.BaseFragment;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.wiki.event.EUpdateProducts;
import com.calvivik.m.wiki.view.RegisterPromptView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主页主显示内容
 */
public class FrgWikiMain extends BaseFragment {

    @BindView(R.id.main)
    FrameLayout main;
    private Context mContext;
    private FrgSpecProductLib specProductLib;
    private RegisterPromptView registerPromptView;

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        mContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View rootView = inflater.inflate(R.layout.wiki_main, null);
        setContentView(rootView);
        ButterKnife.bind(this, rootView);
        // The guard skips a second registration if onCreateContent runs again for the same
        // instance, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A new content view starts empty, so the child of an earlier one is not reused.
        specProductLib = null;
        registerPromptView = null;
        update();
    }

    /**
     * Swaps the container's child only when the needed view is missing, and nulls the other
     * reference so switching back later builds it anew; otherwise the existing child is only
     * refreshed with update(). Example: once the company is registered, the prompt is removed, a
     * FrgSpecProductLib is added and registerPromptView becomes null.
     */
    private void update() {
        if (AppContext.getInstance().isRegisterCompany()) {
            if (specProductLib == null) {
                main.removeAllViews();
                specProductLib = new FrgSpecProductLib(mContext);
                main.addView(specProductLib);
                registerPromptView = null;
            }
            specProductLib.update();
        } else {
            if (registerPromptView == null) {
                main.removeAllViews();
                registerPromptView = new RegisterPromptView(this, mContext);
                main.addView(registerPromptView);
                specProductLib = null;
            }
            registerPromptView.update();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.e("update");
            update();
        }
    }

    @Subscribe
    public void onEvent(EUpdateProducts event) {
        if (event != null) {
            update();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
