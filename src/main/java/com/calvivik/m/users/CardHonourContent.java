/*
 * List view for honours that supplies its own row factory, presenter, background colour and empty
 * view. View type 1 is the add row; type 2 is an honour item wired to a delete confirmation. The
 * presenter loads data on update and carries out deletes. Both the empty view's button and the add
 * row open CardHonourEditActivity in add mode.
 */
package com.calvivik.m.users;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.jakewharton.rxbinding2.view.RxView;
import com.calvivik.m.R;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.calvivik.m.commons.widgets.view.EBTDialog;
import com.calvivik.m.users.bean.CardHonour;


import java.util.concurrent.TimeUnit;

public class CardHonourContent extends BaseListView {


    public CardHonourContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardHonourContent(Context context) {
        super(context);
    }

    public CardHonourContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewFactory createViewFactory() {
        // Maps view types to rows: 1 gives a CardHonourAddView, 2 gives a CardHonourItemView with
        // the delete listener attached, and any other type gives null.
        return viewType -> {
            if (viewType == 1) {
                CardHonourAddView addView = new CardHonourAddView(getContext());
                return addView;
            }else if (viewType == 2){
                CardHonourItemView itemView = new CardHonourItemView(getContext());
                itemView.setOnClickViewListener(deleteClickListener);
                return itemView;
            }
            return null;
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int setListviewColor() {
        return getResources().getColor(R.color.common_page_bg);
    }

    @Override
    protected View configEmptyView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cardhonour_list_empty, null);
        Button btn = (Button) view.findViewById(R.id.btn_empty);
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // double tap opens the edit screen only once.
        RxView.clicks(btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::startEditActivity);
        return view;
    }

    private void startEditActivity(Object o) {
        Intent intent = new Intent(getContext(), CardHonourEditActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * A subclass that overrides this must still return a CardHonourPresenter, because update and
     * the delete listener cast mPresenter to that type.
     */
    protected CardHonourPresenter newPresenter() {
        return new CardHonourPresenter(getContext(), this);
    }

    @Override
    public void update(Object... args) {
        super.update(args);
        ((CardHonourPresenter) mPresenter).loadNew(args);
    }

    @Override
    public void loadNext() {
    }

    /**
     * Reacts only to taps on action_delete inside an item row. It expects the row to pass the
     * CardHonour as args[1], and getContext() to be a BaseWidgetActivity so the dialog can use its
     * fragment manager.
     */
    private ItemView.OnItemClickListener deleteClickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object... args) {
            if (v.getId() == R.id.action_delete) {
                CardHonour honour = (CardHonour) args[1];
                EBTDialog ebtDialog = new EBTDialog();
                ebtDialog.setMessage("确认删除该荣誉吗？");
                ebtDialog.setNegativeButton("取消", v1 -> ebtDialog.dismiss());
                // Confirm hands the honour to the presenter's deleteHonour, while cancel only
                // dismisses the dialog.
                ebtDialog.setPositiveButton("确认", v1 -> {
                    ((CardHonourPresenter) mPresenter).deleteHonour(honour);
                });
                ebtDialog.show(((BaseWidgetActivity) getContext()).getSupportFragmentManager(), getClass().getSimpleName());
            }
        }
    };

}
