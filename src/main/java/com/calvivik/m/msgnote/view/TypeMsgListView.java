/*
 * Paged list of the messages in one category. update sends the category to
 * TypeMsgListPresenter.loadNew, and loadNext forwards next-page requests to the same presenter.
 * The factory builds date rows for view type 3 and tappable message rows for every other type.
 * Tapping a message opens its URL in a web page when its jump mode is 2, and marks it read through
 * the presenter when its status is 1.
 */
package com.calvivik.m.msgnote.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.R;
import com.calvivik.m.activity.web.WebPageLauncher;
import com.calvivik.m.msgnote.TypeMsgDateItemView;
import com.calvivik.m.msgnote.TypeMsgItemView;
import com.calvivik.m.msgnote.bean.TypeMsgItems;
import com.calvivik.m.msgnote.presenter.TypeMsgListPresenter;

public class TypeMsgListView extends BaseListView {

    public TypeMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypeMsgListView(Context context) {
        super(context);
    }

    public TypeMsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewFactory createViewFactory() {
        return viewType -> {
            // View type 3 gets a TypeMsgDateItemView with no click listener. Any other type, such
            // as 1, gets a TypeMsgItemView wired to itemClickListener.
            if (viewType==3){
                TypeMsgDateItemView msgDetailItemView = new TypeMsgDateItemView(getContext());
                return msgDetailItemView;
            }else {
                TypeMsgItemView msgDetailItemView = new TypeMsgItemView(getContext());
                msgDetailItemView.setOnClickViewListener(itemClickListener);
                return msgDetailItemView;
            }
        };
    }

    @Override
    protected ListPresenter createPresenter() {
        return createTypeMsgListPresenter();
    }

    protected TypeMsgListPresenter createTypeMsgListPresenter() {
        return new TypeMsgListPresenter(getContext(), this);
    }


    /**
     * The cast relies on createPresenter having built a TypeMsgListPresenter, which the return
     * type of createTypeMsgListPresenter ensures.
     */
    @Override
    public void loadNext() {
        ((TypeMsgListPresenter) mPresenter).loadNext();
    }


    public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {

        @Override
        public void onItemClick(View v, Object... objs) {
            switch (v.getId()) {
                case R.id.rlItemViewMsg:
                    TypeMsgItems.TypeMsg msgDetailBean = (TypeMsgItems.TypeMsg) objs[0];

                    // Only jump mode 2 opens anything. Other modes open nothing but still reach
                    // the read check below.
                    switch (msgDetailBean.getJumpMode()){
                        case 2:
                            String msgTitle = msgDetailBean.getTitle();
                            // A null or empty title is passed on as "", and a title equal to the
                            // msg_proposal_alert string is replaced by the guijichakan string. Any
                            // other title goes through unchanged.
                            if (TextUtils.isEmpty(msgTitle)) {
                                msgTitle="";
                            } else if(msgTitle.equals(getContext().getString(R.string.msg_proposal_alert))){
                                msgTitle=getContext().getString(R.string.guijichakan);
                            }

                            String jumpUrlStr = msgDetailBean.getUrl();

                            WebPageLauncher.launch(getContext(), false, msgTitle, jumpUrlStr, false, false);

                            break;
                    }



                    // Runs after the jump for every tapped message, so a status-1 message is
                    // marked read whether or not a page opened.
                    if (msgDetailBean.getStatus() == 1) {
                        ((TypeMsgListPresenter) mPresenter).readMsg(msgDetailBean.getId());
                    }

            }
        }
    };

    /**
     * The base class handles objs first, then a fresh load starts with the same arguments.
     */
    @Override
    public void update(Object... objs) {
        super.update(objs);
        ((TypeMsgListPresenter) mPresenter).loadNew(objs);
    }
    @Override
    protected int setListviewColor() {
        return ContextCompat.getColor(getContext(), R.color.bg_color_F5F5F5);
    }

    @Override
    protected View configEmptyView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_product_search_empty, null);
        ImageView imgEmpty = (ImageView) rootView.findViewById(R.id.img_empty);
        TextView txt_search_empty_info = (TextView)rootView.findViewById(R.id.mession_empty);
        imgEmpty.setBackgroundResource(R.drawable.ic_message_center_empty);
        txt_search_empty_info.setText("暂无消息");

        return rootView;
    }
    /**
     * The footer is on here, unlike in MsgCenterListView, because this list loads further pages
     * through loadNext.
     */
    @Override
    protected boolean createFootView() {
        return true;
    }

}
