/*
 * Dialog that lists one company's products with multi-select and merges the choices into the host
 * activity's selected IDs. newInstance stores the CompanyInfo in the arguments and onCreate reads
 * it back. onCreateView binds the views, fills productList from WikiProvider, prepares it, and
 * builds the adapter over the same ID list the activity holds. Confirm merges checked and
 * unchecked products into that list and posts a ProductSelectEvent. Every close path in this class
 * goes through the overridden dismiss, which posts a DialogFragmentDismissEvent first. The host
 * activity must be a ChoseProductActivity.
 */
package com.calvivik.m.fragment.productchoose;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calvivik.m.activity.ChoseProductActivity;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.event.ProductSelectEvent;
import com.calvivik.m.proposal.adapter.ProductChooseAdapter;
import com.calvivik.m.proposal.bean.DialogFragmentDismissEvent;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.widget.tablescroll.scroll.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;

/**
 * @description: 品牌所拥有的产品的DialogFragment
 */
public class BrandProductChoseDialog extends DialogFragment {

    // Binding views
    @BindView(R.id.tvTitle) TextView tvTitle;
    /**
     * These fields are filled by the view binder during ButterKnife.bind, so they are null before
     * onCreateView and cannot be private.
     */
    @BindView(R.id.tv_confirm_choose) TextView tv_confirm_choose;
    @BindView(R.id.rvAttatchProduct) RecyclerView rvAttatchProduct;
    @BindView(R.id.tv_close_choose) TextView tv_close_choose;

    // arguments:
    private static final String ARG_COMPANY_ID = "ARG_COMPANY_ID";
    private List<ProductInfo> productList;
    /**
     * Never changed in this class, so the list always uses a LinearLayoutManager.
     */
    private int columnCount = 1;
    private ProductChooseAdapter productAdapter;
    private RecyclerView recyclerView;
    /**
     * Root view, also handed to the adapter.
     */
    private View view;

    private CompanyInfo companyInfo;

    /**
     * The CompanyInfo travels as a Serializable argument, so it is restored with the fragment.
     */
    public static BrandProductChoseDialog newInstance(CompanyInfo companyInfo) {
        BrandProductChoseDialog dialog = new BrandProductChoseDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_COMPANY_ID, companyInfo);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        productList = new ArrayList<>();
        if (getArguments() != null) {
            // Without arguments companyInfo stays null, and onCreateView needs it for the title,
            // so instances should come from newInstance.
            companyInfo = (CompanyInfo) getArguments().getSerializable(ARG_COMPANY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle params) {
        // Has to run before the dialog's content is set, which is why it comes first.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = inflater.inflate(R.layout.fragment_item_list_company_product, container, false);
        ButterKnife.bind(this, view);
        tvTitle.setText(companyInfo.ShortName);
        // True whenever binding found the view, since the field is typed RecyclerView.
        if (rvAttatchProduct instanceof RecyclerView) {
            final Context context = rvAttatchProduct.getContext();
            recyclerView = rvAttatchProduct;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            setupItemDecoration(context, recyclerView);
            // No scheduler is set, so the database read in addProducts and the adapter setup run
            // synchronously on the main thread before onCreateView returns. The callback ignores
            // its argument and works on the productList field, which is the list addProducts
            // filled; the field is then replaced with what prepareProducts returns.
            Observable.just(productList)
               .map(this::addProducts)
               .subscribe(new Action1<List<ProductInfo>>() {
                   @Override
                   public void call(List<ProductInfo> products) {
                       productList = ProposalUtils.prepareProducts(productList, false);
                       setupAdapter(context, productList);
                   }
               });
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes through dismiss so the dismiss event is posted. Returning true stops
                // the default handling; other keys fall through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return view;
    }

    final List<ProductInfo> addProducts(List<ProductInfo> products){
        // Appends to the list passed in. With the fresh list from onCreate, it ends up holding
        // just this company's products.
        products.addAll(new WikiProvider(getContext()).getProductList(companyInfo, false, null, "", false));
        return products;
    }

    private void setupItemDecoration(Context context, RecyclerView recyclerView) {
        if (recyclerView != null) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        int[] screenSize = getScreenSize();
        // Uses 96% of each screen side, truncated: a 1080 by 1920 pixel screen gives 1036 by 1843.
        applyDialogSize((int) (screenSize[0] * 0.96), (int) (screenSize[1] * 0.96));
    }

    private void applyDialogSize(int width, int height) {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        // 去掉窗口默认背景
        dialog.getWindow().setBackgroundDrawable(null);
    }

    private int[] getScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // Uses the metrics of the activity's default display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int[] screenSize = new int[2];
        screenSize[0] = dm.widthPixels;
        screenSize[1] = dm.heightPixels;
        return screenSize;
    }

    @OnClick({R.id.tv_confirm_choose, R.id.tv_close_choose})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm_choose: {
                // Dismissed first; the merge below still runs, because dismiss does not leave this
                // method.
                dismiss();
                List<ProductInfo> checkedProducts = productAdapter.getProductList();
                // The activity's own list is edited in place, so the activity and the adapter
                // built with it see the same IDs.
                ArrayList<Integer> allSelectedIds = ((ChoseProductActivity)getActivity()).getSelectedIds();
                //开始讲结果添加入原有数据集合中，如果原来已经有一个相同ID 的产品了，就不添加
                for(ProductInfo productInfo : checkedProducts){
                    if(productInfo.isSelected){
                        // The contains check keeps each ID in the list at most once.
                        if(!allSelectedIds.contains(productInfo.Id)){
                            allSelectedIds.add(productInfo.Id);
                        }
                    }else{
                         if(allSelectedIds.contains(productInfo.Id)){
                             // Boxing picks remove(Object); a plain int would be taken as an
                             // index.
                             allSelectedIds.remove(Integer.valueOf(productInfo.Id));
                         }
                    }
                }
                //开始发送自己的产品更新事件
                ProductSelectEvent selectEvent = new ProductSelectEvent();
                // Uses the same fromId, 2, that setupAdapter gives the adapter.
                selectEvent.fromId = 2;
                EventBus.getDefault().post(selectEvent);
            }
            break;
            case R.id.tv_close_choose:
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Posted before super.dismiss, so listeners such as BrandsChoseFragment can clear their
        // showing flag.
        EventBus.getDefault().post(new DialogFragmentDismissEvent(""));
        super.dismiss();
    }

    private void setupAdapter(Context context, List<ProductInfo> productList) {
        // Built after the list is prepared; productAdapter stays null until then, and the confirm
        // path in onClick reads it.
        productAdapter = new ProductChooseAdapter(
                        context,
                        productList,
                        view,
                ((ChoseProductActivity)getActivity()).getSelectedIds());
        recyclerView.setAdapter(productAdapter);
        productAdapter.setSelectMode(ProductChooseAdapter.SelectMode.MULTI);
        productAdapter.setFromId(2);
    }

}
