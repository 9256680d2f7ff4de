/*
 * LinearLayout that shows search-history keywords in a three-column grid and lets them be cleared.
 * update rebuilds the adapter over the shared list field and fetches the history from the API. It
 * then switches between the grid with its delete icon and the empty view. The delete icon opens a
 * confirm dialog whose positive button calls the delete API; when that succeeds, the button's
 * callback runs update again. Taps on a keyword go to the HistoryClickListener set through
 * setOnHistoryItemClick.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.adapter.CommonRecyclerAdapter;
import com.calvivik.m.adapter.CommonViewHolder;
import com.calvivik.m.customer.view.ConfirmDialog;
import com.calvivik.m.data.rxModel.APIsFactory;
import com.calvivik.m.data.rxModel.apibean.BaseDataResult;
import com.calvivik.m.data.rxModel.apibean.DeleteResult;
import com.calvivik.m.data.rxModel.apibean.SearchHistory;
import com.calvivik.m.utils.LogUtils;
import com.calvivik.m.utils.netstatus.NetworkStatus;
import com.calvivik.m.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

public class SpecProductLibSearchHistorys extends LinearLayout{
    @BindView(R.id.recycler_historys)
    RecyclerView recyclerHistorys;
    @BindView(R.id.contents)
    LinearLayout contents;
    @BindView(R.id.empty_view)
    View textEmpty;
    @BindView(R.id.delete)
    ImageView delete;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    /**
     * Backs the adapter built in update. update clears this list and the history callback refills
     * it, so the adapter's convert method and click handler read the entries loaded most recently.
     */
    private List<SearchHistory> list= new ArrayList<>();
    private HistoryClickListener historyClickListener;
    public SpecProductLibSearchHistorys(Context context) {
        this(context,null,0);
    }

    public SpecProductLibSearchHistorys(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.product_spec_lib_search_historys, this);
        // ButterKnife.bind must run after the inflate, so that the ids in
        // product_spec_lib_search_historys can be found.
        ButterKnife.bind(this);
        recyclerHistorys.addItemDecoration(new GridSpacingItemDecoration(3, 28, false));
        recyclerHistorys.setLayoutManager(new GridLayoutManager(getContext(),3));
    }

    public void update(){
        // The delete icon stays hidden until a non-empty history arrives, so it cannot be tapped
        // while the list is empty or loading.
        delete.setVisibility(View.INVISIBLE);
        list.clear();
        // A new adapter is built on each update, over the same list object that the callbacks
        // below fill.
        final CommonRecyclerAdapter<SearchHistory> adapter=new CommonRecyclerAdapter<SearchHistory>(getContext(),R.layout.product_selection_item_4_keyword,list ) {
            @Override
            public void convert(CommonViewHolder holder, int position) {
                ((TextView)holder.getView(R.id.text)).setText(list.get(position).getKeyword());
            }
        };
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reports the tapped entry and its position only when a listener has been set.
                if (historyClickListener!=null){
                    historyClickListener.onHistoryClick(list.get(position),position);
                }

            }
        });

        recyclerHistorys.setAdapter(adapter);
        // The arguments 2, 2, 1 and 10 are sent to the history API as given. The success and error
        // handlers below both hide the progress bar.
        APIsFactory.getInstance().getEbtAPI().getSearchHistorys(2,2,1,10)
                .d(Schedulers.io())
                .c(rx.a.b.a_2.Hz())
                .a(new rx.b.b<BaseDataResult<List<SearchHistory>>>() {
                    @Override
                    public void call(BaseDataResult<List<SearchHistory>> listBaseDataResult) {
                        onHistoryLoaded(listBaseDataResult);
                    }

                    public void onHistoryLoaded(BaseDataResult<List<SearchHistory>> listBaseDataResult){
                        // getData() must not be null, since addAll throws NullPointerException on
                        // null.
                        list.addAll(listBaseDataResult.getData());
                        adapter.notifyDataSetChanged();
                        // With entries, the grid and delete icon show and the empty view hides.
                        // With no entries, the grid hides and the empty view shows.
                        if (list.size()>0){
                            delete.setVisibility(View.VISIBLE);
                            contents.setVisibility(View.VISIBLE);
                            textEmpty.setVisibility(View.GONE);
                            // Each non-empty load sets a new listener, which replaces the previous
                            // one.
                            delete.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                   showClearDialog();
                                }
                            });
                        }else{
                            contents.setVisibility(View.GONE);
                            textEmpty.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setVisibility(View.GONE);
                    }
                }, new rx.b.b<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onHistoryLoadFailed(throwable);
                    }

                    // On failure the cleared list stays empty, the delete icon stays hidden, and
                    // the only view change is the progress bar.
                    public void onHistoryLoadFailed(Throwable throwable){
                        throwable.printStackTrace();
                        NetworkStatus.handleError(getContext(), throwable);
                        mProgressBar.setVisibility(View.GONE);
                    }
                });

    }

    private void showClearDialog(){
        final ConfirmDialog dialog=new ConfirmDialog(getContext());
        dialog.setMessage("确定清空搜索记录吗？")
                .setPositiveButton("清空", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the delete request is sent, so the only sign of
                        // the result on screen is the reload.
                        dialog.dismiss();
                        APIsFactory.getInstance().getEbtAPI().deleteSearchHistorys(2, 2)
                                .d(Schedulers.io())
                                .c(rx.a.b.a_2.Hz())
                                .a(new rx.b.b<DeleteResult>() {
                                    @Override
                                    public void call(DeleteResult deleteResult) {
                                        onDeleteResult(deleteResult);
                                    }

                                    public void onDeleteResult(DeleteResult deleteResult) {
                                        // A null result or a negative delete count skips the
                                        // reload and leaves the old entries on screen. A count of
                                        // 0 still reloads.
                                        if (deleteResult != null) {
                                            int number = deleteResult.getDeleteNum();
                                            LogUtils.e("num=" + number);
                                            if (number >= 0) {
                                                // update clears the list and fetches it again, so
                                                // the grid shows whatever the server returns after
                                                // the delete.
                                                update();
                                            }
                                        }
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                }, new rx.b.b<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        onDeleteFailed(throwable);
                                    }

                                    public void onDeleteFailed(Throwable throwable) {
                                        throwable.printStackTrace();
                                        // A failed delete only logs the error and leaves the
                                        // history on screen as it was.
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                });
                    }
                })
                .show();
    }

    public interface HistoryClickListener{
        void onHistoryClick(SearchHistory history,int position);
    }

    /**
     * The listener is read at click time, so it can be set before or after update runs.
     */
    public void setOnHistoryItemClick(HistoryClickListener listener){
        this.historyClickListener=listener;
    }
}
