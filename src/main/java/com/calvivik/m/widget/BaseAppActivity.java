package com.calvivik.m.widget;

/**
 * Another name of AppBaseActivity, kept for the screens that extend it.
 */
public class BaseAppActivity extends AppBaseActivity {
}
