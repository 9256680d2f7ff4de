/*
 * Lists companies read from WikiProvider and opens a BrandProductChoseDialog for the tapped one.
 * onCreateView loads the list on the io scheduler into the companyList field and binds it to a
 * BrandListAdapter on the main thread. The dialogShowing flag lets only one dialog open at a time.
 * A tap sets the flag, and the DialogFragmentDismissEvent the dialog posts on dismiss clears it
 * through EventBus. EventBus is registered in onCreateView and unregistered in onDestroy.
 */
package com.calvivik.m.fragment.productchoose;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.BrandListAdapter;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.bean.DialogFragmentDismissEvent;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * @description: 展示所有保险公司品牌的列表界面
 */
public class BrandsChoseFragment extends Fragment implements FragmentCallback {

    private RelativeLayout emptyPageLayout; //data节点数据为空的时候

    // Customize parameters
    private int columnCount = 1;
    /**
     * True from the tap that opens a dialog until that dialog's dismiss event arrives.
     */
    private boolean dialogShowing;

    /**
     * Column count for the list: values up to 1 give a linear list, larger ones a grid.
     */
    public static BrandsChoseFragment newInstance(int columnCount) {
        BrandsChoseFragment fragment = new BrandsChoseFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, which also yields a linear list.
            columnCount = getArguments().getInt("column-count");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_favorite, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favproduct_recyclerview);
        emptyPageLayout = (RelativeLayout) view.findViewById(R.id.empty_page_layout);

        final Context context = view.getContext();
        // Registered here and unregistered only in onDestroy; recreating the view without a
        // destroy keeps the existing registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        setupItemDecoration(context, recyclerView);
        // A new list on every view creation. The map step fills this same object and passes it on,
        // so companyList and the adapter's data are one list and their positions match.
        companyList = new ArrayList<>();
        Observable.just(companyList)
           .map(new Func1<List<CompanyInfo>, List<CompanyInfo>>() {
               @Override
               public List<CompanyInfo> call(List<CompanyInfo> companyList) {
                   // The read runs on the io thread chosen by subscribeOn.
                   companyList.addAll(new WikiProvider(getContext()).getCompanyListByWiki(false, false,false ));
                   return companyList;
               }
           }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(companyInfos -> bindCompanies(recyclerView, companyInfos));
        return view;
    }
    List<CompanyInfo> companyList;
    private void bindCompanies(RecyclerView recyclerView,List<CompanyInfo> companyInfos){
        setEmptyVisible(false);
        BrandListAdapter adapter = new BrandListAdapter(companyInfos);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        if (companyInfos==null || companyInfos.size()==0) {
            setEmptyVisible(true);
        }
    }
    private void setupItemDecoration(Context context, RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }
    }

    @Override
    public void refreshData() {

    }

    private void setEmptyVisible(boolean visible) {
        emptyPageLayout.setVisibility(View.GONE);
    }


    ToastUtil.ItemClickListener itemClickListener = new ToastUtil.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if(!BrandsChoseFragment.this.dialogShowing){
                // Set before show, so a second tap before the dialog is dismissed is ignored.
                BrandsChoseFragment.this.dialogShowing=true;
                // position indexes companyList, which is the list the adapter shows.
                BrandProductChoseDialog choseDialog = BrandProductChoseDialog.newInstance(companyList.get(position));
                choseDialog.show(getChildFragmentManager(), "GET_BRAND_PRODUCT");
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogFragmentDismissEvent event) {
        BrandsChoseFragment.this.dialogShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
