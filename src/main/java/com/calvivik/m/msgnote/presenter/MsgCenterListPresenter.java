/*
 * Loads the message center list for a list view. refresh shows progress and fetches the list on an
 * io thread, then handles the reply on the main thread. On success each MsgTypeBean becomes a
 * type-1 row and the rows go to updateData. On failure the stack trace is printed and errorData is
 * called.
 */
package com.calvivik.m.msgnote.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;

import com.calvivik.m.commons.buscomponent.listview.ListContract;
import com.calvivik.m.commons.buscomponent.listview.ListItem;
import com.calvivik.m.commons.buscomponent.listview.ListPresenter;
import com.calvivik.m.commons.model.data.BaseDataResult;
import com.calvivik.m.ApiManager;
import com.calvivik.m.msgnote.bean.MsgTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterListPresenter extends ListPresenter<ListContract.ListDataView> {
    public MsgCenterListPresenter(Context context, ListContract.ListDataView iView) {
        super(context, iView);
    }

    private void loadMsgCenterList() {
        iView.showProgress(true);
        ApiManager.getService().getMsgCenterList()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<BaseDataResult<List<MsgTypeBean>>>) result -> handleResult(result),
                        (Consumer<Throwable>) throwable -> handleError(throwable));

    }

    private void handleResult(BaseDataResult listBaseDataResult) {
        // Unchecked cast: the reply's data must be a list, otherwise a ClassCastException is
        // thrown.
        List<MsgTypeBean> listData = (List<MsgTypeBean>) listBaseDataResult.getData();
        iView.updateData(createSectionItem(listData));
    }

    private void handleError(Throwable throwable) {
        throwable.printStackTrace();
        iView.errorData();
    }

    @Override
    public void refresh() {
        loadMsgCenterList();
    }

    /**
     * Marks only the last row with HIDE_LINE. For example, three beans give three type-1 rows and
     * only the third carries the extra. An empty list gives no rows, and a null list throws
     * NullPointerException.
     */
    public List<ListItem> createSectionItem(List list) {
        List<ListItem> listItems = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                ListItem lastItem = new ListItem(1, list.get(i));
                lastItem.extra = "HIDE_LINE";
                listItems.add(lastItem);
            } else {
                listItems.add(new ListItem(1, list.get(i)));
            }
        }
        return listItems;
    }
}
