/*
 * Runs the calculation engine for one product and one insured person and collects the engine's
 * text for each benefit. It builds a ProductDatainfo and an InsuredPerson from the given ids and
 * age and validates them together in an InsuranceObj. Only after validation passes does it call
 * init and read the benefit lists.
 */
package com.calvivik.m.proposal.service;

import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用计算引擎算出已下载产品对某年龄、性别被保人的各项利益说明
 */
public class BenefitCalculator {

    /**
     * @param age          被保人年龄
     * @param sex          被保人性别（引擎的 PISex 值）
     * @param proposerInfo 投保人信息（利益只随被保人变化）
     * @return 各项利益（保障利益在前，区间利益在后）的说明文字
     */
    public String[] calculate(String companyId, String productId, String age, int sex, String proposerInfo) {
        ProductDatainfo product = new ProductDatainfo();
        // Ids and age arrive as strings and are parsed here. A non-numeric value throws
        // NumberFormatException.
        product.CompanyId = Integer.parseInt(companyId);
        product.ProductId = Integer.parseInt(productId);
        InsuredPerson person = new InsuredPerson();
        person.age = Integer.parseInt(age);
        person.sex = String.valueOf(sex);
        InsuranceObj insurance = new InsuranceObj(person, product);
        List<String> benefits = new ArrayList<>();
        // If validation fails, the result is an empty array, not null.
        if (insurance.validate()) {
            insurance.init();
            for (PolicyNodeMeta meta : insurance.getUmbrellaBenefitList()) {
                benefits.add(insurance.getDictation(meta.getFieldName()));
            }
            for (PolicyNodeMeta meta : insurance.getAreaBenefitList()) {
                benefits.add(insurance.getDictation(meta.getFieldName()));
            }
        }
        return benefits.toArray(new String[benefits.size()]);
    }
}
