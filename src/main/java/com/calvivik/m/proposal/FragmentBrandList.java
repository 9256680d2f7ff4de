/*
 * Shows the company list from WikiProvider in a RecyclerView and opens a brand-product dialog when
 * a row is tapped. onCreate reads the column count and insured person from the arguments.
 * onCreateView sets up the list and loads the companies on an io thread through Rx, and
 * showCompanies then binds them on the main thread. The dialogShowing flag blocks a second dialog
 * until a DialogFragmentDismissEvent arrives over EventBus. The ProductSelectListener taken from
 * the host activity in onAttach is handed to each dialog this fragment opens.
 */
package com.calvivik.m.proposal;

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
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.BrandListAdapter;
import com.calvivik.m.proposal.adapter.FragmentCallback;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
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
import rx.schedulers.Schedulers;

public class FragmentBrandList extends Fragment implements FragmentCallback {
    /**
     * A value of 1 or less gives a linear list and anything higher gives a grid with that many
     * spans; it defaults to 1 when no arguments are set.
     */
    private int columnCount = 1;
    private ProductSelectListener listener;
    private RelativeLayout emptyLayout;
    private WikiProvider dataProvider;
    /**
     * Set when a dialog opens and cleared only by onEventMainThread, so quick repeated taps open a
     * single dialog.
     */
    private boolean dialogShowing;
    InsuredPerson insuredPerson;
    /**
     * Recreated in each onCreateView and filled by loadCompanies. The adapter receives this same
     * list object, which is why the click listener can index it by adapter position.
     */
    List<CompanyInfo> companyList;
    ToastUtil.ItemClickListener itemClickListener = new ToastUtil.ItemClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            if (!dialogShowing) {
                dialogShowing = true;
                // The dialog gets the tapped company and the insured person from the arguments.
                DialogFragmentBrandProduct brandProductDialog = DialogFragmentBrandProduct.newInstance(companyList.get(position), insuredPerson);
                brandProductDialog.setListener(listener);
                // Shown through the child fragment manager, so the dialog is tied to this fragment
                // rather than to the activity.
                brandProductDialog.show(getChildFragmentManager(), "GET_BRAND_PRODUCT");
            }
        }
    };

    /**
     * The values are stored in the arguments bundle under the same keys that onCreate reads back.
     */
    public static FragmentBrandList newInstance(int columnCount, InsuredPerson insuredPerson) {
        FragmentBrandList fragment = new FragmentBrandList();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putSerializable("ARG_INSUREDPERSON", insuredPerson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is built with its bare constructor,
        // columnCount stays 1 and insuredPerson stays null.
        if (getArguments() != null) {
            columnCount = getArguments().getInt("column-count");
            insuredPerson = (InsuredPerson) getArguments().getSerializable("ARG_INSUREDPERSON");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list_favorite, container, false);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.favproduct_recyclerview);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_page_layout);
        Context context = view.getContext();
        // Registered on the first view creation and unregistered only in onDestroy; a recreated
        // view finds this instance already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // For example, columnCount 2 gives a two-span grid, while 0 or 1 gives a vertical linear
        // list.
        if (columnCount <= 1) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
        }
        addDivider(context, recyclerView);
        companyList = new ArrayList<>();

        // just emits companyList, map fills it on the io thread via loadCompanies, and the filled
        // list is bound on the main thread by showCompanies.
        Observable.just(companyList).map(list -> loadCompanies(list)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> showCompanies(recyclerView, list));
        return view;
    }

    /**
     * Runs on the io thread. It appends the provider's companies to the given list and returns
     * that same list, so the caller's companyList is the one filled.
     */
    final List loadCompanies(List companies) {
        dataProvider = new WikiProvider(getContext());
        List<CompanyInfo> lists = dataProvider.getCompanyListByWiki(false, false, false);
        companies.addAll(lists);
        // The provider's returned list is emptied only after its entries have been copied into
        // companies.
        lists.clear();
        return companies;
    }

    @Override
    public void refresh() {
        //空操作
    }

    /**
     * Builds a new adapter on every call and attaches the shared click listener, which reads
     * companyList by position.
     */
    final void showCompanies(RecyclerView view, List companies) {
        setEmptyVisible(false);
        final BrandListAdapter adapter = new BrandListAdapter(companies);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        if (companies == null || companies.size() == 0) {
            setEmptyVisible(true);
        }
    }

    /**
     * Adds a vertical divider whatever layout manager is in use; a null view is ignored.
     */
    private void addDivider(Context context, RecyclerView view) {
        if (view != null) {
            view.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
    }

    private void setEmptyVisible(boolean visible) {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Delivered on the main thread, so the flag is reset on the same thread that reads it in the
     * click listener, letting the next tap open a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DialogFragmentDismissEvent event) {
        dialogShowing = false;
    }

    @Override
    public void onAttach(Context context) {
        // The host must implement ProductSelectListener; any other context makes attachment fail
        // with a RuntimeException.
        super.onAttach(context);
        if (context instanceof ProductSelectListener) {
            listener = (ProductSelectListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once the fragment is detached.
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, which the isRegistered check keeps to a
        // single one per instance.
        EventBus.getDefault().unregister(this);
    }


}
