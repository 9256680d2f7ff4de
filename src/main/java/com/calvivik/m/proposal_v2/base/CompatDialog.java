/*
 * Dialog whose content is a subclass's layout resource: onCreate removes the title bar, inflates
 * and sets the layout, binds ButterKnife fields to it, then calls onCreateView.
 */
package com.calvivik.m.proposal_v2.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * 以布局资源为内容的对话框，创建时绑定视图后调用 onCreateView
 */
public abstract class CompatDialog extends Dialog {

    protected Context mContext;

    public CompatDialog(Context context) {
        super(context);
        mContext = context;
    }

    protected abstract int contentViewResource();

    protected abstract void onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(mContext).inflate(contentViewResource(), null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        onCreateView();
    }
}
