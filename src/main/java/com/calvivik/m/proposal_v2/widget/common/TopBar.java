/*
 * Title bar layout with a left button, a right button and a title. The left button calls a
 * supplied listener if one is set, otherwise finishes the activity given to with(), and otherwise
 * does nothing.
 */
package com.calvivik.m.proposal_v2.widget.common;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;

public class TopBar extends CompatLinearLayout {

    /**
     * Package-private so TopBar$$ViewBinder can assign the bound views directly.
     */
    @BindView(R.id.leftBar)
    ImageButton leftBar;
    @BindView(R.id.rightBar)
    ImageButton rightBar;
    @BindView(R.id.title)
    TextView title;
    private Activity bindActivity;
    private OnClickListener leftClickListener;

    public TopBar(Context context) {
        super(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_top_bar;
    }

    @Override
    protected void onBindView() {
        // The lambda reads leftClickListener and bindActivity at click time, so with() and
        // setLeftClickListener take effect whenever they are called, even after construction.
        leftBar.setOnClickListener(v -> {
            if (this.leftClickListener != null) {
                // The listener receives leftBar as its view, not this TopBar.
                this.leftClickListener.onClick(leftBar);
            } else if (bindActivity != null) {
                bindActivity.finish();
            }
        });
    }

    public void with(Activity activity) {
        this.bindActivity = activity;
    }

    public void setTitle(String t) {
        title.setText(t);
    }


    public void setRightClickListener(OnRxClickListener listener) {
        RxUtils.click(rightBar, listener);
    }

    public void setLeftClickListener(OnClickListener listener){
        this.leftClickListener = listener;
    }

    public void showLeft(boolean show){
        // GONE frees the button's space in the layout, unlike INVISIBLE.
        leftBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRight(boolean show){
        rightBar.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightResource(@DrawableRes int resId) {
        rightBar.setImageResource(resId);
    }
}
