/*
 * Puts one extra insured person's form together with that person's insurance product list for the
 * proposal, titled for the second and later insured. After the layout is bound, onBindView marks
 * both children as multi-insured, gives them the activity's fragment manager and wires their
 * listeners. Insured and product changes are then posted on the default EventBus along with the
 * views that raised them. On attach, the two children and the applicant view are cross-linked, so
 * setCorrespondingApplicantView has to be called before the view is attached. The other methods
 * read the entered data back out, load a draft into it, and check the chosen products.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.dao.response.BusinessConfig;
import com.calvivik.m.proposal_v2.event.AddAttachProductEvent;
import com.calvivik.m.proposal_v2.event.InsuredChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductChangedEvent;
import com.calvivik.m.proposal_v2.event.ProductsChangedEvent;
import com.calvivik.m.proposal_v2.utils.DataUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能定义：对应新投保单上的被保人 & 险种;
 *
 */
public class InsuredAndInsuranceView extends CompatLinearLayout {

    /**
     * Insured section titles keyed by index: index 0 is the second insured, up to index 8 for the
     * tenth. Other indexes fall back to a title built in getInsuredTitleByIndex.
     */
    private static HashMap<Integer, String> insuredTitles = new HashMap<>();
    static {
        insuredTitles.put(0, "第二被保人信息");
        insuredTitles.put(1, "第三被保人信息");
        insuredTitles.put(2, "第四被保人信息");
        insuredTitles.put(3, "第五被保人信息");
        insuredTitles.put(4, "第六被保人信息");
        insuredTitles.put(5, "第七被保人信息");
        insuredTitles.put(6, "第八被保人信息");
        insuredTitles.put(7, "第九被保人信息");
        insuredTitles.put(8, "第十被保人信息");
    }

    /**
     * Same index scheme as insuredTitles, used for the matching product section.
     */
    private static HashMap<Integer, String> insuranceTitles = new HashMap<>();
    static {
        insuranceTitles.put(0, "第二被保人险种信息");
        insuranceTitles.put(1, "第三被保人险种信息");
        insuranceTitles.put(2, "第四被保人险种信息");
        insuranceTitles.put(3, "第五被保人险种信息");
        insuranceTitles.put(4, "第六被保人险种信息");
        insuranceTitles.put(5, "第七被保人险种信息");
        insuranceTitles.put(6, "第八被保人险种信息");
        insuranceTitles.put(7, "第九被保人险种信息");
        insuranceTitles.put(8, "第十被保人险种信息");
    }

    @BindView(R.id.insured)
    InsuredView mInsuredView;

    @BindView(R.id.insurance)
    InsuranceView mInsuranceView;

    /**
     * Set only through setCorrespondingApplicantView and read in onAttachedToWindow.
     */
    private ApplicantView mApplicantView;

    public InsuredAndInsuranceView(Context context) {
        super(context);
    }

    public InsuredAndInsuranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int setContentView() {
        return R.layout.proposal_v2_insured_and_insurance;
    }

    @Override
    protected void onBindView() {
        //设置该组件为多被保人
        mInsuredView.setForMoreInsuredView(true);
        mInsuranceView.setForMoreInsuredView(true);
        initInsuredView();
        initInsuranceViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Linking happens on attach, not in onBindView, so an applicant view set after
        // construction is picked up; if it was never set, null is passed to both children.
        mInsuredView.setCorrespondingInsuranceView(mInsuranceView);
        mInsuredView.setCorrespondingApplicantView(mApplicantView);
        mInsuranceView.setCorrespondingInsuredView(mInsuredView);
        mInsuranceView.setCorrespondingApplicantView(mApplicantView);
    }

    /**
     * Example: index 1 gives the third-insured titles to both the insured and the product section.
     */
    public void updateTitleByIndex(int index) {
        String title = getInsuredTitleByIndex(index);
        mInsuredView.setForMoreInsuredViewTitle(title);
        String insuranceTitle = getInsuranceTitleByIndex(index);
        mInsuranceView.setForMoreInsuredViewTitle(insuranceTitle);
    }

    public List<InsuranceEntity> getInsuranceEntities() {
        return mInsuranceView.getProductsData();
    }

    public void initInsuredView() {
        // The cast needs the hosting context to be an AppCompatActivity, otherwise it throws
        // ClassCastException.
        mInsuredView.supportFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
        mInsuredView.setInsuredChangedListener(new InsuredView.onInsuredChangedListener() {
            @Override
            public void onInsuredChanged(int relation) {
                // Both child views go with the event so a subscriber can tell which insured block
                // changed.
                EventBus.getDefault().post(new InsuredChangedEvent(mInsuredView, mInsuranceView, relation));
            }
        });
    }

    public void initInsuranceViews() {
        mInsuranceView.setFragmentManager(((AppCompatActivity) getContext()).getSupportFragmentManager());
        // Passes the insured view's current insured object to the product view at bind time.
        mInsuranceView.setInsuredPerson(mInsuredView.getInsured());
        mInsuranceView.setOnProductAddListener(new InsuranceView.OnProductAddListener() {
            @Override
            public void addMainProduct() {
                // nothing to do;
            }

            @Override
            public void addAttachProduct(ArrayList<String> titles) {
                EventBus.getDefault().post(new AddAttachProductEvent(mInsuranceView, titles));
            }

            @Override
            public void deleteMainProduct() {

            }
        });
        mInsuranceView.setOnProductChangedListener(new InsuranceView.OnProductChangedListener() {
            @Override
            public void onProductsChanged(List<InsuranceEntity> entities) {
                EventBus.getDefault().post(new ProductsChangedEvent(mInsuranceView, entities, true));
            }

            @Override
            public void onProductChanged(InsuranceEntity entity, int proType, int action) {

                // Each product event carries the product view that raised it and a trailing true
                // flag.
                EventBus.getDefault().post(new ProductChangedEvent(mInsuranceView, entity, proType, action, true));
            }
        });
    }


    public ArrayList<String> getMoreInsuredAdditionalIds() {
        // Any exception is logged and turned into a null result, so callers must handle null.
        try {
            return mInsuranceView.getExistsAdditionalIds();
        } catch (Exception e) {
            LogUtils.d(e);
            return null;
        }
    }

    private String getInsuredTitleByIndex(int index) {
        // Outside indexes 0 to 8 the raw index number is put between the fixed text parts, not the
        // ordinal used by the map.
        return insuredTitles.containsKey(index) ? insuredTitles.get(index) : "第" + index + "被保人信息";
    }

    private String getInsuranceTitleByIndex(int index) {
        return insuranceTitles.containsKey(index) ? insuranceTitles.get(index) : "第" + index + "被保人险种信息";
    }

    public void updateDefaultBusinessConfig(BusinessConfig businessConfig) {
        mInsuredView.setBusinessConfig(businessConfig);
    }

    public int getRelation() {
        // Returns -1 while the insured view is not bound.
        if (mInsuredView == null) return -1;
        return mInsuredView.getRelation();
    }

    public InsuredEntity getInsuredEntity() {
        List<InsuranceEntity> risksData = getInsuranceEntities();
        // An insured person with no products is reported as null instead of as an empty entity.
        if (risksData == null || risksData.size() == 0) {
            return null;
        }

        // The product list is attached after conversion, so the entity's risk field holds the list
        // the product view returned.
        InsuredEntity entity = DataUtils.toInsured(mInsuredView.getCustomer());
        entity.risk = risksData;
        return entity;
    }

    public void updateContentByDraftEntity(InsuredEntity entity) {
        // The null checks let a draft arrive before binding, but entity itself must not be null
        // because entity.risk is read below.
        if (mInsuredView != null) {
            mInsuredView.bindData(entity);
        }

        if (mInsuranceView != null) {
            mInsuranceView.addRiskViews(entity.risk);
        }
    }

    public void setCorrespondingApplicantView(ApplicantView applicantView) {
        this.mApplicantView = applicantView;
    }

    public void setOtherRelationCallBack(InsuredView.CheckOtherRelationCallBack callBack) {
        if (mInsuredView != null) {
            mInsuredView.setCheckOtherRelationCallBack(callBack);
        }
    }

    public InsuredView getInsuredView() {
        return mInsuredView;
    }

    /**
     * 投保险种校验
     */
    public ArrayList<Object> checkProductOption() {
        // Each cell returns a list whose first element is a Boolean pass flag. The first failing
        // cell's list is returned at once, otherwise the last cell's list, or null when there are
        // no cells.
        ArrayList<Object> retVal = null;
        List<InsuranceCellView> insuranceCellViews = mInsuranceView.getInsuranceCellViews();
        for (InsuranceCellView insuranceCellView : insuranceCellViews) {
            retVal = insuranceCellView.checkIfMatchCondition();
            if (!(boolean) retVal.get(0))
                return retVal;
        }
        return retVal;
    }

}
