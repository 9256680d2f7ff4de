/*
 * Shows a product screen with two tabs, all products and brand, whose layout depends on the
 * presenter's company type. Type 1 uses a ViewPager with a sliding indicator, while type 2 and any
 * other value use a single FrameLayout in which the two fragments are shown and hidden.
 * onActivityCreate reads the serialized ParamGetRisks argument, sets up the top bar, builds one of
 * the two layouts, wires tab clicks and registers the activity in ActivityFinishStack. Tab clicks
 * and page changes both run onTabScroll, onTabSelect and toggleFragment, which share
 * mCurrentCheckIndex, isBrandOpen and the lazily created fragments. toggleTabByStatus maps a
 * numeric status (101–102 for type 1, 201–203 for type 2) to the brand tab's label, color and
 * arrow.
 */
package com.calvivik.m.proposal_v2.ui;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.proposal_v2.adapter.CompatFragmentPagerAdapter;
import com.calvivik.m.proposal_v2.bean.temp.ActivityFinishStack;
import com.calvivik.m.proposal_v2.dao.request.ParamGetRisks;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.mvp.base.MVPCompatActivity;
import com.calvivik.m.proposal_v2.mvp.contract.MainProductContract;
import com.calvivik.m.proposal_v2.mvp.presenter.MainProductPresenter;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.widget.common.TopBar;

import java.util.ArrayList;
import java.util.List;

public class MainProductActivity extends MVPCompatActivity<MainProductPresenter> implements MainProductContract.View {

    /**
     * Extras key under which the caller passes a Serializable ParamGetRisks, read in
     * initArguments.
     */
    public static final String Arg_param = "ArgParam";

    /**
     * 顶对齐容器
     */
    @BindView(R.id.main_product_topBar)
    TopBar mTopBar;

    /**
     * tab1: 全部产品
     */
    @BindView(R.id.main_product_tab_1)
    TextView mTabProduct;

    /**
     * tab2: 品牌
     */
    @BindView(R.id.main_product_tab_2)
    RelativeLayout mTabBrand;

    /**
     * tab2: 品牌 文字描述
     */
    @BindView(R.id.main_product_tab_2_content)
    TextView mTabBrandText;

    /**
     * tab2: 品牌 三角图标
     */
    @BindView(R.id.main_product_tab_2_logo)
    ImageView mTabBrandLogo;

    /**
     * 主体容器
     */
    @BindView(R.id.main_product_container)
    FrameLayout mContainer;

    @BindView(R.id.main_product_pager)
    ViewPager mViewPager;

    /**
     * indicator 容器, 固定宽度
     */
    @BindView(R.id.main_product_indicator_container)
    LinearLayout mIndicatorLayout;

    /**
     * indicator 随屏幕比例滚动
     */
    @BindView(R.id.main_product_indicator)
    View mIndicator;

    /**
     * Whether the brand menu counts as open; each brand-tab click while already on tab 1 flips it,
     * and entering tab 1 from tab 0 resets it to true.
     */
    private boolean isBrandOpen = true;

    /**
     * Tab last applied by onTabSelect, 0 for all products and 1 for brand; the click handlers
     * compare against it to decide their path.
     */
    private int mCurrentCheckIndex;

    /**
     * Stays null when the intent has no extras.
     */
    private ParamGetRisks mArg;

    /**
     * Pixel distance the indicator slides between tabs; 0 means not yet measured, which
     * setDefaultLocation uses as its guard.
     */
    private float offsetTranslationX;

    //复合视图

    private CommonProductFragment commonProductFragment;
    /**
     * Both fragments are created on first need and then reused, whether shown through the pager or
     * the single container.
     */
    private BrandSelectFragment brandSelectFragment;

    /**
     * Each animator captures offsetTranslationX when first built, so setDefaultLocation must have
     * run before the first tab switch or the slide distance stays 0.
     */
    private ObjectAnimator mTranslation0To1, mTranslation1To0;

    @Override
    public void initArguments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mArg = (ParamGetRisks) bundle.getSerializable(Arg_param);
        }
    }


    @Override
    protected MainProductPresenter createPresenter() {
        return new MainProductPresenter(getApplicationContext(), this);
    }

    @Override
    protected int setContentResource() {
        return R.layout.activity_main_products;
    }

    @Override
    protected void onActivityCreate() {
        initArguments();
        initTopBar();
        // Any other company type also gets the single-container layout, but toggleTabByStatus and
        // onTabSelect only style tabs for types 1 and 2, so that case just shows the all-products
        // fragment with index 0.
        if (mPresenter.getCompanyType() == 2) {
            initCreditCompanyView();
        } else if (mPresenter.getCompanyType() == 1) {
            initInsuranceCompanyView();
        } else {
            //eg: 未定
            initCreditCompanyView();
        }

        //初始化tab点击
        initTabSelectListener();
        addToTempStack();
    }

    private void addToTempStack() {
        //将当前Activity放入temp stack里面
        ActivityFinishStack.getInstance().add(this);
    }

    /**
     * Cancels any running indicator animation and drops both, so a later onTabScroll would rebuild
     * them from the current offsetTranslationX.
     */
    @Override
    protected void onActivityDestroy() {
        if (mTranslation0To1 != null) {
            mTranslation0To1.cancel();
            mTranslation0To1 = null;
        }

        if (mTranslation1To0 != null) {
            mTranslation1To0.cancel();
            mTranslation1To0 = null;
        }
    }

    @Override
    public void initTopBar() {
        mTopBar.showLeft(true);
        mTopBar.showRight(true);
        mTopBar.with(this);
        mTopBar.setTitle("添加主险");
        mTopBar.setRightResource(R.drawable.ic_search);
        // The search icon hands the click to the presenter with this activity as context.
        mTopBar.setRightClickListener(v -> {
            MainProductActivity.this.mPresenter.doSearch(MainProductActivity.this);
        });
    }

    /**
     * Single-container layout: pager and indicator are hidden and tab 0's fragment is placed in
     * mContainer through toggleFragment instead of a pager adapter.
     */
    @Override
    public void initCreditCompanyView() {

        //默认切换全部产品选项
        toggleTabByStatus(201);

        //切换容器， 单一容器
        //切换布局显示
        mViewPager.setVisibility(View.GONE);
        mIndicatorLayout.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);


        //初始化默认fragment
        onTabSelect(0);
        // onTabSelect(0) runs before toggleFragment(0), so on first load brandSelectFragment is
        // still null and status 201 shows the placeholder label.
        toggleFragment(0);
    }

    /**
     * Pager layout: mContainer is hidden and both fragments go into the ViewPager, with the
     * indicator positioned afterwards.
     */
    @Override
    public void initInsuranceCompanyView() {
        //默认切换保险公司全部保险
        toggleTabByStatus(101);

        //切换容器， 水平滚动
        //切换布局显示
        mViewPager.setVisibility(View.VISIBLE);
        //指示器容器显示
        mIndicatorLayout.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);

        initViewPager();

        // Runs after initViewPager and measures the slide distance that onTabScroll's animators
        // later capture.
        setDefaultLocation();
    }

    /**
     * Only the brand tab's label, color and arrow change here; a status that doesn't match the
     * current company type is ignored. For type 1 both statuses keep the same label and differ
     * only in color: theme color for 102, content color for 101.
     */
    @Override
    public void toggleTabByStatus(int tab) {

        //保险公司相关
        if (mPresenter.getCompanyType() == 1) {
            if (tab == 101) {
                mTabBrandText.setText("全部产品");
                mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                mTabBrandLogo.setVisibility(View.GONE);
            }

            if (tab == 102) {
                mTabBrandText.setText("全部产品");
                mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                mTabBrandLogo.setVisibility(View.GONE);
            }
        }

        //信用卡公司相关
        if (mPresenter.getCompanyType() == 2) {
            //default 展示已选品牌
            if (tab == 201) {

                // Before the brand fragment exists there is no choice to show, so the placeholder
                // label is used.
                if (brandSelectFragment == null) {
                    //还没初始化 品牌筛选控件
                    mTabBrandText.setText("筛选品牌");
                } else {
                    mTabBrandText.setText(brandSelectFragment.getBrandChecked());
                }

                mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                mTabBrandLogo.setVisibility(View.VISIBLE);
                mTabBrandLogo.setImageResource(R.drawable.icon_arrow_down_gray);
            }

            //offset 展示已选品牌
            if (tab == 202) {
                // A choice counts as made only when the fragment exists and getBrandChecked
                // differs from the placeholder label; then it shows in theme color with a green up
                // arrow, otherwise the placeholder shows in content color with a gray up arrow.
                // Status 203 below does the same with down arrows.
                if (brandSelectFragment != null && !"筛选品牌".equals(brandSelectFragment.getBrandChecked())) {

                    mTabBrandText.setText(brandSelectFragment.getBrandChecked());
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                    mTabBrandLogo.setImageResource(R.drawable.ic_proposal_v2_arrow_up_green);
                } else {
                    mTabBrandText.setText("筛选品牌");
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                    mTabBrandLogo.setImageResource(R.drawable.icon_arrow_up_gray);
                }
                mTabBrandLogo.setVisibility(View.VISIBLE);

            }

            //offset 展示已选品牌
            if (tab == 203) {
                if (brandSelectFragment != null && !"筛选品牌".equals(brandSelectFragment.getBrandChecked())) {
                    mTabBrandText.setText(brandSelectFragment.getBrandChecked());
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                    mTabBrandLogo.setImageResource(R.drawable.ic_proposal_v2_arrow_down_green);
                } else {
                    mTabBrandText.setText("筛选品牌");
                    mTabBrandText.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
                    mTabBrandLogo.setImageResource(R.drawable.icon_arrow_down_gray);
                }

                mTabBrandLogo.setVisibility(View.VISIBLE);
            }
        }
    }




    @Override
    public void initTabSelectListener() {
        // Going to tab 0 slides the indicator back, restyles both tabs and swaps fragments; a
        // click while already on tab 0 does nothing.
        RxUtils.click(mTabProduct, view -> {
            if (mCurrentCheckIndex != 0) {
                onTabScroll(0);
                onTabSelect(0);
                toggleFragment(0);

                // For type 2, onTabSelect(0) has already cleared the choice; this clear runs for
                // any type, but only when the choice is empty or the placeholder.
                if (brandSelectFragment != null) {
                    String brandChecked = brandSelectFragment.getBrandChecked();
                    if (TextUtils.isEmpty(brandChecked) || brandChecked.equals("筛选品牌")) {
                        brandSelectFragment.clearBrandChecked();
                    }
                }
            }
        });

        // If tab 1 isn't current, it is entered with the menu open and the earlier brand choice
        // cleared; if it is current, only type 2 reacts, toggling the brand menu closed or open.
        RxUtils.click(mTabBrand, view -> {

            if (mCurrentCheckIndex == 1) {
                //切换 offset态度
                if (mPresenter.getCompanyType() == 2) {
                    if (isBrandOpen) {
                        //关闭功能
                        toggleTabByStatus(203);

                        if (brandSelectFragment != null) {
                            // Closing with no brand picked falls back to tab 0 and resets the
                            // choice; closing with a brand picked stays on the brand page and only
                            // closes its menu.
                            String brandChecked = brandSelectFragment.getBrandChecked();
                            //根据品牌是否选择决策行为
                            if (TextUtils.isEmpty(brandChecked) || brandChecked.equals("筛选品牌")) {
                                //没有选择任何品牌
                                onTabScroll(0);
                                onTabSelect(0);
                                toggleFragment(0);
                                brandSelectFragment.clearBrandChecked();
                            } else {
                                //当前已经勾选了某品牌， 保持在品牌页
                                brandSelectFragment.onCloseBrandMenu();
                            }
                        }

                        // Marked closed in both cases; if closing fell back to tab 0, the next
                        // brand click takes the entering path, which resets this to true.
                        isBrandOpen = false;
                    } else {
                        //打开功能
                        toggleTabByStatus(202);
                        if (brandSelectFragment != null) {
                            brandSelectFragment.onOpenBrandMenu();
                        }
                        isBrandOpen = true;
                    }
                }
            } else {
                //切换到品牌页
                isBrandOpen = true;
                // Entering order: indicator slide, tab styling (status 202 and index 1), clearing
                // any old choice, then showing the brand fragment, which is created on first
                // entry.
                onTabScroll(1);
                onTabSelect(1);
                if (brandSelectFragment != null) {
                    brandSelectFragment.clearBrandChecked();
                }
                toggleFragment(1);
            }

        });
    }

    /**
     * Applies a tab's styling for the current company type and records pos for every type. For
     * type 2, pos 1 leaves the product tab's color as it was; updateBrandText is what dims it.
     */
    @Override
    public void onTabSelect(int pos) {
        //信用卡公司相关
        if (mPresenter.getCompanyType() == 2) {
            if (pos == 0) {
                mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                if (brandSelectFragment != null) {
                    brandSelectFragment.clearBrandChecked();
                }
                toggleTabByStatus(201);
            }

            if (pos == 1) {
                toggleTabByStatus(202);
            }
        }
        //保险公司相关
        if (mPresenter.getCompanyType() == 1) {
            if (pos == 0) {
                mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryThemeColor));
                toggleTabByStatus(101);
            }

            if (pos == 1) {
                toggleTabByStatus(102);
                mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
            }
            // For type 1 the pager follows the tab; when called from onPageSelected the pager is
            // already on pos.
            mViewPager.setCurrentItem(pos);
        }

        mCurrentCheckIndex = pos;
    }

    /**
     * Slides the indicator for type 1 only, the one layout where it is visible; positions other
     * than 0 and 1 do nothing.
     */
    @Override
    public void onTabScroll(int pos) {
        if (mPresenter.getCompanyType() != 1) {
            //只有保险类型公司有滚动匹配栏
            return;
        }

        if (pos == 1) {
            if (mTranslation0To1 == null) {
                // Built once and reused, so its end value is offsetTranslationX as it was at first
                // use.
                mTranslation0To1 = ObjectAnimator.ofFloat(mIndicator, "translationX", 0, offsetTranslationX);
                mTranslation0To1.setDuration(150);
            }
            mTranslation0To1.start();
        }

        if (pos == 0) {
            if (mTranslation1To0 == null) {
                mTranslation1To0 = ObjectAnimator.ofFloat(mIndicator, "translationX", offsetTranslationX, 0);
                mTranslation1To0.setDuration(150);
            }
            mTranslation1To0.start();
        }
    }

    /**
     * Computes the indicator's left margin and slide distance once. Example: a 1080-pixel-wide
     * screen and a ratio of 3.0 give width 300, marginLeft (540 - 300) / 2 = 120 and
     * offsetTranslationX 120 * 2 + 300 = 540, half the screen. If width exceeds half the screen,
     * marginLeft turns negative.
     */
    @Override
    public void setDefaultLocation() {
        if (offsetTranslationX == 0) {
            int screenWidth = ActivityLauncher.getScreenSize(this)[0];
            int width = (int) (ActivityLauncher.getScreenRatio(this) * 100);
            int marginLeft = (screenWidth / 2 - width) / 2;
            offsetTranslationX = marginLeft * 2 + width;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicator.getLayoutParams();
            params.leftMargin = marginLeft;
            mIndicator.setLayoutParams(params);
        }

    }

    @Override
    public void setEmptyView(boolean flag) {
        return;
    }

    /**
     * Shows one fragment in mContainer and hides the other in a single transaction. A mode's
     * fragment is created on first use and added only if not yet attached; modes other than 0 or 1
     * leave the transaction uncommitted.
     */
    @Override
    public void toggleFragment(int mode) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        if (mode == 0) {
            if (commonProductFragment == null) {
                commonProductFragment = new CommonProductFragment();
            }


            if (!commonProductFragment.isAdded()) {
                transaction.add(R.id.main_product_container, commonProductFragment);
            }

            if (brandSelectFragment != null && brandSelectFragment.isAdded()) {
                transaction.hide(brandSelectFragment);
            }

            // commitAllowingStateLoss lets this run from click and page callbacks even after state
            // has been saved, though the change is then not kept in that saved state.
            transaction.show(commonProductFragment).commitAllowingStateLoss();
        }

        if (mode == 1) {
            if (brandSelectFragment == null) {
                brandSelectFragment = new BrandSelectFragment();
            }

            if (!brandSelectFragment.isAdded()) {
                transaction.add(R.id.main_product_container, brandSelectFragment);
            }

            if (commonProductFragment != null && commonProductFragment.isAdded()) {
                transaction.hide(commonProductFragment);
            }

            transaction.show(brandSelectFragment).commitAllowingStateLoss();
        }
    }


    @Override
    public MainProductPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public ParamGetRisks getArgument() {
        return mArg;
    }

    /**
     * Fills the pager with the same fragment instances toggleFragment uses, product at page 0 and
     * brand at page 1, so page index and tab index match.
     */
    @Override
    public void initViewPager() {
        if (commonProductFragment == null) {
            commonProductFragment = new CommonProductFragment();
        }

        if (brandSelectFragment == null) {
            brandSelectFragment = new BrandSelectFragment();
        }

        List<Fragment> mData = new ArrayList<>();
        mData.add(commonProductFragment);
        mData.add(brandSelectFragment);

        mViewPager.setAdapter(new CompatFragmentPagerAdapter(getSupportFragmentManager(), mData));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // A page change runs the same steps as a tab click, keeping indicator, tab styling and
            // index in step with the visible page.
            @Override
            public void onPageSelected(int position) {
                onTabScroll(position);
                onTabSelect(position);
                toggleFragment(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //设置默认位置
        mViewPager.setCurrentItem(0);
    }

    /**
     * Dims the product tab, sets the brand label, marks the menu closed and applies status 203.
     * For type 2 that status rewrites the label from brandSelectFragment or the placeholder, so
     * the passed text stays only for other company types.
     */
    @Override
    public void updateBrandText(String text) {
        mTabProduct.setTextColor(ThemeHelper.getColor(this, R.color.PrimaryContentColor));
        mTabBrandText.setText(text);
        isBrandOpen = false;
        toggleTabByStatus(203);
    }


}
