/*
 * Shows the insurance products of one proposal as a header, a vertical list of InsuranceCellView
 * rows and one add button whose Integer tag switches it between adding a main product (0) and an
 * additional one (1). Products arrive through addRiskView or addRiskViews, which route to
 * onMainSetChanged or onAttachSetChanged; these add or remove rows in container and report to
 * OnProductChangedListener, while the button and main-row deletion call OnProductAddListener.
 * While attached, the view listens on the default EventBus for applicant changes, calculation
 * cancel and the completion event that starts exemption tasks. The linked applicant and insured
 * views must be set before updateForCurrentInsuredPerson or that completion event runs, because
 * both read their customers.
 */
package com.calvivik.m.proposal_v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.calvivik.m.R;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.ArgProductOption;
import com.calvivik.m.proposal_v2.bean.InsuranceCalculator;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.event.NormalRiskCompleteEvent;
import com.calvivik.m.proposal_v2.event.ApplicantChangedEvent;
import com.calvivik.m.proposal_v2.event.CancelCalculating;
import com.calvivik.m.proposal_v2.helper.PickerHelper;
import com.calvivik.m.proposal_v2.helper.ThemeHelper;
import com.calvivik.m.proposal_v2.interfaces.OnRxClickListener;
import com.calvivik.m.proposal_v2.ui.function.ExemptDao;
import com.calvivik.m.proposal_v2.ui.function.ExemptTask;
import com.calvivik.m.proposal_v2.ui.function.InsuranceCellViewUpdater;
import com.calvivik.m.proposal_v2.utils.RxUtils;
import com.calvivik.m.proposal_v2.utils.SharePrefrenceUtils;
import com.calvivik.m.proposal_v2.widget.base.CompatLinearLayout;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomWebDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;
import com.calvivik.m.proposal_v2.widget.view.ProposalHeader;
import com.calvivik.m.proposal_v2.widget.view.ProposalHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InsuranceView extends CompatLinearLayout {
    /**
     * Set through setForMoreInsuredView; while true, each call of updateBtnAddInsuranceState
     * switches the button to additional-product text with tag 1.
     */
    private boolean forMoreInsuredView;
    private ApplicantView applicantView;
    private InsuredView insuredView;

    @Override
    protected int setContentView() {
        return R.layout.proposal_v2_insurance;
    }

    @BindView(R.id.insurance_header)
    ProposalHeader proposalHeader;

    @BindView(R.id.container)
    LinearLayout container;

    @BindView(R.id.actionAddOtherInsurance)
    RelativeLayout addOtherInsurance;

    @BindView(R.id.btnAddInsurance)
    Button addMainOrAdditional;

    @BindView(R.id.helperTip)
    ProposalHelper proposalHelper;

    private ApplicantEntity mApplicantPerson;
    private InsuredEntity mInsuredPerson;
    /**
     * True only during a multi-item addRiskViews call; it keeps onAttachSetChanged from reporting
     * each added attachment, because the whole list is reported once afterwards.
     */
    private boolean isImportByBatch;

    private OnProductAddListener mOnProductAddListener; // 新增 主附险
    private OnProductChangedListener mOnChangedListener; // 主从险
    /**
     * Created at the end of onBindView; updateCellView uses it without a null check, so
     * updateForCurrentInsuredPerson must run after binding.
     */
    private InsuranceCellViewUpdater mInsuranceCellViewUpdater;

    public InsuranceView(Context viewContext) {
        super(viewContext);
    }

    public InsuranceView(Context viewContext, AttributeSet attrs) {
        super(viewContext, attrs);
    }


    /**
     * The isRegistered guard allows repeated attach without a double registration; the matching
     * unregister on detach releases the view from the bus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }



    /**
     * Order matters: adjustAddRisk sets tag 0 or 1 from the current rows, then
     * updateBtnAddInsuranceState may override it to 1 for the more-insured variant. The tag must
     * exist before the first click, since the click handler unboxes it.
     */
    @Override
    protected void onBindView() {
        initHeader();
        initListener();
        adjustAddRisk();
        updateBtnAddInsuranceState();
        mInsuranceCellViewUpdater = new InsuranceCellViewUpdater(getContext(), this);
    }

    private void initHeader() {
        proposalHeader.setTitle(R.string.proposalKeyInsurance);
        proposalHeader.hideRight();
        addOtherInsurance.setVisibility(View.VISIBLE);
    }

    public void setForMoreInsuredView(boolean forMoreInsuredView) {
        this.forMoreInsuredView = forMoreInsuredView;
        updateBtnAddInsuranceState();
    }

    private void updateBtnAddInsuranceState() {
        if (addMainOrAdditional != null && forMoreInsuredView) {
            addMainOrAdditional.setText(R.string.button_addAdditional0);
            addMainOrAdditional.setTag(1);
        }
    }

    /**
     * Reads the "MainTip" preference, which defaults to true. When it is true, the tip is shown
     * and the flag is written false at once, so the tip appears on one main-product add and stays
     * hidden on later ones; deleting the tip also writes false.
     */
    private void setHelperView() {
        boolean helperTip = SharePrefrenceUtils.getDefault().getBoolean("MainTip", true);

        if (helperTip) {
            showProposalHelper();
            proposalHelper.setMessage(ThemeHelper.getString(getViewContext(), R.string.insurance_tip));
            proposalHelper.onDeleteListener(view -> {
                SharePrefrenceUtils.getDefault().putBoolean("MainTip", false);
                hideProposalHelper();
            });
            SharePrefrenceUtils.getDefault().putBoolean("MainTip", false);
        } else {
            hideProposalHelper();
        }
    }

    private void initListener() {
        RxUtils.click(addMainOrAdditional, new OnRxClickListener() {
            @Override
            public void onRxClick(View v) {
                // tag 0: add main product, tag 1: add additional product
                int type = (int) addMainOrAdditional.getTag();
                // With no add listener set, a click does nothing in either mode.
                if (type == 0 && mOnProductAddListener != null) {
                    mOnProductAddListener.addMainProduct();
                }
                if (type == 1 && mOnProductAddListener != null) {
                    mOnProductAddListener.addAttachProduct(getExistsAdditionalIds());
                }
            }
        });
    }

    /**
     * Picks the button mode from the rows. No container, no rows, or a first row that is not main
     * gives main mode with tag 0; otherwise it is additional mode with tag 1.
     */
    private void adjustAddRisk() {
        if (container == null) {
            addMain();
        } else if (container.getChildCount() <= 0) {
            addMain();
        } else if (!hasMain()) {
            addMain();
        } else {
            addAttach();
        }
    }

    private void addMain() {
        addMainOrAdditional.setText(getString(R.string.button_addMain));
        addMainOrAdditional.setTag(0);
    }

    private void addAttach() {
        addMainOrAdditional.setText(getString(R.string.button_addAdditional));
        addMainOrAdditional.setTag(1);
    }

    /**
     * Builds one row for data, giving it the fragment manager and the insured person held at this
     * moment. Edit is wired to the product calculator dialog and delete to the main or attachment
     * removal path. Returns null for null data.
     */
    private InsuranceCellView createCellView(InsuranceEntity data) {
        if (data == null) {
            return null;
        }
        final InsuranceCellView cellView = new InsuranceCellView(getViewContext(), this);

        cellView.setFragmentManager(getFragmentManager());
        cellView.setInsuredEntity(getInsuredPerson());
        cellView.setData(data);
        cellView.setActionListener(new InsuranceCellView.OnActionListener() {
            @Override
            public void onEdit(InsuranceCellView _cellView) {
                if (container == null || _cellView == null || _cellView.getData() == null) {
                    return;
                }
                // containsChild matches by productId, so a row is edited only while some row with
                // the same product id is still in the container.
                if (containsChild(_cellView)) {
                    // The calculator's result comes back through onProductSet and is applied by
                    // updateOnProductSet to the same row that opened it.
                    mOptionWebDialog = PickerHelper.showProposalCalculator(getFragmentManager(), createProductOptionArg(_cellView.getData()));
                    mOptionWebDialog.addProductSetListener(new EBTBottomWebDialog.OnProductSetListener() {
                        @Override
                        public void onProductSet(InsuranceCalculator productBackBean) {
                            updateOnProductSet(_cellView, productBackBean);
                        }
                    });
                }
            }

            @Override
            public void onDelete(InsuranceCellView _cellView) {
                if (container == null || _cellView == null || _cellView.getData() == null) {
                    return;
                }
                if (containsChild(_cellView)) {
                    // Deleting the main row removes every row, because onMainSetChanged with
                    // action 1 calls removeAllViews; the attachments go with it.
                    if (_cellView.getData().isMain()) {
                        onMainSetChanged(_cellView.getData(), 1);
                        if (mOnProductAddListener != null) {
                            mOnProductAddListener.deleteMainProduct();
                        }
                    } else {
                        onAttachSetChanged(_cellView, _cellView.getData(), 1);
                    }
                }
            }
        });

        return cellView;
    }

    //产品计算器
    private EBTBottomWebDialog mOptionWebDialog;

    /**
     * Copies only the non-null opt fields of the calculator result onto the row's entity, so a
     * field the calculator leaves null keeps its old value; mOptionList is always passed to
     * addExtraData. setData is called again to refresh the row, and the change is reported as an
     * edit with the entity's own isMain as type.
     */
    private void updateOnProductSet(InsuranceCellView _cellView, InsuranceCalculator productBackBean) {
        if (productBackBean == null) {
            return;
        }
        InsuranceEntity insuranceEntity = _cellView.getData();
        if (insuranceEntity == null) {
            return;
        }
        if (productBackBean.optPremium != null) {
            insuranceEntity.premium = productBackBean.optPremium;
        }
        if (productBackBean.optCoverage != null) {
            insuranceEntity.coverage = productBackBean.optCoverage;
        }
        if (productBackBean.optCoveragePeriod != null) {
            insuranceEntity.coveragePeriod = productBackBean.optCoveragePeriod;
        }
        if (productBackBean.optPaymentPeriod != null) {
            insuranceEntity.paymentPeriod = productBackBean.optPaymentPeriod;
        }
        insuranceEntity.addExtraData(productBackBean.mOptionList);

        _cellView.setData(insuranceEntity);

        if (mOnChangedListener != null) {
            mOnChangedListener.onProductChanged(insuranceEntity, insuranceEntity.isMain, ProposalConstant.ACTION_PRODUCT_EDIT);
        }
    }

    /**
     * An exempt risk whose exemption type is the applicant is priced on the applicant's age, sex
     * and birthday, with profession fixed to "1". Every other product uses the insured person.
     * When the chosen person is missing, age becomes "30", sex "1" and birthday empty.
     */
    private ArgProductOption createProductOptionArg(InsuranceEntity data) {
        if (data == null) {
            return null;
        }
        ArgProductOption argOption = new ArgProductOption();
        argOption.productId = data.productId + "";
        argOption.productName = data.productName;
        if(data.riskType==ProposalConstant.RISK_TYPE_EXEMPT&&data.getExemptionType()==ProposalConstant.EXEMPTION_TYPE_APPLICANT){
            argOption.age = mApplicantPerson == null ? "30" : mApplicantPerson.age + "";
            argOption.sex = mApplicantPerson == null ? "1" : mApplicantPerson.sex + "";
            argOption.profession="1";
            argOption.birthday=mApplicantPerson==null?"":mApplicantPerson.birthday;
        }else {
            argOption.age = mInsuredPerson == null ? "30" : mInsuredPerson.age + "";
            argOption.sex = mInsuredPerson == null ? "1" : mInsuredPerson.sex + "";
            argOption.profession=mInsuredPerson==null?"1":mInsuredPerson.profession+"";
            argOption.birthday=mInsuredPerson==null?"":mInsuredPerson.birthday;
        }
        if(data.riskType==ProposalConstant.RISK_TYPE_EXEMPT){
            argOption.isExemptRisk=true;
        }
        argOption.coverage = data == null ? null : data.coverage;
        argOption.premium = data == null ? null : data.premium;
        argOption.coveragePeriod = data == null ? null : data.coveragePeriod;
        argOption.paymentPeriod = data == null ? null : data.paymentPeriod;
        argOption.extraOptions = data == null ? null : data.extraData;
        return argOption;
    }

    /**
     * Action 0 appends a row and runs the helper tip logic; action 1 removes all rows and hides
     * the tip; any other action adds or removes nothing and is reported as ACTION_PRODUCT_KEEP.
     * The button is re-evaluated only for main data, and the listener always gets type
     * PRODUCT_MAIN here. data must not be null.
     */
    private void onMainSetChanged(InsuranceEntity data, int action) {
        int actionType = ProposalConstant.ACTION_PRODUCT_KEEP;
        if (action == 0) {
            InsuranceCellView cellView = createCellView(data);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(cellView, lp);
            setHelperView();
            actionType = ProposalConstant.ACTION_PRODUCT_ADD;
        }
        if (action == 1) {
            container.removeAllViews();
            container.requestLayout();
            hideProposalHelper();
            actionType = ProposalConstant.ACTION_PRODUCT_DELETE;
        }
        if (data.isMain()) {
            adjustAddRisk();
        }
        if (mOnChangedListener != null) {
            mOnChangedListener.onProductChanged(data, ProposalConstant.PRODUCT_MAIN, actionType);
        }
    }

    /**
     * For action 0, the passed cellView is ignored and replaced by a new row after data is marked
     * as an attachment; for action 1, the given row is removed. Deletions are always reported,
     * additions only outside a batch import, and KEEP never.
     */
    private void onAttachSetChanged(InsuranceCellView cellView, InsuranceEntity data, int action) {
        int actionType = ProposalConstant.ACTION_PRODUCT_KEEP;
        if (action == 0) {
            data.isMain = ProposalConstant.PRODUCT_ATTATCH;
            cellView = createCellView(data);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            container.addView(cellView, lp);
            actionType = ProposalConstant.ACTION_PRODUCT_ADD;
        } else if (action == 1) {
            container.removeView(cellView);
            container.requestLayout();
            actionType = ProposalConstant.ACTION_PRODUCT_DELETE;
        }
        if (mOnChangedListener != null) {
            if (actionType == ProposalConstant.ACTION_PRODUCT_DELETE) {
                mOnChangedListener.onProductChanged(data, ProposalConstant.PRODUCT_ATTATCH, actionType);
            }
            else if(actionType==ProposalConstant.ACTION_PRODUCT_ADD){
                if(!isImportByBatch){
                    mOnChangedListener.onProductChanged(data, ProposalConstant.PRODUCT_ATTATCH, actionType);
                }
            }
        }
    }

    /**
     * Compares product ids, not view identity, so any row with the same productId counts as a
     * match; children that are not cells and rows without data are skipped.
     */
    private boolean containsChild(InsuranceCellView _cellView) {
        if (_cellView == null || container == null || _cellView.getData() == null) {
            return false;
        }
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view == null || !(view instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView cellView = (InsuranceCellView) view;
            InsuranceEntity data = cellView.getData();
            if (data == null) {
                continue;
            }
            if (data.productId == _cellView.getData().productId) {
                return true;
            }
        }
        return false;
    }

    private void hideProposalHelper() {
        if (proposalHelper != null && proposalHelper.getVisibility() == View.VISIBLE) {
            proposalHelper.setVisibility(View.GONE);
        }
    }

    private void showProposalHelper() {
        if (proposalHelper != null) {
            proposalHelper.setVisibility(View.VISIBLE);
            proposalHelper.setDirectRightMargin(36);
        }
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * Collects, in row order, the productId as a string of every non-main row. Returns null only
     * when the container is unbound, and an empty list when there are no attachments; the result
     * goes to addAttachProduct when the button is in additional mode.
     */
    public ArrayList<String> getExistsAdditionalIds() {
        if (container == null) {
            return null;
        }
        ArrayList<String> existsProductIds = new ArrayList();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view == null || !(view instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView cellView = (InsuranceCellView) view;
            if (cellView.getData() != null && !cellView.getData().isMain()) {
                existsProductIds.add(cellView.getData().productId + "");
            }
        }
        return existsProductIds;
    }

    public ArrayList<InsuranceCellView> getInsuranceCellViews() {
        if (container == null) {
            return null;
        }
        ArrayList<InsuranceCellView> cellViews = new ArrayList();

        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view == null || !(view instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView cellView = (InsuranceCellView) view;
            cellViews.add(cellView);
        }
        return cellViews;
    }

    /**
     * Only the child at index 0 is inspected, so a main row placed at any other position is not
     * found.
     */
    public boolean hasMain() {
        if (container == null || container.getChildCount() <= 0) {
            return false;
        }
        View view = container.getChildAt(0);
        if (view == null || !(view instanceof InsuranceCellView)) {
            return false;
        }
        InsuranceCellView cellView = (InsuranceCellView) view;
        if (cellView.getData() == null || !cellView.getData().isMain()) {
            return false;
        }
        return true;
    }

    public InsuranceEntity getMainProductData() {
        if (container == null || container.getChildCount() <= 0) {
            return null;
        }
        View view = container.getChildAt(0);
        if (view == null || !(view instanceof InsuranceCellView)) {
            return null;
        }
        InsuranceCellView cellView = (InsuranceCellView) view;
        if (cellView.getData() == null || !cellView.getData().isMain()) {
            return null;
        }
        return cellView.getData();
    }

    /**
     * Returns null rather than an empty list when there are no rows. Each entity's sort is set to
     * its child index, and a non-cell child still uses up an index, so sorts can have gaps.
     */
    public List<InsuranceEntity> getProductsData() {
        if (container == null || container.getChildCount() <= 0) {
            return null;
        }
        List<InsuranceEntity> allInsurances = new ArrayList();
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view == null || !(view instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView cellView = (InsuranceCellView) view;
            if (cellView.getData() != null) {
                if(cellView.getData().isBindingMain&&cellView.getData().isMain!=ProposalConstant.PRODUCT_MAIN){//保证如果有绑定的主险  附加险的主副险标示正确
                    cellView.getData().isMain=2;
                }
                cellView.getData().sort = i;//添加产品排序数据
                allInsurances.add(cellView.getData());
            }
        }
        return allInsurances;
    }


    /**
     * Main data goes to onMainSetChanged with action 0; anything else goes to onAttachSetChanged
     * with a null row, which then builds its own.
     */
    public void addRiskView(InsuranceEntity data) {
        if (data == null) {
            return;
        }
        if (data.isMain()) {
            onMainSetChanged(data, 0);
        } else {
            onAttachSetChanged(null, data, 0);
        }
    }

    /**
     * A single item goes through addRiskView and is reported by itself. For two or more, the batch
     * flag suppresses per-attachment reports, items are added in list order (nulls reach
     * addRiskView and are dropped there), and the full list goes once to onProductsChanged before
     * the flag is cleared. Main items are still reported one by one by onMainSetChanged.
     */
    public void addRiskViews(List<InsuranceEntity> insurances) {
        if (insurances == null || insurances.size() == 0) {
            return;
        }
        if (insurances.size() == 1) {
            addRiskView(insurances.get(0));
        } else {
            isImportByBatch = true;
            for (InsuranceEntity data : insurances) {
                if (data != null) {
                    if (data.isMain == ProposalConstant.PRODUCT_MAIN) {
                        LogUtils.i("主险的品牌： " + data.brandId);
                    }
                }
                addRiskView(data);
            }
            if (mOnChangedListener != null) {
                if (!isImportByBatch) {
                    return;
                }
                mOnChangedListener.onProductsChanged(insurances);
            }
            isImportByBatch = false;
        }
    }

    /**
     * Unlike deleting the main row, this also calls updateBtnAddInsuranceState, so the
     * more-insured variant keeps additional mode. The change listener gets a null entity with
     * ACTION_PRODUCT_CLEAR. container must be bound.
     */
    public void clearAllProducts() {
        container.removeAllViews();
        container.requestLayout();
        hideProposalHelper();
        adjustAddRisk();
        updateBtnAddInsuranceState();
        if (mOnProductAddListener != null) {
            mOnProductAddListener.deleteMainProduct();
        }
        if (mOnChangedListener != null) {
            mOnChangedListener.onProductChanged(null, ProposalConstant.PRODUCT_MAIN, ProposalConstant.ACTION_PRODUCT_CLEAR);
        }
    }

    public void setInsuredPerson(InsuredEntity insuredPerson) {
        this.mInsuredPerson = insuredPerson;
    }

    public void setApplicantPerson(ApplicantEntity applicantPerson) {
        this.mApplicantPerson = applicantPerson;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplicantChangedEvent event) {
        // Only the stored applicant is replaced; existing rows are not recalculated here.
        if (event != null) {
            setApplicantPerson(event.applicantEntity);
        }
    }

    public void setOnProductAddListener(OnProductAddListener onProductAddListener) {
        this.mOnProductAddListener = onProductAddListener;
    }

    public void setOnProductChangedListener(OnProductChangedListener listener) {
        this.mOnChangedListener = listener;
    }

    /**
     * Counts every child, not only cell rows, and needs a bound container.
     */
    public int getViewCount() {
        return container.getChildCount();
    }


    /**
     * 被保人改变，更新其它险种，（可能为主起，或者主险）
     */
    public void updateForCurrentInsuredPerson() {
        // Passes every cell row, both stored persons and both linked views' customers to the
        // updater. This requires onBindView to have run and both linked views to be set.
        List<InsuranceCellView> insuranceCellViews = getCellViews();
        updateCellView(insuranceCellViews);
    }

    /**
     * Unlike getInsuranceCellViews, this returns an empty list and never null when there is no
     * container or no row.
     */
    private List<InsuranceCellView> getCellViews() {
        List<InsuranceCellView> insuranceCellViewList = new ArrayList<>();
        if(container==null||container.getChildCount()<=0){
            return insuranceCellViewList;
        }
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view == null || !(view instanceof InsuranceCellView)) {
                continue;
            }
            InsuranceCellView cellView = (InsuranceCellView) view;
            insuranceCellViewList.add(cellView);
        }
        return insuranceCellViewList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelCalculating calculating){
        // Ignored before onBindView has created the updater.
        if(mInsuranceCellViewUpdater!=null){
            mInsuranceCellViewUpdater.stopWebViewLoading();
        }
    }

    //主附险全部添加完毕后 ，查询那些险种需要计算器
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NormalRiskCompleteEvent event){
        if(event==null){
            return;
        }
        // The event goes out on the default bus to every registered InsuranceView, so only the
        // view named in the event reacts.
        if(event.insuranceView!=this){
            return;
        }
        if(mInsuranceCellViewUpdater!=null){
            mInsuranceCellViewUpdater.clearInsuranceViewRef();//清除InsuranceView的引用
        }
        // Posting runs the exemption tasks after the current main-thread work, once the updater's
        // reference to this view has been cleared.
        post(new Runnable() {
            @Override
            public void run() {
                // One ExemptDao serves every task; each row whose data reports isExemption gets a
                // task carrying that row and the current applicant and insured customers from the
                // linked views.
                ExemptDao dao = new ExemptDao(getContext(), InsuranceView.this);
                for(InsuranceCellView cellView:getCellViews()){
                    InsuranceEntity data = cellView.getData();
                    if(data.isExemption()){
                        ExemptTask exemptTask = new ExemptTask();
                        exemptTask.applicant=applicantView.getCustomer();
                        exemptTask.insured=insuredView.getCustomer();
                        exemptTask.cellView=cellView;
                        dao.start(exemptTask);
                    }
                }
            }
        });
    }


    private void updateCellView(List<InsuranceCellView> insuranceCellViews) {
        mInsuranceCellViewUpdater.updateCellViewExceptExempt(insuranceCellViews,mApplicantPerson,mInsuredPerson,applicantView.getCustomer(),insuredView.getCustomer(),this);
    }

    /**
     * type is PRODUCT_MAIN, PRODUCT_ATTATCH or the entity's own isMain value. action is one of the
     * ProposalConstant ACTION_PRODUCT values, with a null entity for CLEAR.
     */
    public interface OnProductChangedListener {
        void onProductChanged(InsuranceEntity data, int type, int action);

        void onProductsChanged(List<InsuranceEntity> insurances);
    }


    public void setForMoreInsuredViewTitle(String str) {
        if (proposalHeader != null) {
            proposalHeader.setTitle(str);
        }
    }

    /**
     * addMainProduct and addAttachProduct follow the add button's tag; deleteMainProduct is called
     * after the main row is deleted and after clearAllProducts.
     */
    public interface OnProductAddListener {
        void addMainProduct();

        void deleteMainProduct();

        void addAttachProduct(ArrayList<String> existsProductIds);
    }

    public void setCorrespondingInsuredView(InsuredView insuredView) {
        this.insuredView=insuredView;
    }

    public void setCorrespondingApplicantView(ApplicantView applicantView) {
        this.applicantView=applicantView;
    }

    public ApplicantEntity getApplicantPerson() {
        return mApplicantPerson;
    }

    public InsuredEntity getInsuredPerson(){
        return mInsuredPerson;
    }

    public InsuranceCellViewUpdater getInsuranceCellViewUpdater() {
        return mInsuranceCellViewUpdater;
    }
}
