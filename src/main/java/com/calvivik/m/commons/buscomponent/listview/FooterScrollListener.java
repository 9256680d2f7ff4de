/*
 * Builds a load-more footer and watches a RecyclerView's scrolling to ask for the next page. The
 * constructor inflates loading, end and error views from stubs, hands the footer to the list's
 * ListAdapter and registers itself for scroll events. setStatus picks which footer view shows and
 * records the status that onScrollStateChanged checks. When the list settles at the bottom in
 * status 2 or 4, or the error view is tapped, loadNext spins the progress icon, calls the
 * OnLoadNextListener and moves to status 5, so no second request starts until the caller sets
 * another status.
 */
package com.calvivik.m.commons.buscomponent.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.calvivik.app.commons.AppResources;

public class FooterScrollListener extends RecyclerView.OnScrollListener implements View.OnClickListener {
    public boolean enabled = true;
    private View loadingView;
    private ImageView progressImage;
    private View errorView;
    private View endView;
    public int status;
    private View footerView;
    private Animation rotateAnimation;

    private OnLoadNextListener loadNextListener;

    /**
     * The list's adapter must already be set before this runs, because addFooterView only hands
     * the footer to an attached ListAdapter.
     */
    public FooterScrollListener(Context context, RecyclerView listView) {
        initAnimation();

        footerView = View.inflate(context, AppResources.Layouts.layout_footer, null);
        loadingView = ((ViewStub) footerView.findViewById(AppResources.Ids.loading_viewstub)).inflate();
        progressImage = (ImageView) loadingView.findViewById(AppResources.Ids.iv_progress);
        endView = ((ViewStub) footerView.findViewById(AppResources.Ids.end_viewstub)).inflate();
        errorView = ((ViewStub) footerView.findViewById(AppResources.Ids.error_viewstub)).inflate();
        errorView.setOnClickListener(this);

        ListUtils.addFooterView(listView, footerView);
        listView.addOnScrollListener(this);
        // Starts in status 2 with the loading view shown, so reaching the bottom can trigger the
        // first load; the spinner itself only starts in loadNext.
        setStatus(2, true);
    }


    private void initAnimation() {
        // Two full turns per 1500 ms cycle at constant speed, pivoting at the horizontal center
        // and 30% down the image, repeating until cleared.
        rotateAnimation = new RotateAnimation(0f, 720f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.3f);
        rotateAnimation.setDuration(1500L);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * With alwaysNeed false the status is still recorded but its view stays hidden; for example
     * setStatus(2, false) hides the loading view while scroll loading stays allowed. Status 5
     * changes only the status and leaves the footer views as they are.
     */
    public void setStatus(int status, boolean alwaysNeed) {
        this.status = status;
        // 默认设置加载更多
        setLoadEnabled(true);

        switch (status) {
            case 1: // 隐藏全部底部视图
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    progressImage.clearAnimation();
                }
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                break;
            case 2: // 正在加载中
                setLoadEnabled(false); // 正在加载中，不需要滚动事件
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (loadingView != null)
                    loadingView.setVisibility(alwaysNeed ? View.VISIBLE : View.GONE);
                break;

            case 3: // 显示到底视图
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    progressImage.clearAnimation();
                }
                if (errorView != null)
                    errorView.setVisibility(View.GONE);
                if (endView != null)
                    endView.setVisibility(alwaysNeed ? View.VISIBLE : View.GONE);
                break;

            case 4: // 显示错误视图
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    progressImage.clearAnimation();
                }
                if (endView != null)
                    endView.setVisibility(View.GONE);
                if (errorView != null)
                    errorView.setVisibility(alwaysNeed ? View.VISIBLE : View.GONE);
                break;
            case 5: // 加载下一页中，暂停滚动加载
                setLoadEnabled(false);
                break;
        }

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // More than four items are required, so lists of four or fewer never load on scroll; only
        // statuses 2 and 4 allow it, while 5 (request running) or 3 (end reached) block it.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter().getItemCount() > 4 && isAtBottom(recyclerView) && (status == 2 || status == 4)) {
            loadNext();
        }
    }

    public boolean isAtBottom(RecyclerView recyclerView) {
        // Example: range 2000, extent 800 and offset 1200 give 2000 >= 2000, so the list counts as
        // at the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    private void loadNext() {
        // Retrying from the error state swaps the error view back to the loading view before the
        // request starts.
        if (loadingView != null && status == 4) {
            setStatus(2, true);
        }

        if (progressImage != null) {
            progressImage.clearAnimation();
            progressImage.startAnimation(rotateAnimation);
        }

        // Without a listener the status is not moved to 5, so the next idle scroll at the bottom
        // tries again.
        if (loadNextListener != null) {
            loadNextListener.loadNext();
            setStatus(5, true);
        }

    }

    @Override
    public void onClick(View v) {
        // Tapping the error view retries at once, whatever the current status.
        loadNext();
    }

    public void setLoadEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public interface OnLoadNextListener {
        public void loadNext();
    }


    /**
     * A null listener is ignored, so an existing listener cannot be cleared through this method.
     */
    public void setLoadNextListener(OnLoadNextListener listener) {
        if (listener != null)
            loadNextListener = listener;
    }


}
