package com.calvivik.m.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.calvivik.m.R;
import com.calvivik.m.fragment.WebBaseFragment;

/**
 * Shows a web page (extra web_type_link) in a WebBaseFragment, with the title web_type_title and
 * the action bar hidden when web_type_hide_toolbar is set.
 */
public class WebBaseActivity extends BaseActivity {

    /** The open web screen, if any, so that others can close it. */
    public static WebBaseActivity INSTANCE;

    /** A page that handles the back key itself. */
    public interface BackPressHandler {
        boolean onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_base);
        INSTANCE = this;

        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setTitle(extras.getString("web_type_title", ""));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && extras.getBoolean("web_type_hide_toolbar")) {
            actionBar.hide();
        }
        if (savedInstanceState == null) {
            Fragment fragment = new WebBaseFragment();
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(R.id.web_content, fragment).commit();
        }
    }

    /** The page's own title, set from its script. */
    public void setTitle4Js(String title) {
        setTitle(title);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.web_content);
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }
}
