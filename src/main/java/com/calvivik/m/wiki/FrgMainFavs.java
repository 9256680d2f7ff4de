/*
 * Shows two product lists, favourites and browse history, read from WikiProvider in a background
 * task and refilled in place into the same list objects handed to the adapters. Tapping a row
 * opens the product detail screen, first loading the product's own company when it differs from
 * the current one. The ok view toggles an edit mode that shows a bottom popup, and the checked
 * rows of both lists can then be deleted and the lists reloaded. A popup menu offers clearing the
 * whole browse history after a confirm dialog. Data loads when the view is created while visible,
 * each time the page becomes visible later, and after every delete or clear.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.activity.ProductSearchActivity;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.utils.Logger;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.thread.Task;
import com.calvivik.m.utils.thread.ThreadWorker;
import com.calvivik.m.widget.BigListView;
import com.calvivik.m.widget.dialog.DialogCallBack;
import com.calvivik.m.widget.dialog.DialogImpl;
import com.calvivik.m.wiki.adapter.ProductListAdapter;
import com.calvivik.m.wiki.event.EViewPagerIndex;
import com.calvivik.m.wiki.view.SelectPopupWindow;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment for main page, show browse list and favs
 */
public class FrgMainFavs extends Fragment implements View.OnClickListener {

    /**
     * Row types passed to openProductDetail and onProductLongClick; initData builds the adapters
     * with the same values 1 and 2 as literals.
     */
    public static final int TYPE_FAV = 1;
    public static final int TYPE_BROWSE = 2;

    /**
     * Codes attached to each sendResult so onResult can tell which result arrived.
     */
    public static final int MSG_LOAD_FAV = 103;
    public static final int MSG_LOAD_BROWSE = 104;
    private static final int MSG_CLEAR_DONE = 210;

    private View rootView;
    private ScrollView scroller;
    private View normalHeader;
    private View editHeader;
    private TextView leftText;
    private TextView centerText;
    private ImageView centerImage;
    private View dotView;
    private BigListView favListView;
    private BigListView browseListView;
    private View toChooseView;//navi to choose product
    private View bContainer;//browse list container layout
    private View okView;
    private RelativeLayout emptyView;

    private Context context;
    private WikiProvider wikiProvider;

    /**
     * Read from the fragment arguments in initData and compared with each product's CompanyId when
     * a row is opened.
     */
    private CompanyInfo company;
    private ProductInfo selectedProduct;
    /**
     * These two list objects are the ones given to the adapters and are never reassigned, only
     * cleared and refilled in loadData.
     */
    private List<ProductInfo> favList = new ArrayList<>();
    private List<ProductInfo> browseList = new ArrayList<>();

    private ProductListAdapter favAdapter;
    private ProductListAdapter browseAdapter;

    private int mode = 1;//1:normal, 2:edit

    /**
     * Kept in a field so that leaving edit mode can dismiss the popup created on entering it.
     */
    SelectPopupWindow popupWindow;

    /**
     * Use this factory rather than the bare constructor: initData reads the company back from the
     * arguments under the same key, and getArguments() is null on a fragment that never had
     * arguments set.
     */
    public static FrgMainFavs newInstance(CompanyInfo company) {
        FrgMainFavs frgMainFavs = new FrgMainFavs();
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentCompany",company);
        frgMainFavs.setArguments(bundle);
        return frgMainFavs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initData, because the adapters are set on list views found
        // there, and bindListeners needs those views too. The first load happens here only if the
        // page is already visible; otherwise setUserVisibleHint starts it later.
        rootView = inflater.inflate(R.layout.wiki_main_favs, null);
        context = getActivity();

        initViews(rootView);
        initData();
        bindListeners();
        if (getUserVisibleHint()) {
            loadData();
        }

        return rootView;
    }

    private void initViews(View rootView) {
        normalHeader = rootView.findViewById(R.id.normal_header);
        editHeader = rootView.findViewById(R.id.edit_header);
        emptyView = (RelativeLayout)rootView.findViewById(R.id.wiki_main_products_empty);
        scroller = (ScrollView)rootView.findViewById(R.id.wiki_main_products_scroller);
        leftText = (TextView) rootView.findViewById(R.id.txt_left);
        centerText = (TextView) rootView.findViewById(R.id.txt_center);
        centerImage = (ImageView) rootView.findViewById(R.id.img_center);
        dotView = rootView.findViewById(R.id.dot);
        favListView = (BigListView) rootView.findViewById(R.id.listview);
        browseListView = (BigListView) rootView.findViewById(R.id.listview_b);
        toChooseView = rootView.findViewById(R.id.to_choose);
        bContainer = rootView.findViewById(R.id.b_container);

        okView = rootView.findViewById(R.id.ok);
    }

    private void initData() {
        //get current company from bundle
        company = (CompanyInfo) getArguments().getSerializable("currentCompany");

        // Both adapters also receive the company read above; later setCompany calls change only
        // this fragment's field, not the reference the adapters hold.
        wikiProvider = new WikiProvider(context);
        //fav adapter
        favAdapter = new ProductListAdapter(context, favList, 1, company);
        //browse adapter
        browseAdapter = new ProductListAdapter(context, browseList, 2, company);
        //add data source
        favListView.setAdapter(favAdapter);
        browseListView.setAdapter(browseAdapter);
    }

    private void bindListeners() {
        leftText.setOnClickListener(this);
        centerText.setOnClickListener(this);
        dotView.setOnClickListener(this);
        centerImage.setOnClickListener(this);
        toChooseView.setOnClickListener(this);
        okView.setOnClickListener(this);

        favListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductDetail(position, TYPE_FAV);
            }
        });

        browseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProductDetail(position, TYPE_BROWSE);
            }
        });

        // Returning true marks the long click as handled, so no item click is fired for the same
        // press.
        favListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onProductLongClick(position, TYPE_FAV);
                return true;
            }
        });

        browseListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                onProductLongClick(position, TYPE_BROWSE);
                return true;
            }
        });
    }

    /**
     * The product comes from the adapter of the tapped list. Example: if the current company has
     * Id 5 and the product's CompanyId is 7, company 7 is loaded from the provider and sent as the
     * company extra; if both are 5, the current company object is sent.
     */
    private void openProductDetail(int position, int type) {
        CompanyInfo openCompany;
        if (type == TYPE_FAV) {
            selectedProduct = favAdapter.getProduct(position);
            if (company.Id != selectedProduct.CompanyId) {
                openCompany = wikiProvider.getCompany(selectedProduct.CompanyId);
            } else {
                openCompany = company;
            }
        } else {
            selectedProduct = browseAdapter.getProduct(position);
            if (company.Id != selectedProduct.CompanyId) {
                openCompany = wikiProvider.getCompany(selectedProduct.CompanyId);
            } else {
                openCompany = company;
            }
            // In the browse case insertProductBrowse is called here and again after the activity
            // starts, so a browse row is recorded twice per tap; a favourite row is recorded once.
            wikiProvider.insertProductBrowse(selectedProduct);
        }

        //open product detail page
        Intent intent = new Intent();
        intent.putExtra("ProductBridgeObj", selectedProduct);
        intent.putExtra("currentCompany", openCompany);
        intent.setClass(context, ActProductDetail.class);
        startActivity(intent);
        // The slide transition applies to the activity just started, so it must follow
        // startActivity directly.
        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        wikiProvider.insertProductBrowse(selectedProduct);
    }

    private void onProductLongClick(int position, int type){
    }

    @Override
    public void onClick(View v) {
        // Besides the views wired in bindListeners, this listener is handed to SelectPopupWindow
        // in toggleEditMode. centerText and centerImage are wired here but have no case, so clicks
        // on them do nothing.
        switch (v.getId()) {
            case R.id.delete:
                deleteSelected();
                break;

            case R.id.txt_left:
                postPagerIndex();
                break;

            case R.id.dot:
                showPopupMenu(v);
                break;

            case R.id.to_choose:
                // Opens product search and records an analytics event for it.
                startActivity(new Intent(context, ProductSearchActivity.class));
                TCAgent.onEvent(context, "assist_search");
                break;

            case R.id.ok:
                toggleEditMode();
                break;
        }
    }

    private void deleteSelected() {
        // The products of the checked rows are sent by id, and each provider call is made only
        // when at least one row is checked, so an empty selection makes no call.
        Set<Integer> favChecked = favAdapter.getCheckedPositions();
        Set<Integer> browseChecked = browseAdapter.getCheckedPositions();

        if (favChecked.size() > 0) {
            // Ids are read from the adapters at the checked positions before any reload replaces
            // the lists. Example: checked favourites {0, 2} send the ids of rows 0 and 2 to
            // cancelFav in one call.
            Integer[] ff = favChecked.toArray(new Integer[favChecked.size()]);
            String[] fs = new String[ff.length];
            for (int i = 0; i < ff.length; i++) {
                fs[i] = String.valueOf(favAdapter.getProduct(ff[i]).Id);
            }
            wikiProvider.cancelFav(fs);
        }
        if (browseChecked.size() > 0) {
            Integer[] bb = browseChecked.toArray(new Integer[browseChecked.size()]);
            String[] bs = new String[bb.length];
            for (int i = 0; i < bb.length; i++) {
                bs[i] = String.valueOf(browseAdapter.getProduct(bb[i]).Id);
            }
            wikiProvider.clearProductBrowse(bs);
        }
        // The toast shows even when nothing was checked. Checks are cleared before the reload
        // because they are positions in the lists about to be replaced.
        UIHelper.showToastIfContext(context, "已删除");
        favAdapter.clearChecked();
        browseAdapter.clearChecked();
        loadData();
    }

    /**
     * switch between edit mode and normal mode
     */
    private void toggleEditMode() {
        if (mode == 1) {//normal, to edit
            mode = 2;
            // The popup gets this fragment as its click listener, so its buttons arrive in
            // onClick.
            popupWindow = new SelectPopupWindow(context, this, 2);
            View parent = getActivity().getWindow().getDecorView();
            popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {//edit, to normal
            mode = 1;
            browseAdapter.clearChecked();
            favAdapter.clearChecked();
            if(popupWindow!=null){
                popupWindow.dismiss();
            }
        }

        // Exactly one of the two headers is visible, matching the new mode.
        normalHeader.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        editHeader.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
    }

    private void postPagerIndex() {
        // Posts the event on the default bus for any subscriber of EViewPagerIndex; nothing here
        // handles it.
        EViewPagerIndex eViewPagerIndex = new EViewPagerIndex(2);
        EventBus.getDefault().post(eViewPagerIndex);
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(context, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_wiki_main, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.clear_browse:
                        confirmClearBrowse();
                        break;
                }
                // Returning false leaves the item unmarked as handled even after clear_browse was
                // acted on.
                return false;
            }
        });
        popupMenu.show();
    }

    private void confirmClearBrowse() {
        // With no browse rows, only a toast appears and no dialog opens.
        if (browseAdapter.getCount() == 0) {
            UIHelper.showToastIfContext(context, "暂无浏览记录");
            return;
        }

        DialogImpl.showCancelableDialog(context, "提示", "确定清除所有浏览记录?", "确定", "取消", new DialogCallBack() {
            @Override
            public void onButtonClick(int which) {
                // The history is cleared only when the callback reports NEGATIVE_BUTTON; any other
                // value closes the dialog without clearing.
                if (which == DialogImpl.NEGATIVE_BUTTON) {
                    ThreadWorker.execute(true, new Task(context) {
                        @Override
                        public void onResult(Object result, Integer what) {
                            if (what == MSG_CLEAR_DONE) {
                                UIHelper.showToastIfContext(context, "浏览记录已清除");
                                loadData();
                            }
                        }

                        @Override
                        public void execute() {
                            // The provider call and the result share one task, so the reload in
                            // onResult starts only after clearing finished and sent
                            // MSG_CLEAR_DONE.
                            super.execute();
                            wikiProvider.clearProductBrowse();
                            sendResult("ok", MSG_CLEAR_DONE);
                        }
                    });
                }
            }
        });
    }

    private void loadData() {
        Logger.error("queryFavDataAsyn");
        ThreadWorker.execute(true, new Task(context) {
            @Override
            public void onResult(Object result, Integer what) {
                // The task sends two results, favourites first, and each call refreshes only the
                // list matching its code. Empty state and header are recomputed on every call, so
                // after the first result the browse section still reflects the previous load.
                if (what == MSG_LOAD_FAV) {
                    favList.clear();
                    favList.addAll((List<ProductInfo>) result);
                    favAdapter.notifyDataSetChanged();
                } else if (what == MSG_LOAD_BROWSE) {
                    browseList.clear();
                    browseList.addAll((List<ProductInfo>) result);
                    browseAdapter.notifyDataSetChanged();
                }
                updateEmptyState();
                updateHeader();
            }

            @Override
            public void execute() {
                super.execute();
                sendResult(wikiProvider.getProductListFav(), MSG_LOAD_FAV);
                sendResult(wikiProvider.getProductBrowse(), MSG_LOAD_BROWSE);
            }
        });
    }

    private void updateHeader() {
        // The company's short name is passed with a limit of 4 to the truncation helper.
        leftText.setText(StringUtils.truncateWithEllipsis(company.ShortName, 4));
        centerText.setText("我的收藏");
        centerImage.setVisibility(View.GONE);
    }

    private void updateEmptyState() {
        // Example: 0 favourites and 3 browse rows show the scroller, hide the favourites list and
        // show the browse container; 0 and 0 show only the empty view.
        if (favList.size() == 0 && browseList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            scroller.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            scroller.setVisibility(View.VISIBLE);

            favListView.setVisibility(favList.size() > 0 ? View.VISIBLE : View.GONE);
            bContainer.setVisibility(browseList.size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Data is loaded each time the page becomes visible to the user; a page already visible
        // when its view is created loads from onCreateView instead.
        if (isVisibleToUser && rootView != null) {
            loadData();
        }
    }

    @Subscribe
    private void updateProductInList(List<ProductInfo> list, ProductInfo updated) {
        if (list == null) return;
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).Id == updated.Id) {
                index = i;
                break;
            }
        }
        if (index >= 0 && index < list.size()) {
            list.set(index, updated);
        }
    }

    /**
     * Affects later header updates and the company comparison in openProductDetail.
     */
    public void setCompany(CompanyInfo company) {
        this.company = company;
    }

    /**
     * Starts the same load as becoming visible. It relies on the adapters and views set up in
     * onCreateView, so it must be called only after that.
     */
    public void refresh() {
        loadData();
    }
}
