/*
 * Holds one relation entry between customers: two CustomerRelation sides, A and B, and the
 * Customer kept in relation. Each is a public field that also has a getter and a setter. Three
 * public flags start as false.
 */
package com.calvivik.m.data.entity;

/*
 * CustomerRelation relation-family-children-son 此类适用号源配置如: 老刘-儿子-小刘  该实体如下:
 * customerRelationA:老刘-儿子 customerRelationB:小刘的关系列表 relation:儿子
 */
public class CustomerInfoItemRelationContent extends ACustomerInfoItemContent {

    public CustomerRelation customerRelationA;
    public CustomerRelation customerRelationB;
    public Customer relation;

    public CustomerInfoItemRelationContent() {

    }

    /**
     * Leaves customerRelationB null; it is filled in later through setCustomerRelationB or the
     * public field.
     */
    public CustomerInfoItemRelationContent(CustomerRelation customerRelationA, Customer relation) {
        this.customerRelationA = customerRelationA;
        this.relation = relation;
    }

    public Customer getRelation() {
        return relation;
    }

    public void setRelation(Customer relation) {
        this.relation = relation;
    }



    public CustomerRelation getCustomerRelationA() {
        return customerRelationA;
    }

    public void setCustomerRelationA(CustomerRelation customerRelationA) {
        this.customerRelationA = customerRelationA;
    }

    public CustomerRelation getCustomerRelationB() {
        return customerRelationB;
    }

    public void setCustomerRelationB(CustomerRelation customerRelationB) {
        this.customerRelationB = customerRelationB;
    }

    /**
     * This class never sets these flags, so callers must set and clear them to track which part
     * was edited.
     */
    public boolean isChanged = false;
    public boolean isRelationChanged = false;
    public boolean isCustomerRelationAChanged = false;
}
