/*
 * Finds insurance cell views in the container of a bound InsuranceView, filtered by their
 * exemption data. The container is read once in the constructor. Each query walks the children
 * present at call time, reads each cell's InsuranceEntity through getData, and returns a new list
 * in child order. The four list methods throw IllegalArgumentException when no container was
 * obtained, which happens when the constructor gets a null view.
 */
package com.calvivik.m.proposal_v2.exempt_rule;

import android.widget.LinearLayout;

import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.view.InsuranceView;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 豁免规则View查找器
 */
public class ExemptViewSearcher {

    /**
     * Stays null when the constructor gets a null view, and every later check tests this field
     * rather than bindView.
     */
    private LinearLayout bindViewContainer;
    private InsuranceView bindView;

    public ExemptViewSearcher(InsuranceView view) {
        this.bindView = view;
        if (bindView != null) {
            this.bindViewContainer = this.bindView.getContainer();
        }
    }

    /**
     * 获取投保人全部豁免View
     *
     * @return
     */
    public List<InsuranceCellView> getExemptViewsForApplicant() {
        if (bindViewContainer == null) {
            throw new IllegalArgumentException("bindViewContainer is null");
        }

        List<InsuranceCellView> exemptViews = new ArrayList<>();
        int childCount = bindViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Every child must be an InsuranceCellView, otherwise this cast throws
            // ClassCastException; a null child or a cell without data is skipped.
            InsuranceCellView cellView = (InsuranceCellView) bindViewContainer.getChildAt(i);
            if (cellView != null) {
                InsuranceEntity insuranceEntity = cellView.getData();
                // Only exemption cells whose exemption type equals the applicant constant are
                // kept, so other exemption types are left out even when isExemption is true.
                if (insuranceEntity != null && insuranceEntity.isExemption()
                        && insuranceEntity.getExemptionType() == ProposalConstant.EXEMPTION_TYPE_APPLICANT) {

                    exemptViews.add(cellView);
                }
            }
        }

        return exemptViews;
    }

    /**
     * 找到豁免了当前insuranceEntity产品的所有豁免View
     *
     * @param insuranceEntity
     * @return
     */
    public List<InsuranceCellView> getExemptViews(InsuranceEntity insuranceEntity) {
        if (bindViewContainer == null) {
            throw new IllegalArgumentException("bindViewContainer is null, please set a valid InsuranceView");
        }

        List<InsuranceCellView> exemptViews = new ArrayList<>();
        int childCount = bindViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsuranceCellView cellView = (InsuranceCellView) bindViewContainer.getChildAt(i);
            if (cellView != null) {
                InsuranceEntity insuranceEntity1 = cellView.getData();
                /*豁免View的豁免产品列表包含当前产品的planCode，或当前产品是主险且列表包含"*"*/
                if (insuranceEntity1 != null && insuranceEntity1.isExemption()) {
                    List<String> exemptProduct = insuranceEntity1.exemptProduct;
                    // A cell matches when its exemptProduct list holds the target's planCode; for
                    // example a list ["P1","P2"] matches a product whose planCode is "P2".
                    if (exemptProduct != null && exemptProduct.contains(insuranceEntity.planCode)) {
                        exemptViews.add(cellView);
                    }

                    if (exemptProduct != null && insuranceEntity != null && insuranceEntity.isMain() && exemptProduct.contains("*")) {
                        exemptViews.add(cellView);
                    }
                }
            }
        }

        return exemptViews;
    }

    /**
     * 返回全部享有豁免权的产品
     *
     * @return
     */
    public List<InsuranceCellView> getAllExemptViews() {
        if (bindViewContainer == null) {
            throw new IllegalArgumentException("bindViewContainer is null, please set a valid InsuranceView");
        }

        List<InsuranceCellView> exemptViews = new ArrayList<>();
        int childCount = bindViewContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            InsuranceCellView cellView = (InsuranceCellView) bindViewContainer.getChildAt(i);
            if (cellView != null) {
                InsuranceEntity insuranceEntity = cellView.getData();
                // Unlike getExemptViewsForApplicant, no exemption type is checked, so exemption
                // cells of every type are returned.
                if (insuranceEntity != null && (insuranceEntity.isExemption())) {
                    exemptViews.add(cellView);
                }
            }
        }

        return exemptViews;
    }

    /**
     * 获取全部产品信息
     *
     * @return
     */
    public List<InsuranceEntity> getAllProductsData() {
        // The container is set only when bindView is non-null, so passing this check also means
        // bindView can be dereferenced below.
        if (bindViewContainer == null) {
            throw new IllegalArgumentException("bindViewContainer is null, please bind a valid InsuranceView first");
        }

        return this.bindView.getProductsData();
    }

    public InsuranceCellView getLastCellView() {
        // Takes the child at index count minus one; with no children the index is -1, and
        // ViewGroup.getChildAt returns null for it.
        return (InsuranceCellView) bindViewContainer.getChildAt(bindViewContainer.getChildCount() - 1);
    }

    /**
     * 检查容器是否为空
     *
     * @return
     */
    public boolean checkContainerNull() {
        // True when there is no container or it has no children.
        return bindViewContainer == null
                || (bindViewContainer != null && bindViewContainer.getChildCount() <= 0);
    }
}
