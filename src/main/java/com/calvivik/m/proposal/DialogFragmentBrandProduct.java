/*
 * Shows a near full-screen dialog listing one company's products, filtered for an insured person,
 * with a search box, and reports the chosen product to a ProductSelectListener. newInstance stores
 * the company and the person as arguments, and onCreate reads them back. onCreateView binds the
 * views, sets up the list and runs the first load. loadProducts fetches on an IO thread through
 * filterProducts, which replaces the products field, then builds a new adapter over that list on
 * the main thread and clears the selection. Row taps arrive in onProductSelected, the confirm
 * button dismisses and reports the kept selection, and each dismiss posts a
 * DialogFragmentDismissEvent.
 */
package com.calvivik.m.proposal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.ProductListAdapter;
import com.calvivik.m.proposal.adapter.ProductSelectListener;
import com.calvivik.m.proposal.bean.DialogFragmentDismissEvent;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DialogFragmentBrandProduct extends DialogFragment implements ProductSelectListener {


    /**
     * Holds the last row tapped, or null. It is cleared after each completed load, so confirm
     * needs a tap on the current list.
     */
    ProductBridgeObj selectedProduct;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tv_confirm_choose)
    TextView tv_confirm_choose;
    @BindView(R.id.rvAttatchProduct)
    RecyclerView rvAttatchProduct;
    @BindView(R.id.tv_close_choose)
    TextView tv_close_choose;
    @BindView(R.id.filter_edit_4_p)
    ClearEditText filter_edit_4_p;
    Context mContext;
    InsuredPerson insuredPerson;
    private RecyclerView recyclerView;
    /**
     * Stays 1 as shown, so onCreateView takes the LinearLayoutManager branch. A value above 1
     * would give a grid instead.
     */
    private int columnCount = 1;
    private CompanyInfo companyInfo;
    private ProductListAdapter adapter;
    /**
     * Written on the IO thread by filterProducts and read on the main thread when the next adapter
     * is built.
     */
    private List<ProductInfo> products;
    private View view;
    /**
     * Receives selections and is set by the caller through setListener. When it is null, a
     * selection is only kept locally.
     */
    private ProductSelectListener listener;

    public void setListener(ProductSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The key ARG_COMPANY_ID holds the whole CompanyInfo object, not an id.
     */
    public static DialogFragmentBrandProduct newInstance(CompanyInfo companyInfo, InsuredPerson insuredPerson) {
        DialogFragmentBrandProduct fragment = new DialogFragmentBrandProduct();
        Bundle args = new Bundle();
        args.putSerializable("ARG_COMPANY_ID", companyInfo);
        args.putSerializable("ARG_INSUREDPERSON", insuredPerson);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        products = new ArrayList<>();
        if (getArguments() != null) {
            companyInfo = (CompanyInfo) getArguments().getSerializable("ARG_COMPANY_ID");
            insuredPerson = (InsuredPerson) getArguments().getSerializable("ARG_INSUREDPERSON");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //去掉Dialog默认Title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = inflater.inflate(R.layout.fragment_item_list_company_product, container, false);
        ButterKnife.bind(this, view);
        mContext = getContext();
        // Throws a NullPointerException if the fragment was created without arguments or with a
        // null company.
        tvTitle.setText(companyInfo.ShortName);
        // The check is false only when rvAttatchProduct is null, so the list set-up and the first
        // load happen only with the view bound.
        if (rvAttatchProduct instanceof RecyclerView) {
            Context context = rvAttatchProduct.getContext();
            recyclerView = rvAttatchProduct;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            addDivider(context, recyclerView);
            // The first load uses an empty search string; later loads use the search box text.
            loadProducts("");
        }
        // Back closes the dialog through the overridden dismiss, so the dismissal event is posted.
        // Returning false for other keys leaves them to the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    handled = true;
                }
                return handled;
            }
        });

        filter_edit_4_p.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Each keystroke starts a new load; a slower earlier load can finish after a later
                // one, and both replace the products list.
                loadProducts(s.toString());
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        return view;
    }

    private void addDivider(Context context, RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Example: a 1080 x 1920 pixel screen gives 1080 * 0.96 = 1036.8 and 1920 * 0.96 = 1843.2,
        // which the casts cut down to a 1036 x 1843 window.
        int[] size = getScreenSize();
        applyDialogSize((int) (size[0] * 0.96), (int) (size[1] * 0.96));
    }


    private void applyDialogSize(int width, int height) {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;

        params.height = height;
        params.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(params);
        // Removes the window's default background, so only the inflated layout's own drawing
        // shows.
        dialog.getWindow().setBackgroundDrawable(null);
    }

    /**
     * 获取屏幕尺寸
     *
     * @return {宽, 高}，单位像素
     */
    private int[] getScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
    }

    @Override
    public void onProductSelected(ProductBridgeObj obj, int position) {
        // The listener hears of each tap at once with position -1. It hears again with position 2
        // when confirm is pressed, so the two calls differ by that value.
        selectedProduct = obj;
        if (listener != null) {
            listener.onProductSelected(selectedProduct, -1);
        }
    }

    /**
     * The close button dismisses without reporting anything. Confirm with nothing selected shows a
     * toast and keeps the dialog open. Otherwise the dialog is dismissed before the listener is
     * told.
     */
    @OnClick({R.id.tv_close_choose, R.id.tv_confirm_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_close_choose:
                dismiss();
                break;
            case R.id.tv_confirm_choose:
                if (selectedProduct == null) {
                    ToastUtil.show(getContext(), "请选择主险");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onProductSelected(selectedProduct, 2);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Posted on every dismiss through this method, including from the back key and both
        // buttons, before the fragment is removed.
        EventBus.getDefault().post(new DialogFragmentDismissEvent(""));
        super.dismiss();
    }

    /**
     * Called after each load with the list filterProducts just assigned. A new adapter replaces
     * the old one, starts in single-selection mode with no row selected, and routes row taps back
     * to onProductSelected.
     */
    private void setupAdapter(Context context, List<ProductInfo> products, InsuredPerson insuredPerson) {
        adapter = new ProductListAdapter(context, products, insuredPerson, view);
        recyclerView.setAdapter(adapter);
        adapter.setSelectionMode(ProductListAdapter.SelectionMode.SINGLE);
        adapter.setSelectedPosition(-1);
        adapter.setProductSelectListener(this);


    }


    private void loadProducts(String searchText) {
        // Observable.just supplies a placeholder value only to start the chain. map runs
        // filterProducts on an IO thread, and the subscriber rebuilds the adapter on the main
        // thread. On failure the stack trace is printed, and the current adapter and selection
        // stay as they were.
        Observable.just("")
                .map(answer -> filterProducts(searchText, answer))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        setupAdapter(mContext, products, insuredPerson);
                        clearSelection();
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        showError(((Throwable) o));
                    }

                    public void showError(Throwable e) {
                        e.printStackTrace();
                    }
                });

    }

    /**
     * The answer argument and the return value are unused placeholders for the Observable chain.
     * A new list is built and then assigned, so the list held by the shown adapter is never changed.
     */
    final String filterProducts(String searchText, String answer) {
        List<ProductInfo> loaded = new ArrayList<>();
        WikiProvider wikiProvider = new WikiProvider(getContext());
        loaded.addAll(wikiProvider.getProductList(companyInfo, false, null, searchText, false));
        // ProposalUtils.filterProducts narrows the provider's list for the insured person. A null
        // result leaves the list empty, so the dialog shows no rows rather than failing.
        List<ProductInfo> allowOnlineSale = ProposalUtils.filterProducts(loaded, insuredPerson);
        List<ProductInfo> result = new ArrayList<>();
        if (allowOnlineSale != null) {
            result.addAll(allowOnlineSale);
        }
        products = result;
        return "";
    }

    private void clearSelection() {
        selectedProduct = null;
    }

}
