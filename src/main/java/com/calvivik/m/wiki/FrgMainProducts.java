/*
 * Shows one company's insurance products in a list that can be searched by keyword, filtered by
 * category and by main or rider contract type, reordered three ways, and switched into a
 * multi-select mode. reloadProducts loads the company's full list once into allProducts, narrows
 * it by the search text and by the checkbox states in filterChecked, and copies the result into
 * shownProducts, the list the adapter holds. It then reapplies orderType, which for recommended
 * order fetches an id order from the server, falling back to a cached order and then to
 * alphabetical order. The filter popup writes checkbox states straight into filterChecked and
 * assigns the fragment's checkbox fields, so reloadProducts can only filter by category once a
 * popup has been built. onCreateView binds the views, sets the adapter and registers for events; a
 * company chosen elsewhere arrives as an event that clears cached state and reloads through the
 * search box.
 */
package com.calvivik.m.wiki;

import android.animation.ValueAnimator;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvivik.DataValidation;
import com.calvivik.m.R;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.customer.util.CompareHelper;
import com.calvivik.m.data.bean.ProductOrderCache;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductCategoryInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.data.rxModel.RxDataRequest;
import com.calvivik.m.utils.Logger;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.thread.Task;
import com.calvivik.m.utils.thread.ThreadWorker;
import com.calvivik.m.view.ClearEditText;
import com.calvivik.m.widget.dialog.DialogImpl;
import com.calvivik.m.widget.dialog.EbtProgressDialog;
import com.calvivik.m.wiki.adapter.ListPopup4MainProductsAdapter;
import com.calvivik.m.wiki.bean.PropertyBean;
import com.calvivik.m.wiki.event.EChoosedCorp;
import com.calvivik.m.wiki.event.EViewPagerIndex;
import com.calvivik.m.wiki.view.ProductItemView;
import com.calvivik.m.wiki.view.SelectPopupWindow;
import com.calvivik.util.android.ConnectionDetector;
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

/**
 * Desc: 公司相关的产品列表.
 */
public class FrgMainProducts extends Fragment implements View.OnClickListener {
    /**
     * Message code for the sort task in applyOrder; its onResult sorts and refreshes only when it
     * receives this value.
     */
    private static final int MSG_ADAPTER_REFRESH = 300;
    /**
     * Mode values: in MODE_NORMAL a row tap opens the product detail, in MODE_SELECT it toggles
     * that product's selection.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_SELECT = 2;

    /**
     * Message code the reload task sends with its filtered list; onResult copies that list into
     * shownProducts only for this code.
     */
    public static final int PRODUCTS_LOADED = 112;

    private Context context;
    private View rootView;
    private ListView listView;
    private ProductListAdapter productAdapter;
    /**
     * Starts as MODE_NORMAL and is changed only by toggleSelectMode; the adapter reads it on each
     * bind to draw rows as selectable.
     */
    private int mode = MODE_NORMAL;

    private ClearEditText searchEdit;
    private WikiProvider wikiProvider;

    /**
     * A non-null value means showOrderPopup treats the order popup as open and closes it instead
     * of building a new one.
     */
    ListPopupWindow orderPopup;

    /**
     * 选择/收藏 弹出框
     */
    SelectPopupWindow selectPopup;

    /**
     * 筛选框
     */
    PopupFilterProduct filterPopup;

    private ImageView centerIcon;
    private TextView centerText;
    private TextView leftText;

    /**
     * 不带筛选前的所有产品
     */
    private List<ProductInfo> allProducts = new ArrayList<ProductInfo>();

    /**
     * The same list object the adapter holds, so reloads and sorts change it in place with clear,
     * addAll and Collections.sort rather than replacing it; list positions from row clicks index
     * into it.
     */
    private List<ProductInfo> shownProducts = new ArrayList<ProductInfo>();

    private View dotView;
    private View searchArea;
    private View chooseView;
    private View filterClearView;
    private View filterSubmitView;

    /**
     * Switched to the highlighted image by setFilterIcon when a filter is checked and has narrowed
     * the list.
     */
    private ImageView filterIcon;

    /**
     * These fields stay null until the first PopupFilterProduct assigns them, which is why
     * reloadProducts checks each for null; every later popup overwrites them with its own boxes.
     */
    private CheckBox cbPersonal;
    private CheckBox cbHealth;
    private CheckBox cbAccident;
    private CheckBox cbMain;
    private CheckBox cbRider;

    /**
     * 当前公司
     */
    private CompanyInfo company;

    /**
     * 选择/收藏Header区域
     */
    private View normalHeader;
    /**
     * Shown only in MODE_SELECT; toggleSelectMode swaps it with normalHeader.
     */
    private View editHeader;
    private View okView;

    /**
     * 点击item事件: 选择模式下切换选中, 否则打开产品详情.
     */
    private void onProductClicked(int position, int type) {
        // The position comes from the ListView, whose adapter renders shownProducts, so it points
        // at the tapped product in either mode.
        if(mode == MODE_SELECT) {
            // Selection is stored by product Id, not by position, so a checked product stays
            // checked after the list is resorted or refiltered.
            int id = shownProducts.get(position).Id;
            productAdapter.toggleChecked(id);
        }else{
            selectedProduct = productAdapter.getProduct(position);

            // The detail activity gets the product and the current company under these two extra
            // keys.
            Intent i = new Intent();
            i.putExtra("ProductBridgeObj", selectedProduct);
            i.putExtra("currentCompany", company);
            i.setClass(context, ActProductDetail.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

            // The browse record is written after the detail activity has been started.
            wikiProvider.insertProductBrowse(selectedProduct);
        }
    }

    /**
     * Holds the R.id of the chosen ordering, recommended by default; reloadProducts reapplies it
     * after every load, the order popup marks it as current, and the offline path in
     * fetchProductOrder can switch it to alphabetical.
     */
    private int orderType = R.id.order_recommend;

    /**
     * 选择/收藏模式切换
     */
    private void toggleSelectMode() {
        // Entering select mode shows a SelectPopupWindow at the bottom of the window with this
        // fragment as its listener; leaving clears all checked ids so the next selection starts
        // empty.
        if(mode == MODE_NORMAL) {
            mode = MODE_SELECT;
            selectPopup = new SelectPopupWindow(context, this, 1);
            View parentView = getActivity().getWindow().getDecorView();
            selectPopup.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            mode = MODE_NORMAL;
            productAdapter.clearChecked();
            if(selectPopup != null) {
                selectPopup.dismiss();
            }
        }
        // Exactly one header is visible: normalHeader in MODE_NORMAL, editHeader in MODE_SELECT.
        normalHeader.setVisibility(mode == MODE_NORMAL ? View.VISIBLE : View.GONE);
        editHeader.setVisibility(mode == MODE_SELECT ? View.VISIBLE : View.GONE);
    }

    /**
     * 长按item事件.
     */
    private void onProductLongClicked(int position, int type) {}

    private ProductInfo selectedProduct;

    /**
     * Creates the fragment for the given company.
     */
    public static FrgMainProducts newInstance(CompanyInfo company) {
        // The company travels in the arguments bundle so initData can read it back when the view
        // is created.
        FrgMainProducts fragment = new FrgMainProducts();
        Bundle args = new Bundle();
        // This key must match the one initData reads.
        args.putSerializable("currentCompany", company);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Steps run in order: bindViews finds the ListView, initData then attaches the adapter to
        // it, listeners come after, and the first reload runs last because it reads searchEdit and
        // fills the adapter's list.
        rootView = inflater.inflate(R.layout.wiki_main_products, null);
        context = getActivity();
        bindViews(rootView);
        initData();
        bindListeners();
        // Registration here pairs with the unregister in onDestroyView, so events reach only a
        // fragment whose views exist.
        EventBus.getDefault().register(this);
        // If the page is already visible when its view is built, products load now; otherwise
        // setUserVisibleHint loads them once the page becomes visible.
        if(getUserVisibleHint()) {
            reloadProducts();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void bindViews(View rootView) {
        normalHeader = rootView.findViewById(R.id.normal_header);
        editHeader = rootView.findViewById(R.id.edit_header);
        okView = rootView.findViewById(R.id.ok);
        filterIcon = (ImageView) rootView.findViewById(R.id.img_to_filter);
        searchEdit = (ClearEditText) rootView.findViewById(R.id.filter_edit_4_p);
        searchArea = rootView.findViewById(R.id.area_search);
        leftText = (TextView) rootView.findViewById(R.id.txt_left);
        centerText = (TextView) rootView.findViewById(R.id.txt_center);
        centerIcon = (ImageView) rootView.findViewById(R.id.img_center);
        dotView = rootView.findViewById(R.id.dot);
        listView = (ListView) rootView.findViewById(R.id.listview);
        chooseView = rootView.findViewById(R.id.to_choose);
    }

    private void initData() {
        // The company starts as the one passed to newInstance and is later replaced by onEvent or
        // setCompany.
        company = (CompanyInfo)getArguments().getSerializable("currentCompany");
        wikiProvider = new WikiProvider(context);
        // The adapter keeps a reference to shownProducts, so in-place changes to that list show
        // after notifyDataSetChanged.
        productAdapter = new ProductListAdapter(context, shownProducts, MODE_NORMAL);
        listView.setAdapter(productAdapter);
    }

    private void bindListeners() {
        leftText.setOnClickListener(this);
        centerText.setOnClickListener(this);
        dotView.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        chooseView.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        okView.setOnClickListener(this);

        //监听搜索框字符改变事件
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                reloadProducts();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onProductClicked(position, 1);
            }
        });

        // Returning true consumes the long press, so the list does not also deliver a click for
        // it.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onProductLongClicked(position, 1);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent i;
        // Besides this fragment's own views, the clear and submit areas of the filter popup reach
        // this method, because showFilterPopup passes this fragment as the popup's click listener.
        switch (v.getId()) {
            // The title text and the icon beside it both open ActCorps.
            case R.id.txt_center:
                i = new Intent();
                i.setClass(context, ActCorps.class);
                startActivity(i);
                break;
            case R.id.img_center:
                i = new Intent();
                i.setClass(context, ActCorps.class);
                startActivity(i);
                break;
            // The left text, which updateHeader labels 我的收藏, posts a pager event instead of
            // starting an activity.
            case R.id.txt_left:
                openCorpPager();
                break;
            // The dot opens the ordering popup, or closes it if the field says it is open.
            case R.id.dot:
                showOrderPopup(v);
                break;
            // The ok view switches between normal and select mode in either direction.
            case R.id.ok:
                toggleSelectMode();
                break;
            case R.id.img_to_filter:
                showFilterPopup();
                break;
            // Acts only when some filter is on. setAllChecked(false) fires each changed box's
            // listener, which writes false into filterChecked; the clear then drops all keys, and
            // the reload shows keyword-only results.
            case R.id.area_filter_clear:
                if(hasFilterChecked()) {
                    filterPopup.setAllChecked(false);
                    filterChecked.clear();
                    reloadProducts();
                }
                break;
            // Submit only dismisses: each box click has already reloaded the list, and the popup's
            // onDismiss updates the filter icon and restores brightness.
            case R.id.area_filter_submit:
                filterPopup.dismiss();
                break;
        }
    }

    /**
     * Menu-based version of the ordering choice with the same three options as showOrderPopup;
     * findItem must find orderType in the inflated menu or setChecked fails.
     */
    @Deprecated
    private void showOrderMenu(View v) {
        PopupMenu menu = new PopupMenu(context, v);
        menu.inflate(R.menu.menu_wiki_main_order);
        MenuItem checkedItem = menu.getMenu().findItem(orderType);
        checkedItem.setChecked(true);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.order_alpha:
                        orderType = R.id.order_alpha;
                        applyOrder(orderType);
                        break;
                    case R.id.order_heat:
                        orderType = R.id.order_heat;
                        applyOrder(orderType);
                        break;
                    case R.id.order_recommend:
                        orderType = R.id.order_recommend;
                        applyOrder(orderType);
                        break;
                }
                // Returning false leaves the click to the menu's default handling after the order
                // has been applied.
                return false;
            }
        });
        menu.show();
    }

    /**
     * Toggles the ordering popup: if the field is set it is dismissed and cleared, otherwise a
     * fresh popup is built so its adapter can mark the current orderType.
     */
    private void showOrderPopup(View anchor) {
        if(orderPopup != null) {
            orderPopup.dismiss();
            orderPopup = null;
        } else {
            orderPopup = new ListPopupWindow(context);
            PropertyBean alpha = new PropertyBean(R.id.order_alpha, "按字母名称");
            PropertyBean heat = new PropertyBean(R.id.order_heat, "按热度");
            PropertyBean recommend = new PropertyBean(R.id.order_recommend, "推荐顺序");
            final List<PropertyBean> properties = new ArrayList<PropertyBean>();
            properties.add(alpha);
            properties.add(heat);
            properties.add(recommend);
            // Prepare the list of text view items
            ListPopup4MainProductsAdapter mPopAdapter = new ListPopup4MainProductsAdapter(context,
                    properties, orderType);
            orderPopup.setAdapter(mPopAdapter);
            orderPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
            // The width is 150dp converted to pixels for the current screen density.
            orderPopup.setWidth(UIHelper.dpToPx(context, 150.0F));
            orderPopup.setAnchorView(anchor);
            orderPopup.setModal(true);
            orderPopup.setListSelector(new ColorDrawable(getResources().getColor(R.color.bg_color_F5F5F5)));
            orderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The field stays set after this dismiss, so the next tap on the dot takes the
                    // dismiss-and-clear branch.
                    orderPopup.dismiss();
                    // The switch uses the key stored in the tapped PropertyBean rather than the
                    // position, so the order of entries in properties does not matter.
                    switch (properties.get(position).key) {
                        case R.id.order_alpha:
                            orderType = R.id.order_alpha;
                            applyOrder(orderType);
                            break;
                        case R.id.order_heat:
                            orderType = R.id.order_heat;
                            applyOrder(orderType);
                            break;
                        case R.id.order_recommend:
                            orderType = R.id.order_recommend;
                            applyOrder(orderType);
                            break;
                    }
                }
            });
            orderPopup.show();
        }
    }

    /**
     * Recommended order goes through the network path. The other orders sort and refresh the
     * adapter when the worker's result is posted.
     */
    private void applyOrder(final int order) {
        // Recommended order goes to the server path and works on shownProducts; the other orders
        // sort locally.
        if(order == R.id.order_recommend) {
            fetchProductOrder(shownProducts);
        } else {
            // The task's execute only reports MSG_ADAPTER_REFRESH; the sort and refresh happen in
            // onResult when that code comes back.
            ThreadWorker.execute(true, new Task(context) {
                @Override
                public void onResult(Object obj, Integer msg) {
                    if(msg == MSG_ADAPTER_REFRESH) {
                        sortProducts(shownProducts, order);
                        productAdapter.notifyDataSetChanged();
                    }
                }
                @Override
                public void execute() {
                    super.execute();
                    sendResult("", MSG_ADAPTER_REFRESH); //refreshAdapter
                }
            });
        }
    }

    /**
     * 通知切换ViewPager页面
     */
    private void openCorpPager() {
        // Posts an EViewPagerIndex with index 1 on the default event bus.
        EViewPagerIndex event = new EViewPagerIndex(1);
        EventBus.getDefault().post(event);
    }

    /**
     * 重新加载产品
     */
    private void reloadProducts() {
        // The text is read and trimmed before the task starts, so the task works on a fixed
        // keyword, and input made only of spaces counts as empty and shows every product.
        final String keyword = searchEdit.getText().toString().trim();

        ThreadWorker.execute(true, new Task(context) {
            @Override
            public void onResult(Object obj, Integer msg) {
                switch (msg) {
                    case PRODUCTS_LOADED:
                        List<ProductInfo> tempProducts = (List<ProductInfo>)obj;
                        shownProducts.clear();
                        shownProducts.addAll(tempProducts);
                        applyOrder(orderType); //保证排序的结果
                        updateHeader();
                        break;
                }
            }
            @Override
            public void execute() {
                super.execute();
                // allProducts caches the company's full list: the provider is queried only when it
                // is empty, and refresh and onEvent clear it to force a new query.
                if(allProducts.size() <= 0) {
                    List<ProductInfo> temp = wikiProvider.getProductList(company, false,
                            null, "", false);
                    allProducts.addAll(temp);
                }
                List<ProductInfo> matchedProducts = new ArrayList<ProductInfo>();
                // The keyword is never null here since it comes from trim; a non-empty keyword
                // keeps only matching products, an empty one keeps all of them.
                if (keyword == null || keyword.length() != 0) {
                    for(int i = 0; i < allProducts.size(); i++) {
                        ProductInfo product = allProducts.get(i);
                        //关键字匹配
                        if (matchesProduct(product, keyword)) {
                            matchedProducts.add(product);
                        }
                    }
                }else{ // 搜索框为空字符串
                    matchedProducts.addAll(allProducts);
                }

                // With no filter checked, the keyword matches go out unchanged and no analytics
                // event is sent.
                if(!hasFilterChecked()) {
                    sendResult(matchedProducts, PRODUCTS_LOADED);
                } else {
                    // Collects one label per checked filter, each with value 1, for the analytics
                    // event.
                    Map<String, String> map = new HashMap<>();
                    List<ProductInfo> productsRelated2Category = new ArrayList<ProductInfo>();
                    // Category boxes are ORed: each checked one appends the keyword matches that
                    // ProductInfo.getProducts relates to the category loadCategories stored as
                    // that box's tag.
                    if(cbPersonal != null) { //人寿
                        // filterChecked is keyed by checkbox view id and a missing key reads as
                        // false, so boxes never touched count as unchecked.
                        if(filterChecked.get(cbPersonal.getId(), false).booleanValue()) {
                            ProductCategoryInfo category = (ProductCategoryInfo)(cbPersonal.getTag());
                            productsRelated2Category.addAll(ProductInfo.getProducts(matchedProducts, category));
                            map.put("人寿", "1");
                        }
                    }
                    if(cbHealth != null) { //健康
                        if(filterChecked.get(cbHealth.getId(), false).booleanValue()) {
                            ProductCategoryInfo category = (ProductCategoryInfo)(cbHealth.getTag());
                            productsRelated2Category.addAll(ProductInfo.getProducts(matchedProducts, category));
                            map.put("健康", "1");
                        }
                    }
                    if(cbAccident != null) {
                        if(filterChecked.get(cbAccident.getId(), false).booleanValue()) {//意外
                            ProductCategoryInfo category = (ProductCategoryInfo)(cbAccident.getTag());
                            productsRelated2Category.addAll(ProductInfo.getProducts(matchedProducts, category));
                            map.put("意外", "1");
                        }
                    }
                    // Contract-type boxes are also ORed: main keeps ContractProperty 1, rider
                    // keeps ContractProperty 0, and both checked gives both sets.
                    List<ProductInfo> productsRelated2ContractProperty = new ArrayList<ProductInfo>();
                    if(cbMain != null) { //主
                        if(filterChecked.get(cbMain.getId(), false).booleanValue()) {
                            for(ProductInfo product : matchedProducts) {
                                if(product.ContractProperty == 1) {
                                    productsRelated2ContractProperty.add(product);
                                }
                            }
                            map.put("主", "1");
                        }
                    }
                    if(cbRider != null) { //附
                        if(filterChecked.get(cbRider.getId(), false).booleanValue()) {
                            for(ProductInfo product : matchedProducts) {
                                if(product.ContractProperty == 0) {
                                    productsRelated2ContractProperty.add(product);
                                }
                            }
                            map.put("附", "1");
                        }
                    }
                    List<ProductInfo> temp;
                    // An empty group, whether unchecked or with no matches, does not narrow: the
                    // result is the other group. Otherwise the groups intersect. Example: Health
                    // gives [A, B] and Main gives [B, C], so the result is [B]; if Main matched
                    // nothing, the result is [A, B].
                    if(productsRelated2Category.size() == 0 || productsRelated2ContractProperty.size() == 0) {
                        productsRelated2Category.addAll(productsRelated2ContractProperty);
                        temp = productsRelated2Category;
                    } else {
                        productsRelated2Category.retainAll(productsRelated2ContractProperty);
                        temp = productsRelated2Category;
                    }
                    // Sends the filter_product analytics event with the labels of the checked
                    // filters before the list is handed back.
                    TCAgent.onEvent(context, "filter_product", "", map);
                    sendResult(temp, PRODUCTS_LOADED);
                }
            }
        });

    }

    /**
     * Sorts the list in place. Alphabetical uses the shared collator from CompareHelper; heat
     * sorts by productWeight from high to low, so weights 8 and 3 compare as 3 - 8 = -5 and the
     * weight-8 product comes first. Any other order returns 0, and since Collections.sort is
     * stable the list keeps its current order.
     */
    private void sortProducts(List<ProductInfo> products, final int order) {
        Collections.sort(products, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareByOrder((ProductInfo)lhs, (ProductInfo)rhs);
            }
            public int compareByOrder(ProductInfo p1, ProductInfo p2) {
                switch (order) {
                    case R.id.order_alpha:
                        return CompareHelper.collator.compare(p1.Name, p2.Name);
                    case R.id.order_heat:
                        return (p2.productWeight) - (p1.productWeight);
                    default:
                        return 0;
                }
            }
        });
    }

    /**
     *
     * @param str
     *            目标字符串
     * @param key
     *            用户输入的字符串
     */
    private boolean matchesKeywords(String str, String key) {
        // 这里的key是输入的关键字
        boolean flag = false;
        // A null text or key never matches.
        if (key == null || str == null) {
            return flag;
        }

        // With spaces, every space-separated part must occur somewhere in the text, ignoring case;
        // once one part fails the flag stays false. Example: "life plan" matches "Family Life
        // Plan" but not "Life Care". Double spaces give empty parts, which indexOf finds at 0, so
        // they match anything.
        if (key.contains(" ")) {// 带有空格的
            String keyWords[] = key.split(" ");
            flag = true;
            for (int i = 0; i < keyWords.length; i++) {
                String k = keyWords[i];
                if (flag && str.toLowerCase().indexOf(k.toLowerCase()) != -1) {
                    // 一个条件不满足就不行
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } else {// 不带空格
            // Without spaces the whole key must occur in the text, ignoring case.
            if (str.toLowerCase().indexOf(key.toLowerCase()) != -1) {
                return true;
            }
        }
        return flag;
    }

    /**
     * A product matches when its ListOrder or its Name matches the keyword.
     */
    private boolean matchesProduct(ProductInfo product, String keyword) {
        return matchesKeywords(product.ListOrder, keyword) || matchesKeywords(product.Name, keyword);
    }

    /**
     * Renders whatever list it was given by reference and tracks selection as a set of product
     * Ids, so selection does not depend on row positions.
     */
    class ProductListAdapter extends BaseAdapter {
        private List<ProductInfo> products;
        private int mode;
        private Set<Integer> checkedIds = new HashSet<Integer>(10);
        public ProductListAdapter(Context context, List<ProductInfo> products, int mode) {
            this.products = products;
            this.mode = mode;
        }

        @Override
        public Object getItem(int arg0) {
            return getProduct(arg0);
        }

        /**
         * After this call the adapter no longer shares shownProducts, so in-place changes the
         * fragment makes to that list stop showing.
         */
        public void setProducts(List<ProductInfo> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.products.size();
        }

        public ProductInfo getProduct(int pos) {
            return products.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            // The row id is the position, not the product Id.
            return pos;
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {
            ProductItemView view = null;
            // Item views are reused through their tag. They are built with the adapter's own mode,
            // which initData sets to MODE_NORMAL; whether a row is drawn as selectable comes from
            // the fragment's mode passed on each bind.
            if(convertView == null) {
                view = new ProductItemView(context, mode);
                convertView = view;
                convertView.setTag(view);
            } else {
                view = (ProductItemView) convertView.getTag();
            }
            ProductInfo product = products.get(index);
            // The current company is attached to the product on every bind, so rows reflect a
            // company changed by onEvent.
            product.setCompanyInfo(company);
            view.setProductInfo(product, 1, FrgMainProducts.this.mode == MODE_SELECT, false);
            // The checked state is set on every bind because a reused view may still show the
            // previous row's state.
            view.setChecked(checkedIds.contains(product.Id));
            return convertView;
        }

        public void clearChecked(){
            checkedIds.clear();
            notifyDataSetChanged();
        }

        public void addChecked(int id) {
            checkedIds.add(id);
            notifyDataSetChanged();
        }

        /**
         * Adds the id if absent and removes it if present, then refreshes; for example toggling id
         * 12 twice leaves the set as it was.
         */
        public void toggleChecked(int id) {
            if(checkedIds.contains(id)) {
                checkedIds.remove(id);
            }else{
                checkedIds.add(id);
            }
            notifyDataSetChanged();
        }

        /**
         * Unlike the other mutators this does not refresh; the caller must call
         * notifyDataSetChanged to see the change.
         */
        public void removeChecked(int id) {
            checkedIds.remove(id);
        }

        /**
         * Returns the adapter's own set, so changes through it affect what rows show after the
         * next refresh.
         */
        public Set<Integer> getCheckedIds() {
            return checkedIds;
        }
    }

    /**
     * Recommended order: fetch the company's order from the server and cache it. Falls back to the
     * local cache, then to alphabetical order. An empty list only refreshes the adapter, so no
     * loading dialog shows.
     */
    private void fetchProductOrder(final List<ProductInfo> products) {
        // An empty list only refreshes the adapter: no request is made and no loading dialog
        // appears.
        if(products.size() <= 0) {
            productAdapter.notifyDataSetChanged();
            return;
        }
        // Built with the no-Looper constructor, this Handler runs its callback on the thread that
        // created it, which is where the network callbacks report back. Message 200 means the
        // server order was applied; 400 means the network path was not used or failed.
        final Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // On 200 the sort has already happened in onResponse, so only a refresh is
                    // needed.
                    case 200:
                        productAdapter.notifyDataSetChanged();
                        break;
                    // On 400 a cached order string is used if one exists; otherwise orderType
                    // switches to alphabetical and is applied, so later reloads stay alphabetical
                    // until recommended order is picked again.
                    case 400:
                        String orderString = readCachedOrder();
                        Logger.debug(orderString);
                        boolean hasOrderCache = !DataValidation.isEmpty(orderString);
                        if(hasOrderCache) {
                            Logger.error("从本地缓存解析数据!");
                            sortByOrderString(products, orderString);
                            productAdapter.notifyDataSetChanged();
                        } else {
                            orderType = R.id.order_alpha;
                            applyOrder(orderType);
                        }
                       break;
                }
                // The loading dialog is dismissed after either outcome.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                return false;
            }
        });
        // Only the WIFI and OTHER network types make the request; every other type from
        // ConnectionDetector goes straight to the 400 path.
        switch (ConnectionDetector.getNetworkType()) {
            case ConnectionDetector.TYPE_WIFI:
            case ConnectionDetector.TYPE_OTHER:
                progressDialog = DialogImpl.showLoadingDialog(this.context);
                OkHttpClient client = new OkHttpClient();
                // The company id as text is used both for the Authorization header and as the last
                // path segment of the request.
                String cid = "" + company.Id;
                // RxDataRequest.getRestHeader builds the Authorization value from a path template
                // and the company id.
                String auth = RxDataRequest.getRestHeader("/dat/brand/productorder/param1", cid);
                Request request = new Request.Builder().header("Authorization", auth)
                        .url(ServerConfig.url("https://data.example/dat/brand/productorder/" + cid)).build();
                // The call runs asynchronously; each outcome is turned into a message for the
                // handler rather than touching the views directly.
                client.newCall(request).enqueue(new com.squareup.okhttp.Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        Message msg = handler.obtainMessage();
                        msg.what = 400;
                        handler.sendMessage(msg);
                    }
                    @Override
                    public void onResponse(Response response) throws IOException {
                        // A missing response or any status other than 200 is reported as 400,
                        // which falls back to the cache.
                        if (response != null) {
                            int code = response.code();
                            if (code == 200) {
                                // The raw body is saved to the order cache before sorting, so a
                                // later offline or failed fetch can reuse it through
                                // readCachedOrder.
                                String orderString = response.body().string();
                                ProductOrderCache cache =  new ProductOrderCache();
                                cache.cid = company.Id;
                                // Cached with type 0 and the current time in milliseconds as its
                                // update time.
                                cache.type = 0;
                                cache.orderString = orderString;
                                cache.updateTime = new Date().getTime();
                                wikiProvider.saveProductOrderCache(cache);

                                // The products are sorted here in the callback, and the 200
                                // message then refreshes the adapter.
                                sortByOrderString(products, orderString);

                                Message msg = handler.obtainMessage();
                                msg.what = 200;
                                handler.sendMessage(msg);
                            } else {
                                Message msg = handler.obtainMessage();
                                msg.what = 400;
                                handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.what = 400;
                            handler.sendMessage(msg);
                        }
                    }
                });
                break;
            default:
                // 没有网络
                Message msg = handler.obtainMessage();
                msg.what = 400;
                handler.sendMessage(msg);
                break;
        }
    }

    /**
     * Holds the loading dialog from the latest network fetch so the handler can dismiss it.
     */
    private EbtProgressDialog progressDialog;

    /**
     * Sorts the list by each product's position in a JSON array of ids. Example: order ["7","3"]
     * with product ids 3, 7 and 9 gives 9, 7, 3, because id 9 is absent and indexOf returns -1,
     * which sorts ahead of every listed id.
     */
    private void sortByOrderString(final List<ProductInfo> list, String orderStr) {
        try {
            Gson gson = new Gson();
            // Parsing happens before the emptiness check; a null or empty string parses to null
            // and the sort is skipped, and any parse or sort exception is caught with the list
            // left as it was.
            final List<String> orderList = gson.fromJson(orderStr, List.class);
            if(orderStr != null && orderStr.length() > 0) {
                Collections.sort(list, new Comparator<ProductInfo>() {
                    @Override
                    public int compare(ProductInfo lhs, ProductInfo rhs) {
                        return compareByOrder(lhs, rhs);
                    }
                    public int compareByOrder(ProductInfo p1, ProductInfo p2) {
                        String p1_ = "" + p1.Id;
                        String p2_ = "" + p2.Id;
                        // Ids are compared as their decimal text, so only string entries in the
                        // array can equal an id.
                        return orderList.indexOf(p1_) - (orderList.indexOf(p2_));
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cached order string for the current company, or an empty string when there
     * is none or reading fails; fetchProductOrder treats empty as no cache.
     */
    private String readCachedOrder() {
        String orderString = "";
        try {
            List<ProductOrderCache> cacheList = wikiProvider.getProductOrderCache("" + company.Id);
            if(cacheList != null && cacheList.size() > 0) {
                ProductOrderCache cache = cacheList.get(0);
                orderString = cache.getOrderString();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return orderString;
    }


    /**
     * 筛选数据
     */
    private SparseArray<Boolean> filterChecked = new SparseArray<Boolean>();

    /**
     * Full-width filter popup offering three category boxes and two contract-type boxes;
     * showFilterPopup builds a new one each time. It dims the host window while open and restores
     * brightness and updates the filter icon on dismiss.
     */
    class PopupFilterProduct extends PopupWindow implements View.OnClickListener,
            CompoundButton.OnCheckedChangeListener, PopupWindow.OnDismissListener {

        private View contentView;

        /**
         * checkBox 的选中状态
         */
        private SparseArray<Boolean> checkedStates = new SparseArray<Boolean>();

        /**
         * The host activity window and its attributes, whose alpha fadeOut and fadeIn animate to
         * dim and brighten the screen behind the popup.
         */
        private WindowManager.LayoutParams windowParams;

        private Window hostWindow;

        public PopupFilterProduct(Context context, View.OnClickListener itemsOnClick, SparseArray<Boolean> checkStates) {
            super();
            // checkedStates becomes the fragment's filterChecked object itself, so every
            // onCheckedChanged here updates the state reloadProducts reads.
            this.checkedStates = checkStates;

            this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.wiki_pop_filter_product, null);

            // getActivity is the host activity, so this constructor needs the fragment to be
            // attached.
            hostWindow = getActivity().getWindow();
            windowParams = hostWindow.getAttributes();

            this.setContentView(contentView);

            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);

            // The background is fully transparent; the dimming comes from the host window's alpha,
            // not from the popup.
            this.setBackgroundDrawable(new ColorDrawable(0x00000000));

            // Order matters: bindViews assigns the fragment's checkbox fields, listeners are
            // attached next, and restoreChecks runs after them so setChecked fires
            // onCheckedChanged and checked boxes get their highlight color.
            bindViews(itemsOnClick);
            bindCheckListeners();

            restoreChecks();

            loadCategories();
            // Both label loaders count over shownProducts, the list as currently filtered.
            loadCategoryCounts();

            setOnDismissListener(this);
            // The window starts dimming when the popup is constructed, before showAtLocation
            // displays it.
            fadeOut();

        }

        /**
         * Each box gets its saved state from checkedStates, with a missing key meaning unchecked.
         */
        private void restoreChecks() {
            /**
             * 恢复checkbox状态
             */
            cbPersonal.setChecked(checkedStates.get(cbPersonal.getId(), Boolean.FALSE).booleanValue());
            cbHealth.setChecked(checkedStates.get(cbHealth.getId(), Boolean.FALSE).booleanValue());
            cbAccident.setChecked(checkedStates.get(cbAccident.getId(), Boolean.FALSE).booleanValue());

            cbMain.setChecked(checkedStates.get(cbMain.getId(), Boolean.FALSE).booleanValue());
            cbRider.setChecked(checkedStates.get(cbRider.getId(), Boolean.FALSE).booleanValue());
        }

        /**
         * Assigns the fragment-level checkbox and area fields; the clear and submit areas report
         * to the click listener passed in, which showFilterPopup sets to the fragment.
         */
        private void bindViews(View.OnClickListener itemsOnClick) {
            filterClearView = contentView.findViewById(R.id.area_filter_clear);
            filterSubmitView = contentView.findViewById(R.id.area_filter_submit);

            cbPersonal = (CheckBox) contentView.findViewById(R.id.radio_renshou);
            cbHealth = (CheckBox) contentView.findViewById(R.id.radio_jiankang);
            cbAccident = (CheckBox) contentView.findViewById(R.id.radio_yiwai);

            cbMain = (CheckBox) contentView.findViewById(R.id.radio_zhu);
            cbRider = (CheckBox) contentView.findViewById(R.id.radio_fu);

            filterClearView.setOnClickListener(itemsOnClick);
            filterSubmitView.setOnClickListener(itemsOnClick);

        }

        /**
         * Boxes get both listeners: a CheckBox toggles, firing onCheckedChanged, before its click
         * listener runs, so the new state is in filterChecked by the time onClick triggers the
         * reload.
         */
        private void bindCheckListeners() {
            cbPersonal.setOnClickListener(this);
            cbHealth.setOnClickListener(this);
            cbAccident.setOnClickListener(this);
            cbMain.setOnClickListener(this);
            cbRider.setOnClickListener(this);

            cbPersonal.setOnCheckedChangeListener(this);
            cbHealth.setOnCheckedChangeListener(this);
            cbAccident.setOnCheckedChangeListener(this);
            cbMain.setOnCheckedChangeListener(this);
            cbRider.setOnCheckedChangeListener(this);
        }

        /**
         * 屏幕恢复亮度
         */
        public void fadeIn() {
            // Animates the host window alpha from 0.4 back to 1.0 over 300 ms, writing the
            // attributes on each update.
            final ValueAnimator animator = ValueAnimator.ofFloat(0.4f, 1.0f);
            animator.setDuration(300);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    windowParams.alpha = (float) animator.getAnimatedValue();
                    hostWindow.setAttributes(windowParams);
                }
            });
        }

        /**
         * 屏幕变暗
         */
        public void fadeOut() {
            // Animates the host window alpha from 1.0 down to 0.4 over 300 ms.
            final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.4f);
            animator.setDuration(300);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    windowParams.alpha = (float) animator.getAnimatedValue();
                    hostWindow.setAttributes(windowParams);
                }
            });
        }

        /**
         * setChecked fires onCheckedChanged only for boxes whose state changes, which updates
         * their color and their entry in filterChecked.
         */
        public void setAllChecked(boolean isChecked) {
            cbPersonal.setChecked(isChecked);
            cbHealth.setChecked(isChecked);
            cbAccident.setChecked(isChecked);
            cbMain.setChecked(isChecked);
            cbRider.setChecked(isChecked);
        }


        /**
         * 加载当前公司的产品分类并统计各分类的产品个数
         */
        private List<ProductCategoryInfo> loadCategories() {
            // Expects the provider to return at least three categories for the company; the first
            // three label the personal, health and accident boxes in that order, and each box's
            // tag holds the category object reloadProducts filters by.
            List<ProductCategoryInfo> categories = null;
            // With no company, the boxes keep their layout text and their tags stay null.
            if (company == null) {
                categories = null;
            } else {
                categories = wikiProvider.getCategorys(company.Id);
                // 统计个数
                for (ProductCategoryInfo productCategoryInfo : categories) {
                    List<ProductInfo> tmp = ProductInfo.getProducts(shownProducts,
                            productCategoryInfo);
                    productCategoryInfo.setProductCount(tmp.size());
                }

                cbPersonal.setText(categories.get(0).getName());
                cbPersonal.setTag(categories.get(0));

                cbHealth.setText(categories.get(1).getName());
                cbHealth.setTag(categories.get(1));

                cbAccident.setText(categories.get(2).getName());
                cbAccident.setTag(categories.get(2));
            }

            return categories;
        }

        private List<ProductCategoryInfo> loadCategoryCounts() {
            // Main is counted as ContractProperty 1 and rider as the remainder of shownProducts,
            // so any other value counts as rider here. Example: 10 shown products, 4 of them with
            // 1, give 4 for 主险 and 6 for 附加险.
            int zCo = 0;
            for (ProductInfo product : shownProducts) {// 统计个数
                if (product.ContractProperty == 1) {
                    zCo++;
                }
            }
            List<ProductCategoryInfo> categories = null;

            categories = new ArrayList<ProductCategoryInfo>();
            ProductCategoryInfo zPci = new ProductCategoryInfo();
            zPci.setName("主险");
            zPci.setProductCount(zCo);
            categories.add(zPci);
            ProductCategoryInfo fPci = new ProductCategoryInfo();
            fPci.setName("附加险");
            fPci.setProductCount(shownProducts.size() - zCo);
            categories.add(fPci);

            // These category objects serve only as label and tag; reloadProducts filters contract
            // type by testing ContractProperty directly.
            cbMain.setText(categories.get(0).getName());
            cbMain.setTag(categories.get(0));

            cbRider.setText(categories.get(1).getName());
            cbRider.setTag(categories.get(1));

            return categories;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Logger.info("onCheckedChanged");
            // The box's text color reflects its state, and the state is recorded under the box's
            // view id in the shared array.
            buttonView.setTextColor(isChecked ? getResources().getColor(R.color.wiki_filter_checked)
                    : getResources().getColor(R.color.txt_color_666666));
            checkedStates.put(buttonView.getId(), Boolean.valueOf(isChecked));
        }

        /**
         * 窗体隐藏时
         */
        @Override
        public void onDismiss() {
            // The icon is highlighted only when a box is checked and the shown list is smaller
            // than the full list. Example: a checked filter that still leaves all 20 products
            // shown gives the plain icon. Keyword narrowing also makes the sizes differ.
            if (hasAnyChecked()) {
                if (allProducts.size() != shownProducts.size()) { //有筛选
                    setFilterIcon(true);
                } else{
                    setFilterIcon(false);
                }
            } else {
                setFilterIcon(false);
            }
            // Brightness is restored on every dismiss, including outside touches.
            fadeIn();
        }

        /**
         * 是否有选中
         */
        public boolean hasAnyChecked() {
            // Reads the boxes themselves rather than filterChecked.
            return (cbPersonal.isChecked() || cbHealth.isChecked() || cbAccident.isChecked()
                    || cbMain.isChecked() || cbRider.isChecked());
        }

        @Override
        public void onClick(View v) {
            // Every box click, checking or unchecking, leads to a reload.
            switch (v.getId()) {
                case R.id.radio_renshou:
                    onFilterBoxClicked(cbPersonal);
                    break;
                case R.id.radio_jiankang:
                    onFilterBoxClicked(cbHealth);
                    break;
                case R.id.radio_yiwai:
                    onFilterBoxClicked(cbAccident);
                    break;
                case R.id.radio_zhu:
                    onFilterBoxClicked(cbMain);
                    break;
                case R.id.radio_fu:
                    onFilterBoxClicked(cbRider);
                    break;
            }
        }


        /**
         * Reloads using the state onCheckedChanged has already written into filterChecked.
         */
        private void onFilterBoxClicked(CheckBox cb) {
            Logger.info("clicked");
            reloadProducts();
        }

    }


    /**
     * A new popup is built on every call with this fragment as click listener and the shared
     * filterChecked, so it opens with the earlier checks restored; it shows at the top of
     * rootView.
     */
    private void showFilterPopup() {
        filterPopup = new PopupFilterProduct(this.context, this, filterChecked);
        filterPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
    }

    /**
     * True when any stored value is true; entries set to false count as unchecked, and an empty
     * array gives false.
     */
    private boolean hasFilterChecked() {
        boolean flag = false;
        for(int i = 0; i < filterChecked.size(); i++) {
            boolean temp = filterChecked.valueAt(i).booleanValue();
            flag = flag || temp;
        }
        return flag;
    }

    private void setFilterIcon(boolean isChecked) {
        filterIcon.setImageResource(isChecked ? R.drawable.icon_filter_hover : R.drawable.icon_filter);
    }


    @Subscribe
    public void onEvent(EChoosedCorp event) {
        // Only events carrying a company and index 2 are handled; others are ignored.
        if(event == null || event.company == null || event.index != 2) {
            return;
        }
        company = event.company;
        int cid = company.Id;
        // The chosen company id is saved asynchronously under WIKI_CHOOSED_COMPANY_ID.
        StateManager.getInstance(context).putIntAsync("WIKI_CHOOSED_COMPANY_ID", cid);

        //清空状态
        filterPopup = null;
        // Clearing allProducts makes the next reload query the provider for the new company, and
        // clearing filterChecked makes any old boxes read as unchecked. setText then notifies the
        // TextWatcher, whose onTextChanged starts that reload.
        allProducts.clear();
        filterChecked.clear();
        searchEdit.setText(""); //清空
    }


    /**
     * Sets the header texts and shows the company icon and search area; the count in the title is
     * the size of allProducts, the unfiltered total, not the shown count.
     */
    private void updateHeader() {
        leftText.setText("我的收藏");
        centerText.setText(company.ShortName);
        centerIcon.setVisibility(View.VISIBLE);
        searchArea.setVisibility(View.VISIBLE);

        if(allProducts.size() > 0) {
            // Example: ShortName "X" with 42 products gives "X(42)".
            String newText = company.ShortName + "(" + allProducts.size() + ")";
            // The text is set only when it differs from what is shown.
            if(!newText.equals(centerText.getText().toString())) {
                centerText.setText(newText);
            }
        }else{
            // With no products the title is just the short name.
            centerText.setText(company.ShortName);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser && searchEdit != null) {
            reloadProducts();
        }
    }

    /**
     * Only replaces the company field: allProducts still holds the previous company's list until
     * refresh clears it.
     */
    public void setCompany(CompanyInfo company) {
        this.company = company;
    }

    /**
     * Drops the cached list so the reload queries the provider again, then filters and orders as
     * usual.
     */
    public void refresh() {
        allProducts.clear();
        reloadProducts();
    }
}
