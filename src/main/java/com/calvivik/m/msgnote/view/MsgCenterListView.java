/*
 * List of message categories with neither a footer nor paging. Every row is a MsgItemView, and
 * tapping one opens TypeMsgActivity for that category, passing its type and name. An inflated
 * placeholder with an icon and text is shown when the list is empty. The rows are loaded through
 * MsgCenterListPresenter.
 */
package com.calvivik.m.msgnote.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.R;
import com.calvivik.m.msgnote.MsgItemView;
import com.calvivik.m.msgnote.bean.MsgTypeBean;
import com.calvivik.m.msgnote.presenter.MsgCenterListPresenter;

public class MsgCenterListView extends BaseListView {

    @Override
    protected boolean createFootView() {
        return false;
    }


    public MsgCenterListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MsgCenterListView(Context context) {
        super(context);

    }

    /**
     * Only this constructor turns refresh off. The one- and two-argument constructors leave
     * mRefreshLayout with the settings the base class gave it.
     */
    public MsgCenterListView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        mRefreshLayout.setRefreshEnable(false);
        mRefreshLayout.setRefreshNeeded(false);

    }

    @Override
    protected ViewFactory createViewFactory() {
        // viewType is ignored, so every row is the same kind and all rows share itemClickListener.
        return viewType -> {

            MsgItemView itemView = new MsgItemView(getContext());
            itemView.setOnClickViewListener(itemClickListener);
            return itemView;
        };
    }


    @Override
    protected ListPresenter createPresenter() {
        return createMsgCenterListPresenter();
    }
    protected MsgCenterListPresenter createMsgCenterListPresenter() {
        return new MsgCenterListPresenter(getContext(), this);
    }
    @Override
    protected View configEmptyView() {
        // The layout is inflated without a parent, so its root layout params are not applied here.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = (ImageView) rootView.findViewById(R.id.img_empty);
        TextView txt_search_empty_info = (TextView)rootView.findViewById(R.id.mession_empty);
        imgEmpty.setBackgroundResource(R.drawable.ic_message_center_empty);
        txt_search_empty_info.setText("暂无消息");

        return rootView;
    }

    /**
     * Left empty: with createFootView returning false, the categories load in one go and a
     * next-page request does nothing.
     */
    @Override
    public void loadNext() {
    }

    public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {
        @Override
        public void onItemClick(View v, Object... objs) {
            switch (v.getId()) {
                case R.id.rlItemViewMsg:

                    // The row passes its MsgTypeBean as the first argument, and any other payload
                    // would fail this cast.
                    MsgTypeBean msgTypeBean = (MsgTypeBean) objs[0];

                    Bundle bundle = new Bundle();
                    // These keys match the extras TypeMsgActivity reads: "name" becomes its title,
                    // and "type", which defaults to 0 there, picks the list to load.
                    bundle.putInt("type", msgTypeBean.getType());
                    bundle.putString("name", msgTypeBean.getName());

                    ActivityLauncher.startActivity(MsgCenterListView.this.getContext(), TypeMsgActivity.class, bundle);

                    break;

            }
        }
    };
    @Override
    protected int setListviewColor() {
        return ContextCompat.getColor(getContext(), R.color.bg_color_F5F5F5);
    }


}
