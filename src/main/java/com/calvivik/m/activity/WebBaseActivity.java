package com.calvivik.m.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

import com.calvivik.m.R;
import com.calvivik.m.fileExplore.event.FilePickEvent;
import com.calvivik.m.fragment.WebBaseFragment;
import com.calvivik.m.utils.CameraUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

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

        // A launch without extras still gets an empty Bundle, so the title falls back to "" and
        // the fragment always gets arguments.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        setTitle(extras.getString("web_type_title", ""));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && extras.getBoolean("web_type_hide_toolbar")) {
            actionBar.hide();
        }
        // On a restore the fragment manager brings back the old fragment with its arguments, and
        // adding another would stack two pages in web_content.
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

    /** A photo the page's bridge asked for (WebJsBridge takePhoto 1111/3333, pickFromAlbum 2222/4444) goes back to it. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album posts nothing, so the page hears only of a photo it actually
        // got.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1111 || requestCode == 3333) {
            // A taken photo comes back with no file in the event; only type 1 and the request code
            // tell the page which call it answers.
            EventBus.getDefault().post(new FilePickEvent(null, 1, requestCode));
        } else if ((requestCode == 2222 || requestCode == 4444) && data != null && data.getData() != null) {
            String path = CameraUtils.getImagePath(this, data.getData());
            if (path != null) {
                EventBus.getDefault().post(new FilePickEvent(new File(path), 2, requestCode));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.web_content);
        // The page gets the back key first, and the activity closes only when the page does not
        // consume it.
        if (fragment instanceof BackPressHandler && ((BackPressHandler) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Only the activity that still holds INSTANCE clears it, so an older screen destroyed
        // after a newer one opened leaves the newer one reachable.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }
}
