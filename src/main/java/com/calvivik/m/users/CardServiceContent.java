/*
 * A list of card service entries that supplies its own row factory, presenter and empty view to
 * BaseListView. The factory turns view type 1 into the add entry and type 2 into an item whose
 * clicks go to one shared listener. That listener asks for confirmation before passing a delete to
 * CardServicePresenter. update passes its arguments to the base class and then asks the presenter
 * to load anew, while loadNext does nothing, so no further pages are fetched.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.R;
import com.calvivik.m.users.bean.CardService;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CardServiceContent extends BaseListView {
    public CardServiceContent(Context context) {
        super(context);
    }

    public CardServiceContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardServiceContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewFactory createViewFactory() {
        // 1：添加入口，2：增员相册条目
        return viewType -> {
            if (viewType == 1)
                return new CardServiceAddView(getContext());
            if (viewType == 2) {
                CardServiceItemView cardServiceItemView = new CardServiceItemView(getContext());
                // Every item gets the same listener instance, so the delete confirmation lives
                // here once.
                cardServiceItemView.setOnClickViewListener(clickListener);
                return cardServiceItemView;
            }
            // Types other than 1 and 2 get no view.
            return null;
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Kept apart from createPresenter with the narrower return type, so a subclass can supply its
     * own CardServicePresenter.
     */
    protected CardServicePresenter buildPresenter() {
        return new CardServicePresenter(getContext(), this);
    }

    private ItemView.OnItemClickListener clickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, Object... data) {
            // Only the delete button is handled, and other clicks on an item do nothing. The
            // item's CardService is expected as the second data argument.
            if (view.getId() == R.id.action_delete) {
                final CardService cardService = (CardService) data[1];

                final EBTDialog dialog = new EBTDialog();
                dialog.setMessage("确认删除该增员相册吗？");
                dialog.setNegativeButton("取消", view1 -> dismissDialog(dialog, view1));
                dialog.setPositiveButton("确认", view1 -> confirmDelete(cardService, view1));
                // The context is cast to BaseWidgetActivity to reach its fragment manager, so this
                // view must sit inside such an activity.
                dialog.show(((BaseWidgetActivity) getContext()).getSupportFragmentManager(), this.getClass().getSimpleName());
                return;
            }

        }

        private void dismissDialog(EBTDialog dialog, View view) {
            dialog.dismiss();
        }

        // The base class presenter is cast back to CardServicePresenter, which holds while
        // buildPresenter supplies it.
        private void confirmDelete(CardService cardService, View view) {
            ((CardServicePresenter) mPresenter).deleteService(cardService);
        }

    };


    @Override
    public void update(Object... args) {
        // The base update runs first, then the presenter reloads with the same arguments.
        super.update(args);
        ((CardServicePresenter) mPresenter).loadNew(args);
    }

    @Override
    public void loadNext() {

    }

    @Override
    protected int setListviewColor() {
        // The list background uses the common page colour.
        return getResources().getColor(R.color.common_page_bg);
    }

    @Override
    protected View configEmptyView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cardservice_list_empty, null);
        Button btnEmpty = (Button) v.findViewById(R.id.btn_empty);
        // throttleFirst lets the first tap through and drops others for 500 ms, so a quick double
        // tap opens the edit screen once.
        RxView.clicks(btnEmpty)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    openEditActivity(o);
                });

        return v;
    }

    private void openEditActivity(Object o) {
        Intent intent=new Intent(getContext(), CardServiceEditActivity.class);
        getContext().startActivity(intent);
    }



}
