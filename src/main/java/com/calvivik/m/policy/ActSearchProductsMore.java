/*
 * Hosts a product list screen for a search text: onCreate sets the layout and binds the
 * product_root container, and init reads the text from the intent's "data" extra and places a
 * FrgChooseByProducts built from it into that container.
 */
package com.calvivik.m.policy;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;

/**
 * 搜索 更多产品
 */

public class ActSearchProductsMore extends BaseActivity {

    @BindView(R.id.product_root)
    FrameLayout frameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_online_policy_search_more_product);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        super.init();
        // The extra is cast to String, so a caller must put a String under "data"; any other type
        // fails here.
        String serializable = (String) getIntent().getSerializableExtra("data");
        // Without the extra, the title is not set and no fragment is added, so the container stays
        // empty.
        if (serializable == null) return;
        setTitle("\u66f4\u591a\u4ea7\u54c1");

        FrgChooseByProducts frgChooseByProducts = FrgChooseByProducts.newInstance(serializable);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.product_root, frgChooseByProducts);
        fragmentTransaction.commit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
