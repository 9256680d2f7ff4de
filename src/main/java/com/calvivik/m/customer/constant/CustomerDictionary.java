/*
 * Builds display lists and label-to-code maps for picker-style fields once, in a static
 * initializer. Each list gives the order in which options are shown, and the matching map gives
 * each label's numeric code. DictionaryLookup converts between labels and codes by scanning those
 * maps. Since the codes within each map are distinct, each reverse lookup has at most one match.
 */
package com.calvivik.m.customer.constant;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerDictionary {
    public static ArrayList<String> payPeriods;
    public static HashMap<String, Integer> payPeriodCodes;

    public static HashMap<String, Integer> policyStatusCodes;

    public static ArrayList<String> occupationLevelLabels;
    public static HashMap<String, Integer> occupationLevelValues;

    public static ArrayList<String> relationNames;
    public static HashMap<String, Integer> relationCodes;

    public static ArrayList<String> agesFrom18;
    public static ArrayList<String> agesFrom0;

    static {
        // All collections are created before any of them is filled, so the public fields are never
        // null once the class has loaded.
        payPeriods = new ArrayList<String>();
        payPeriodCodes = new HashMap<String, Integer>();
        policyStatusCodes = new HashMap<String, Integer>();
        occupationLevelLabels = new ArrayList<String>();
        occupationLevelValues = new HashMap<String, Integer>();
        relationNames = new ArrayList<String>();
        relationCodes = new HashMap<String, Integer>();
        agesFrom0 = new ArrayList<String>();
        agesFrom18 = new ArrayList<String>();

        // The list order matches the codes, so a payPeriods index equals its payPeriodCodes value;
        // for example, index 2 is "半年交", which has code 2.
        payPeriods.add("趸交");
        payPeriods.add("年交");
        payPeriods.add("半年交");
        payPeriods.add("季交");
        payPeriods.add("月交");

        payPeriodCodes.put("趸交", 0);
        payPeriodCodes.put("年交", 1);
        payPeriodCodes.put("半年交", 2);
        payPeriodCodes.put("季交", 3);
        payPeriodCodes.put("月交", 4);

        // Status codes have no ordered list and no lookup method in this class; they are read
        // directly from the map.
        policyStatusCodes.put("预收件", 0);
        policyStatusCodes.put("承保件", 1);
        policyStatusCodes.put("契撤件", 2);
        policyStatusCodes.put("停效件", 3);
        policyStatusCodes.put("失效件", 4);
        policyStatusCodes.put("解约件", 5);
        policyStatusCodes.put("终止件", 6);

        // The codes are one-based, so for example the label at index 2, "三类", maps to 3.
        occupationLevelLabels.add("一类");
        occupationLevelLabels.add("二类");
        occupationLevelLabels.add("三类");
        occupationLevelLabels.add("四类");
        occupationLevelLabels.add("五类");
        occupationLevelLabels.add("六类");
        occupationLevelValues.put("一类", 1);
        occupationLevelValues.put("二类", 2);
        occupationLevelValues.put("三类", 3);
        occupationLevelValues.put("四类", 4);
        occupationLevelValues.put("五类", 5);
        occupationLevelValues.put("六类", 6);


        // The placeholder "请选择" occupies index 0 with code -1, so each real relation's code is its
        // list index minus one.
        relationNames.add("请选择");
        relationNames.add("本人");
        relationNames.add("夫妻");
        relationNames.add("子女");
        relationNames.add("父母");
        relationNames.add("祖父母");
        relationNames.add("孙子女");
        relationNames.add("其他");
        relationCodes.put("请选择", -1);
        relationCodes.put("本人", 0);
        relationCodes.put("夫妻", 1);
        relationCodes.put("子女", 2);
        relationCodes.put("父母", 3);
        relationCodes.put("祖父母", 4);
        relationCodes.put("孙子女", 5);
        relationCodes.put("其他", 6);


        // This list yields 103 entries, "18岁" to "120岁". agesFrom0 below yields 121 entries, whose
        // index equals the age.
        for (int i = 18; i <= 120; i++) {
            agesFrom18.add(i + "岁");
        }
        for (int i = 0; i <= 120; i++) {
            agesFrom0.add(i + "岁");
        }

    }

    public static class DictionaryLookup {


        /**
         * Empty or null labels and unknown labels both return -1, a value that is not used as a
         * valid occupation code.
         */
        public static int getOccupationLevelValue(String label) {
            if (TextUtils.isEmpty(label)) {
                return -1;
            }

            for (Map.Entry<String, Integer> entry : occupationLevelValues.entrySet()) {
                if (entry != null) {
                    if (label.equals(entry.getKey())) {
                        return entry.getValue();
                    }
                }
            }

            return -1;
        }

        public static String getOccupationLevelLabel(int value) {
            // The comparison unboxes each Integer. If the value is not a code between 1 and 6, the
            // method returns null.
            for (Map.Entry<String, Integer> entry : occupationLevelValues.entrySet()) {
                if (entry != null) {
                    if (value == entry.getValue()) {
                        return entry.getKey();
                    }
                }
            }

            return null;
        }

        /**
         * Returns -1 both for an empty input and for no match, which is also the code for the
         * "请选择" placeholder.
         */
        public static int getRelationCode(String name) {
            if (TextUtils.isEmpty(name)) {
                return -1;
            }

            for (Map.Entry<String, Integer> entry : relationCodes.entrySet()) {
                if (entry != null) {
                    if (name.equals(entry.getKey())) {
                        return entry.getValue();
                    }
                }
            }

            return -1;
        }

        /**
         * Passing -1 returns "请选择"; any code outside -1 to 6 returns null.
         */
        public static String getRelationName(int code) {

            for (Map.Entry<String, Integer> entry : relationCodes.entrySet()) {
                if (entry != null) {
                    if (code == entry.getValue()) {
                        return entry.getKey();
                    }
                }
            }
            return null;
        }
    }
}
