/*
 * One-method callback that receives a support-library Fragment instance.
 */
package com.calvivik.m.customer.interfaces;

import android.support.v4.app.Fragment;

/**
 * 获取到填充的fragment以后的回调
 */
public interface ContactPickerHost {
    public void onFragment(Fragment fragment);
}
