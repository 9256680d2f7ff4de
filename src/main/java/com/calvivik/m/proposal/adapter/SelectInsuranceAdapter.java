/*
 * Backs a RecyclerView list of insurance products. The user picks one main product in SINGLE mode
 * or several add-on products in MULTI mode, and each pick is kept in the isSelected flag of a
 * ProductInfo inside the products list shared with the caller. A row is enabled only when
 * ProposalUtils.checkEligibility returns an empty reason for the insured person. Enabled rows get
 * two listeners: the click area toggles selection and the whole row opens a calculator window. If
 * a product is not ready on the device, it is first downloaded behind a progress dialog, and the
 * download handler then resumes the action. In SINGLE mode, a pick or a calculator confirmation is
 * reported to the listener and posted on the EventBus.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.FrontProvider;
import com.calvivik.m.proposal.bean.EventCancelSelectedAndCloseItem;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.proposal.view.CalculatorWindow;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.utils.android.ProductDownloader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SelectInsuranceAdapter extends RecyclerView.Adapter<SelectInsuranceAdapter.ViewHolder> {

    private final static String TAG = SelectInsuranceAdapter.class.getSimpleName();

    /**
     * Decides how toggleSelection and replaceProduct treat the flags. SINGLE moves one tracked
     * pick held in singleSelectedIndex. MULTI flips each row on its own and checks
     * excludedProductIds before setting a flag.
     */
    public enum Mode {
        SINGLE, // 主险
        MULTI   // 附加险
    }

    // 已添加过的产品id
    private int[] excludedProductIds;
    /**
     * Holds the most recently opened calculator so its confirm callback can read the bridge object
     * back. Each showCalculator call replaces it.
     */
    private CalculatorWindow calculatorWindow;
    private List<ProductInfo> attachedProducts = new ArrayList<>();
    private Mode mode = Mode.SINGLE;
    /**
     * Set only through setSelectedPosition. It is never used as a row index here and is only
     * forwarded to the listener and the posted event.
     */
    private int selectedPosition;

    public void log(String msg) {
        Log.i(TAG, msg);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * 单选时实时通知已选中产品
     */
    private SelectedAttatchProductListener listener;

    public void setListener(SelectedAttatchProductListener listener) {
        this.listener = listener;
    }

    /**
     * The caller's list is stored by reference, so selection flags and replaced entries are
     * written straight into it.
     */
    private List<ProductInfo> products;
    // 产品所对应的被保人
    private InsuredPerson insuredPerson;
    // 弹窗定位参照物
    private View anchorView;
    private Context context;
    private LayoutInflater inflater;

    /**
     * This constructor leaves excludedProductIds null, so isAlreadyAdded returns false for every
     * product and nothing is blocked as already added.
     */
    public SelectInsuranceAdapter(Context context, List<ProductInfo> products, InsuredPerson insuredPerson, View anchorView) {
        this.context = context;
        this.products = products;
        this.insuredPerson = insuredPerson;
        this.anchorView = anchorView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The ids passed here are what MULTI-mode selection and every click check against before
     * acting.
     */
    public SelectInsuranceAdapter(Context context, List<ProductInfo> products, InsuredPerson insuredPerson, View anchorView,
                                  int[] excludedProductIds) {
        this.context = context;
        this.products = products;
        this.insuredPerson = insuredPerson;
        this.anchorView = anchorView;
        this.excludedProductIds = excludedProductIds;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 切换指定位置产品的选中状态
     *
     * @param position 切换项的位置
     */
    public void toggleSelection(int position) {
        // 过滤非法参数
        if (position < 0 || position > products.size() - 1) {
            // Out-of-range positions are ignored and no refresh happens. An empty list rejects
            // every position because size - 1 is -1.
            return;
        }
        // SINGLE trace with singleSelectedIndex at 2: tapping row 2 clears it and resets the index
        // to -1, while tapping row 5 clears 2, sets 5 and stores 5. If the stored index no longer
        // fits the list, no flag changes.
        switch (mode) {
            case SINGLE: {  // 若为主险，选中当前项，取消选中其他项
                // 若之前没有选中项
                if (singleSelectedIndex == -1) {
                    // With no tracked pick, the tapped row is set and becomes the tracked one.
                    // Flags on other rows are left as they are.
                    products.get(position).isSelected = true;
                    singleSelectedIndex = position;
                } else {
                    // 包含重选的情况
                    if (singleSelectedIndex > -1 && singleSelectedIndex < products.size()) {
                        // 重选
                        if (products.get(position).isSelected) {
                            products.get(position).isSelected = false;
                            singleSelectedIndex = -1;
                        } else {
                            // 切换选中的项
                            products.get(singleSelectedIndex).isSelected = false;
                            products.get(position).isSelected = true;
                            singleSelectedIndex = position;
                        }
                    }
                }
                break;
            }
            // Any number of rows may be set here. A selected row is always cleared, but an
            // unselected row whose ProductId is excluded shows a toast and returns before the
            // refresh.
            case MULTI: {   // 若为附加险，多个可同时选中
                // 重选
                if (products.get(position).isSelected) {
                    products.get(position).isSelected = false;
                } else {
                    // 选择之前判断用户是否已经添加
                    if (isAlreadyAdded(products.get(position))) {
                        UIHelper.showToastIfContext(context, "您已添加过该附加险");
                        return;
                    } else {
                        products.get(position).isSelected = true;
                    }
                }
                break;
            }
        }
        // A full refresh rebinds every row, so each status icon matches its flag and each listener
        // gets its current position.
        notifyDataSetChanged();
    }

    /**
     * 用新的产品替换现有选中项
     *
     * @param product  替换产品
     * @param position 被替换位置，position须>=0
     */
    public void replaceProduct(ProductInfo product, int position) {
        // 过滤非法参数
        if (position < 0 || position > products.size() - 1) {
            return;
        }
        // The incoming product inherits the old entry's flag before taking its slot, so the checks
        // below see the previous state. With a null product the old entry stays.
        if (product != null) {
            product.isSelected = products.get(position).isSelected;
            products.set(position, product);
        }
        // Unlike toggleSelection, an already selected slot stays selected. Example in SINGLE with
        // row 1 picked: replacing slot 3 clears 1, picks 3 and stores 3, while replacing slot 1
        // changes only the entry.
        switch (mode) {
            case SINGLE: {  // 若为主险，选中当前项，取消选中其他项
                // 若之前没有选中项
                if (singleSelectedIndex == -1) {
                    products.get(position).isSelected = true;
                    singleSelectedIndex = position;
                } else {
                    // 切换选中的项
                    if (singleSelectedIndex > -1 && singleSelectedIndex < products.size()) {
                        // 无变化，则忽略
                        if (!products.get(position).isSelected) {
                            products.get(singleSelectedIndex).isSelected = false;
                            products.get(position).isSelected = true;
                            singleSelectedIndex = position;
                        }
                    }
                }
                break;
            }
            case MULTI: {   // 若为附加险，多个可同时选中
                // 无变化
                if (!products.get(position).isSelected) {
                    // 选择之前判断用户是否已经添加
                    if (isAlreadyAdded(products.get(position))) {
                        // This return skips notifyDataSetChanged, but the new entry has already
                        // been stored in the list.
                        UIHelper.showToastIfContext(context, "您已添加过该附加险");
                        return;
                    } else {
                        products.get(position).isSelected = true;
                    }
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every non-null flag and refreshes. It does not touch singleSelectedIndex, so the next
     * SINGLE toggle goes through the switching branch.
     */
    public void clearSelection() {
        if (products != null) {
            for (ProductInfo product : products) {
                if (product != null) {
                    product.isSelected = false;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Row of the current SINGLE-mode pick, or -1 for none. It is written by toggleSelection,
     * replaceProduct and markSelected, and not by clearSelection.
     */
    private int singleSelectedIndex = -1;

    /**
     * 找到当前选中的产品索引
     */
    public int findSelectedIndex() {
        // Scans from the top and returns the first row whose flag is set, so when several are set
        // in MULTI mode only the lowest index comes back. A null, empty or unselected list gives
        // -1.
        if (products == null || products.size() == 0) {
            return -1;
        }
        int size = products.size();
        for (int i = 0; i < size; i++) {
            if (products.get(i).isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 选中某一个item, index 须>=0
     */
    public void markSelected(int index) {
        if (products == null || products.size() == 0) {
            return;
        }
        // Sets the flag and, in single mode, records it as singleSelectedIndex; it neither clears
        // other items nor refreshes the view.
        if (index >= 0 && index <= products.size() - 1) {
            products.get(index).isSelected = true;
            if (mode == Mode.SINGLE) {
                singleSelectedIndex = index;
            }
        }
    }

    /**
     * 获取已选中的产品列表，独立成数组，打断联系
     */
    public List<ProductInfo> getSelectedProducts() {
        // Returns null rather than an empty list when products is null or empty. Otherwise it
        // returns a new list, possibly empty, of the selected entries in row order, holding the
        // same ProductInfo objects.
        List<ProductInfo> selectedProducts = null;
        if (products == null || products.size() == 0) {
            return selectedProducts;
        }
        selectedProducts = new ArrayList<>();
        for (ProductInfo product : products) {
            if (product != null && product.isSelected) {
                selectedProducts.add(product);
            }
        }
        return selectedProducts;
    }

    /**
     * Follows the same null-versus-empty rule as getSelectedProducts. Each selected row is wrapped
     * with the adapter's insured person, and its favorite options are taken from
     * insProductOptionsJson, or from an empty JSONObject's string when that field is null.
     */
    public List<ProductBridgeObj> getSelectedProductBridges() {
        List<ProductBridgeObj> mProductBridgeObjs = null;
        if (products == null || products.size() == 0) {
            return mProductBridgeObjs;
        }
        mProductBridgeObjs = new ArrayList<>();
        for (ProductInfo product : products) {
            if (product != null && product.isSelected) {
                ProductBridgeObj obj = new ProductBridgeObj(product, insuredPerson);
                if (product.insProductOptionsJson != null) {
                    obj.setFavorite(product.insProductOptionsJson);
                } else {
                    obj.setFavorite(new JSONObject().toString());
                }
                mProductBridgeObjs.add(obj);
            }
        }
        return mProductBridgeObjs;
    }

    /**
     * Returns the live list the adapter renders from, so the caller's edits show up at the next
     * refresh.
     */
    public List<ProductInfo> getProducts() {
        return products;
    }

    /**
     * 判断产品是否已经添加过
     *
     * @param product
     * @return 已添加：true, 未添加：false
     */
    private boolean isAlreadyAdded(ProductInfo product) {
        // A null product, or a null or empty excludedProductIds array, counts as not added.
        // Otherwise a linear scan looks for a matching ProductId.
        if (product == null) {
            return false;
        }
        // 若没有加入屏蔽项，则一定可以添加
        if (excludedProductIds == null || excludedProductIds.length == 0) {
            return false;
        }

        int _itemId = product.ProductId;
        for (int i = 0; i < excludedProductIds.length; i++) {
            if (_itemId == excludedProductIds[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 产品是否已经在本地
     */
    private boolean isReadyLocally(ProductInfo productInfo) {
        // 1. 本地显示默认ic, 且此ic与本地版本不相同，不允许选择
        // 2. 本地标识错误，若资源不存在，也不允许选择
        return productInfo.IsLocal
                && !productInfo.hasNewVersion()
                && ProductDownloader.isProductResExist(productInfo.CompanyId, productInfo.ProductId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = inflater.inflate(R.layout.adapter_select_insurance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The holder keeps the bound entry so the calculator and download paths read the row's
        // current product.
        holder.product = products.get(position);
        holder.setTitle(products.get(position).Name);
        // A non-empty reason greys the row out and disables it. No listeners are bound in that
        // case, and a disabled view does not deliver clicks.
        String reason = ProposalUtils.checkEligibility(insuredPerson, holder.product);
        if (!TextUtils.isEmpty(reason)) {
            holder.disableItem();
        } else {
            holder.enableItem();
            // 选中的产品
            if (products.get(position).isSelected) {
                holder.showSelectedIcon();
            } else {
                holder.showUnselectedIcon();
            }
            // Both listeners capture the bind-time position, which they later use to find the row
            // in products.
            holder.bindExpandClick(holder, position);
            holder.bindItemClick(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return products == null ? 0 : products.size();
    }

    /**
     * Caches one row's views and switches them between the enabled and disabled looks. The click
     * area and the whole row carry separate listeners.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ProductInfo product;
        private ImageView statusIcon;
        private ImageView arrowIcon;
        private TextView titleView;
        private RelativeLayout clickArea;
        private View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.adapter_select_inurance_status);
            arrowIcon = (ImageView) itemView.findViewById(R.id.adapter_select_insurance_arrow);
            titleView = (TextView) itemView.findViewById(R.id.adapter_select_insurance_title);
            clickArea = (RelativeLayout) itemView.findViewById(R.id.adapter_select_inurance_clickarea);
            rootView = itemView;
        }

        /**
         * 显示选中状态
         */
        public void showSelectedIcon() {
            statusIcon.setImageResource(R.drawable.ic_item_insurance_selected);
        }

        /**
         * 显示未选中状态
         */
        public void showUnselectedIcon() {
            statusIcon.setImageResource(R.drawable.ic_item_insurance_unselected);
        }

        /**
         * 设置为不可选
         */
        public void disableItem() {
            statusIcon.setVisibility(View.GONE);
            arrowIcon.setVisibility(View.GONE);
            titleView.setTextColor(Color.parseColor("#ffbbbbbb"));
            // Both the row and its click area are disabled so that neither listener responds.
            rootView.setEnabled(false);
            clickArea.setEnabled(false);
        }

        /**
         * 设置为可选
         */
        public void enableItem() {
            statusIcon.setVisibility(View.VISIBLE);
            arrowIcon.setVisibility(View.VISIBLE);
            titleView.setTextColor(Color.parseColor("#ff333333"));
            rootView.setEnabled(true);
            clickArea.setEnabled(true);
        }

        /**
         * 设置标题
         */
        public void setTitle(String title) {
            titleView.setText(title == null ? "" : title);
        }

        public void bindExpandClick(ViewHolder holder, int position) {
            // Action 0 on the click area leads to the selection path.
            clickArea.setOnClickListener(new onRecyclerClickListener(position, holder, 0));
        }

        public void bindItemClick(ViewHolder holder, int position) {
            // Action 1 on the whole row leads to the calculator path.
            rootView.setOnClickListener(new onRecyclerClickListener(position, holder, 1));
        }

    }

    /**
     * 0. 切换选中
     * 1. 显示计算器
     */
    public class onRecyclerClickListener implements View.OnClickListener {

        private int position;
        private ViewHolder holder;
        /**
         * A value of -1 matches neither branch in onClick. The binders here pass only 0 or 1.
         */
        private int action = -1;

        public onRecyclerClickListener(int position, ViewHolder holder, int action) {
            this.position = position;
            this.holder = holder;
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            long clickTime = System.currentTimeMillis();
            // The debounce is shared across all rows through the adapter field. A click within
            // clickIntervalMs (1000 ms) of the last accepted one is dropped, so clicks at t=5000
            // and t=5600 keep only the first.
            if (lastClickTime > 0 && (clickTime - lastClickTime) < clickIntervalMs) {
                return;
            }
            lastClickTime = clickTime;
            // Excluded products are refused with a toast before either action runs, in both modes.
            if (isAlreadyAdded(products.get(position))) {
                UIHelper.showToastIfContext(context, "您已添加过该附加险");
            } else if (action == 0) {
                onItemClick(v);
            } else if (action == 1) {
                onDetailClick();
            }
        }

        private void onItemClick(View v) {
            // A product that is not ready locally is downloaded first. The handler then resumes
            // with action 1, which selects it.
            if (!isReadyLocally(products.get(position))) {
                downloadProduct(holder, position, 1);
            } else {
                // 选择
                selectSingleItem();
            }
        }

        private void selectSingleItem() {
            // 过滤非法参数
            if (position < 0 || position > products.size() - 1) {
                return;
            }
            ProductInfo product = products.get(position);
            if (product == null) {
                return;
            }
            // toggleSelection flips the flag and refreshes, so product.isSelected below reads the
            // new state.
            toggleSelection(position);
            // 主险选择回调. A second tap unpicks the product, and the listener then gets null.
            if (mode == Mode.SINGLE && listener != null) {
                ProductBridgeObj productBridgeObj = new ProductBridgeObj(product, insuredPerson);
                listener.onProductSelected(product.isSelected ? productBridgeObj : null, selectedPosition);
                EventBus.getDefault().post(new EventCancelSelectedAndCloseItem(selectedPosition));
            }

        }

        private void onDetailClick() {
            if (!isReadyLocally(products.get(position))) {
                downloadProduct(holder, position, 0);
            } else {
                showCalculator(holder);
            }
        }

        /**
         * 显示计算器
         */
        private void showCalculator(ViewHolder holder) {
            // Reads the product from the holder, which after a download is the entry carrying the
            // updated versions.
            ProductInfo product = holder.product;
            calculatorWindow = new CalculatorWindow(context, product.Name, product, insuredPerson,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On confirm, the calculator's bridge object supplies the product and
                            // its option JSON, and replaceProduct puts them into this row. In
                            // SINGLE mode the listener then gets the bridge object itself, never
                            // null.
                            ProductBridgeObj productBridgeObj = calculatorWindow.getBridgeObj();
                            ProductInfo info = productBridgeObj.getmProduct();
                            info.insProductOptionsJson = productBridgeObj.getFavoriteJson();
                            replaceProduct(info, position);
                            if (mode == Mode.SINGLE && listener != null) {
                                listener.onProductSelected(productBridgeObj, selectedPosition);
                                EventBus.getDefault().post(new EventCancelSelectedAndCloseItem(selectedPosition));
                            }
                        }
                    });
            // Positioned against the anchorView given at construction.
            calculatorWindow.showAt(anchorView);
        }

        // 下载产品
        public void downloadProduct(final ViewHolder holder, final int position,
                                    final int action) {
            final ProductInfo product = holder.product;
            // The dialog is shown first and stored in the shared downloadDialog field, which the
            // handler reads to dismiss it.
            showDownloadDialog(holder, product);

            // Built without a Looper argument, so the Handler binds to the looper of the thread
            // handling the click, and its callback runs there.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Message 27 dismisses the dialog and toasts the text under the error key.
                    // Message 26 applies the new versions and resumes the action. Any other code
                    // is ignored.
                    switch (msg.what) {
                        case 27: {
                            if (downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                            Bundle data = msg.getData();
                            String error = data.getString("error");
                            UIHelper.showToastIfContext(context, error);
                            break;
                        }
                        case 26: {
                            //关闭提示框
                            if (downloadDialog.isShowing()) {
                                downloadDialog.dismiss();
                            }
                            // 更新本地数据库
                            Bundle data = msg.getData();
                            // Missing keys fall back to the product's current values. For example,
                            // a ProductVersion of 3 with no key in the reply stays 3.
                            int productVersion = data.getInt("ProductVersion", product.ProductVersion);
                            int resourceVersion = data.getInt("ResourceVersion", product.ResourceVersion);
                            product.ProductVersion = productVersion;
                            // The in-memory local versions and the database row keyed by
                            // product.Id are set to the same numbers as the reply.
                            product.LocalProductVersion = product.ProductVersion;
                            product.ResourceVersion = resourceVersion;
                            product.LocalResourceVersion = product.ResourceVersion;
                            FrontProvider.updateProductToLocal(product.Id, productVersion, resourceVersion);

                            // The finished download's thread entry is dropped and the product is
                            // marked as having no new version before the action resumes.
                            ProductDownloader.removeDownloadProductThread(product.ProductId);
                            product.setNoNewVersion();
                            // action is 0 when passed from onDetailClick and 1 when passed from
                            // onItemClick.
                            if (action == 0) {
                                // 显示计算器

                                showCalculator(holder);
                            } else if (action == 1) {
                                // 选择动作

                                selectSingleItem();
                            }
                            break;
                        }

                    }
                    // Returning false lets the Handler's own handleMessage run as well.
                    return false;
                }
            });
            // Replies from the downloader reach the handler above as messages.
            ProductDownloader.downloadProduct(product.getInfo(), handler);
        }

        private void showDownloadDialog(final ViewHolder holder, final ProductInfo product) {
            // Each call replaces any earlier dialog in the field. Back presses and outside taps
            // cannot close it, so only its Cancel button or the handler can.
            downloadDialog = new ProgressDialog(context);
            downloadDialog.setTitle("请稍候");
            downloadDialog.setMessage(context.getResources().getString(R.string.download_hint));
            downloadDialog.setIndeterminate(false);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setOnCancelListener(null);
            downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Asks the downloader to stop, using the product's Id and CompanyId. As an
                    // AlertDialog button, Cancel also closes the dialog.
                    ProductDownloader.cancel(product.Id, product.CompanyId);
                }
            });
            downloadDialog.show();
        }
    }

    /**
     * Time of the last accepted click on any row. It stays 0 until the first click, which the > 0
     * check lets through.
     */
    private long lastClickTime;
    private final long clickIntervalMs = 1 * 1000;
    private ProgressDialog downloadDialog;
}
