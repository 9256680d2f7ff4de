/*
 * Base for composite layouts: each subclass supplies a layout resource id and a post-binding hook.
 * Construction inflates that layout, adds it so it fills this LinearLayout, binds the annotated
 * fields into it and then calls the hook. Later helpers read the stored context and the inflated
 * content view, and route resource lookups through ThemeHelper. A fragment manager slot lets
 * subclasses show dialogs once a host supplies one.
 */
package com.calvivik.m.proposal_v2.widget.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.utils.ViewUtils;

public abstract class CompatLinearLayout extends LinearLayout {

    private Context mContext;
    protected View contentView;
    private FragmentManager fragmentManager;

    protected abstract int setContentView();

    protected abstract void onBindView();

    public CompatLinearLayout(Context context) {
        this(context, null);
    }

    public CompatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, with defStyle 0 and, from the one-argument form, attrs
     * null, so init runs exactly once per instance.
     */
    public CompatLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    /**
     * setContentView and onBindView are called from the constructor, before subclass constructors
     * and field initializers run, so overrides must not depend on subclass state.
     */
    private void init() {
        int layoutId = setContentView();
        contentView = ViewUtils.inflate(mContext, layoutId);

        // If inflation yields null, nothing is added or bound, onBindView is skipped, and find()
        // later throws.
        if (contentView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(contentView, layoutParams);
            // Binding must come before onBindView because subclasses use their bound fields there.
            ButterKnife.bind(this, contentView);
            onBindView();
        }
    }

    protected View find(int id) {
        if (contentView == null)
            throw new NullPointerException("no view added, please return valid resourceId by setContentView().");
        return contentView.findViewById(id);
    }

    protected Drawable getDrawable(@DrawableRes int id) {
        return ThemeHelper.getDrawable(mContext, id);
    }

    protected @ColorInt
    int getColor(@ColorRes int id) {
        return ThemeHelper.getColor(mContext, id);
    }

    protected float getDimen(@DimenRes int id) {
        return ThemeHelper.getDimen(mContext, id);
    }

    protected String getString(@StringRes int id) {
        return ThemeHelper.getString(mContext, id);
    }

    protected Context getViewContext() {
        return mContext;
    }

    protected View getContentView() {
        return contentView;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    protected String checkNull(String value) {
        return value == null ? "" : value;
    }
}
