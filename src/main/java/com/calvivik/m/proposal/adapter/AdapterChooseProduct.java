/*
 * Lists products a user can pick for one insured person, taking each pick through an eligibility
 * check, an optional download, an inline option form and confirmation. bindProduct derives each
 * row's display state from eligibility and the shared fields selectedIndex, pendingPosition and
 * selectionMode. The row's click listener then acts on whichever state marker is visible. The
 * pending row shows option views from ProposalUtils plus an OK button that records the selection,
 * notifies the listener and posts two EventBus events. Every state change calls
 * notifyDataSetChanged, so all rows re-derive their state.
 */
package com.calvivik.m.proposal.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.provider.FrontProvider;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;
import com.calvivik.m.proposal.bean.EventRefreshProductList;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.android.ProductDownloader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdapterChooseProduct extends RecyclerView.Adapter {

    private Context mContext;
    private List<ProductInfo> mValues;
    /**
     * selectedBridge and selectedIndex hold the confirmed pick, with -1 meaning none.
     * pendingPosition is the row showing the option form, again -1 for none. selectionMode is 0
     * while a row is pending and 1 after a confirm or a clear.
     */
    private ProductBridgeObj selectedBridge;
    private int selectedIndex = -1;
    private int pendingPosition = -1;
    private int selectionMode;
    private int selectionState; // 0:default; 1:calc; 2:disabled; 3:selected
    private int itemPosition;
    private InsuredPerson person;
    private ProductSelectListener listener;

    /**
     * Kept in a field so the download handler can dismiss it; each download replaces it.
     */
    private ProgressDialog progressDialog;

    /**
     * itemPosition is the index handed to the listener and to the close-item event with every pick;
     * listener may be null.
     */
    public AdapterChooseProduct(Context context, List<ProductInfo> values, InsuredPerson person, int itemPosition,
                                ProductSelectListener listener) {
        this.mContext = context;
        this.mValues = values;
        this.person = person;
        this.itemPosition = itemPosition;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProduct((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.proposal_attatch_product_options, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    private void showDefaultState(final ViewHolder holder) {
        holder.llCalc.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.VISIBLE);
        holder.ivEditing.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.GONE);
        holder.tvProductName.setTextColor(Color.parseColor("#ff333333"));
        holder.mItemView.setBackgroundResource(R.drawable.plan_item_selector);

        selectionState = 0;
    }

    private void showCalcState(final ViewHolder holder) {
        holder.llCalc.setVisibility(View.VISIBLE);
        holder.llCalc.setBackgroundResource(R.drawable.shape_edittext_input);
        holder.ivEditing.setVisibility(View.VISIBLE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.GONE);
        holder.tvProductName.setTextColor(Color.parseColor("#ff333333"));
        holder.mItemView.setBackgroundResource(R.drawable.plan_item_selector);

        selectionState = 1;
    }

    private void showSelectedState(final ViewHolder holder) {
        holder.llCalc.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.ivEditing.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.VISIBLE);
        holder.tvProductName.setTextColor(Color.parseColor("#ff333333"));
        holder.mItemView.setBackgroundResource(R.drawable.item_selected_bg);

        selectionState = 3;
    }

    private void showDisabledState(final ViewHolder holder) {
        holder.llCalc.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.ivEditing.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.GONE);
        holder.ivDisable.setVisibility(View.VISIBLE);
        holder.tvProductName.setTextColor(Color.parseColor("#ffbbbbbb"));
        holder.mItemView.setBackgroundResource(R.drawable.plan_item_selector);

        selectionState = 2;
    }

    public void bindProduct(final ViewHolder holder, final int position) {

        // Rows are recycled, so every state marker is set again on each bind; the product is
        // stored on the holder for the click handlers.
        holder.product = mValues.get(position);
        holder.tvProductName.setText(mValues.get(position).Name);

        // An empty reason means the product is eligible; any text disables the row, and that text
        // is shown as a toast when the row is clicked.
        final String disableReason = ProposalUtils.checkEligibility(person, holder.product);

        // 1.
        // 可选状态
        // 禁用状态：holder.ivDisable.getVisibility() == VISIBLE
        if (!TextUtils.isEmpty(disableReason)) {
            showDisabledState(holder);
        } else {
            holder.ivDisable.setVisibility(View.GONE);
        }

        // 2.
        // 编辑状态
        // 默认状态：holder.btnSelect.getVisibility() == VISIBLE
        // 计算试算状态：holder.llCalc.getVisibility() == VISIBLE
        // 选中状态：holder.ivSelected.getVisibility() == VISIBLE
        if (holder.ivDisable.getVisibility() == View.GONE) {

            // The branches are tried in order, so a confirmed row shows as selected even while
            // another row is pending. Example: with pendingPosition 2, selectionMode 0 and
            // selectedIndex 5, row 5 shows selected, row 2 shows the form and all other rows show
            // default.
            if (selectedIndex == position) {
                showSelectedState(holder);

            } else if (pendingPosition == -1) {
                // 没有处于编辑状态的产品
                showDefaultState(holder);

            } else if (selectionMode == 1) {
                // 已选择了某个产品
                showDefaultState(holder);

            } else if (selectionMode == 0 && pendingPosition == position) {
                // The option form is rebuilt for the pending row every time that row is bound.
                showCalcView(holder, position);
                showCalcState(holder);

            } else {
                // selectionMode == 0 && pendingPosition != position
                showDefaultState(holder);
            }
        }


        // Each state leaves exactly one marker visible, so a click runs the action for the row's
        // current state: show the reason, pick, cancel editing, or clear the selection.
        holder.mItemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 禁用状态：holder.ivDisable.getVisibility() == VISIBLE
                if (holder.ivDisable.getVisibility() == View.VISIBLE)
                    showDisableReason(disableReason);

                // 默认状态：holder.btnSelect.getVisibility() == VISIBLE
                if (holder.btnSelect.getVisibility() == View.VISIBLE)
                    onItemSelected(holder, position);

                // 计算试算状态：holder.ivEditing.getVisibility() == VISIBLE
                if (holder.ivEditing.getVisibility() == View.VISIBLE)
                    cancelEditing();

                // 选中状态：holder.ivSelected.getVisibility() == VISIBLE
                if (holder.ivSelected.getVisibility() == View.VISIBLE)
                    clearSelection();
            }
        });
    }

    private void showDisableReason(String reason) {

        if (!TextUtils.isEmpty(reason))
            ToastUtil.show(mContext, reason);
    }

    private void onItemSelected(ViewHolder holder, int position) {

        String disbaleReason = ProposalUtils.checkEligibility(person, holder.product);

        // Eligibility is checked again here, so an ineligible product only shows its reason as a
        // toast.
        if (!TextUtils.isEmpty(disbaleReason)) {         // check product availablity
            ToastUtil.show(mContext, disbaleReason);
            return;

        }

        // A local product becomes the pending row at once unless it is already the confirmed one;
        // any other product is downloaded first and enters edit mode from the download handler.
        if (holder.product.IsLocal) {    // local product
            if (selectedIndex != position) {
                pendingPosition = position;
                selectionMode = 0;
                notifyDataSetChanged();
            }
        } else {
            downloadProduct(holder, position);
        }

        selectionState = 1;
    }

    // 取消编辑
    private void cancelEditing() {

        // With pendingPosition cleared, every row rebinds as default or selected; the confirmed
        // pick is kept.
        pendingPosition = -1;
        notifyDataSetChanged();

        selectionState = 0;
    }

    // 取消已选产品
    private void clearSelection() {

        // Drops the confirmed pick and reports a null bridge to the listener for itemPosition.
        pendingPosition = -1;
        selectionMode = 1;
        selectedBridge = null;
        selectedIndex = -1;

        if(listener != null)
            listener.onProductSelected(selectedBridge, itemPosition);

        notifyDataSetChanged();

        selectionState = 0;
    }

    /**
     * Builds the option form for the pending row from a new ProductBridgeObj of this product and
     * person, then appends an OK button that confirms the pick.
     */
    private void showCalcView(final ViewHolder holder, final int position) {

        ProductInfo productInfo = holder.product;
        LinearLayout calcLayout = holder.llCalc;

        final ProductBridgeObj bridge = new ProductBridgeObj(productInfo, person);
        ProposalUtils.showOptionViews(mContext, bridge, calcLayout, null);

        View btnView = LayoutInflater.from(mContext).inflate(R.layout.wiki_cal_btn, null);
        Button btnOk = (Button) btnView.findViewById(R.id.btn_wiki_ok);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Confirming ends editing and makes this row the selection; with selectionMode 1,
                // every other row binds as default until a new pick.
                pendingPosition = -1;
                selectionMode = 1;
                selectedIndex = position;
                selectedBridge = bridge;
                notifyDataSetChanged();

                // Both events are posted only when a listener was given.
                if(listener != null) {
                    listener.onProductSelected(bridge, itemPosition);

                    EventBus.getDefault().post(new EventCancelSelectedAndCloseItem(itemPosition));
                    EventBus.getDefault().post(new EventRefreshProductList(position));
                }
            }
        });

        holder.llCalc.addView(btnView);
    }

    private void enterEditMode(ViewHolder holder, int position) {

        // This runs from the download handler once the product has been stored locally.
        pendingPosition = position;
        selectionMode = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mValues != null ? mValues.size() : 0;
    }

    private void downloadProduct(final ViewHolder holder, final int position) {
        final ProductInfo info = holder.product;

        // Back presses and outside touches do not close the dialog. It closes only through a
        // handler result or its cancel button, which asks ProductDownloader to stop this product's
        // download.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(mContext.getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductDownloader.cancel(info.Id, info.CompanyId);
            }
        });
        progressDialog.show();

        /** Handle the product download result. */
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                // The Handler is created without a looper argument, so it uses the looper of the
                // thread that called downloadProduct, which is the UI thread when the call comes
                // from a click.
                switch (msg.what) {

                    case 26: // download finished

                        if(progressDialog.isShowing())
                            progressDialog.dismiss();

                        Bundle data = msg.getData();
                        // Versions missing from the result bundle fall back to the product's
                        // current values. Both the remote and local fields get the same numbers;
                        // for example, ProductVersion 4 sets ProductVersion and
                        // LocalProductVersion to 4.
                        int productVersion  = data.getInt("ProductVersion", info.ProductVersion);
                        int resourceVersion = data.getInt("ResourceVersion", info.ResourceVersion);

                        info.ProductVersion = productVersion;
                        info.LocalProductVersion = productVersion;
                        info.ResourceVersion = resourceVersion;
                        info.LocalResourceVersion = resourceVersion;

                        // The local store is updated and the finished download thread is removed
                        // before the row enters edit mode.
                        FrontProvider.updateProductToLocal(info.Id, productVersion, resourceVersion);
                        ProductDownloader.removeDownloadProductThread(info.ProductId);

                        info.setNoNewVersion();
                        enterEditMode(holder, position);

                        break;

                    case 27: // download failed

                        if(progressDialog.isShowing())
                            progressDialog.dismiss();

                        // The error text from the result is shown as a toast, and the row keeps
                        // its previous state.
                        String errorMsg = msg.getData().getString("error");
                        ToastUtil.show(mContext, errorMsg);
                        break;
                }

                // Returning false lets the Handler's own handleMessage run afterwards.
                return false;
            }
        });

        ProductDownloader.downloadProduct(info.getInfo(), handler);
    }

    /**
     * Binds its fields in the constructor, so each holder's views are ready for bindProduct;
     * product is set again on every bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        public final View mView;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.btnSelect) ImageView btnSelect;
        @BindView(R.id.product_ItemView) LinearLayout mItemView;
        @BindView(R.id.ll_calc) LinearLayout llCalc;
        @BindView(R.id.ivSelected) ImageView ivSelected;
        @BindView(R.id.ivEditing) ImageView ivEditing;
        @BindView(R.id.ivDisable) ImageView ivDisable;

        public ProductInfo product;

        ViewHolder(View view) {
            super(view);
            mView = view;
            ButterKnife.bind(this, view);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }
}
