/*
 * One tab page of a paged proposal list, built on BaseListView with a DraftPresenter supplying the
 * data. Each instance is tied to a tab index (position) and listens on the default EventBus from
 * construction until it is detached. When a ProposalListTabCheckedEvent for its own index arrives,
 * it reloads through update, which also swaps the empty-state text and image chosen by that index.
 * loadNext pages using the same index. Each row is a ProposeItemView sharing itemClickListener,
 * which opens a proposal, or confirms and then deletes it through the presenter.
 */
package com.calvivik.m.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.helper.ToastUtils;
import com.calvivik.m.commons.buscomponent.listview.BaseListView;
import com.calvivik.m.commons.buscomponent.listview.ItemView;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.buscomponent.listview.ViewFactory;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.event.ProposalListTabCheckedEvent;
import com.calvivik.m.presenter.DraftPresenter;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.utils.Utils;

import java.util.concurrent.TimeUnit;

import com.jakewharton.rxbinding2.view.RxView;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 建议书列表页面
 */
public class ProposalListView extends BaseListView {

  private int position;
  ConfirmDialog deleteDialog;
  TextView emptyText;
  ImageView emptyImage;
  /**
   * Registration happens once, here; onDetachedFromWindow removes it.
   */
  public ProposalListView(Context context, int position) {
    super(context);
    this.position = position;
    EventBus.getDefault().register(this);
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Override
  protected ViewFactory createViewFactory() {

    // The type argument is ignored, so every row uses the same item view class and the same click
    // listener.
    return new ViewFactory() {
      @Override public ItemView createView(int type) {
        ProposeItemView itemView = new ProposeItemView(getContext());
        itemView.setOnClickViewListener(itemClickListener);
        return itemView;
      }
    };
  }

  /**
   * createPresenter returns this, and the rest of the class casts mPresenter to DraftPresenter, so
   * an override must still return a DraftPresenter.
   */
  protected DraftPresenter newPresenter() {
    return new DraftPresenter(getContext(), this);
  }

  @Override
  protected ListPresenter createPresenter() {
    return newPresenter();
  }

  @Override
  protected boolean createFootView() {
    return true;
  }

  /**
   * Passes the current tab index so the presenter pages the matching list.
   */
  @Override
  public void loadNext() {
    ((DraftPresenter) mPresenter).loadNext(position);
  }

  /**
   * params[0] must be an Integer tab index, and the whole params array is then handed to loadNew.
   * emptyText and emptyImage are read here but are only assigned in configEmptyView. The network
   * check runs after the load has started, so it only adds a toast and does not stop loading.
   */
  @Override public void update(Object... params) {
    super.update(params);
    position = (int) params[0];
    emptyText.setText(getEmptyText(position));
    emptyImage.setBackgroundResource(getEmptyIcon(position));
    ((DraftPresenter)mPresenter).loadNew(params);
    if(!NetworkUtils.isNetworkConnected(getContext())){
      ToastUtils.showToast(getContext(),getResources().getString(R.string.network_fail));
    }
  }
  @Override
  protected View configEmptyView() {
    View v = LayoutInflater.from(getContext()).inflate(R.layout.proposal_list_empty, null);
    emptyText = (TextView) v.findViewById(R.id.tv_empty);
    emptyText.setText("");
    emptyImage = (ImageView) v.findViewById(R.id.iv_empty);
    Button button = (Button) v.findViewById(R.id.btn_empty);
    // throttleFirst keeps the first click and drops any others within the following 500 ms.
    RxView.clicks(button).throttleFirst(500,TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
      @Override
      public void accept(Object o) throws Exception {
        onEmptyButtonClick(o);
      }
    });
    return v;
  }

  private void onEmptyButtonClick(Object o) {
    ProposalUtils.gotoMakeNewProposal(getContext());
  }

  /**
   * Every instance receives every tab event; the index check limits the reload to the page whose
   * tab was chosen.
   */
  @Subscribe
  public void onTabChangedEvent(ProposalListTabCheckedEvent event) {
      if (event.position == position) {
        Utils.print("DraftUpdate","++++建议书列表开始更新++++");
          update(event.position);
      }
  }

  public ItemView.OnItemClickListener itemClickListener = new ItemView.OnItemClickListener() {

    // params[0] is the row's ProposalListItem. Any failure, such as a wrong type, is logged and
    // the click is ignored, and clicks on other view ids do nothing.
    @Override public void onItemClick(View view, Object... params) {
      try {
        ProposalListItem item = (ProposalListItem) params[0];
        int viewId = view.getId();
        switch (viewId) {
          case R.id.content: //进入建议书
            ProposalUtils.gotoItemFromProposalList(getContext(),item);
            break;
          case R.id.btn_delete://删除建议书
            deleteDialog = new ConfirmDialog(getContext());
            deleteDialog.setMessage("确定要删除吗？");
            // Deletion only happens on confirm, and the dialog is closed before the presenter
            // call.
            deleteDialog.setSubmitButton("删除", new OnClickListener() {
              @Override public void onClick(View v) {
                deleteDialog.dismiss();
                DraftPresenter presenter = (DraftPresenter) mPresenter;
                presenter.deleteProposal(item.pickNum);
              }
            });
            deleteDialog.show();
            break;
        }
      } catch (Exception e) {
        LogUtils.printException(e);
      }
    }
  };

  /**
   * Indexes 0 to 4 map to tab-specific messages; any other index yields an empty string.
   */
  private String getEmptyText(int position) {
    String emptyText = "";
    switch (position) {
      case 0:
        emptyText = "暂无计划书";
        break;
      case 1:
        emptyText = "暂无草稿哦";
        break;
      case 2:
        emptyText = "暂无未发送的计划书";
        break;
      case 3:
        emptyText = "暂无已发送的计划书";
        break;
      case 4:
        emptyText = "暂无被查看的计划书";
        break;
    }
    return emptyText;
  }

  /**
   * Only index 1 gets the draft icon; every other index, including values outside 0 to 4, keeps
   * the default icon.
   */
  private int getEmptyIcon(int position) {
    int emptyIcon = R.drawable.ic_proposal_empty;
    switch (position) {
      case 0:
        break;
      case 1:
        emptyIcon = R.drawable.ic_proposal_draft_empty;
        break;
      case 2:
        break;
      case 3:
        break;
      case 4:
        break;
    }
    return emptyIcon;
  }
}
