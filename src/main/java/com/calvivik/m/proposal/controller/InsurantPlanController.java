/*
 * Backs one plan view (BaseCardView) by keeping its plan, the chosen master product and that
 * product's age limits. It also turns saved ProposalDesign records back into products for the
 * view. Each restore looks the product up by id in the local WikiProvider library, applies the
 * design's saved options JSON and hands the result to the view. Designs whose product is not in
 * the library are skipped without notice. The common customer list is read through
 * ServiceInsurantPlan and pushed to the view the same way.
 */
package com.calvivik.m.proposal.controller;

import android.content.Context;

import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.bean.AgeConstraint;
import com.calvivik.m.proposal.bean.InsurantPlan;
import com.calvivik.m.proposal.service.ServiceInsurantPlan;
import com.calvivik.m.proposal.view.BaseCardView;

import java.util.List;

/**
 * Holds a plan view's plan, master product and the product's age constraint, and restores saved
 * designs into the view from the local product library.
 */
public class InsurantPlanController {
    private final Context context;
    private final BaseCardView view;
    private final String proposalUuid;
    private InsurantPlan insurantPlan;
    /**
     * Replaced by whichever of setMasterProduct and setMasterDesign ran last.
     */
    private ProductBridgeObj masterProduct;
    private AgeConstraint ageConstraint;

    public InsurantPlanController(Context context, BaseCardView view, String proposalUuid, boolean newView) {
        this.context = context;
        this.view = view;
        this.proposalUuid = proposalUuid;
    }

    public String getProposalUuid() {
        return proposalUuid;
    }

    public InsurantPlan getInsurantPlan() {
        return insurantPlan;
    }

    public void setInsurantPlan(InsurantPlan insurantPlan) {
        this.insurantPlan = insurantPlan;
    }

    public ProductBridgeObj getMasterProduct() {
        return masterProduct;
    }

    public void setMasterProduct(ProductBridgeObj masterProduct) {
        this.masterProduct = masterProduct;
    }

    public AgeConstraint getAgeConstraint() {
        return ageConstraint;
    }

    public void setAgeConstraint(AgeConstraint ageConstraint) {
        this.ageConstraint = ageConstraint;
    }

    /**
     * Restores a saved master design: its product from the library with the saved options.
     */
    public void setMasterDesign(ProposalDesign design) {
        // A new WikiProvider is made per call. A product missing from the library leaves both the
        // controller and the view unchanged.
        ProductInfo product = new WikiProvider(context).getProduct(design.getProductId());
        if (product == null) return;
        ProductBridgeObj bridgeObj = new ProductBridgeObj(product);
        // Without saved options, the product keeps what the ProductBridgeObj constructor gave it.
        if (design.getJsonProductOptions() != null) {
            bridgeObj.setPersonAndControllers(design.getJsonProductOptions());
        }
        // The controller's field is set before the view is told, so a view callback that reads
        // getMasterProduct already sees the new product.
        masterProduct = bridgeObj;
        view.setMasterProduct(bridgeObj);
    }

    public void setAttatchProducts(List<ProposalDesign> designs) {
        loadAttatchProducts(designs);
    }

    /**
     * Adds the saved attached designs to the view, each product with its saved options.
     */
    public void loadAttatchProducts(List<ProposalDesign> designs) {
        // A null list adds nothing. Designs are added in list order.
        if (designs == null) return;
        WikiProvider wikiProvider = new WikiProvider(context);
        for (ProposalDesign design : designs) {
            ProductInfo product = wikiProvider.getProduct(design.getProductId());
            if (product != null) {
                // The saved options travel on the ProductInfo itself, in the field
                // AttachedProductView.setData reads to show the premium.
                product.insProductOptionsJson = design.getJsonProductOptions();
                view.addAttachProduct(product);
            }
        }
    }

    public void loadCommonCustomers() {
        // Reads the customers synchronously on the calling thread and passes them straight to the
        // view.
        view.showCommonCustomers(new ServiceInsurantPlan().getCommonCustomers(context));
    }
}
