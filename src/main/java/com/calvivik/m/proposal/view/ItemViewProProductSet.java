/*
 * Shows one product of a proposal, either the main product or an attached one, with its name, a
 * text summary of its options and a delete icon. Tapping the summary swaps it for an inline editor
 * generated from the product's InsuranceObj, plus OK and Cancel buttons. OK writes the edited
 * options back into the ProductInfo as JSON and refreshes the summary; Cancel only closes the
 * editor. Opening and closing are both reported through onOptionsToggled, and a deletion must be
 * confirmed in a dialog before onDeleteClick is sent. The isMainSet flag picks the layout and
 * decides how the editor is separated from its surroundings.
 */
package com.calvivik.m.proposal.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.wiki.view.AutoViewsFactory;
import com.calvivik.util.android.InsuranceObj;
import com.calvivik.util.android.InsuredPerson;

public class ItemViewProProductSet extends RelativeLayout implements View.OnClickListener {
    private ProductInfo product;
    private TextView nameView;
    private TextView optionsView;
    private ImageView deleteIcon;
    private LinearLayout optionsLayout;
    private OnProductSetListener listener;

    boolean expanded;
    /**
     * Fixed at construction; it selects the layout and whether divider lines or a top margin frame
     * the editor.
     */
    boolean isMainSet;

    public ItemViewProProductSet(Context context, boolean isMainSet) {
        super(context);
        this.isMainSet = isMainSet;
        // Both layouts must provide the four ids looked up below, because these views are used
        // without null checks.
        if (isMainSet){
            inflate(context, R.layout.pro_itemview_product_set, this);
        }else {
            inflate(context, R.layout.pro_itemview_product_set_attatch, this);
        }
        nameView = (TextView) findViewById(R.id.tv_product_name);
        optionsView = (TextView) findViewById(R.id.tv_productOptions);
        deleteIcon = (ImageView) findViewById(R.id.iv_icon_delete_product);
        optionsLayout = (LinearLayout) findViewById(R.id.ll_product_options_set);

        optionsView.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
    }

    /**
     * Shows the name and the summary, unlike setProductInfo, which only swaps the stored product.
     */
    public void setData(ProductInfo product) {
        this.product = product;
        nameView.setText(this.product.Name);
        setOptionsText(this.product.insProductOptionsJson);
    }

    public void setOptionsText(String json){
        optionsView.setText(ProposalUtils.getOptionsDescription(json));
    }

    /**
     * Calls the listener without a null check, so one must be set first.
     */
    public void notifyOptionsClick(ProductInfo product, View view) {
        listener.onOptionsClick(product, view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon_delete_product:
                if (!UIHelper.isFastDoubleClick())
                    confirmDelete();
                break;
            case R.id.tv_productOptions:
                if (!UIHelper.isFastDoubleClick()) {
                    // The editor is made visible and the listener is told before the editor's
                    // contents are rebuilt.
                    setOptionsVisible(true);
                    if (listener != null)
                        listener.onOptionsToggled(true);
                    setProductOptions(product);
                }
                break;
            default:
                break;
        }
    }

    public void setOnProductListener(OnProductSetListener listener) {
        this.listener = listener;
    }

    /**
     * Each opening builds a fresh bridge. With no saved options JSON, the insured person comes
     * from the listener, which therefore must be set; otherwise the saved choices are restored
     * from the JSON.
     */
    private void setProductOptions(final ProductInfo product) {
        final ProductBridgeObj bridgeObj = new ProductBridgeObj(product);
        if (TextUtils.isEmpty(product.insProductOptionsJson)){
            bridgeObj.setPerson(listener.getInsuredPerson());
        }else {
            bridgeObj.setFavorite(product.insProductOptionsJson);
        }
        // fillOptionsLayout clears the container first, so the button bar and dividers from an
        // earlier opening do not pile up.
        fillOptionsLayout(getContext(), bridgeObj, optionsLayout);

        View ok = LayoutInflater.from(getContext()).inflate(R.layout.pro_cal_btn, null);
        Button okBtn = (Button) ok.findViewById(R.id.btn_pro_ok);
        okBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOptionsVisible(false);
                // Writes into the same ProductInfo passed to setData, so any holder of that object
                // sees the new options JSON.
                product.insProductOptionsJson = bridgeObj.getFavoriteJson();
                optionsView.setText(ProposalUtils.getOptionsDescription(product.insProductOptionsJson));
                if (listener != null)
                    listener.onOptionsToggled(false);
            }
        });
        Button cancelBtn = (Button) ok.findViewById(R.id.btn_pro_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the editor without copying the bridge's JSON, so the product keeps
                // its previous options.
                setOptionsVisible(false);
                if (listener != null)
                    listener.onOptionsToggled(false);
            }
        });
        optionsLayout.addView(ok);

        // For attached products, a 2-pixel divider is added under the buttons; together with the
        // divider fillOptionsLayout puts on top, this frames the editor above and below.
        if (!isMainSet){
            //添加分隔线
            TextView divide = new TextView(getContext());
            divide.setBackgroundColor(Color.parseColor("#5dc08e"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);

            optionsLayout.addView(divide, params);
        }else {
            // The cast requires the editor's parent in the main layout to be a LinearLayout; the
            // margin is set to the same 10 dp each time, so reopening does not grow it.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) optionsLayout.getLayoutParams();
            params.topMargin = UIHelper.dip2px(getContext(), 10);

            optionsLayout.setLayoutParams(params);
        }
    }

    /**
     * Public, so any container can be filled; it always makes the container visible and discards
     * its previous children before generating views.
     */
    public void fillOptionsLayout(Context context, ProductBridgeObj bridge, LinearLayout container) {
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        InsuranceObj insuranceObj = bridge.getInsuranceObj();
        AutoViewsFactory factoy = new AutoViewsFactory(context, container);
        factoy.generateViews(insuranceObj);

        if (!isMainSet){
            //添加分隔线
            TextView divide = new TextView(getContext());
            divide.setBackgroundColor(Color.parseColor("#5dc08e"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
            params.bottomMargin = UIHelper.dip2px(getContext(), 10);

            // Index 0 puts the divider above the generated views, with a 10 dp gap below it.
            container.addView(divide, 0, params);
        }
    }

    /**
     * Each call shows exactly one of the summary and the editor and hides the other.
     */
    private void setOptionsVisible(boolean visible){
        if (visible){
            optionsView.setVisibility(GONE);
            optionsLayout.setVisibility(VISIBLE);
        }else {
            optionsView.setVisibility(VISIBLE);
            optionsLayout.setVisibility(GONE);
        }
    }

    public ProductInfo getProductInfo(){
        return product;
    }
    /**
     * Replaces the stored product without updating the name or summary views.
     */
    public void setProductInfo(ProductInfo product){
        this.product = product;
    }

    /**
     * The dialog cannot be cancelled by back or outside taps; only the delete button sends
     * onDeleteClick, and the row does not remove itself.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("删除确认").setMessage("确定要删除附加险“" + product.Name + "”吗");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null)
                    listener.onDeleteClick(product, ItemViewProProductSet.this);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * getInsuredPerson supplies the person set on the bridge when a product has no saved options
     * JSON.
     */
    public interface OnProductSetListener {
        void onOptionsClick(ProductInfo product, View view);

        void onDeleteClick(ProductInfo product, View view);

        void onOptionsToggled(boolean optionsVisible);

        InsuredPerson getInsuredPerson();
    }
}
