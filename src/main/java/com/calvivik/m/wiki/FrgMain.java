/*
 * Shows a list of insurance companies, then the products of one chosen company. The user can
 * search those products by keyword, filter them by category and by main or rider contract type,
 * and sort them by name, by weight or by an id order fetched from the server and cached. A second
 * view mode shows favourite and browsed products in two lists, with an edit mode whose ticked
 * entries can be deleted, and a product menu can toggle a favourite or download a product and
 * start a proposal from it. Background Task objects fill the shared list fields in execute and
 * hand a result id to onResult, which refreshes the two ProductListAdapter instances, the header
 * and the empty state. Company changes and product updates arrive as EventBus events: the fragment
 * registers in onCreateView and unregisters in onDestroyView, and its own company clicks reach it
 * through that registration.
 */
package com.calvivik.m.wiki;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calvivik.DataValidation;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.data.bean.ProductOrderCache;
import com.calvivik.m.data.bean.UserLicenceInfo;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductCategoryInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.FrontProvider;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.bean.EventChooseMasterProduct;
import com.calvivik.m.proposal.utils.ProposalUtils;
import com.calvivik.m.utils.Logger;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.thread.Task;
import com.calvivik.m.utils.thread.ThreadWorker;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.widget.BigListView;
import com.calvivik.m.widget.dialog.DialogCallBack;
import com.calvivik.m.widget.dialog.DialogImpl;
import com.calvivik.m.widget.dialog.EbtProgressDialog;
import com.calvivik.m.wiki.adapter.CorpsAdapter;
import com.calvivik.m.wiki.bean.OrderType;
import com.calvivik.m.wiki.event.EChoosedCorp;
import com.calvivik.m.wiki.event.EProductMenu;
import com.calvivik.m.wiki.event.EUpdateProducts;
import com.calvivik.m.wiki.view.ProductItemView;
import com.calvivik.m.wiki.view.SelectPopupWindow;
import com.calvivik.util.android.ConnectionDetector;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.utils.android.ProductDownloader;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FrgMain extends Fragment implements View.OnClickListener {
    /**
     * View modes. MODE_COMPANY (1) shows the chosen company's products in listView, and
     * MODE_FAVORITE (2) shows favourites in listView and browse history in listViewB;
     * refreshHeader, refreshEmptyState, openProductAt and the sort code all branch on this value.
     */
    public static final int MODE_COMPANY = 1;
    public static final int MODE_FAVORITE = MODE_COMPANY + 1;

    private Context context;
    private ViewFlipper viewFlipper;
    private ListView companyListView;
    private WikiProvider wikiProvider;
    private CorpsAdapter corpsAdapter;
    /**
     * Companies currently shown by corpsAdapter. filterCompanies refills this list in place from
     * allCompanies, so the position passed to the company click handler indexes into the filtered
     * list.
     */
    private List<CompanyInfo> companies = new ArrayList<>();
    /**
     * Every company loaded by loadCompanies, with the agent's company moved first; keyword
     * filtering of companies reads from this list.
     */
    private List<CompanyInfo> allCompanies = new ArrayList<>();
    /**
     * Products of currentCompany before any keyword or checkbox filter is applied.
     * applyProductSearch reloads it from wikiProvider when the search text is empty and matches
     * keywords against it otherwise.
     */
    private List<ProductInfo> allCompanyProducts = new ArrayList<>();
    /**
     * Search and filter result that mainAdapter shows in company mode. applyProductSearch and
     * loadCompanyProducts rebuild it, applyOrder sorts it in place, and the filter popup counts
     * products per category from it.
     */
    private List<ProductInfo> companyProducts = new ArrayList<>();
    /**
     * Favourite and browse-history products for favourite mode, filled and sorted by
     * loadFavAndBrowse and shown by mainAdapter and secondAdapter respectively.
     */
    private List<ProductInfo> favProducts = new ArrayList<>();
    private List<ProductInfo> browseProducts = new ArrayList<>();

    /**
     * mainAdapter serves listView in both modes and is switched between companyProducts and
     * favProducts through setProducts, while secondAdapter serves only the history list; their
     * selected ids are what deleteSelected removes.
     */
    private ProductListAdapter mainAdapter;
    private ProductListAdapter secondAdapter;

    private ClearEditText companySearchEdit;
    private ClearEditText productSearchEdit;

    private ImageView filterIcon;

    /**
     * Company whose products are shown. It is set from the saved id in loadData or from an
     * EChoosedCorp event, and refreshHeader, openProductAt, loadOrder and readOrderCache read its
     * fields, so they expect it to be set.
     */
    private CompanyInfo currentCompany;
    private View rootView;
    private ImageView centerIcon;
    private TextView leftText;
    private TextView centerText;
    private View dotView;
    private View normalHeader;
    private View editHeader;
    private View searchArea;
    /**
     * Starts in MODE_COMPANY; loadData switches to MODE_FAVORITE when a saved company is restored
     * and at least one favourite or browsed product exists.
     */
    private int viewMode = MODE_COMPANY;

    private View toChooseView;

    private static final int MSG_CLEAR_BROWSE_DONE = 210;
    private Integer companyId;
    /**
     * Sort choices. Their ids 100, 110 and 120 double as the menu item ids that fillSortMenu adds
     * and as the cases in sortProducts and applyOrder, and the code compares orderType against
     * these instances by reference.
     */
    private static List<OrderType> orderTypes = new ArrayList<>();

    static {
        orderTypes.add(new OrderType(100, "按字母名称"));
        orderTypes.add(new OrderType(110, "按热度"));
        orderTypes.add(new OrderType(120, "推荐排序"));
    }

    private View bContainer;
    private RelativeLayout emptyView;
    private ScrollView scrollerView;
    // 编辑模式 1为普通 2为编辑
    private int editMode = 1;
    // 正在编辑的是 收藏或者浏览 listA为收藏 listB为浏览
    public static final int LIST_FAV = MODE_COMPANY;
    public static final int LIST_BROWSE = LIST_FAV + 1;

    /**
     * Result ids passed to Task.sendResult. Each onResult switches on them, so a value only has to
     * be distinct among the ids that one task sends.
     */
    public static final int MSG_FAV_RESULT = 99;
    public static final int MSG_UNFAV_RESULT = 98;
    public static final int MSG_INIT_DONE = 101;
    public static final int MSG_FILTER_DONE = MSG_INIT_DONE + 1;
    private static final int MSG_ORDER_DONE = 300;
    public static final int MSG_REFRESH_LIST = 112;
    public static final int MSG_LOAD_FAV_BROWSE = 103;
    private BigListView listView;
    private BigListView listViewB;
    private OrderType orderType = orderTypes.get(0);// 默认按字母名称
    private OrderType lastOrderType = orderTypes.get(0);// 记住上次切换的orderType，用于菜单项复现
    private ProductInfo selectedProduct;

    // 筛选
    EbtProgressDialog loadingDialog;
    private View filterClearView;
    private View filterSubmitView;
    /**
     * Keys 1 to 5 stand for the personal, health, accident, main and rider checkboxes.
     * collectFilterStates writes it, applyProductSearch and hasActiveFilter read it, and the
     * filter popup is handed this same instance.
     */
    private SparseArray<Boolean> filterStates = new SparseArray<>();
    /**
     * These checkbox fields point into the current filter popup's layout.
     * PopupFilterProduct.bindViews assigns them, onEvent(EChoosedCorp) resets them to null, and
     * collectFilterStates treats a null box as unchecked.
     */
    private CheckBox checkPersonal;

    private CheckBox checkHealth;
    private CheckBox checkAccident;

    private CheckBox checkMain;
    private CheckBox checkRider;

    /**
     * Product wrapper that openProposal posts as a sticky event; openProduct and the download
     * handler set it just before they call openProposal.
     */
    private ProductBridgeObj bridgeObj;
    private ProgressDialog progressDialog;
    SelectPopupWindow selectPopup;
    PopupFilterProduct filterPopup;
    private View closeView;
    private View okView;

    /**
     * Drop-down panel with five checkboxes: three product categories of the current company plus
     * the main and rider contract types. Each change of a box reruns applyProductSearch at once,
     * and closing the panel updates the filter icon and brightens the window again.
     */
    class PopupFilterProduct extends PopupWindow implements CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener {
        private SparseArray<Boolean> filterStates = new SparseArray<>();
        private View contentView;
        private Window window;
        private WindowManager.LayoutParams layoutParams;

        /**
         * Views are bound before loadCategories and buildMainCategories, because both write text
         * and tags onto the checkbox fields that bindViews assigns. The window is dimmed as soon
         * as the popup is built, and onDismiss undoes that.
         */
        public PopupFilterProduct(Context context, View.OnClickListener listener, SparseArray filterStates) {
            // The popup keeps the fragment's filterStates object in place of the empty map from
            // the field initializer.
            this.filterStates = filterStates;
            //设置宽高
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            // Inflated without a parent; the width and height set above decide the popup's size.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.wiki_pop_filter_product, null);

            // The host activity's window and its attribute object are kept so that the dim and
            // restore animations can change the window alpha.
            window = getActivity().getWindow();
            layoutParams = window.getAttributes();

            //设置布局文件
            setContentView(contentView);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // With a background drawable set and outside touches enabled, a tap outside the panel
            // dismisses it.
            setBackgroundDrawable(new ColorDrawable(0));

            bindViews(listener);
            bindCheckListeners();

            loadCategories();
            buildMainCategories();
            // 监听关闭
            setOnDismissListener(this);
            dimWindow();
        }


        /**
         * Assigns the outer fragment's checkbox fields rather than fields of the popup, so
         * collectFilterStates and applyProductSearch read the boxes of the most recently built
         * popup. The reset and submit areas report to the fragment's onClick.
         */
        private void bindViews(View.OnClickListener listener) {
            filterClearView = contentView.findViewById(R.id.area_filter_clear);
            filterSubmitView = contentView.findViewById(R.id.area_filter_submit);
            checkPersonal = (CheckBox) contentView.findViewById(R.id.radio_renshou);
            checkHealth = (CheckBox) contentView.findViewById(R.id.radio_jiankang);
            checkAccident = (CheckBox) contentView.findViewById(R.id.radio_yiwai);
            checkMain = (CheckBox) contentView.findViewById(R.id.radio_zhu);
            checkRider = (CheckBox) contentView.findViewById(R.id.radio_fu);
            filterClearView.setOnClickListener(listener);
            filterSubmitView.setOnClickListener(listener);
        }

        // 恢复窗口亮度
        public void restoreWindow() {
            // Animates the activity window alpha from 0.4 back to 1.0 over 300 ms, writing the
            // shared layoutParams to the window on each frame.
            final ValueAnimator va = ValueAnimator.ofFloat(0.4f, 1.0f);
            va.setDuration(300);
            va.start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.alpha = (float) va.getAnimatedValue();
                    window.setAttributes(layoutParams);
                }
            });
        }


        /**
         * Counterpart of restoreWindow: fades the window alpha from 1.0 down to 0.4 over 300 ms
         * while the popup is open.
         */
        public void dimWindow() {
            final ValueAnimator va = ValueAnimator.ofFloat(1f, 0.4f);
            va.setDuration(300);
            va.start();
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    layoutParams.alpha = (float) va.getAnimatedValue();
                    window.setAttributes(layoutParams);
                }
            });
        }


        /**
         * Each box whose state actually changes fires onCheckedChanged. Clearing from the reset
         * area therefore runs one product search for every box that was checked.
         */
        public void setAllChecked(boolean checked) {
            checkPersonal.setChecked(checked);
            checkHealth.setChecked(checked);
            checkAccident.setChecked(checked);
            checkMain.setChecked(checked);
            checkRider.setChecked(checked);
        }


        /**
         * 加载保险分类
         * 查询db
         */
        private List<ProductCategoryInfo> loadCategories() {
            // Needs currentCompany; when it is null the labels and tags keep their layout defaults
            // and null is returned. Otherwise the first three categories from wikiProvider go onto
            // the personal, health and accident boxes, so the provider must return at least three.
            List<ProductCategoryInfo> categoryInfoList = null;
            if (currentCompany != null) {
                categoryInfoList = wikiProvider.getCategorys(currentCompany.Id);
                // 统计每个分类下有多少产品
                for (ProductCategoryInfo ci : categoryInfoList) {
                    // Counts come from companyProducts, the list after search and filtering, not
                    // from allCompanyProducts.
                    int size = ProductInfo.getProducts(companyProducts, ci).size();
                    ci.setProductCount(size);
                }
                // The tag holds the category object itself; applyProductSearch casts it back to
                // pick that category's products.
                checkPersonal.setText(categoryInfoList.get(0).getName());
                checkPersonal.setTag(categoryInfoList.get(0));

                checkHealth.setText(categoryInfoList.get(1).getName());
                checkHealth.setTag(categoryInfoList.get(1));

                checkAccident.setText(categoryInfoList.get(2).getName());
                checkAccident.setTag(categoryInfoList.get(2));
            }
            return categoryInfoList;
        }

        private void bindCheckListeners() {
            checkPersonal.setOnCheckedChangeListener(this);
            checkHealth.setOnCheckedChangeListener(this);
            checkAccident.setOnCheckedChangeListener(this);
            checkMain.setOnCheckedChangeListener(this);
            checkRider.setOnCheckedChangeListener(this);
        }

        /**
         * Builds the two contract-type entries for the main and rider boxes. Main counts the
         * products with ContractProperty 1, and rider takes the rest of companyProducts. For
         * example, 10 products of which 6 have ContractProperty 1 give counts of 6 and 4.
         */
        private List<ProductCategoryInfo> buildMainCategories() {
            int main = 0;
            // 筛选主附险
            for (ProductInfo pi : companyProducts) {
                if (pi.ContractProperty == 1) {
                    main++;
                }
            }
            List<ProductCategoryInfo> categoryInfoList = new ArrayList<>();
            ProductCategoryInfo ci = new ProductCategoryInfo();
            ci.setName("主险");
            ci.setProductCount(main);
            categoryInfoList.add(ci);

            ci = new ProductCategoryInfo();
            ci.setName("附加险");
            ci.setProductCount(companyProducts.size() - main);
            categoryInfoList.add(ci);
            checkMain.setText(categoryInfoList.get(0).getName());
            checkMain.setTag(categoryInfoList.get(0));

            checkRider.setText(categoryInfoList.get(1).getName());
            checkRider.setTag(categoryInfoList.get(1));
            return categoryInfoList;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            Logger.error("onCheckedChanged");
            // A checked box takes the highlight colour and an unchecked one the grey text colour.
            // The search then reruns, so the list follows each tap while the panel stays open.
            compoundButton.setTextColor(b ? getResources().getColor(R.color.wiki_filter_checked) : getResources().getColor(R.color.txt_color_666666));
            applyProductSearch();
        }

        // 收起
        @Override
        public void onDismiss() {
            boolean f = hasCheckedFilter();
            if (f) {
                if (allCompanyProducts.size() != companyProducts.size()) {
                    setFilterIcon(true);
                } else {
                    setFilterIcon(false);
                }
            } else {
                setFilterIcon(false);
            }
            restoreWindow();
        }

        /**
         * Reads the checkbox views directly, unlike hasActiveFilter, which reads the filterStates
         * snapshot.
         */
        public boolean hasCheckedFilter() {
            return checkPersonal.isChecked()
                    || checkHealth.isChecked()
                    || checkAccident.isChecked()
                    || checkMain.isChecked()
                    || checkRider.isChecked();
        }
    }

    /**
     * List adapter used for both product lists. It keeps a reference to the list it is given, so
     * the fragment changes those lists in place and calls notifyDataSetChanged or setProducts
     * afterwards.
     */
    class ProductListAdapter extends BaseAdapter {
        private List<ProductInfo> products;
        /**
         * Ids of the products ticked in edit mode, keyed by ProductInfo.Id. Because it is a set,
         * toggling the same product twice leaves it unselected.
         */
        private Set<Integer> selectedIds = new HashSet<>(10);
        private int mode;

        @Override
        public Object getItem(int i) {
            return getProduct(i);
        }

        /**
         * mode is forwarded to each ProductItemView this adapter creates; mainAdapter uses 0 and
         * secondAdapter uses 1.
         */
        public ProductListAdapter(Context context, List<ProductInfo> products, int mode) {
            this.products = products;
            this.mode = mode;
        }

        /**
         * Replaces the backing list reference and redraws. The fragment uses it to point
         * mainAdapter at companyProducts or at favProducts when the mode changes.
         */
        public void setProducts(List<ProductInfo> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return products.size();
        }

        public ProductInfo getProduct(int i) {
            return products.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses a recycled ProductItemView found through its tag and stamps each drawn product
         * with currentCompany, which downloadProduct later reads through getCompanyInfo. The edit
         * flag is on while editMode is 2, and the checked mark comes from selectedIds.
         */
        @Override
        public View getView(int i, View v, ViewGroup viewGroup) {
            ProductItemView productItemView;
            if (v == null) {
                productItemView = new ProductItemView(context, mode);
                v = productItemView;
                productItemView.setTag(productItemView);
            } else {
                productItemView = (ProductItemView) v.getTag();
            }
            ProductInfo pi = products.get(i);
            pi.setCompanyInfo(currentCompany);
            productItemView.setProductInfo(pi, viewMode, editMode == 2, false);
            productItemView.setChecked(selectedIds.contains(pi.Id));
            return v;
        }

        /**
         * Empties the selection and redraws; toggleEditMode calls it when edit mode ends.
         */
        public void clearSelection() {
            selectedIds.clear();
            notifyDataSetChanged();
        }

        public void select(int productId) {
            selectedIds.add(productId);
            notifyDataSetChanged();
        }

        /**
         * Adds the id if it is absent and removes it if present, then redraws so the checked mark
         * follows.
         */
        public void toggleSelection(int productId) {
            if (selectedIds.contains(productId)) {
                selectedIds.remove(productId);
            } else {
                selectedIds.add(productId);
            }
            notifyDataSetChanged();
        }


        public void deselect(int productId) {
            selectedIds.remove(productId);
        }

        public Set<Integer> getSelectedIds() {
            return selectedIds;
        }
    }

    /**
     * Looks up every view the fragment uses. It must run before loadData and bindListeners, which
     * attach adapters and listeners to these fields.
     */
    private void initViews(View rootView) {
        normalHeader = rootView.findViewById(R.id.normal_header);
        editHeader = rootView.findViewById(R.id.edit_header);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.wiki_main_products_empty);
        scrollerView = (ScrollView) rootView.findViewById(R.id.wiki_main_products_scroller);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.view_fliper);
        companyListView = (ListView) rootView
                .findViewById(R.id.pull_refresh_list);
        filterIcon = (ImageView) rootView.findViewById(R.id.img_to_filter);
        companySearchEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit);
        productSearchEdit = (ClearEditText) rootView
                .findViewById(R.id.filter_edit_4_p);
        searchArea = rootView.findViewById(R.id.area_search);

        leftText = (TextView) rootView.findViewById(R.id.txt_left);
        centerText = (TextView) rootView.findViewById(R.id.txt_center);
        centerIcon = (ImageView) rootView.findViewById(R.id.img_center);
        dotView = rootView.findViewById(R.id.dot);
        listView = (BigListView) rootView.findViewById(R.id.listview);
        listViewB = (BigListView) rootView.findViewById(R.id.listview_b);

        toChooseView = rootView.findViewById(R.id.to_choose);
        bContainer = rootView.findViewById(R.id.b_container);
        okView = rootView.findViewById(R.id.ok);
        closeView = rootView.findViewById(R.id.close);
        closeView.setVisibility(View.GONE);
    }

    /**
     * Wires the company list, the header controls, both search boxes and both product lists.
     * Keyword edits filter companies or products on every keystroke.
     */
    private void bindListeners() {
        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // companies is the possibly filtered list that the adapter shows, so position i
                // matches the visible row.
                currentCompany = companies.get(i);
                // 统计选择公司事件
                Map<String, String> wikiChooseCompany = new HashMap<String, String>();
                wikiChooseCompany.put("company_id", String.valueOf(currentCompany.Id));
                wikiChooseCompany.put("company_name", currentCompany.ShortName);
                UserLicenceInfo currentUserLicenceInfo = UserLicenceInfo.getCurrentUser();
                wikiChooseCompany.put("agentId", String.valueOf(currentUserLicenceInfo.getIdentity()));
                wikiChooseCompany.put("account", currentUserLicenceInfo.getUserName());
                // Records the choice for analytics, then posts EChoosedCorp. This fragment's own
                // onEvent(EChoosedCorp) receives it and resets the product state for the new
                // company.
                TCAgent.onEvent(context, "choose_company", "", wikiChooseCompany);
                EChoosedCorp e = new EChoosedCorp(currentCompany, 1);
                EventBus.getDefault().post(e);
            }
        });
        leftText.setOnClickListener(this);
        centerText.setOnClickListener(this);
        dotView.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        toChooseView.setOnClickListener(this);
        okView.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        // 监听输入事件
        companySearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters by the trimmed text. An empty string matches every company, because
                // indexOf of an empty string is 0.
                filterCompanies((s.toString().trim()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        productSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any change to the product search text reruns the full search and filter,
                // including the setText call in onEvent(EChoosedCorp).
                applyProductSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both lists go through openProductAt, tagged LIST_FAV or LIST_BROWSE so that it knows
        // which list the position belongs to.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductAt(position, LIST_FAV);
            }
        });

        listViewB.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductAt(position, LIST_BROWSE);
            }
        });
        // Returning true consumes the long press, so no normal item click follows it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onProductLongPress(position, LIST_FAV);
                return true;
            }
        });
        listViewB.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onProductLongPress(position, LIST_BROWSE);
                return true;
            }
        });
    }

    /**
     * Reads the agent card for the agent's company id, builds the adapters over the shared list
     * fields, then runs a task that loads companies and restores the last chosen company. The
     * flipper stays hidden until the company list has loaded.
     */
    private void loadData() {
        // 拿出代理人信息
        AgentCard agentCard = new CardProvider(context).loadCard();
        // Without an agent card, companyId stays null and loadCompanies keeps the provider's
        // order.
        if (agentCard != null) {
            companyId = agentCard.getCompanyId();
        }
        viewFlipper.setVisibility(View.GONE);
        wikiProvider = new WikiProvider(context);
        // 初始化Adapter
        corpsAdapter = new CorpsAdapter(context, companies, companyId);
        companyListView.setAdapter(corpsAdapter);
        // mainAdapter starts on companyProducts and secondAdapter on browseProducts; the last
        // argument is the mode given to ProductItemView.
        mainAdapter = new ProductListAdapter(context, companyProducts, 0);
        secondAdapter = new ProductListAdapter(context, browseProducts, 1);
        listView.setAdapter(mainAdapter);
        listViewB.setAdapter(secondAdapter);
        ThreadWorker.execute(true, new Task(context) {
            @Override
            public void onResult(Object payload, Integer id) {
                switch (id) {
                    case MSG_INIT_DONE:
                        // 公司列表已加载
                        corpsAdapter.notifyDataSetChanged();
                        viewFlipper.setVisibility(View.VISIBLE);
                        break;
                    // Ids 1001 to 1003 are sent only after a saved company is restored. The first
                    // shows flipper child 1, and one of the other two then loads either favourites
                    // and history or the company's products.
                    case 1001:
                        if (viewFlipper.getDisplayedChild() != 1) {
                            UIHelper.showFlipperChild(context, viewFlipper, 201, 1);
                        }
                        break;
                    case 1002:
                        loadFavAndBrowse();
                        break;
                    case 1003:
                        loadCompanyProducts();
                        break;
                }
            }

            @Override
            public void execute() {
                super.execute();
                // findCompanyById below searches the companies list that this call fills.
                loadCompanies();
                // 先加载Company
                sendResult("ok", MSG_INIT_DONE);
                StateManager instance = StateManager.getInstance(context);
                // 获取上一次用户选中的id
                int lastChoosed = instance.getIntOrDefault("WIKI_CHOOSED_COMPANY_ID", -1);
                // With no saved company id nothing else loads and viewMode stays MODE_COMPANY;
                // the same holds when the saved company is no longer listed.
                CompanyInfo lastCompany = lastChoosed > 0 ? findCompanyById(lastChoosed) : null;
                // The company's products are read once here into allCompanyProducts; which mode
                // follows depends on whether any favourites or history exist.
                if (lastCompany != null) {
                    currentCompany = lastCompany;
                    allCompanyProducts.clear();
                    allCompanyProducts.addAll(wikiProvider.getProductList(currentCompany, false, null, "", false));
                    // 取出产品加载完毕
                    sendResult("ok", 1001);
                    Long favCount = wikiProvider.getFavProductCount();
                    Long browseCount = wikiProvider.getBrowseProductCount();
                    // Null counts are taken as 0. For example, 0 favourites and 3 browsed products
                    // sum to 3, which selects MODE_FAVORITE and loads both lists.
                    if ((favCount == null ? 0 : favCount.intValue()) + (browseCount == null ? 0 : browseCount.intValue()) > 0) {
                        viewMode = MODE_FAVORITE;
                        sendResult("ok", 1002);
                    } else {
                        viewMode = MODE_COMPANY;
                        sendResult("ok", 1003);
                    }
                }
            }
        }
        );
    }

    /**
     * Order matters: views are looked up first, then the adapters and loading are set up, then
     * listeners are bound, and finally the fragment registers with EventBus for company and
     * product events.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wiki, null);
        context = getActivity();
        initViews(rootView);
        loadData();
        bindListeners();
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so events stop reaching the fragment once
        // its view is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void onProductLongPress(int position, int type) {
    }

    /**
     * In edit mode a tap toggles the product's selection by id and opens nothing. Otherwise it
     * opens ActProductDetail with the product and its company.
     */
    private void openProductAt(int position, int type) {
        Intent intent;
        if (editMode == 2) {// 如果处于编辑模式
            if (viewMode == MODE_COMPANY) {
                ProductInfo pi = companyProducts.get(position);
                // Selection stores pi.Id here, the same id getView checks for the checked mark.
                mainAdapter.toggleSelection(pi.Id);
            } else if (viewMode == MODE_FAVORITE) {
                if (type == LIST_FAV) {
                    ProductInfo pi = favProducts.get(position);
                    mainAdapter.toggleSelection(pi.Id);
                } else {
                    ProductInfo pi = browseProducts.get(position);
                    secondAdapter.toggleSelection(pi.Id);
                }
            }
        } else {// 如果不处于编辑模式
            if (viewMode == MODE_COMPANY) {
                // In company mode the tap is recorded as a browse once the detail screen has
                // started.
                selectedProduct = mainAdapter.getProduct(position);
                intent = new Intent();
                intent.putExtra("ProductBridgeObj", selectedProduct);
                intent.putExtra("currentCompany", currentCompany);
                intent.setClass(context, ActProductDetail.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                // 记录浏览
                wikiProvider.insertProductBrowse(selectedProduct);
            } else if (viewMode == MODE_FAVORITE) {
                intent = new Intent();
                // Defaults to currentCompany and is replaced by a lookup when the product belongs
                // to another company, since favourites and history can span companies.
                CompanyInfo companyInfo = currentCompany;
                if (type == LIST_FAV) {
                    selectedProduct = mainAdapter.getProduct(position);
                    // 判断是否为当前公司的 如果不是则重新取
                    if (currentCompany.Id != selectedProduct.CompanyId) {
                        companyInfo = wikiProvider.getCompany(selectedProduct.CompanyId);
                    }
                    intent.putExtra("ProductBridgeObj", selectedProduct);
                } else {
                    // Opening from the history list records the browse again, while opening from
                    // the favourites list does not.
                    selectedProduct = secondAdapter.getProduct(position);
                    // 判断是否为当前公司的 如果不是则重新取
                    if (currentCompany.Id != selectedProduct.CompanyId) {
                        companyInfo = wikiProvider.getCompany(selectedProduct.CompanyId);
                    }
                    intent.putExtra("ProductBridgeObj", selectedProduct);
                    // 记录浏览
                    wikiProvider.insertProductBrowse(selectedProduct);
                }
                intent.putExtra("currentCompany", companyInfo);
                intent.setClass(context, ActProductDetail.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }
    }

    /**
     * Entering edit mode (editMode 2) shows SelectPopupWindow at the bottom of the screen with
     * this fragment as its click listener. Leaving it (editMode 1) clears the selections and
     * dismisses that popup. In both cases the normal and edit headers are swapped afterwards.
     */
    private void toggleEditMode() {
        if (editMode == 1) {
            editMode = 2;
            selectPopup = new SelectPopupWindow(context, this, viewMode);
            View parent = getActivity().getWindow().getDecorView();
            selectPopup.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            editMode = 1;
            if (viewMode == MODE_FAVORITE) {
                // Only favourite mode uses secondAdapter's selection; mainAdapter's selection is
                // cleared in either mode.
                secondAdapter.clearSelection();
            }
            mainAdapter.clearSelection();
            if (selectPopup != null) {
                selectPopup.dismiss();
            }
        }

        normalHeader.setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
        editHeader.setVisibility(editMode == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Company mode hides the history container and shows the scroller only when companyProducts
     * has items. Favourite mode shows the empty view only when both lists are empty; otherwise
     * each list part is shown only when its own list has items.
     */
    private void refreshEmptyState() {
        if (viewMode == MODE_COMPANY) {
            scrollerView.setVisibility(companyProducts.size() > 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(companyProducts.size() > 0 ? View.VISIBLE : View.GONE);
            bContainer.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            if (favProducts.size() == 0 && browseProducts.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                scrollerView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                scrollerView.setVisibility(View.VISIBLE);
                listView.setVisibility(favProducts.size() > 0 ? View.VISIBLE : View.GONE);
                bContainer.setVisibility(browseProducts.size() > 0 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 加载公司 后台访问
     */
    private void loadCompanies() {
        // The agent's company is moved to index 0; n is 0, so index 0 itself is never moved.
        companies.clear();
        // The list is read from wikiProvider on each call, after companies has been cleared.
        List<CompanyInfo> list = wikiProvider.getCompanyListByWiki(false, false, false);
        companies.addAll(list);
        if (companyId != null && companyId > 0) {
            // x keeps the last index whose Id equals companyId. With the agent's company at index
            // 3, the remove and add below move it to index 0 and shift indexes 0 to 2 down by one.
            int x = -1;
            int n = 0;
            for (int i = 0; i < companies.size(); i++) {
                if (companies.get(i).Id == companyId) {
                    x = i;
                }
            }
            if (x > n && x <= companies.size() - 1) {
                companies.add(n, companies.remove(x));
            }
        }
        // allCompanies receives this ordered list, and filterCompanies filters from it.
        allCompanies.addAll(companies);
    }

    /**
     * 加载收藏以及浏览历史
     */
    private void loadFavAndBrowse() {
        // 收藏中不使用推荐排序
        if (orderType == orderTypes.get(2)) {
            // Favourites fall back to name order; lastOrderType keeps the recommended choice, so
            // fillSortMenu can still see it.
            orderType = orderTypes.get(0);
        }
        // Both lists are refilled and sorted by the current order in execute; onResult then points
        // the two adapters at them and refreshes the header and empty state.
        ThreadWorker.execute(true, new Task(context) {
            @Override
            public void onResult(Object payload, Integer id) {
                switch (id) {
                    case MSG_LOAD_FAV_BROWSE:
                        // Repointing mainAdapter at favProducts is what switches listView from
                        // company products to favourites.
                        mainAdapter.setProducts(favProducts);
                        secondAdapter.setProducts(browseProducts);
                        if (viewFlipper.getDisplayedChild() != 1) {
                            UIHelper.showFlipperChild(context, viewFlipper, 201, 1);
                        }
                        refreshHeader();
                        refreshEmptyState();
                        break;

                }
            }

            @Override
            public void execute() {
                super.execute();
                favProducts.clear();
                favProducts.addAll(wikiProvider.getProductListFav());
                sortProducts(favProducts, orderType.id); // 对收藏进行排序

                browseProducts.clear();
                browseProducts.addAll(wikiProvider.getProductBrowse());
                sortProducts(browseProducts, orderType.id);
                sendResult("ok", MSG_LOAD_FAV_BROWSE);
            }
        });

    }

    /**
     * 加载当前公司产品
     */
    private void loadCompanyProducts() {
        // Copies allCompanyProducts into companyProducts unchanged, with no search, filter or
        // sort, then refreshes the list; loadData uses it when no favourites or history exist.
        ThreadWorker.execute(true, new Task(context) {
            @Override
            public void onResult(Object payload, Integer id) {
                switch (id) {
                    case MSG_REFRESH_LIST:
                        mainAdapter.notifyDataSetChanged();
                        refreshHeader();
                        refreshEmptyState();
                        break;

                }
            }

            @Override
            public void execute() {
                super.execute();
                companyProducts.clear();
                companyProducts.addAll(allCompanyProducts);
                sendResult("ok", MSG_REFRESH_LIST);
            }
        });

    }

    /**
     * 筛选公司
     *
     * @param filter 关键字
     */
    private void filterCompanies(final String filter) {
        // Matching runs against allCompanies into a list local to this task; companies is replaced
        // only in onResult, just before the adapter is notified.
        ThreadWorker.execute(true, new Task(context) {
            private final List<CompanyInfo> matched = new ArrayList<>();

            @Override
            public void onResult(Object payload, Integer id) {
                switch (id) {
                    case MSG_FILTER_DONE:
                        // companies is the list object handed to CorpsAdapter, so it is refilled
                        // in place rather than swapped for matched.
                        companies.clear();
                        companies.addAll(matched);
                        corpsAdapter.notifyDataSetChanged();
                        break;
                }
            }

            @Override
            public void execute() {
                super.execute();
                for (int i = 0; i < allCompanies.size(); i++) {
                    CompanyInfo ci = allCompanies.get(i);
                    if (matchesKeyword(ci.Name, filter.toString())) {
                        matched.add(ci);
                    }
                }
                sendResult("ok", MSG_FILTER_DONE);
            }
        });
    }

    /**
     * Without a space, the keyword must occur as a substring of source. With spaces, every part
     * must occur: for "A B", a name containing both A and B matches and a name containing only A
     * does not. A null keyword never matches.
     */
    private boolean matchesKeyword(String source, String keyword) {
        boolean match = false;
        if (keyword != null) {
            if (!keyword.contains(" ")) {
                match = source.indexOf(keyword) != -1;
            } else {
                // Repeated spaces produce empty parts, and an empty part always matches because
                // indexOf returns 0 for it.
                String[] keywords = keyword.split(" ");
                match = true;
                for (int i = 0; i < keywords.length; i++) {
                    String k = keywords[i];
                    match = match && source.indexOf(k) != -1;
                }
            }
        }
        return match;
    }

    /**
     * Moving to favourites reloads favourites and history. Moving back to company mode reruns
     * applyProductSearch, which also points mainAdapter back at companyProducts.
     */
    private void toggleViewMode() {
        if (viewMode == MODE_COMPANY) {
            viewMode = MODE_FAVORITE;
            loadFavAndBrowse();
        } else {
            viewMode = MODE_COMPANY;
            applyProductSearch();
        }
        refreshHeader();
    }

    /**
     * Shows flipper child 1 if it is not already shown, then reloads the data of the active mode.
     * Deletions, clearing the browse history and product updates all end here.
     */
    private void refreshAfterChange() {
        if (viewFlipper.getDisplayedChild() != 1) {
            UIHelper.showFlipperChild(context, viewFlipper, 201, 1);
        }
        if (viewMode == MODE_COMPANY) {
            applyProductSearch();
        } else {
            loadFavAndBrowse();
        }
        refreshHeader();
    }

    /**
     * 删除选中的收藏 以及浏览记录 直接从对应SET中查找然后处理
     */
    private void deleteSelected() {
        // 如果正在选择收藏
        if (viewMode != MODE_COMPANY) {
            // Ids selected in mainAdapter are handled as favourites and those in secondAdapter as
            // history entries; each id set is turned into a string array for the provider call.
            Set<Integer> fav = mainAdapter.getSelectedIds();
            Set<Integer> browse = secondAdapter.getSelectedIds();
            if (fav.size() > 0) {
                Integer[] favs = fav.toArray(new Integer[fav.size()]);
                String[] ids = new String[favs.length];
                for (int i = 0; i < favs.length; i++) {
                    ids[i] = String.valueOf(favs[i]);
                }
                wikiProvider.cancelFav(ids);
            }
            if (browse.size() > 0) {
                Integer[] favs = browse.toArray(new Integer[browse.size()]);
                String[] ids = new String[favs.length];
                for (int i = 0; i < favs.length; i++) {
                    ids[i] = String.valueOf(favs[i]);
                }
                wikiProvider.clearProductBrowse(ids);
            }
        }
        // refreshAfterChange rebuilds the lists from the provider after the toast.
        UIHelper.showToastIfContext(context, "已删除");
        // 重新加载数据
        refreshAfterChange();
    }

    /**
     * 组合计划
     */
    private void showComposePlan() {
        UIHelper.showToastIfContext(context, "组合计划");
    }

    /**
     * 加入比较
     */
    private void showCompare() {
        UIHelper.showToastIfContext(context, "加入比较");
    }

    /**
     * Company mode puts the favourites label on the left as the switch to favourite mode and shows
     * the company name in the centre with its product count; a short name X with 12 products shows
     * X(12). Favourite mode swaps them: the company name moves left, and the search area and
     * company icon are hidden.
     */
    private void refreshHeader() {
        if (viewMode == MODE_COMPANY) {
            leftText.setText("我的收藏");
            centerText.setText(currentCompany.ShortName);
            centerIcon.setVisibility(View.VISIBLE);
            searchArea.setVisibility(View.VISIBLE);
            if (allCompanyProducts.size() > 0) {
                String name = currentCompany.ShortName + "(" + allCompanyProducts.size() + ")";
                // The text is set again only when it differs from what is shown.
                if (!name.equals(centerText.getText().toString())) {
                    centerText.setText(name);
                }
            } else {
                centerText.setText(currentCompany.ShortName);
            }
        } else if (viewMode == MODE_FAVORITE) {
            leftText.setText(currentCompany.ShortName);
            centerText.setText("我的收藏");
            centerIcon.setVisibility(View.GONE);
            searchArea.setVisibility(View.GONE);
        }
    }

    /**
     * 根据id从Companies中查找公司
     *
     * @param id 公司id
     * @return 找不到时为null
     */
    private CompanyInfo findCompanyById(int id) {
        // Linear search by Id over companies, which holds the keyword-filtered list after a
        // company search; loadData calls it right after loadCompanies, when the list is complete.
        for (int i = 0; i < companies.size(); i++) {
            CompanyInfo ci = companies.get(i);
            if (ci.Id == id) {
                return ci;
            }
        }
        return null;
    }

    /**
     * Shows a toast and returns when the history list is empty; otherwise it asks for confirmation
     * and clears the history in a background task.
     */
    private void clearBrowse() {
        if (secondAdapter.getCount() == 0) {
            UIHelper.showToastIfContext(context, "暂无浏览记录");
            return;
        }

        DialogImpl.showCancelableDialog(context, "提示", "确定清除所有浏览记录?", "确定", "取消", new DialogCallBack() {
            @Override
            public void onButtonClick(int btnId) {
                // Clearing runs when the callback reports DialogImpl.NEGATIVE_BUTTON. It uses the
                // no-argument clearProductBrowse, unlike the id list passed in deleteSelected.
                if (btnId == DialogImpl.NEGATIVE_BUTTON) {
                    ThreadWorker.execute(true, new Task(context) {
                        @Override
                        public void onResult(Object payload, Integer id) {
                            switch (id) {
                                case MSG_CLEAR_BROWSE_DONE:
                                    UIHelper.showToastIfContext(context, "浏览记录已清除");
                                    refreshAfterChange();
                                    break;

                            }
                        }

                        @Override
                        public void execute() {
                            super.execute();
                            wikiProvider.clearProductBrowse();
                            sendResult("ok", MSG_CLEAR_BROWSE_DONE);
                        }
                    });
                }
            }
        });
    }

    /**
     * Menu for one product. The first item reads unfavourite or favourite according to IsFav, and
     * the second starts a proposal and is hidden for products whose ContractProperty is 0. A
     * proposal needs a logged-in user; without one a toast shows and the login screen opens.
     */
    private void showProductMenu(View v, final ProductInfo pi) {
        PopupMenu menu = new PopupMenu(context, v);
        menu.getMenuInflater().inflate(R.menu.menu_wiki_product_item, menu.getMenu());
        // 选择对应的菜单文本
        menu.getMenu().getItem(0).setTitle(pi.IsFav == 1 ? "取消收藏" : "收藏");
        menu.getMenu().getItem(1).setVisible(pi.ContractProperty != 0);// 不为可选则不显示
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    // 收藏或者取消收藏
                    case R.id.fav:
                        if (pi.IsFav == 0) {
                            // 执行收藏方法
                            addFavorite(pi);
                        } else {
                            removeFavorite(pi);
                        }
                        break;
                    case R.id.prop:
                        if (!AppContext.getInstance().isLogined()) {
                            UIHelper.showToastIfContext(context, getResources().getString(R.string.pro_need_login));
                            openLogin();
                        } else {
                            // 打开产品
                            openProduct(pi);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Opens the proposal directly only when the product is local, has no newer version and its
     * resources exist. Every other case goes through the network check and a download.
     */
    private void openProduct(ProductInfo pi) {

        if (pi.IsLocal && !pi.hasNewVersion()) {
            if (ProductDownloader.isProductResExist(pi.CompanyId,
                    pi.ProductId)) {
                // bridgeObj must be set before openProposal, which posts it.
                bridgeObj = new ProductBridgeObj(pi);
                openProposal(pi);
            } else {
                checkNetworkAndDownload(pi);
            }
        } else {
            checkNetworkAndDownload(pi);
        }
    }

    /**
     * 点击了产品，检查网络，下载产品
     *
     * @param pi 产品
     */
    private void checkNetworkAndDownload(ProductInfo pi) {
        // Wi-Fi and the other connected type both start a download; any other network type only
        // shows a toast.
        switch (ConnectionDetector.getNetworkType()) {
            case ConnectionDetector.TYPE_WIFI:

                downloadProduct(pi);
                break;
            case ConnectionDetector.TYPE_OTHER:

                downloadProduct(pi);
                break;
            default:
                UIHelper.showToastIfContext(context, "请检查网络!");
                break;
        }
    }

    /**
     * Shows a progress dialog, then starts ProductDownloader with a handler that reports the
     * outcome. On success the returned versions are stored on the product and in local storage,
     * the download thread is removed and the proposal opens. On failure the error text from the
     * message is shown.
     */
    private void downloadProduct(final ProductInfo pi) {

        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("请稍候");
        progressDialog.setMessage(getResources().getString(R.string.download_hint));
        progressDialog.setIndeterminate(false);
        // Back and outside touches do not close the dialog; only its cancel button does, and that
        // button asks ProductDownloader to cancel this product's download.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(null);
        progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ProductDownloader.cancel(pi.Id, pi.CompanyId);
            }
        });
        progressDialog.show();

        // Created without a looper argument, so its messages are handled on the looper of the
        // thread that called downloadProduct.
        Handler downloadHander = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 26: {// 下载成功
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        Bundle bundle = msg.getData();
                        // Versions missing from the bundle fall back to the product's current
                        // ones, and the same values are written to both the remote and the local
                        // version fields so that the two agree.
                        int productVersion = bundle.getInt("ProductVersion", pi.ProductVersion);
                        int resourceVersion = bundle.getInt("ResourceVersion", pi.ResourceVersion);

                        pi.ProductVersion = productVersion;
                        pi.LocalProductVersion = productVersion;
                        pi.ResourceVersion = resourceVersion;
                        pi.LocalResourceVersion = resourceVersion;

                        // The new versions are saved by product Id, while the download thread is
                        // removed by ProductId, a separate field.
                        FrontProvider.updateProductToLocal(pi.Id, productVersion, resourceVersion);
                        ProductDownloader.removeDownloadProductThread(pi.ProductId);

                        markNoNewVersion(pi);
                        try {
                            // Building the bridge object and opening the proposal sit inside the
                            // try, so a failure there ends in a toast rather than escaping the
                            // handler.
                            bridgeObj = new ProductBridgeObj(pi);
                            openProposal(pi);

                        } catch (Exception e) {
                            e.printStackTrace();
                            UIHelper
                                    .showToastIfContext(context, "产品解析失败,请检查网络");
                        }

                    }
                        break;
                    case 27: {// 下载失败
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Bundle bundle = msg.getData();
                        String tip = bundle.getString("error");
                        UIHelper.showToastIfContext(context, tip);
                    }
                        break;
                }
                return false;
            }
        });
        // The download info needs the product's company; listed products receive it in
        // ProductListAdapter.getView.
        ProductDatainfo info = pi.getInfo();
        info.compInfo = pi.getCompanyInfo().getInfo();
        ProductDownloader.downloadProduct(info, downloadHander);
    }

    /**
     * Starts the add-proposal screen and posts the chosen product as a sticky event, so a
     * subscriber that registers after this call still receives it; the product name is logged for
     * analytics.
     */
    private void openProposal(ProductInfo pi) {
        ProposalUtils.startAddProposal(context, 101);

        EventBus.getDefault().postSticky(new EventChooseMasterProduct(bridgeObj));

        TCAgent.onEvent(context, "proposal_from_wiki", pi.Name);
    }

    /**
     * 标记产品已是最新版本
     *
     * @param pi 产品
     */
    private void markNoNewVersion(ProductInfo pi) {
        pi.setNoNewVersion();
    }

    private void openLogin() {
        startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Menu item ids are the OrderType ids added by fillSortMenu, plus clear_browse from the menu
     * inflated in favourite mode. Choosing a sort stores it as both orderType and lastOrderType
     * before applying it.
     */
    private void showSortMenu(View v) {
        PopupMenu menu = new PopupMenu(context, v);
        fillSortMenu(menu);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 100:
                        orderType = orderTypes.get(0);
                        lastOrderType = orderTypes.get(0);
                        applyOrder(orderType, false);
                        break;
                    case 110:
                        orderType = orderTypes.get(1);
                        lastOrderType = orderTypes.get(1);
                        applyOrder(orderType, false);
                        break;
                    case 120:
                        orderType = orderTypes.get(2);
                        lastOrderType = orderTypes.get(2);
                        applyOrder(orderType, false);
                        break;
                    case R.id.clear_browse:
                        clearBrowse();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Recommended order (120) is handled by loadOrder on companyProducts; favourite mode never
     * offers it, because fillSortMenu removes it there. Name and popularity orders sort the lists
     * of the current mode in a task and then redraw.
     */
    private void applyOrder(final OrderType orderType, final boolean isBind) {
        // 推荐排序
        if (orderType.id == 120) {
            loadOrder(companyProducts, isBind);
        } else {// 其它排序
            ThreadWorker.execute(true, new Task(context) {
                @Override
                public void onResult(Object payload, Integer id) {
                    switch (id) {
                        case MSG_ORDER_DONE:
                            if (viewMode == MODE_COMPANY) {
                                mainAdapter.notifyDataSetChanged();
                            } else if (viewMode == MODE_FAVORITE) {
                                mainAdapter.notifyDataSetChanged();
                                secondAdapter.notifyDataSetChanged();
                            }
                            break;

                    }
                }

                @Override
                public void execute() {
                    super.execute();
                    if (viewMode == MODE_COMPANY) {
                        sortProducts(companyProducts, orderType.id);
                    } else if (viewMode == MODE_FAVORITE) {
                        sortProducts(favProducts, orderType.id); // 对收藏进行排序
                        sortProducts(browseProducts, orderType.id);
                    }
                    sendResult("", MSG_ORDER_DONE);
                }
            });
        }
    }

    /**
     * Sorts in place with a stable sort. Id 100 orders by name through CompareHelper.collator and
     * 110 by descending productWeight; any other id, 120 included, compares equal and so keeps the
     * existing order.
     */
    private void sortProducts(List<ProductInfo> products, final int order) {
        Collections.sort(products, new Comparator<ProductInfo>() {
            @Override
            public int compare(ProductInfo lhs, ProductInfo rhs) {
                int r;
                switch (order) {
                    case 100:// 按名称
                        r = CompareHelper.collator.compare(lhs.Name, rhs.Name);
                        break;
                    case 110:// 按热度
                        // Descending: with lhs weight 5 and rhs weight 9 the result is 4, so the
                        // weight-9 product comes first.
                        r = rhs.productWeight - lhs.productWeight;
                        break;
                    default:
                        r = 0;
                        break;
                }
                return r;
            }

        });
    }

    /**
     * Offers only the orders other than the current one. In favourite mode the menu also gets
     * menu_wiki_main and recommended order is dropped, and if the last chosen order was
     * recommended, orderType first falls back to name order. In company mode with orderType 110,
     * for example, the menu lists 100 and 120.
     */
    private void fillSortMenu(PopupMenu popupMenu) {
        List<OrderType> types = new ArrayList<>(orderTypes);
        if (viewMode == MODE_FAVORITE) {
            popupMenu.getMenuInflater().inflate(R.menu.menu_wiki_main, popupMenu.getMenu());
            // Index 2 of the copy is recommended order, since types copies orderTypes in its fixed
            // order.
            types.remove(2);// 我的收藏里面按推荐排序是不存在的
            // 切换到收藏的时候，设置排序方式为默认
            if (lastOrderType == orderTypes.get(2)) {// 如果排序是推荐排序 那么切过去就是按A~Z排序
                orderType = types.get(0);// 因为A~Z是处于列表第一位
            }
        }
        // Removing by reference works because orderType is only ever assigned instances taken from
        // orderTypes.
        types.remove(orderType);
        for (int i = 0; i < types.size(); i++) {
            popupMenu.getMenu().add(1, types.get(i).id, i, types.get(i).name);
        }
    }

    /**
     * Skips null and already-favourite products. The task marks the product as a favourite in the
     * provider, sets IsFav, logs the event and raises the product's weight by 3, which feeds
     * popularity order. After the result toast, an EUpdateProducts event makes every list pick up
     * the new state.
     */
    private void addFavorite(final ProductInfo pi) {
        if (pi == null || pi.IsFav == 1) {
            return;
        }
        ThreadWorker.execute(true, new Task(context) {
            @Override
            public void execute() {
                super.execute();
                boolean result = true;
                if (pi != null) {
                    result = wikiProvider.favourite(pi.Id);
                    if (result) {
                        pi.IsFav = 1;
                        // 统计收藏事件
                        Map<String, String> addFavorite = new HashMap<String, String>();
                        addFavorite.put("product_name", pi.Name);
                        UserLicenceInfo currentUserLicenceInfo = UserLicenceInfo.getCurrentUser();
                        addFavorite.put("agentId", String.valueOf(currentUserLicenceInfo.getIdentity()));
                        addFavorite.put("account", currentUserLicenceInfo.getUserName());
                        TCAgent.onEvent(context, "add_favorite", "", addFavorite);
                        // 更新权重排序
                        wikiProvider.increaseProductWeight(pi.Id, 3);
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
                sendResult(result, MSG_FAV_RESULT);
            }

            @Override
            public void onResult(Object payload, Integer id) {
                switch (id) {
                    case MSG_FAV_RESULT:
                        boolean result = (Boolean) payload;
                        UIHelper.showToastIfContext(context, result ? "已添加到收藏" : "收藏失败");
                        // Posted on failure as well, so the lists are refreshed from the provider
                        // either way.
                        EventBus.getDefault().post(new EUpdateProducts(pi));
                        break;

                }
            }
        }
        );
    }

    /**
     * Skips null and non-favourite products; cancelFav gets the single id as a string array, the
     * same call that deleteSelected makes with several ids.
     */
    private void removeFavorite(final ProductInfo pi) {
        if (pi == null || pi.IsFav == 0) {
            return;
        }
        ThreadWorker.execute(true,
                new Task(context) {
                    @Override
                    public void execute() {
                        super.execute();
                        boolean result = true;
                        if (pi != null) {
                            wikiProvider.cancelFav(new String[]{String.valueOf(pi.Id)});
                            pi.IsFav = 0;
                        } else {
                            result = false;
                        }
                        sendResult(Boolean.valueOf(result), MSG_UNFAV_RESULT);
                    }

                    @Override
                    public void onResult(Object payload, Integer id) {
                        switch (id) {
                            case MSG_UNFAV_RESULT:
                                boolean result = (Boolean) payload;
                                UIHelper.showToastIfContext(context, result ? "已取消收藏" : "取消收藏失败");
                                EventBus.getDefault().post(new EUpdateProducts(pi));
                                break;

                        }
                    }
                }
        );
    }

    public int getEditMode() {
        return editMode;
    }

    /**
     * 给页面用，页面滑动时使编辑模式结束
     */
    public void exitEditMode() {
        // 如果是编辑模式
        if (editMode == 2) {
            // Only leaves edit mode; this method never enters it.
            toggleEditMode();
        }
    }

    /**
     * Handles the header controls, the filter popup's reset and submit areas, the delete action
     * and the finish-editing button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_center:
                // The centre title opens the company picker only in company mode, where it shows
                // the company name; the centre icon opens the picker in either mode.
                if (viewMode == MODE_COMPANY) {
                    Intent intent = new Intent();
                    intent.setClass(context, ActCorps.class);
                    startActivity(intent);
                }
                break;
            case R.id.img_to_filter:// 打开筛选
                showFilterPopup();
                break;
            case R.id.delete:
                deleteSelected();
                break;
            case R.id.area_filter_clear:// 点击了筛选的重置
                // Unchecks every box, clears the stored states and runs one more search with no
                // filter.
                filterPopup.setAllChecked(false);
                filterStates.clear();
                applyProductSearch();
                break;
            case R.id.area_filter_submit:// 点击了筛选的确认
                // Dismissing triggers onDismiss, which sets the filter icon and restores the
                // window.
                filterPopup.dismiss();
                break;
            case R.id.txt_left:
                toggleViewMode();
                break;
            case R.id.img_center: {
                Intent intent = new Intent();
                intent.setClass(context, ActCorps.class);
                startActivity(intent);
                break;
            }
            case R.id.dot:
                // 排序方式
                showSortMenu(v);
                break;
            case R.id.to_choose:
                startActivity(new Intent(context, ProductSearchActivity.class));
                TCAgent.onEvent(context, "assist_search");
                break;
            case R.id.ok:
                // 完成编辑
                toggleEditMode();
                break;
        }
    }

    @Subscribe
    public void onEvent(EProductMenu event) {
        if (event != null) {
            // 产品菜单
            onProductLongPress(event.position, event.type);
        }
    }

    /**
     * 处理产品页面当前公司改变
     *
     * @param event 选中公司事件
     */
    @Subscribe
    public void onEvent(EChoosedCorp event) {
        // Saves the new company id for the next launch, then drops the filter popup and its
        // checkbox references, so the next showFilterPopup builds boxes from the new company's
        // categories.
        if (event != null && event.company != null) {
            currentCompany = event.company;
            StateManager.getInstance(context).putIntAsync("WIKI_CHOOSED_COMPANY_ID", currentCompany.Id);
            // 重置状态
            filterPopup = null;
            checkPersonal = checkHealth = checkAccident = checkMain = checkRider = null;
            allCompanyProducts.clear();
            filterStates.clear();
            // setText notifies the product search TextWatcher, which runs applyProductSearch with
            // an empty keyword and so reloads allCompanyProducts for the new company.
            productSearchEdit.setText("");
        }
    }

    /**
     * 处理产品 信息
     *
     * @param event 产品更新事件
     */
    @Subscribe
    public void onEvent(EUpdateProducts event) {
        // Reads fresh data for the product and swaps it into all four lists by Id before reloading
        // the current mode; addFavorite and removeFavorite post this event.
        ProductInfo pi = wikiProvider.getProduct(event.productInfo.Id);
        // 更新产品数据
        if (pi != null) {
            replaceProduct(allCompanyProducts, pi);
            replaceProduct(companyProducts, pi);
            replaceProduct(favProducts, pi);
            replaceProduct(browseProducts, pi);
        }
        refreshAfterChange();
    }

    /**
     * 替换列表中相同id的产品
     *
     * @param companyProducts 产品列表
     * @param pi 新的产品数据
     */
    private void replaceProduct(List<ProductInfo> companyProducts, ProductInfo pi) {
        // The parameter shadows the field of the same name, so each call changes only the list
        // passed in. Only the first entry with a matching Id is replaced, and a list without that
        // Id is left alone.
        if (companyProducts != null) {
            int index = -1;
            for (int i = 0; i < companyProducts.size(); i++) {
                if (companyProducts.get(i).Id == pi.Id) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < companyProducts.size()) {
                companyProducts.set(index, pi);
            }
        }
    }

    /**
     * 按搜索关键字及筛选条件刷新当前公司产品
     */
    private void applyProductSearch() {
        // Rebuilds companyProducts from the search text and the checkboxes in a task, then points
        // mainAdapter at it and refreshes the header and empty state.
        final String filter = productSearchEdit.getText().toString().trim();
        ThreadWorker.execute(true, new Task(context) {

            @Override
            public void onResult(Object payload, Integer id) {
                switch (id) {
                    case MSG_REFRESH_LIST:
                        if (viewFlipper.getDisplayedChild() != 1) {
                            UIHelper.showFlipperChild(context, viewFlipper, 201, 1);
                        }
                        mainAdapter.setProducts(companyProducts);
                        // 更新标题
                        refreshHeader();
                        refreshEmptyState();
                        break;
                }
            }

            @Override
            public void execute() {
                super.execute();
                // 搜索结果集
                List<ProductInfo> searchResults = new ArrayList<ProductInfo>();
                // Empty text reloads the full product list from the provider; non-empty text
                // filters the cached allCompanyProducts without reloading.
                if (filter != null && filter.length() == 0) {
                    allCompanyProducts.clear();
                    allCompanyProducts.addAll(wikiProvider.getProductList(currentCompany, false, null, "", false));
                    searchResults.addAll(allCompanyProducts);
                } else {
                    // 过滤出结果
                    for (int i = 0; i < allCompanyProducts.size(); i++) {
                        ProductInfo pi = allCompanyProducts.get(i);
                        if (matchesKeyword(pi.Name, filter)) {
                            searchResults.add(pi);
                        }
                    }
                }
                // 收集筛选状态
                collectFilterStates();
                // 若没有筛选
                if (!hasActiveFilter()) {
                    // With no filter checked, the keyword results are shown as they are, sorted by
                    // the current order.
                    companyProducts.clear();
                    companyProducts.addAll(searchResults);
                    // Recommended order compares equal in sortProducts, so with it selected the
                    // results stay in provider order until loadOrder reorders them.
                    sortProducts(companyProducts, orderType.id);
                    sendResult("ok", MSG_REFRESH_LIST);
                } else { // 按照进行产品筛选
                    // 统计筛选类型
                    Map<String, String> filterMap = new HashMap<String, String>();
                    // Category boxes 1 to 3 join the products of their tagged categories into one
                    // list. The map only records which boxes were used, for the analytics event.
                    List<ProductInfo> categorySearchProcess = new ArrayList<ProductInfo>();
                    if (filterStates.get(1, false)) {
                        categorySearchProcess.addAll(ProductInfo.getProducts(searchResults, (ProductCategoryInfo) checkPersonal.getTag()));
                        filterMap.put("人寿", "1");
                    }
                    if (filterStates.get(2, false)) {
                        categorySearchProcess.addAll(ProductInfo.getProducts(searchResults, (ProductCategoryInfo) checkHealth.getTag()));
                        filterMap.put("健康", "1");
                    }
                    if (filterStates.get(3, false)) {
                        categorySearchProcess.addAll(ProductInfo.getProducts(searchResults, (ProductCategoryInfo) checkAccident.getTag()));
                        filterMap.put("意外", "1");
                    }
                    // 主附险筛选结果
                    List<ProductInfo> tempMain = new ArrayList<ProductInfo>();
                    // Boxes 4 and 5 collect main products (ContractProperty 1) and rider products
                    // (ContractProperty 0) into one list.
                    if (filterStates.get(4, false)) {
                        // 筛选主险
                        for (ProductInfo pi : searchResults) {
                            if (pi.ContractProperty == 1) {
                                tempMain.add(pi);
                            }
                        }
                        filterMap.put("主", "1");
                    }
                    if (filterStates.get(5, false)) {
                        // 筛选附加险
                        for (ProductInfo pi : searchResults) {
                            if (pi.ContractProperty == 0) {
                                tempMain.add(pi);
                            }
                        }
                        filterMap.put("附", "1");
                    }

                    // 进行筛选求交
                    List<ProductInfo> finalResults = new ArrayList<ProductInfo>();
                    // When either group is empty the two lists are joined; otherwise only products
                    // found in both remain. With health and main checked, the result is the health
                    // products that are main contracts; with only main checked, it is every main
                    // product.
                    if (categorySearchProcess.size() == 0 || tempMain.size() == 0) {
                        finalResults.addAll(categorySearchProcess);
                        finalResults.addAll(tempMain);
                    } else {
                        categorySearchProcess.retainAll(tempMain);
                        finalResults.addAll(categorySearchProcess);
                    }
                    companyProducts.clear();
                    companyProducts.addAll(finalResults);
                    sortProducts(companyProducts, orderType.id);
                    // 统计
                    TCAgent.onEvent(context, "filter_product", "", filterMap);
                    sendResult("ok", MSG_REFRESH_LIST);
                }

            }
        }
        );
    }

    /**
     * 判断是否有筛选状态
     *
     * @return 有任一筛选项打开时为true
     */
    private boolean hasActiveFilter() {
        // True when any stored state is true, and false when no state has been collected yet.
        boolean active = false;
        for (int i = 0; i < filterStates.size(); i++) {
            // 只要有打开的就设为true
            active = active | filterStates.valueAt(i);
        }
        return active;
    }

    private void setFilterIcon(boolean active) {
        filterIcon.setImageResource(active ? R.drawable.icon_filter_hover : R.drawable.icon_filter);
    }

    /**
     * 加载推荐排序
     *
     * @param products 要排序的产品
     * @param isBind 为true时直接使用本地缓存
     */
    private void loadOrder(final List<ProductInfo> products, final boolean isBind) {
        // Does nothing for an empty list, so no loading dialog appears. With isBind the cached
        // order is applied at once. Otherwise, on Wi-Fi or the other connected type, the order is
        // fetched for currentCompany, cached and applied; a failure, a non-200 status or no
        // network falls back to the cache.
        if (products.size() > 0) {
            // Created on the calling thread's looper, so messages from the network callback are
            // handled there; every message also dismisses the loading dialog if one was shown.
            final Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (msg.what) {
                        case 200:// 联网获取数据的转换成功
                            mainAdapter.notifyDataSetChanged();
                            break;

                        case 400:// 从本地缓存读取排序
                            String orderString = readOrderCache();
                            Logger.debug(orderString);
                            if (!DataValidation
                                    .isEmpty(orderString)) {
                                Logger.error("从本地缓存解析数据!");
                                applyCachedOrder(products, orderString);
                            }
                            mainAdapter.notifyDataSetChanged();
                            break;
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    return false;
                }
            });
            if (isBind) {
                // 直接使用本地缓存
                Message message = handler.obtainMessage();
                message.what = 400;
                handler.sendMessage(message);
            } else {
                // 判断网络状态
                switch (ConnectionDetector.getNetworkType()) {
                    case ConnectionDetector.TYPE_WIFI:
                    case ConnectionDetector.TYPE_OTHER:
                        // 开启ProgressDialog
                        loadingDialog = DialogImpl.showLoadingDialog(context);
                        // 如果有网络则从接口获取数据
                        OkHttpClient api = new OkHttpClient();
                        // The company id is appended to the order path, and the address is passed
                        // through ServerConfig.url.
                        String cid = "" + currentCompany.Id;
                        Request request = new Request.Builder()
                                .url(ServerConfig.url("https://api.example/dat/brand/productorder/" + cid))
                                .build();
                        // enqueue runs the request asynchronously and calls back on an OkHttp
                        // thread, so results reach the list views through handler messages.
                        api.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                            @Override
                            public void onFailure(Request request,
                                                  IOException e) {
                                Message message = handler.obtainMessage();
                                message.what = 400;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(Response response)
                                    throws IOException {
                                if (response != null) {
                                    if (response.code() == 200) {

                                        // The body is cached with the company id, type 0 and the
                                        // current time before it is applied to the list.
                                        String orderString = response.body().string();
                                        Logger.debug(orderString);

                                        // 设置缓存
                                        ProductOrderCache productOrderCahce = new ProductOrderCache();
                                        productOrderCahce.cid = currentCompany.Id;
                                        productOrderCahce.type = 0;
                                        productOrderCahce.orderString = orderString;
                                        productOrderCahce.updateTime = new Date().getTime();
                                        wikiProvider
                                                .saveProductOrderCache(productOrderCahce);

                                        // The list is sorted here in the callback; the 200 message
                                        // only redraws.
                                        applyCachedOrder(products, orderString);
                                        Message message = handler.obtainMessage();
                                        message.what = 200;
                                        handler.sendMessage(message);
                                    } else {
                                        Message message = handler.obtainMessage();
                                        message.what = 400;
                                        handler.sendMessage(message);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        Message message = handler.obtainMessage();
                        message.what = 400;
                        handler.sendMessage(message);
                        break;
                }
            }
        }
    }

    /**
     * 对某一公司下产品排序
     *
     * @param products 产品列表
     * @param orderString 产品id顺序的json
     */
    private void applyCachedOrder(final List<ProductInfo> products,
                                  String orderString) {
        // Sorts products by the position of each Id in a JSON list of id strings, and ids missing
        // from the list get index -1 and come first. For example, the order ["30","12"] puts
        // product 30 before 12 and an unlisted product 99 before both. Parse errors are printed
        // and the list keeps its order.
        if (!DataValidation
                .isEmpty(orderString)) {
            try {
                final List<String> orders = new Gson().fromJson(orderString, List.class);

                // 获取到了排序的顺序
                if (orderString != null && orderString.length() > 0) {
                    Collections.sort(products, new Comparator<ProductInfo>() {
                        @Override
                        public int compare(ProductInfo pi1, ProductInfo pi2) {
                            // 这里用toString
                            String i1 = "" + pi1.Id;
                            String i2 = "" + pi2.Id;
                            return orders.indexOf(i1) - orders.indexOf(i2);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 读取缓存数据
     */
    private String readOrderCache() {
        // Returns the order string of the first cached entry for currentCompany, or an empty
        // string when there is no entry or the lookup throws.
        String productOrderCahce = "";
        try {
            List<ProductOrderCache> poc = wikiProvider
                    .getProductOrderCache("" + currentCompany.Id);
            if (poc != null && poc.size() > 0) {
                productOrderCahce = poc.get(0).getOrderString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return productOrderCahce;
    }

    /**
     * 展示筛选
     */
    private void showFilterPopup() {
        // A new popup is built on every open, so the checkbox fields point at fresh views; the
        // popup gets the fragment's filterStates and uses this fragment as its click listener.
        filterPopup = new PopupFilterProduct(context, this, filterStates);
        // 在筛选图标下方展示
        filterPopup.showAsDropDown(filterIcon);
    }

    /**
     * 搜集筛选状态
     */
    private void collectFilterStates() {
        // Copies the checkbox states into keys 1 to 5. A null box, as before the first popup or
        // after a company change, is stored as false.
        filterStates.put(1, checkPersonal == null ? false : checkPersonal.isChecked());
        filterStates.put(2, checkHealth == null ? false : checkHealth.isChecked());
        filterStates.put(3, checkAccident == null ? false : checkAccident.isChecked());

        filterStates.put(4, checkMain == null ? false : checkMain.isChecked());
        filterStates.put(5, checkRider == null ? false : checkRider.isChecked());
    }
}
