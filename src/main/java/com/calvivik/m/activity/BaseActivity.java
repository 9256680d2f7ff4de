package com.calvivik.m.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import com.calvivik.m.commons.buscomponent.listview.LifecycleProvider;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * Base of the app's screens: an action bar with a back arrow, and init() run once the subclass's
 * onCreate has set the content. A screen that overrides init() runs its own initViews() and
 * initDatas() there (after super.init()); for the others init() runs both.
 */
public class BaseActivity extends BaseWidgetActivity implements LifecycleProvider {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        // A theme without an action bar gives null here.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the subclass's onCreate, so the content view exists when init runs.
        init();
    }

    protected void init() {
        // Walks from the runtime class up to BaseActivity, not including it. Only a no-argument
        // init counts. When an override calls super.init(), the walk finds that override and
        // returns, so initViews and initDatas never run twice.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            try {
                c.getDeclaredMethod("init");
                return;
            } catch (NoSuchMethodException e) {
                // not this class: its superclass may override init()
            }
        }
        initViews();
        initDatas();
    }

    protected void initViews() {
    }

    protected void initDatas() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back arrow acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public Context getContext() {
        return this;
    }

    public String getStr(int resId) {
        return getString(resId);
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setNaviIcon(int resId) {
        getSupportActionBar().setHomeAsUpIndicator(resId);
    }

    @Override
    public <T> LifecycleTransformer<T> getLifeTransformer() {
        return bindToLifecycle();
    }
}
