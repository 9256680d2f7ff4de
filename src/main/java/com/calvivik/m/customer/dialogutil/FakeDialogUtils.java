/*
 * Shows and hides a FakeDialog inside the RelativeLayout that holds an anchor view, using only the
 * child order of that container to record an open dialog. The dialog is inserted at the anchor's
 * index, directly before it. The check and dismiss helpers both look at the child just before the
 * anchor. Every helper depends on indexInParent, which succeeds only when the anchor's parent is a
 * RelativeLayout.
 */
package com.calvivik.m.customer.dialogutil;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivik.m.customer.dialog.FakeDialog;
import com.calvivik.m.customer.dialog.FakeDialog.FakeDialogItem;
import com.calvivik.m.customer.dialog.FakeDialog.OnFakeDialogClickListener;

import java.util.ArrayList;

/**
 * FakeDialog 工具类
 */
public class FakeDialogUtils {

    /**
     * 显示或者取消FakeDialog
     *
     * @param root        FakeDialog的锚点View，FakeDialog插入在其父容器中它的位置
     * @param items       FakeDialog 按钮项
     * @param margin      FakeDialog 边距
     * @param animated    显示时是否执行逐项缩放动画
     * @param clickListener 按钮点击监听
     */
    public static void toggle(Activity activity, View root, ArrayList<FakeDialogItem> items, int[] margin, boolean animated,
                               OnFakeDialogClickListener clickListener) {
        // A dialog counts as shown until its dismiss animation ends and detaches it, so tapping
        // again during that time dismisses rather than adding.
        if (isFakeDialogShown(root)) {
            dismissFakeDialog(root);
        } else {
            addFakeDialog(activity, root, items, margin, animated, clickListener);
        }
    }

    /**
     * 添加Fake样式的 Dialog
     *
     * @param root        FakeDialog的锚点View，FakeDialog插入在其父容器中它的位置
     * @param items       FakeDialog 按钮项
     * @param margin      FakeDialog 边距
     * @param animated    显示时是否执行逐项缩放动画
     * @param clickListener 按钮点击监听
     */
    public static View addFakeDialog(Activity activity, View root, ArrayList<FakeDialogItem> items, int[] margin, boolean animated,
                              OnFakeDialogClickListener clickListener) {
        //获取父容器
        final ViewGroup viewParent = (ViewGroup) root.getParent();

        //获取root在父容器中的索引，如果为-1返回
        final int index = indexInParent(root);
        // Returns null with nothing added when the parent is missing or is not a RelativeLayout.
        if (index <= -1) return null;

        //创建fakeDailog对象，并设置隐藏
        final FakeDialog fakeDialog = new FakeDialog(activity);
        // Stays hidden until show reveals it.
        fakeDialog.setVisibility(View.INVISIBLE);
        // setup runs before insertion, so it reads the anchor's current measured size and layout
        // params.
        fakeDialog.setup(root, items, clickListener);
        final RelativeLayout.LayoutParams fakeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (margin != null) {
            // Margins are read as left, top, right, bottom; a non-null array needs at least four
            // entries.
            fakeLayoutParams.leftMargin = margin[0];
            fakeLayoutParams.topMargin = margin[1];
            fakeLayoutParams.rightMargin = margin[2];
            fakeLayoutParams.bottomMargin = margin[3];
        }
        fakeDialog.setLayoutParams(fakeLayoutParams);
        // Inserting at the anchor's index pushes the anchor one place later. The dialog then
        // precedes it and is drawn beneath it, which leaves the anchor on top and tappable.
        viewParent.addView(fakeDialog, index);
        // Deferred with post so that show, which reads the dialog's measured size, is not called
        // straight after insertion.
        fakeDialog.post(new Runnable() {
            @Override
            public void run() {
                fakeDialog.show(animated);
            }
        });
        return fakeDialog;
    }

    /**
     * 根据root View判断fakeDialog是否已经显示
     *
     * @param root FakeDialog 的锚点View
     */
    public static boolean isFakeDialogShown(View root) {
        //获取root在父容器中的索引
        View child = null;
        ViewGroup viewParent = (ViewGroup) root.getParent();
        int index = indexInParent(root);
        // Index 0 means nothing precedes the anchor, and -1 means the lookup failed; both cases
        // report false.
        if (index > 0) {
            child = viewParent.getChildAt(index - 1);
        }
        return child instanceof FakeDialog;
    }

    /**
     * 根据root View取消FakeDialog
     *
     * @param root FakeDialog 的锚点View
     */
    public static void dismissFakeDialog(View root) {
        //获取root在父容器中的索引
        View child = null;
        ViewGroup viewParent = (ViewGroup) root.getParent();
        int index = indexInParent(root);
        if (index > 0) {
            child = viewParent.getChildAt(index - 1);
            // Any other view found before the anchor is left untouched.
            if (child instanceof FakeDialog) {
                ((FakeDialog) child).dismiss();
            }
        }
    }

    /**
     * 获取根View在指定父容器中的索引
     *
     * @param root 绑定的View
     */
    public static int indexInParent(View root) {
        final ViewGroup viewGroup = (ViewGroup) root.getParent();

        // Only RelativeLayout parents are searched. Any other parent, including a missing one,
        // falls through to -1.
        if (viewGroup != null && viewGroup instanceof RelativeLayout) {
            RelativeLayout rl = (RelativeLayout) viewGroup;
            int childCount = rl.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = rl.getChildAt(i);
                if (childAt == root) {
                    return i;
                }
            }
        }
        // Logged every time -1 is returned.
        Log.d("FakeDialog", "addFakeDialogForView viewGroup not instanceof RelativeLayout");
        return -1;
    }
}
