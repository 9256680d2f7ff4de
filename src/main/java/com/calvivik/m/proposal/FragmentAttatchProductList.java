/*
 * Keeps the attached products of a proposal as ViewProductOptions rows inside ll_products_options,
 * and reads them back as products and option strings. newInstance stores an optional list of
 * ProposalDesign and an optional insured person. onCreateView then turns each design into a row
 * through loadInitialProducts and addProduct. The header tvIsMasterProduct is shown while at least
 * one row exists and hidden when the last one is removed. A delete goes from a row to
 * onDeleteAttatchProduct, through a confirmation dialog, to removeProductView and finally to
 * deleteListener.
 */
package com.calvivik.m.proposal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.view.ViewProductOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragmentAttatchProductList extends Fragment implements ViewProductOptions.OptionsListener {
    @BindView(R.id.ll_products_options)
    LinearLayout ll_products_options;
    @BindView(R.id.tvIsMasterProduct)
    TextView tvIsMasterProduct;

    /**
     * Read only when the view is created. Rows added or removed later are not written back here,
     * so a recreated view starts again from this list.
     */
    List<ProposalDesign> productDesigns;

    ViewProductOptions.OptionsListener deleteListener;

    InsuredPerson insuredPerson;

    public void setDeleteListener(ViewProductOptions.OptionsListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    /**
     * Needs the view to be bound, since it reads ll_products_options directly. Each child is cast
     * to ViewProductOptions, so the container must hold nothing else.
     */
    public void updateInsuredPerson(InsuredPerson person) {
        insuredPerson = person;
        int count = ll_products_options.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ll_products_options.getChildAt(i);
            ViewProductOptions options = (ViewProductOptions) view;
            options.updateInsuredPerson(person);
        }
    }

    /**
     * Strings come back in row order, matching the order of getProductList.
     */
    public List<String> getProductOptionsList() {
        List<String> productsOptionsList = new ArrayList<>();
        int count = ll_products_options.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ll_products_options.getChildAt(i);
            ViewProductOptions options = (ViewProductOptions) view;
            productsOptionsList.add(options.getProductOptions());
        }
        return productsOptionsList;
    }

    public List<ProductInfo> getProductList() {
        List<ProductInfo> productInfoList = new ArrayList<>();
        int count = ll_products_options.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ll_products_options.getChildAt(i);
            ViewProductOptions options = (ViewProductOptions) view;
            ProductInfo product = options.getProduct();
            // Writes each row's current options into the ProductInfo that the row returns, so the
            // returned products carry the edited options.
            product.insProductOptionsJson = options.getProductOptions();
            productInfoList.add(product);
        }
        return productInfoList;
    }

    public static FragmentAttatchProductList newInstance(List<ProposalDesign> list, InsuredPerson insuredPerson) {

        FragmentAttatchProductList fragment = new FragmentAttatchProductList();
        Bundle args = new Bundle();
        // A null list or person is left out of the arguments, and onCreate then keeps that field
        // null. A null list gives no initial rows.
        if (list != null) {
            args.putSerializable("ARG_INIT_ATTACH_PRODUCTS", (Serializable) list);
        }
        if (insuredPerson != null) {
            args.putSerializable("ARG_INIT_INSURED_PERSON", insuredPerson);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            Serializable serializable = args.getSerializable("ARG_INIT_ATTACH_PRODUCTS");
            if (serializable != null) {
                productDesigns = (List<ProposalDesign>) serializable;
            }
            serializable = args.getSerializable("ARG_INIT_INSURED_PERSON");
            if (serializable != null) {
                insuredPerson = (InsuredPerson) serializable;
            }
        }

    }

    private void loadInitialProducts() {
        WikiProvider wikiProvider = new WikiProvider(getContext());
        if (productDesigns != null && productDesigns.size() > 0) {
            for (ProposalDesign design : productDesigns) {
                // Each design is looked up by product id. Its saved options JSON is passed to the
                // bridge object through setFavorite before the row is built.
                ProductInfo product = wikiProvider.getProduct(design.getProductId());

                ProductBridgeObj obj = new ProductBridgeObj(product, insuredPerson);
                obj.setFavorite(design.getJsonProductOptions());
                addProduct(obj);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_calc_premium, container, false);
        ButterKnife.bind(this, view);
        // Hidden first; addProduct shows it again if any initial row is added.
        tvIsMasterProduct.setVisibility(View.GONE);

        loadInitialProducts();
        return view;
    }

    public void addProduct(ProductBridgeObj data) {
        // Each row gets this fragment as its delete listener, so its delete action goes through
        // the confirmation dialog.
        ViewProductOptions options = new ViewProductOptions(getContext());
        options.setDeleteAttatchProductListener(this);
        options.setData(data);
        ll_products_options.addView(options);
        tvIsMasterProduct.setVisibility(View.VISIBLE);


    }

    public void removeProductView(View view) {
        ll_products_options.removeView(view);
        if (ll_products_options.getChildCount() == 0) {
            tvIsMasterProduct.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDeleteAttatchProduct(View v) {
        confirmDelete(v);
    }

    private void confirmDelete(final View v) {
        new AlertDialog.Builder(getContext())
                .setTitle("删除附加险")
                .setMessage("确定要删除该附加险吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The row is removed before deleteListener is called, so the listener
                        // receives a view that is already out of ll_products_options.
                        dialogInterface.dismiss();
                        removeProductView(v);
                        if (deleteListener != null) {
                            deleteListener.onDeleteAttatchProduct(v);
                        }

                    }
                })
                .show();
    }

    /**
     * Returns false before the view has been bound, rather than failing as the other accessors
     * would.
     */
    public boolean hasProducts() {
        return ll_products_options != null && ll_products_options.getChildCount() > 0;
    }
}
