/*
 * Hosts the file explorer fragment in a title-less activity and returns the chosen file to its
 * caller. When the fragment reports a selection through the listener, the activity puts the file's
 * name, path, length and File object in the result intent, also posts a FilePickEvent on the
 * default EventBus, and finishes. The fragment registers itself through setCurrentFragment, so
 * back presses reach it first and it can climb to the parent folder before the activity closes.
 */
package com.calvivik.m.fileExplore.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.calvivik.m.R;
import com.calvivik.m.fileExplore.callback.BackPressHandler;
import com.calvivik.m.fileExplore.callback.FragmentHost;
import com.calvivik.m.fileExplore.event.FilePickEvent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class ActivityFileExplore extends FragmentActivity implements FragmentHost {
    private FrameLayout frameLayout;
    private FragmentFileExplore.FileSelectListener fileSelectListener;
    private String mode;
    private String rootDir;
    private FragmentFileExplore fileExplorer;
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so this call
        // stays ahead of it.
        requestNoTitle();
        setContentView(R.layout.activity_file_explore);
        frameLayout = (FrameLayout) findViewById(R.id.frame);

        fileSelectListener = new FragmentFileExplore.FileSelectListener() {
            @Override
            public void onFileSelected(File file) {
                Log.d("ActivityFileExplore","file explore select file -> " + file);
                finishWithFile(file);
            }
        };

        showFileExplorer(mode, rootDir, R.id.frame, fileSelectListener);
    }

    public void requestNoTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void finishWithFile(File file) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("file_name", file.getName());
        bundle.putString("file_path", file.getPath());
        bundle.putLong("file_length", file.length());
        bundle.putSerializable("file", file);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);

        // Subscribers on the default EventBus learn of the pick as well as the caller that
        // receives the activity result; the origin and request code are both zero.
        EventBus.getDefault().post(new FilePickEvent(file, 0, 0));

        finish();
    }

    private void showFileExplorer(String mode, String rootDir, int containerId, FragmentFileExplore.FileSelectListener listener) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        fileExplorer = FragmentFileExplore.newInstance(mode, rootDir, listener);
        transaction.replace(containerId, fileExplorer);
        transaction.commit();
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        if (consumeBackPress()) {
            return;
        }
        super.onBackPressed();
    }

    private boolean consumeBackPress() {
        if (currentFragment != null && currentFragment instanceof BackPressHandler) {
            BackPressHandler backPressHandler = (BackPressHandler) currentFragment;
            if (backPressHandler instanceof FragmentFileExplore) {
                // Element zero is the Boolean from navigateUp: true when the fragment moved to a
                // parent folder, false at /, where the default back handling then closes the
                // activity.
                Boolean consumed = (Boolean) backPressHandler.handleBackPressed()[0];
                if (consumed != null && consumed) {
                    return true;
                }
            }
        }
        return false;
    }
}
