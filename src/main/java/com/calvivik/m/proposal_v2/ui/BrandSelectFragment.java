/*
 * Hosts two child fragments in R.id.root, a brand menu and a product list, and swaps them with
 * replace transactions. The host must be a MainProductActivity, because getActivity() is cast to
 * it to read arguments and update brand text. Picking a brand in the menu stores it, updates the
 * activity's brand text, forwards it to the product list and switches to that list. The current
 * user's company category picks the first child: 1 starts on products, other values start on the
 * menu, and a missing user or company shows neither.
 */
package com.calvivik.m.proposal_v2.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.dao.response.ResponseBrand;

public class BrandSelectFragment extends LazyFragment {

    private FragmentBrandMenu mFrgMenu;
    private FragmentProducts mFrgProducts;

    private ResponseBrand mBrandChecked;
    private ParamGetRisks mArg;

    public BrandSelectFragment() {}

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_brand_select, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);

        // mArg must be read before init, because initFragments passes it to
        // FragmentProducts.getInstance.
        initArguments();
        init();
        onDataSyncPost();
    }

    public void initArguments() {
        MainProductActivity activity = (MainProductActivity) getActivity(); // send by activity
        if (activity != null) {
            mArg = activity.getArgument();
        }
    }

    private void init() {
        initFragments();
        int type = getCompanyType();
        // A negative type means there is no user or no company info, so nothing is placed in root.
        if (type < 0) {
            return;
        } else if (type == 1) {
            toggleFragment(1); // don't set brandlist select ui for insurance
        } else {
            toggleFragment(0); // show brand list select ui by default for other companies
        }
    }

    private int getCompanyType() {
        if (AppContext.getCurrentUser() == null) {
            return -1;
        }
        if (AppContext.getCurrentUser().getCompanyInfo() == null) {
            return -1;
        }
        return AppContext.getCurrentUser().getCompanyInfo().getCategory();
    }

    private void initFragments() {

        // The null checks create each child, and the menu listener, only once, so later init calls
        // reuse the same instances.
        if (mFrgMenu == null) {
            mFrgMenu = new FragmentBrandMenu();
            initMenuListener();
        }
        if (mFrgProducts == null) {
            mFrgProducts = FragmentProducts.getInstance(mArg);
        }
    }

    /**
     * Only index 0 (menu) and index 1 (products) replace the content; any other index changes
     * nothing.
     */
    private void toggleFragment(int index) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (index == 0) {
            ft.replace(R.id.root, mFrgMenu).commitAllowingStateLoss();
        }
        if (index == 1) {
            ft.replace(R.id.root, mFrgProducts).commitAllowingStateLoss();
        }
    }

    private void initMenuListener() {
        mFrgMenu.setOnBrandSelectListener(new FragmentBrandMenu.OnBrandSelectListener() {
            @Override
            public void onBrandSelect(ResponseBrand pickedBrand) {
                // The brand is stored before updateBrandText, so getBrandChecked returns its short
                // name rather than the placeholder.
                mBrandChecked = pickedBrand;
                ((MainProductActivity) getActivity()).updateBrandText(getBrandChecked());
                mFrgProducts.onMenuBrandChanged(pickedBrand);
                toggleFragment(1);
            }
        });
    }

    /**
     * Returns the placeholder "筛选品牌" when no brand is picked, otherwise the picked brand's short
     * name.
     */
    public String getBrandChecked() {
        if (mBrandChecked == null) {
            return "筛选品牌";
        } else {
            return mBrandChecked.brandShortName;
        }
    }

    /**
     * Resets both this fragment and the menu's checked brand, then reopens the menu (category 1
     * keeps its product list, as init shows it).
     */
    public void clearBrandChecked() {
        mBrandChecked = null;
        if (mFrgMenu != null) {
            mFrgMenu.clearBrandChecked();
        }
        toggleFragment(getCompanyType() == 1 ? 1 : 0);
    }

    /**
     * Shows the menu whatever the company category is.
     */
    public void onOpenBrandMenu() {
        toggleFragment(0);
    }

    /**
     * Shows the product list whatever the company category is.
     */
    public void onCloseBrandMenu() {
        toggleFragment(1);
    }

}
