/*
 * Shows a dialog with tabs of product lists for favorites, the user's company and other brands,
 * and passes the picked product on to the host. setupTabs builds the titles and a
 * ProductTabAdapter whose pages are child fragments. The favorites and company pages get this
 * fragment as their listener. A pick arrives either through onProductSelected from a page or as a
 * ProductBridgeObj posted on the EventBus. In both cases the dialog is dismissed before the
 * listener taken from onAttach is told.
 */
package com.calvivik.m.proposal;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogFragmentChooseProduct extends DialogFragment implements ProductSelectListener {

    @BindView(R.id.tab_choose_product)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.vp_choose_product)
    ViewPager mViewPager;

    List<String> tabTitles = new ArrayList<>();
    InsuredPerson insuredPerson;
    /**
     * Set in onAttach to the host context. onAttach throws if the context does not implement
     * ProductSelectListener, so this field is non-null once the fragment is attached.
     */
    ProductSelectListener listener;

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events are received while started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ProductBridgeObj product) {
        ToastUtil.show(getContext(), "DialogFragmentChooseProduct.onEvent is called");
        dismiss();
        if (listener != null) {
            listener.onProductSelected(product, -1);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            insuredPerson = (InsuredPerson) getArguments().getSerializable("ARG_INSUREDPERSON");
        }

    }

    /**
     * An inner class rather than a static one, so getItem can read insuredPerson and register the
     * enclosing dialog as listener. The context argument is not kept.
     */
    public class ProductTabAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        public ProductTabAdapter(FragmentManager fm, Context context, List<String> titles) {
            super(fm);

            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is created for each position asked for. Position 2 gets no listener
            // here, and positions above 2 fall back to another favorites list.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragmentFavoriteProductList.newInstance(1, insuredPerson);
                    ((FragmentFavoriteProductList) fragment).setListener(DialogFragmentChooseProduct.this);
                    break;
                case 1:
                    fragment = FragmentCorpProductList.newInstance(1, insuredPerson);
                    ((FragmentCorpProductList) fragment).setListener(DialogFragmentChooseProduct.this);
                    break;
                case 2:
                    fragment = FragmentBrandList.newInstance(1, insuredPerson);
                    break;
                default:
                    fragment = FragmentFavoriteProductList.newInstance(1, insuredPerson);
                    ((FragmentFavoriteProductList) fragment).setListener(DialogFragmentChooseProduct.this);
                    break;
            }


            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the titles list, so getItem is asked only for positions
            // that the titles cover.
            return titles.size();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉Dialog默认Title
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_choose_product, container, false);
        ButterKnife.bind(this, view);
        setupTabs();
        return view;
    }

    private void setupTabs() {
        // Tab order matches getItem: favorites at 0, company at 1, other brands at 2.
        tabTitles.add("收藏险种");

        // The middle tab shows the stored company's name when the id is positive and the company
        // is found with a non-empty name. Otherwise it falls back to a fixed title.
        int companyId = ProposalUtils.getCompanyId(getContext());
        if (companyId > 0) {
            WikiProvider provider = new WikiProvider(getContext());
            CompanyInfo company = provider.getCompany(companyId);
            if (company != null && !TextUtils.isEmpty(company.Name)) {
                tabTitles.add(company.Name);
            } else {
                tabTitles.add("我的公司");
            }
        } else {
            tabTitles.add("我的公司");
        }


        tabTitles.add("其它品牌");
        //ViewPager

        ProductTabAdapter productTabAdapter = new ProductTabAdapter(getChildFragmentManager(),
                getContext(), tabTitles);
        mViewPager.setAdapter(productTabAdapter);

        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mSlidingTabLayout.setViewPager(mViewPager);

        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onProductSelected(ProductBridgeObj obj, int position) {
        dismiss();
        if (listener != null) {
            listener.onProductSelected(obj, position);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ProductSelectListener) {
            listener = (ProductSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement SelectedAttatchProductListener");
        }
    }
}
