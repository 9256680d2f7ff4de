/*
 * Filter bar with a row of equal-width tabs over a content area. Tapping a tab opens its matching
 * popup view above the content behind a semi-transparent mask, and tapping the same tab again or
 * the mask closes it. The constructor builds the tab row, a divider and the content frame. setMenu
 * then adds one tab per title, plus the content view, the mask and a frame holding the popups in
 * the same order. currentIndex holds the open tab, and onTabClick and closeMenu keep tab colors,
 * icons and visibility in step with it.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.app.commons.AppResources;
import com.calvivik.m.R;

import java.util.List;

public class DropDownMenu extends LinearLayout {
    /**
     * -1 means no popup is open. Otherwise it is the index of the open tab, which is also that
     * popup's child index.
     */
    private int currentIndex = -1;
    private int dividerColor = 0xffcccccc;
    private int selectedColor = 0xff890c85;//选中时的颜色
    private int normalColor = 0xff111111;
    private int maskColor = 0x88888888;
    private int tabTextSize = 14;
    private int selectedIconRes;
    private int normalIconRes;

    private LinearLayout tabContainer;// 顶部 tab 容器
    private FrameLayout contentContainer;// 底下内容容器
    private FrameLayout popupContainer;//底下内容容器，只装需要显示的PopupView
    private View maskView;

    private OnSwitchMenuListener switchListener;

    /**
     * Every constructor builds the tab row and containers that setMenu
     * and onTabClick use.
     */
    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 设置为竖向排列
        setOrientation(VERTICAL);

        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.ActionItemStyleable.DropDownMenu);
        int lineColor = array.getColor(0, 0xffcccccc);//设置分割线颜色
        dividerColor = array.getColor(1, dividerColor);//设置分割线
        selectedColor = array.getColor(2, selectedColor);//设置选中时字体颜色
        normalColor = array.getColor(3, normalColor);//设置没选中的时字体颜色
        int tabBarColor = array.getColor(4, 0xffffffff);//设置tab栏背景色
        maskColor = array.getColor(5, maskColor);//设置蒙版颜色
        // Without the attribute the size stays 14 and is later applied as pixels, not sp.
        tabTextSize = array.getDimensionPixelSize(6, tabTextSize);//设置tab字号
        selectedIconRes = array.getResourceId(7, selectedIconRes);//设置选中时图标资源
        // Both icon ids stay 0 unless these attributes are set. addTab, onTabClick and closeMenu
        // load them with getDrawable, so the style must supply both.
        normalIconRes = array.getResourceId(8, normalIconRes);//设置没选中的时图标资源
        array.recycle();

        // 初始化 tabContainer
        tabContainer = new LinearLayout(context);
        LayoutParams tabParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabContainer.setOrientation(HORIZONTAL);
        tabContainer.setBackgroundColor(tabBarColor);
        tabContainer.setLayoutParams(tabParams);
        addView(tabContainer, 0);

        // 分割线
        View underLine = new View(getContext());
        underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1f)));
        underLine.setBackgroundColor(lineColor);
        addView(underLine, 1);

        // 内容容器
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);
    }

    public void setMenu(@NonNull List<String> tabTexts, @NonNull List<LinearLayout> popupViews, @NonNull View contentView) {
        // Tab i and popup i are paired by index, so the two lists must be the same length.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        // Children of contentContainer stack in order: content at 0, mask at 1 and popups at 2.
        // The popups therefore draw above the mask, and the mask draws above the content.
        contentContainer.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });

        contentContainer.addView(maskView, 1);
        // The mask and popup frame start hidden. All popups are added visible, and onTabClick
        // later hides every one except the chosen popup.
        maskView.setVisibility(GONE);

        popupContainer = new FrameLayout(getContext());
        popupContainer.setVisibility(GONE);
        contentContainer.addView(popupContainer, 2);

        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            popupContainer.addView(popupViews.get(i), i);
        }
    }

    private void addTab(@NonNull List<String> tabTexts, final int i) {
        final LinearLayout tabItem = new LinearLayout(getContext());
        // Width 0 with weight 1 splits the row equally among all tabs.
        LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        tabItem.setLayoutParams(p);
        tabItem.setGravity(Gravity.CENTER);

        TextView tabText = new TextView(getContext());
        tabText.setSingleLine();
        tabText.setEllipsize(TextUtils.TruncateAt.END);
        tabText.setGravity(Gravity.CENTER);
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
        tabText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabText.setTextColor(normalColor);
        Drawable drawable = getResources().getDrawable(normalIconRes);
        tabText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        // Icon padding and vertical padding are raw pixel values.
        tabText.setCompoundDrawablePadding(8);
        tabText.setText(tabTexts.get(i));
        tabText.setPadding(0, 25, 0, 25);
        tabItem.addView(tabText);
        tabItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(tabItem);
            }
        });

        tabContainer.addView(tabItem);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Returns early when closed, so it does not touch maskView or popupContainer before
        // setMenu has created them.
        if (currentIndex != -1) {
            getTabView(currentIndex).setTextColor(normalColor);
            getTabView(currentIndex).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalIconRes), null);
            popupContainer.setVisibility(View.GONE);
            popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_out));
            currentIndex = -1;
        }
    }

    private TextView getTabView(int i) {
        // Relies on the structure built by addTab, where each tab item holds the TextView as its
        // only child.
        return (TextView) ((LinearLayout) tabContainer.getChildAt(i)).getChildAt(0);
    }

    public boolean isShowing() {
        return currentIndex != -1;
    }

    private void onTabClick(View tabView) {
        System.out.println(currentIndex);
        // Walks every tab. The clicked tab is opened, or closed if it is already open. Each other
        // tab is reset to the normal color and icon, and its popup is hidden.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (tabView == tabContainer.getChildAt(i)) {
                if (currentIndex == i) {
                    closeMenu();
                } else {
                    // The listener gets the new index before the popup shows, and is not called
                    // when a tab closes the menu.
                    if (switchListener != null) {
                        switchListener.onSwitch(i);
                    }

                    // Only opening from the closed state animates the frame and the mask.
                    // Switching between tabs just changes which popup child is visible.
                    if (currentIndex == -1) {
                        popupContainer.setVisibility(View.VISIBLE);
                        popupContainer.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dd_mask_in));
                        popupContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    } else {
                        popupContainer.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    currentIndex = i;
                    getTabView(i).setTextColor(selectedColor);
                    getTabView(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedIconRes), null);
                }
            } else {
                getTabView(i).setTextColor(normalColor);
                getTabView(i).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalIconRes), null);
                popupContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    public int dp2px(float dp) {
        // Adds 0.5 before truncating to round. For example, 1 dp at density 1.5 gives 1.5 + 0.5 =
        // 2 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) + 0.5);
    }

    public void setOnSwitchMenu(OnSwitchMenuListener listener) {
        this.switchListener = listener;
    }

    public interface OnSwitchMenuListener {
        void onSwitch(int index);
    }
}
