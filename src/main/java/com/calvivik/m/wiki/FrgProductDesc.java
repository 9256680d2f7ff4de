/*
 * Builds a product detail page from a ProductBridgeObj passed in the arguments, with sections for
 * brochure pictures, a feature list and a benefit list. onCreateViewLazy inflates the layout and
 * finds the views; initData then reads the product, shows or hides the picture area and calls
 * loadBenefits. loadBenefits computes features and benefits on an IO thread and gives them to
 * accordion adapters on the main thread. While the view exists the fragment listens on EventBus
 * for EOnCalculatorChange, which replaces the product and reloads the benefits. Taps on the
 * picture area open ActImgViewer with the picture URLs.
 */
package com.calvivik.m.wiki;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductFeature;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.image.ImageLoader2;
import com.calvivik.m.utils.image.ImageRequest;
import com.calvivik.m.widget.Accordion;
import com.calvivik.m.wiki.adapter.BenefitAdapter;
import com.calvivik.m.wiki.adapter.ProductFeatureAdapter;
import com.calvivik.m.wiki.bean.AreaChartConfig;
import com.calvivik.m.wiki.bean.BenefitData;
import com.calvivik.m.wiki.event.EOnCalculatorChange;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 产品详情页
 */
public class FrgProductDesc extends LazyFragment implements View.OnClickListener
{

    /**
     * Root of the lazily inflated layout; findViewById below searches it, so that override may
     * only be used after onCreateViewLazy has set it.
     */
    private View rootView;
    private Context mContext;
    private NestedScrollView nestedScrollView;
    /**
     * The product is stored as a Serializable argument under "data" and read back in initData.
     */
    public static FrgProductDesc newInstance(ProductBridgeObj data,boolean isFresh)
    {
        FrgProductDesc fragment = new FrgProductDesc();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putBoolean("isfresh",isFresh);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View findViewById(int id){
        // Redirected to the inflated root because a lazy fragment's own view is not this layout.
        return rootView.findViewById(id);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);
        rootView = inflater.inflate(R.layout.wiki_frg_product_desc, null);
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nestedview);
        mContext = getActivity();
        // Order matters: initViews must assign the views before initData shows or hides them, and
        // EventBus registration comes after initData, so onEvent cannot run before
        // areaChartConfigs exists.
        initViews(rootView);
        initListener();
        initData();

        setContentView(rootView);
        EventBus.getDefault().register(this);
        onDataSyncPost();
    }

    private Accordion featureAccordion;

    private ImageView coverImage;
    private ImageView pictureView;
    private ImageView pictureView2;
    private ImageView pictureView3;
    private ImageView pictureView4;
    private TextView actionPicView;
    private LinearLayout picsContainer;
    private Accordion benefitAccordion;
    private View areaThumbView;
    private View areaFeatherView;

    private ProductBridgeObj productBridge;
    /**
     * Filled on the IO thread by loadBenefits, cleared at the start of each parse, and read on the
     * main thread in handleResult.
     */
    private ArrayList<ProductFeature> features = new ArrayList<>();

    /**
     * Copied from the current product; onEvent replaces its contents in place so the next
     * loadBenefits reads the new product's configs.
     */
    private ArrayList<AreaChartConfig> areaChartConfigs;

    private InsuranceObj insuranceObj;

    private ProductInfo productInfo;

    /**
     * Any exception, such as a missing argument, is printed and leaves the sections in the state
     * initViews set.
     */
    private void initData(){
        try {
            productBridge = (ProductBridgeObj) getArguments().getSerializable("data");
            insuranceObj = productBridge.getInsuranceObj();
            productInfo = productBridge.getmProduct();
            areaChartConfigs = new ArrayList<>();
            if (productBridge != null) {
                areaChartConfigs.clear();
                areaChartConfigs.addAll(productBridge.getAreaChartConfigList());
            }
            // The picture check runs first, but loadBenefits finishes later on its own thread.
            checkOfficialPicture();
            loadBenefits();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The thumbnail area is shown only when the OfficialPicture node is true; a missing node or
     * false hides it and skips loading the pictures.
     */
    private void checkOfficialPicture(){
        EBoolean eBoolean = (EBoolean) insuranceObj.getNodeValue("OfficialPicture");
        if (eBoolean != null && eBoolean.getValue()){
            areaThumbView.setVisibility(View.VISIBLE);
            showPictures();
        }else{
            areaThumbView.setVisibility(View.GONE);
        }
    }

    /**
     * Two stages run inside subscribe, each in its own try block, so a failure in the feature
     * stage still lets the benefit stage run. Either way 110 is emitted, so the main-thread
     * handler builds adapters from whatever was collected.
     */
    private void loadBenefits(){
        final List<BenefitData> benefitDatas = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                try {
                    // Example: if Model_Featurelist is N_Feat, the node Feat is read; if its
                    // string is A,,B, features are built for A and B, and the empty entry is
                    // skipped by isEmpty.
                    Map nodes = ProductBridgeObj.parseModelToNodeMaps(productInfo.modelMapBean, "Model_");
                    String value = (String) nodes.get("Model_Featurelist");
                    String currentNodeName = null;
                    if (value != null && value.contains("N_")) {
                        currentNodeName = value.replace("N_", "");
                        EString eString = (EString) insuranceObj.getNodeValue(currentNodeName);
                        if(eString != null) {
                            currentNodeName = eString.getValue();
                            if (currentNodeName != null) {
                                String[] nodeNames = currentNodeName.split(",");
                                features.clear();
                                ProductFeature feature = null;
                                for (int i = 0; i < nodeNames.length; i++) {
                                    String sNode = nodeNames[i];
                                    if (!StringUtils.isEmpty(sNode)) {
                                        PolicyNodeMeta meta = insuranceObj.getPolicyNodeMeta(sNode);
                                        if(meta != null) {

                                            // Area and umbrella benefit nodes both produce a
                                            // feature with the benefit's name as title and the
                                            // node's dictation as value.
                                            if (meta.getEBTValue() instanceof EAreaBenefit) {
                                                EAreaBenefit eAreaBenefit = (EAreaBenefit) meta.getEBTValue();
                                                String title = eAreaBenefit.getName();
                                                String value1 = insuranceObj.getDictation(sNode);
                                                feature = new ProductFeature(title, value1);
                                            } else if (meta.getEBTValue() instanceof EUmbrellaBenefit) {
                                                EUmbrellaBenefit eAreaBenefit = (EUmbrellaBenefit) meta.getEBTValue();
                                                String title = eAreaBenefit.getName();
                                                String value1 = insuranceObj.getDictation(sNode);
                                                feature = new ProductFeature(title, value1);
                                            }
                                            features.add(feature);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e1){
                    e1.printStackTrace();
                }

                // showNodeNames is the list of benefit nodes allowed to show: the entries of
                // AreaBnftList and UmBnftList minus any that appear in HideList. Example:
                // AreaBnftList A,B, UmBnftList C and HideList B leave A and C.
                try{
                    List<String> showNodeNames = new ArrayList<>();
                    PolicyNodeMeta areaBnftList = insuranceObj.getPolicyNodeMeta("AreaBnftList");
                    if (areaBnftList != null){
                        String nodeNames = ((EString)areaBnftList.getEBTValue()).getValue();
                        showNodeNames.addAll(Arrays.asList(nodeNames.split(",")));
                    }
                    PolicyNodeMeta umBnftList = insuranceObj.getPolicyNodeMeta("UmBnftList");
                    if (umBnftList != null){
                        String nodeNames = ((EString)umBnftList.getEBTValue()).getValue();
                        showNodeNames.addAll(Arrays.asList(nodeNames.split(",")));
                    }
                    PolicyNodeMeta hideList = insuranceObj.getPolicyNodeMeta("HideList");
                    if (hideList != null){
                        String strValue = ((EString)hideList.getEBTValue()).getValue();
                        List<String> hideNodeNames = Arrays.asList(strValue.split(","));
                        // An explicit iterator is used so entries can be removed while walking the
                        // list.
                        for (Iterator<String> it = showNodeNames.iterator(); it.hasNext();){
                            String nt = it.next();
                            if (hideNodeNames.contains(nt)){
                                it.remove();
                            }
                        }
                    }

                    // Candidates come from the area chart configs first and then from the umbrella
                    // items, and filtering keeps that order.
                    for (int i =0; i< areaChartConfigs.size(); i++){
                        BenefitData data = new BenefitData();
                        data.title = areaChartConfigs.get(i).getTitle();
                        data.value = areaChartConfigs.get(i).getDescription();
                        data.nodeName = areaChartConfigs.get(i).getFieldName();

                        benefitDatas.add(data);
                    }

                    // Umbrella items are read from productBridge, which onEvent may have replaced.
                    List<EUmbrellaBenefit> eUmbrellaBenefits = productBridge.getUmbrellaItems();
                    for (int i = 0; i < eUmbrellaBenefits.size(); i++ ){
                        BenefitData data = new BenefitData();
                        data.title = eUmbrellaBenefits.get(i).getName();
                        data.value = eUmbrellaBenefits.get(i).getDictation();
                        data.nodeName = eUmbrellaBenefits.get(i).getFieldName();

                        benefitDatas.add(data);
                    }

                    // A candidate stays only if its field name is in showNodeNames; when none of
                    // the list nodes exist, that list is empty and every benefit is removed.
                    for (Iterator<BenefitData> it = benefitDatas.iterator(); it.hasNext();){
                        BenefitData data = it.next();
                        if (!showNodeNames.contains(data.nodeName)){
                            it.remove();
                        }
                    }

                }catch (Exception ex){ ex.printStackTrace();}

                // The emitted value is only a signal; handleResult checks for the same 110 before
                // touching the views.
                e.onNext(110);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        int i = (int) o;
                        handleResult(i);
                    }

                    public void handleResult(int result){
                        if (result == 110){
                            // The feature section keeps its layout visibility when no features
                            // were found.
                            if (features.size() > 0) {
                                areaFeatherView.setVisibility(View.VISIBLE);
                                ProductFeatureAdapter adapter = new ProductFeatureAdapter(mContext, featureAccordion, features);
                                featureAccordion.setAdapter(adapter, -1);
                            }

                            // The benefit accordion always gets a new adapter, possibly over an
                            // empty list, so a reload after onEvent replaces the previous one.
                            BenefitAdapter adapter = new BenefitAdapter(getFragmentManager(), mContext, benefitAccordion, benefitDatas);
                            benefitAccordion.setAdapter(adapter, -1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Each index maps to one fixed view. With six URLs the loop bound is 4, filling iv_1 to iv_4;
     * with two URLs only iv_1 and iv_2 are loaded, and the others keep their layout visibility.
     */
    private void showPictures(){
        String[] infos = insuranceObj.getPictureURL();
        if (infos != null && infos.length >0 ){
            picsContainer.setVisibility(View.VISIBLE);
            coverImage.setVisibility(View.GONE);
            for (int i = 0; i< (infos.length > 4 ? 4 : infos.length); i ++){
                if (i == 0){
                    pictureView.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance()
                            .displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                                    .setUrl(infos[i])
                                    .setImageView(pictureView).build());
                }

                if (i == 1){
                    pictureView2.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance()
                            .displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                                    .setUrl(infos[i])
                                    .setImageView(pictureView2).build());
                }

                if (i == 2){
                    pictureView3.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance()
                            .displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                                    .setUrl(infos[i])
                                    .setImageView(pictureView3).build());
                }

                if (i == 3){
                    pictureView4.setVisibility(View.VISIBLE);
                    ImageLoader2.getInstance()
                            .displayImage(getContext(), new ImageRequest.ImageRequestBuilder()
                                    .setUrl(infos[i])
                                    .setImageView(pictureView4).build());
                }
            }
        } else {
            // With no URLs the cover image is shown instead of the picture strip.
            picsContainer.setVisibility(View.GONE);
            coverImage.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(View rootView){
        coverImage = (ImageView) rootView.findViewById(R.id.img_cover);
        areaThumbView = rootView.findViewById(R.id.area_thumb);

        pictureView = (ImageView) rootView.findViewById(R.id.iv_1);
        pictureView2 = (ImageView) rootView.findViewById(R.id.iv_2);
        pictureView3 = (ImageView) rootView.findViewById(R.id.iv_3);
        pictureView4 = (ImageView) rootView.findViewById(R.id.iv_4);

        actionPicView = (TextView) rootView.findViewById(R.id.action_pic_view);
        actionPicView.setOnClickListener(this);
        picsContainer = (LinearLayout) rootView.findViewById(R.id.pics_container);
        picsContainer.setOnClickListener(this);
        picsContainer.setVisibility(View.GONE);
        // Both picture views start hidden; checkOfficialPicture and showPictures decide which one
        // appears.
        coverImage.setVisibility(View.GONE);

        featureAccordion = (Accordion) rootView.findViewById(R.id.accordion);
        areaFeatherView = rootView.findViewById(R.id.area_feather);

        // Uses the overridden findViewById, which searches rootView, so this matches the lookups
        // above.
        benefitAccordion = (Accordion) findViewById(R.id.accordion_benefit);

    }


    private void initListener(){
        coverImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // All of these picture-related ids open the same viewer.
        switch (v.getId()){
            case R.id.action_pic_view:
            case R.id.img_cover:
            case R.id.area_cover:
            case R.id.pics_container:
                openPictureViewer();
                break;
        }
    }

    /**
     * A null URL array returns before anything is started, including the analytics event.
     */
    private void openPictureViewer(){
        ProductDatainfo datainfo = insuranceObj.getProduct();
        // Without picture URLs there is nothing to show in the viewer.
        String[] urls = insuranceObj.getPictureURL();
        if (urls == null) {
            return;
        }
        List<String> strings = Arrays.asList(urls);
        Intent intent = new Intent();
        intent.setClass(mContext, ActImgViewer.class);
        Bundle b1 = new Bundle();
        // Arrays.asList returns a Serializable list, which is what lets the cast succeed.
        b1.putSerializable("data", (Serializable) strings);
        intent.putExtras(b1);
        startActivityForResult(intent,1);
        //转场动画
        getActivity().overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
        // Records the viewer opening as an analytics event tagged with the product name.
        TCAgent.onEvent(mContext, "download_brochure", datainfo.Name);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only enabled changes with a non-null product replace productBridge and the chart configs,
     * then rerun loadBenefits.
     */
    @Subscribe
    public void onEvent(EOnCalculatorChange calculatorChange) {
        if (calculatorChange != null) {
            if (calculatorChange.enabled) {
                productBridge = calculatorChange.product;
                if (productBridge != null) {
                    areaChartConfigs.clear();
                    areaChartConfigs.addAll(productBridge.getAreaChartConfigList());
                    // The recomputed features still read insuranceObj and productInfo, which were
                    // set from the original arguments.
                    loadBenefits();
                }
            }
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // Pairs with the register call in onCreateViewLazy, so events stop arriving once the lazy
        // view is destroyed.
        EventBus.getDefault().unregister(this);

    }
}
