/*
 * Lists the products that can be attached for an insured person and moves each row between four
 * looks: disabled, normal, editing and selected. The state lives in selectedIndex, pendingIndex
 * and pendingMode. Click handlers change these fields and call notifyDataSetChanged, and
 * onBindViewHolder then rebuilds every row's look from them. Tapping a normal row starts editing
 * if the product is local; otherwise the product is downloaded first and the download handler
 * starts editing. Editing shows the option inputs and a confirm button; confirming marks the row
 * selected, keeps its ProductBridgeObj and posts an EventRefreshProductList.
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
import com.calvivik.m.proposal.bean.EventRefreshProductList;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.ToastUtil;
import com.calvivik.m.utils.android.ProductDownloader;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link ProductInfo}.
 */
public class AttatchProductItemRecyclerViewAdapter extends RecyclerView.Adapter<AttatchProductItemRecyclerViewAdapter.ViewHolder> {

    private List<ProductInfo> mValues;
    private Context mContext;
    private ProgressDialog progressDialog;

    /**
     * Holds -1 when no row is editing.
     */
    private int pendingIndex = -1;//正在编辑中
    /**
     * Position whose options were confirmed, or -1 for none; only one row can be selected at a
     * time.
     */
    private int selectedIndex = -1;

    /**
     * 0 lets pendingIndex draw as editing, and 1 forces every unselected row to draw normal. It
     * starts at 0 while pendingIndex starts at -1, so the first bind still draws normal rows.
     */
    private int pendingMode;

    /**
     * Passed to the eligibility check and to each ProductBridgeObj built for editing.
     */
    private InsuredPerson person;

    /**
     * The list is stored by reference, so getItemCount and binding read whatever it holds at that
     * moment.
     */
    public AttatchProductItemRecyclerViewAdapter(Context context, List<ProductInfo> values, InsuredPerson person) {
        this.mContext = context;
        this.mValues = values;
        this.person = person;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row RecyclerView layout
        // params without adding it; RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.proposal_attatch_product_options, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Each set*State helper sets the visibility of the marker views, so a recycled holder shows
     * nothing left over from its last state. Only setDisabledState touches ivDisable;
     * onBindViewHolder hides it for eligible rows.
     */
    private void setNormalState(ViewHolder holder) {
        holder.llCalc.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.VISIBLE);
        holder.ivEditing.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.GONE);
        holder.mItemView.setBackgroundResource(R.drawable.plan_item_selector);
        holder.tvProductName.setTextColor(Color.parseColor("#ff333333"));
    }

    /**
     * The caller fills llCalc in addCalcView just before this, so the option inputs and the
     * confirm button appear together.
     */
    private void setEditingState(ViewHolder holder) {
        holder.llCalc.setVisibility(View.VISIBLE);
        holder.llCalc.setBackgroundResource(R.drawable.shape_edittext_input);
        holder.ivEditing.setVisibility(View.VISIBLE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.GONE);
        holder.mItemView.setBackgroundResource(R.drawable.plan_item_selector);
        holder.tvProductName.setTextColor(Color.parseColor("#ff333333"));
    }

    /**
     * Differs from normal by its background, the visible check marker and the hidden select
     * button.
     */
    private void setSelectedState(ViewHolder holder) {
        holder.llCalc.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.ivEditing.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.VISIBLE);
        holder.mItemView.setBackgroundResource(R.drawable.item_selected_bg);
        holder.tvProductName.setTextColor(Color.parseColor("#ff333333"));
    }

    private void setDisabledState(ViewHolder holder) {
        holder.llCalc.setVisibility(View.GONE);
        holder.btnSelect.setVisibility(View.GONE);
        holder.ivEditing.setVisibility(View.GONE);
        holder.ivSelected.setVisibility(View.GONE);
        holder.ivDisable.setVisibility(View.VISIBLE);
        holder.mItemView.setBackgroundResource(R.drawable.plan_item_selector);
        holder.tvProductName.setTextColor(Color.parseColor("#ffbbbbbb"));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.productInfo = mValues.get(position);
        holder.tvProductName.setText(mValues.get(position).Name);
        // A null or empty reason means the product is eligible for this person. Otherwise the row
        // is drawn disabled, and tapping its marker shows the reason.
        final String disabledReason = ProposalUtils.checkEligibility(person, holder.productInfo);

        if (!TextUtils.isEmpty(disabledReason)) {
            holder.ivDisable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.show(mContext, disabledReason);
                }
            });
            setDisabledState(holder);
        } else {
            holder.ivDisable.setVisibility(View.GONE);

            // Selection wins over editing: a selected row draws as selected whatever pendingIndex
            // holds.
            if (selectedIndex == position) {
                //选中状态
                setSelectedState(holder);
            } else {
                //非选中状态，取决于其他item是否处于编辑状态
                if (pendingIndex == -1) {
                    //没有处于编辑状态的item
                    setNormalState(holder);
                } else if (pendingMode == 1) {
                    // Mode 1 draws the row normal even if pendingIndex still names it.
                    setNormalState(holder);
                } else if (pendingMode == 0 && pendingIndex == position) {
                    //自身正处于编辑状态
                    addCalcView(holder, position);
                    // addCalcView runs on every rebind of the editing row and builds a fresh
                    // ProductBridgeObj each time.
                    setEditingState(holder);
                } else {
                    //除自身外，处于编辑状态
                    setNormalState(holder);
                }

                //每个item均监听点击事件
                holder.mItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks read the visibilities that the state helpers set, so what a
                        // tap does depends on the row's current look. Normal, editing and selected
                        // rows each show exactly one of btnSelect, ivEditing and ivSelected, so
                        // one tap triggers one of the three actions below.
                        if (holder.ivDisable.getVisibility() == View.VISIBLE) {
                            showDisabledReason(disabledReason);
                        }

                        if (holder.btnSelect.getVisibility() == View.VISIBLE) {
                            //选择按钮
                            selectItem(holder, position);
                        }

                        if (holder.ivEditing.getVisibility() == View.VISIBLE) {
                            //编辑状态
                            resetEditing();
                        }
                        if (holder.ivSelected.getVisibility() == View.VISIBLE) {
                            //选择状态
                            clearSelection();
                        }
                    }
                });
            }

        }
    }

    /**
     * The guard keeps an empty reason from producing a toast.
     */
    private void showDisabledReason(String disabledReason) {
        if (!TextUtils.isEmpty(disabledReason)) {
            ToastUtil.show(mContext, disabledReason);
        }
    }

    /**
     * 取消编辑状态
     */
    private void resetEditing() {
        // Only the editing row goes back to normal; selectedIndex is left alone, so an existing
        // selection stays.
        pendingIndex = -1;
        notifyDataSetChanged();
        pendingMode = 1;
    }

    /**
     * 清除选中状态
     */
    private void clearSelection() {
        // Also drops the confirmed ProductBridgeObj and any editing row, so every eligible row
        // goes back to normal.
        selectedIndex = -1;
        pendingIndex = -1;
        selectedBridge = null;
        pendingMode = 1;
        notifyDataSetChanged();
        pendingMode = 1;
    }

    /**
     * 选择item
     */
    private void selectItem(ViewHolder holder, int position) {
        // A local product goes straight to editing. Any other product is downloaded first, and the
        // download handler then sets the same editing state.
        if (holder.productInfo.IsLocal) {
            //当前控件不处于选中状态
            if (selectedIndex != position) {
                //否则进入计算状态
                pendingIndex = position;
                // Mode 0 is what lets onBindViewHolder draw pendingIndex as editing.
                pendingMode = 0;
                notifyDataSetChanged();
            }
        } else {
            //下载产品
            downloadProduct(holder, position);
        }
    }

    /**
     * Bridge of the confirmed row, taken from addCalcView; it is null while nothing is selected.
     */
    private ProductBridgeObj selectedBridge = null;

    /**
     * 添加计算控件，处于共性因子的输入和计算状态。
     */
    private void addCalcView(ViewHolder holder, final int position) {
        final ProductInfo info = holder.productInfo;

        // The bridge pairs the product with the insured person, and the option views edit it; on
        // confirm it becomes selectedBridge.
        final ProductBridgeObj bridge = new ProductBridgeObj(info, person);
        final LinearLayout llCalc = holder.llCalc;

        ProposalUtils.showOptionViews(mContext, bridge, llCalc, null);

        // Inflated without a parent, then added to llCalc below the option views.
        View calc_layout = LayoutInflater.from(mContext).inflate(R.layout.wiki_cal_btn, null);

        Button btnOk = (Button) calc_layout.findViewById(R.id.btn_wiki_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //完成选择。
                pendingIndex = -1;
                pendingMode = 1;
                // Setting selectedIndex while clearing pendingIndex makes this row draw selected
                // and every other eligible row draw normal on rebind.
                selectedIndex = position;
                selectedBridge = bridge;
                notifyDataSetChanged();

                // Listeners receive only the position of the confirmed row.
                EventBus.getDefault().post(new EventRefreshProductList(position));
            }
        });

        holder.llCalc.addView(calc_layout);

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * 下载产品
     */
    private void downloadProduct(ViewHolder holder, final int position) {
        final ProductInfo info = holder.productInfo;

        // A new dialog is made for each download, and the handler below dismisses whichever one
        // this field holds.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(mContext.getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        // Back and outside touches do nothing, so before the download ends the only way out is the
        // negative button, which asks ProductDownloader to cancel by product Id and CompanyId.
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

        // A Handler built without a looper uses the current thread's looper, so download messages
        // are handled on the thread that started the download.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // The bundle's versions, or the product's current ones when a key is missing,
                    // become both the remote and the local versions. For example, ProductVersion 3
                    // in the bundle with info.ProductVersion 2 sets ProductVersion and
                    // LocalProductVersion to 3. The row then enters editing, just as selectItem
                    // does for a local product.
                    case 26:
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Bundle data = msg.getData();
                        int latestProductVersion = data.getInt("ProductVersion", info.ProductVersion);
                        int latestResourceVersion = data.getInt("ResourceVersion", info.ResourceVersion);

                        info.ProductVersion = latestProductVersion;
                        info.LocalProductVersion = info.ProductVersion;
                        info.ResourceVersion = latestResourceVersion;
                        info.LocalResourceVersion = info.ResourceVersion;

                        // The versions are saved by the product's Id, while the downloader thread
                        // is removed by its ProductId.
                        FrontProvider.updateProductToLocal(info.Id, info.ProductVersion, info.ResourceVersion);

                        ProductDownloader.removeDownloadProductThread(info.ProductId);
                        info.setNoNewVersion();

                        pendingIndex = position;
                        pendingMode = 0;
                        notifyDataSetChanged();
                        break;
                    // The dialog closes and the bundle's error text is shown. No adapter state
                    // changes, so the row stays normal.
                    case 27: {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        String error = msg.getData().getString("error");
                        ToastUtil.show(mContext, error);
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });

        ProductDownloader.downloadProduct(info.getInfo(), handler);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.btnSelect)
        ImageView btnSelect;
        @BindView(R.id.ll_calc)
        LinearLayout llCalc;
        @BindView(R.id.ivSelected)
        ImageView ivSelected;
        @BindView(R.id.ivEditing)
        ImageView ivEditing;
        @BindView(R.id.ivDisable)
        ImageView ivDisable;
        @BindView(R.id.product_ItemView)
        LinearLayout mItemView;

        public final View mView;
        public ProductInfo productInfo;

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
