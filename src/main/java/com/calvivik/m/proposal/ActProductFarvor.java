/*
 * Lets the user pick an insurance product for the insured person passed in the launching intent,
 * and returns it to the caller. onCreate binds the views and loads the favorite products and the
 * saved company's products into two adapters, shown in the two tabs of an accordion. A product is
 * chosen by tapping either list and confirming, or straight from the search dialog. A product that
 * is not local is downloaded first; then a JSON string is built from the product and the person,
 * and the screen finishes with result code 100, carrying the person, the product and that string.
 * selectedProduct, insurant, company and the two lists are the state these paths share.
 */
package com.calvivik.m.proposal;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.CompanyInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.FrontProvider;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.AdapterFavorProduct;
import com.calvivik.m.proposal.adapter.ProductChooseAccordionAdapter;
import com.calvivik.m.proposal.view.EbtAccordion;
import com.calvivik.m.proposal.view.ProductChooseAccordionHeaderData;
import com.calvivik.m.utils.StateManager;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.widget.BaseActivity;
import com.calvivik.m.wiki.event.EUpdateProducts;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.utils.android.ProductDownloader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ActProductFarvor extends BaseActivity {
    public static final int TAB_FAVORITES = 0;
    public static final int TAB_COMPANY = 1;

    /**
     * Used both as the result code this screen returns and as the result code it accepts from the
     * options screen in onActivityResult.
     */
    public static final int RESULT_CODE_PRODUCT = 100;//选择产品结果code
    /**
     * Only a result with this request code and RESULT_CODE_PRODUCT is handled; both are 100.
     */
    public static int productOptionRequestCode = 100;//请求产品的选项配置code

    @BindView(R.id.tv_return_pro)
    TextView tv_return_pro;

    @BindView(R.id.tv_ok_pro)
    TextView tv_ok_pro;

    @BindView(R.id.ebtAccordion)
    EbtAccordion ebtAccordion;

    @BindView(R.id.tv_filter)
    TextView tv_filter;

    AdapterFavorProduct companyAdapter;
    AdapterFavorProduct favoriteAdapter;
    /**
     * Null until a list tap or a search choice sets it; setOk checks it before doing anything.
     */
    ProductInfo             selectedProduct;
    ProgressDialog          progressDialog2;
    WikiProvider            wikiProvider;
    /**
     * Set only as a side effect of loadCompanyProducts when a saved company id is positive; it
     * feeds the second tab's title.
     */
    CompanyInfo             company;
    /**
     * Stays null when the intent carries no person; returnSelectedProduct then refuses to finish.
     */
    private ProposalInsurant insurant;

    /**
     * Both lists are created only when a person was passed in, are handed to the adapters, and are
     * later refilled in place rather than replaced.
     */
    private List<ProductInfo> companyProducts;
    private List<ProductInfo> favoriteProducts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_list_product);
        ButterKnife.bind(this);
        // initData2 must run first because refreshLists relies on the lists it creates; together
        // they load both lists twice on creation.
        initData2();
        refreshLists();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == productOptionRequestCode && resultCode == RESULT_CODE_PRODUCT) {
            // The options string from the options screen is passed on unchanged.
            String productOptions = data.getStringExtra("InsProductOptions");
            finishWithOptions(productOptions);
        }
    }

    private void finishWithOptions(String mProductOptions) {
        // TextUtils.isEmpty is also true for null, so a missing extra shows a prompt and keeps the
        // screen open.
        if(TextUtils.isEmpty(mProductOptions)) {
            showToast(R.string.pro_choose_productoption);
        } else {
            Intent intent = new Intent();
            intent.putExtra("CurrentInsPerson", insurant);
            intent.putExtra("ProductInfo", selectedProduct);
            intent.putExtra("InsProductOptions", mProductOptions);
            setResult(RESULT_CODE_PRODUCT, intent);
            finish();
        }
    }


    @OnClick(R.id.tv_return_pro)
    public void exit(View view) {
        finish();
    }

    @OnClick(R.id.tv_ok_pro)
    public void setOk(View view) {
        if(selectedProduct == null) {
            showToast(R.string.pro_choose_product);
        } else {
            // A product that is not local is downloaded first, and the success branch in
            // downloadSelectedProduct then calls returnSelectedProduct.
            if(!selectedProduct.IsLocal) {
                downloadSelectedProduct();
            } else {
                returnSelectedProduct();
            }
        }
    }

    private void returnSelectedProduct() {
        if(insurant == null) {
            showToast(R.string.pro_choose_insperson);
            return;
        }
        InsuredPerson person = new InsuredPerson();
        person.name = insurant.getName();
        // The sex value is turned into a string by concatenation, so 1 becomes "1".
        person.sex = "" + insurant.getSex();
        person.age = insurant.getAge();
        person.birthday = insurant.getBirthday();
        person.profession = insurant.getCareerCategory();

        ProductBridgeObj pbo = new ProductBridgeObj(selectedProduct);
        pbo.setPerson(person);

        // This JSON takes the place of the options string, so finishWithOptions returns it under
        // InsProductOptions.
        String json = pbo.getFavoriteJson();

        finishWithOptions(json);
    }

    ////////////////////////////////////////////// LOGIC ////////////////////////////////////////////

    private void setupAccordionLists() {
        // The first child of each accordion body is cast to a ListView. This runs from a post
        // queued after setAdapter, so the bodies are read on a later pass of the main thread.
        ListView listView1 = (ListView)ebtAccordion.getBodyView(TAB_FAVORITES).getChildAt(0);
        listView1.setAdapter(favoriteAdapter);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the other adapter's selection keeps at most one product highlighted
                // across both tabs, and selectedProduct follows the last tap.
                companyAdapter.setSelectedIndex(-1);
                favoriteAdapter.setSelectedIndex(position);
                selectedProduct = favoriteAdapter.getSelectedItem();
            }
        });

        ListView listView2 = (ListView)ebtAccordion.getBodyView(TAB_COMPANY).getChildAt(0);
        listView2.setAdapter(companyAdapter);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                favoriteAdapter.setSelectedIndex(-1);
                companyAdapter.setSelectedIndex(position);
                selectedProduct = companyAdapter.getSelectedItem();
            }
        });

        // The favorites tab starts expanded.
        ebtAccordion.setExpandPosition(TAB_FAVORITES);
    }

    private void initData2() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra("CurrentInsPerson");
        // Without a person, nothing is loaded, the adapters stay null and the accordion is not set
        // up; only a prompt is shown.
        if(serializable == null) {
            showToast(R.string.pro_choose_insperson);
        } else {
            insurant = (ProposalInsurant)serializable;
            wikiProvider = new WikiProvider(context);

            favoriteProducts = new ArrayList<>();
            companyProducts = new ArrayList<>();

            // Favorites
            List<ProductInfo> favorites = wikiProvider.getProductListFav();
            favoriteProducts.addAll(favorites);

            // Company Products
            List<ProductInfo> companyProducts2 = loadCompanyProducts();
            companyProducts.addAll(companyProducts2);

            favoriteAdapter = new AdapterFavorProduct(context, null, favoriteProducts);
            companyAdapter = new AdapterFavorProduct(context, null, companyProducts);

            setupAccordionHeaders();
        }
    }

    private void setupAccordionHeaders() {
        List<ProductChooseAccordionHeaderData> accordionHeaders = new ArrayList<>();
        accordionHeaders.add(new ProductChooseAccordionHeaderData(TAB_FAVORITES, "我的收藏", true, false));

        // loadCompanyProducts has just run, so the tab shows the saved company's name when one was
        // found and the fixed title otherwise.
        String accordionHeaders2Title = company != null ? company.Name : "我的公司";
        accordionHeaders.add(new ProductChooseAccordionHeaderData(TAB_COMPANY, accordionHeaders2Title, true, false));
        ProductChooseAccordionAdapter headerAdapter = new ProductChooseAccordionAdapter(context, accordionHeaders);
        ebtAccordion.setAdapter(headerAdapter, TAB_FAVORITES);
        // Wiring the lists is deferred until after the header adapter has been applied.
        ebtAccordion.post(new Runnable() {
            @Override
            public void run() {
                setupAccordionLists();
            }
        });
    }

    private void refreshLists() {
        // Lists are not created when no insured person was passed in
        if(favoriteProducts == null) {
            return;
        }
        // Favorites
        favoriteProducts.clear();
        // Both lists are cleared and refilled from the provider, so they match the current
        // favorites and saved company; the company lookup also reassigns company.
        List<ProductInfo> favorites = wikiProvider.getProductListFav();
        if(favorites.size() > 0) {
        }
        favoriteProducts.addAll(favorites);

        // Company Products
        companyProducts.clear();
        List<ProductInfo> companyProducts2 = loadCompanyProducts();

        companyProducts.addAll(companyProducts2);
    }

    /**
     * 加载所选公司的产品
     */
    private List<ProductInfo> loadCompanyProducts() {
        List<ProductInfo> companyProducts = new ArrayList<>();
        // The default of -1 marks no saved company. Only positive ids load products, so 0 or -1
        // gives an empty list and leaves company unchanged.
        int companyId = StateManager.getInstance(context).getIntOrDefault("WIKI_CHOOSED_COMPANY_ID", -1);//获取保存的公司id
        if(companyId > 0) {
            company = wikiProvider.getCompany(companyId);
            boolean showAll = false;
            companyProducts.addAll(wikiProvider.getProductList(company, showAll, null, "", false));
        }
        return companyProducts;
    }

    private void downloadSelectedProduct() {
        // The dialog is reused across downloads, and all its settings are applied again each time.
        if(progressDialog2 == null) {
            progressDialog2 = new ProgressDialog(this);
        }
        progressDialog2.setTitle("请稍候");
        progressDialog2.setMessage(getResources().getString(R.string.download_hint));
        progressDialog2.setIndeterminate(false);
        // Neither back nor an outside touch closes it, so only the cancel button or a handler
        // message ends the wait.
        progressDialog2.setCancelable(false);
        progressDialog2.setCanceledOnTouchOutside(false);
        progressDialog2.setOnCancelListener(null);
        progressDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel stops this product's download and closes the whole screen, not just the
                // dialog.
                ProductDownloader.cancel(selectedProduct.Id, selectedProduct.CompanyId);
                finish();
            }
        });
        progressDialog2.show();

        // This runs from click handlers on the main thread, so the Handler created here delivers
        // the downloader's messages on that thread.
        Handler mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch(msg.what) {
                    case 26:// 产品下载成功

                        if(progressDialog2.isShowing()) progressDialog2.dismiss();

                        Bundle data = msg.getData();
                        // Each version falls back to the product's current value when the bundle
                        // lacks it. The remote and local fields get the same number, so the
                        // product counts as up to date.
                        int productVersion = data.getInt("ProductVersion", selectedProduct.ProductVersion);
                        int resourceVersion = data.getInt("ResourceVersion", selectedProduct.ResourceVersion);
                        selectedProduct.ProductVersion = productVersion;
                        selectedProduct.LocalProductVersion = productVersion;
                        selectedProduct.ResourceVersion = resourceVersion;
                        selectedProduct.LocalResourceVersion = resourceVersion;

                        //更新数据库中的本地产品版本号
                        FrontProvider.updateProductToLocal(selectedProduct.Id, productVersion, resourceVersion);
                        //移除产品下载线程
                        ProductDownloader.removeDownloadProductThread(selectedProduct.ProductId);

                        selectedProduct.setNoNewVersion();//设置本地无新版本

                        // 通知产品列表更新本地产品信息
                        EventBus.getDefault().post(new EUpdateProducts(selectedProduct));
                        // After the download, the product is returned the same way as a local one,
                        // which still requires the insured person.
                        returnSelectedProduct();
                        break;

                    case 27:// 产品下载失败
                        if(progressDialog2.isShowing()) progressDialog2.dismiss();

                        String errorMsg = msg.getData().getString("error");
                        // On failure the dialog closes but the screen stays open, so the user can
                        // confirm again.
                        UIHelper.showToastIfContext(context, errorMsg);
                        break;

                    default:
                        if(progressDialog2.isShowing()) progressDialog2.dismiss();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });

        ProductDownloader.downloadProduct(selectedProduct.getInfo(), mHandler);
    }

    @OnClick(R.id.tv_filter)
    public void openSearchWindow(View view) {
        // A product chosen in the search dialog replaces the selection and is confirmed at once,
        // through the same download-or-return branch as setOk.
        DialogFrgSearchProduct mFragment = DialogFrgSearchProduct.newInstance();
        mFragment.setProductChooseListener(new DialogFrgSearchProduct.ProductChooseListener() {
            @Override
            public void onProductChosen(ProductInfo product) {
                if(product == null) {
                    showToast(R.string.pro_choose_product);
                } else {
                    selectedProduct = product;
                    if(!selectedProduct.IsLocal) {
                        downloadSelectedProduct();
                    } else {
                        returnSelectedProduct();
                    }
                }
            }

            @Override
            public void onChooseCancelled() {

            }
        });
        mFragment.show(getSupportFragmentManager(), "openSearchWindow");
    }
}
