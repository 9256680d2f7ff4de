/*
 * Contract for a view that edits one insured person's plan. It holds identity fields such as name,
 * sex, age, birthday and career type. It also holds a master product as a ProductBridgeObj and
 * attached products, with an int array of selections. It reports completeness, builds and accepts
 * a ProposalInsurant, and exposes an InsuredPerson. It has several refresh and redraw hooks whose
 * differences are left to implementations.
 */
package com.calvivik.m.proposal.view;

import com.calvivik.m.data.bean.CommonCustomer;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.proposal.bean.SinglePersonInsuracePolicy;
import com.calvivik.m.data.middle.InsuredPerson;

import java.util.Date;
import java.util.List;

public interface IViewInsurantPlan {
    boolean hasMasterProduct();

    String getInsurantCode();

    int getAge();

    List<ProposalDesign> getAttatchProducts();

    Date getBirthDay();

    int getCareerTypeValue();

    String getInsurantName();

    SinglePersonInsuracePolicy getInsurantPlan();

    String getInsurantUuid();

    ProductBridgeObj getMasterProduct();

    int[] getSelectedAttatchProducts();

    int getSex();

    boolean isComplete();

    void setAge(int age);

    void setBirthDay(Date formatDate);

    void setCareerType(int interestFlag);

    void setCustomers(List<CommonCustomer> customers);

    void setInsurant(ProposalInsurant insurantInfo);

    void refreshPlan();

    ProposalInsurant buildInsurant(ProposalInsurant proposalInsurant);

    void clearPlan();

    void setInsurantName(String name);

    void setSex(int sex);

    void setMasterProduct(ProductBridgeObj masterProduct);

    void updateView();

    void refreshUi();

    InsuredPerson getInsuredPerson();

    void showPlanDetail();
}
