/*
 * A mutable holder for one customer interaction record: a numeric id and a uuid, the category and
 * its description, a change status, an update time, the user identity and the owning customer's
 * uuid. The empty constructor leaves every field null, and the full one sets all eight at once.
 */
package com.calvivik.m.customer.db;

/**
 * Entity mapped to table "customer_interaction" (see CustomerInteractionDao): one record of what
 * happened with a customer (category), its payload in description.
 */
public class CustomerInteraction {

    /**
     * Every field uses a boxed type, so each one can stay null, and does after the empty
     * constructor.
     */
    private Long id;
    private String uuid;
    private Integer category;
    private String description;
    /**
     * The field keeps its capitalised name, and its accessors are getChangeStatus and
     * setChangeStatus.
     */
    private Integer ChangeStatus;
    private Long updateTime;
    private String userIdentity;
    /**
     * Ties the record to its customer by uuid, not by any numeric id.
     */
    private String customerUuid;

    public CustomerInteraction() {
    }

    /**
     * Arguments must follow the parameter order exactly, because several share a type (two Longs,
     * four Strings, two Integers), so a swap still compiles.
     */
    public CustomerInteraction(Long id, String uuid, Integer category, String description, Integer ChangeStatus, Long updateTime, String userIdentity, String customerUuid) {
        this.id = id;
        this.uuid = uuid;
        this.category = category;
        this.description = description;
        this.ChangeStatus = ChangeStatus;
        this.updateTime = updateTime;
        this.userIdentity = userIdentity;
        this.customerUuid = customerUuid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getChangeStatus() {
        return ChangeStatus;
    }

    public void setChangeStatus(Integer ChangeStatus) {
        this.ChangeStatus = ChangeStatus;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getCustomerUuid() {
        return customerUuid;
    }

    public void setCustomerUuid(String customerUuid) {
        this.customerUuid = customerUuid;
    }
}
