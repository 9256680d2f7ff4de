package com.calvivik.m.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Base row view for the timeline; subclasses inflate their own layout and fill it in bindData.
 */
public abstract class IView extends LinearLayout {

    public IView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IView(Context context) {
        super(context);
    }
    /**
     * Returns this same instance, so callers can treat the factory result directly as a View.
     */
    public IView getView() {
        return this;
    }
    public void setOnClickViewListener(OnClickListner listener){
        this.onClickListener = listener;
    }
    protected OnClickListner onClickListener;
    /** 0: display mode; 1: choice mode, set by the adapter before bindData. */
    protected int choiceMode;
    public void setChoiceMode(int choiceMode) {
        this.choiceMode = choiceMode;
    }
    /**
     * Each subclass casts data to its own model type, so the caller must pass the matching kind.
     */
    public abstract void bindData(Object data);
    public interface OnClickListner{
        void onItemClick(View view, Object... args);

        /** A click on a row's content (the reply text of SectionReMessageView): handled as a row click. */
        default void onContentClick(View view, Object... args) {
            onItemClick(view, args);
        }
    }
}
