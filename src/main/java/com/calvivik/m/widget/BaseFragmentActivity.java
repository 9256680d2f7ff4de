package com.calvivik.m.widget;

/**
 * Base of the screens that host fragments: the helpers of BaseActivity (an AppCompat activity is a
 * FragmentActivity).
 */
public class BaseFragmentActivity extends BaseActivity {
}
