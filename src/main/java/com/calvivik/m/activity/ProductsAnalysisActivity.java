package com.calvivik.m.activity;

import android.os.Bundle;

import com.calvivik.m.R;

/**
 * 险种分析: the screen the analysis page's product entry opens. Its one caller starts it with no
 * extras and calls nothing on it, so it holds just its title.
 */
public class ProductsAnalysisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing is read from the intent, since its one caller passes no extras.
        setTitle(R.string.product_analysis);
    }
}
