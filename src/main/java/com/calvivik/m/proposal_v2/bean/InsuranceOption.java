/*
 * Serializable name, label and value of one product option, used by InsuranceEntity,
 * InsuranceCalculator and ArgProductOption.
 */
package com.calvivik.m.proposal_v2.bean;

import java.io.Serializable;

/**
 * 产品选项（保额、保费、保障期间、缴费期间及其他责任），与后台及计算器页面的 JSON 同名字段。
 */
public class InsuranceOption implements Serializable {
    public String fieldName;    //字段名 Coverage / Premium / CoveragePeriod / PaymentPeriod ...
    public String displayName;  //显示文案
    public String value;        //取值

    public InsuranceOption() {
    }

    /**
     * Copies the three strings; the source must not be null.
     */
    public InsuranceOption(InsuranceOption option) {
        this.fieldName = option.fieldName;
        this.displayName = option.displayName;
        this.value = option.value;
    }
}
