/*
 * Writes fixed option lists into named SharedPreferences files and maps a customer's gender and
 * age to a portrait drawable. Each init method opens its own private preferences file, stores
 * entries keyed by index strings from "0" upward, and commits them. The files are independent, so
 * the init methods can run in any order. The static helpers, getPortraitResId and toInsuredPerson,
 * need no instance or Context.
 */
package com.calvivik.m.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.util.android.InsuredPerson;

public class CustomerConfig {

    //与客户的关系
    public static final String relationshipsPrefsName = "linkers_relationships";
    //收入来源
    public static final String incomeResourcePrefsName = "linkers_income_resource";
    //缴费年期
    public static final String termsFixedPrefsName = "insure_log_terms_fixed";
    //缴费至
    public static final String termsPayToPrefsName = "insure_log_terms_pay_to";
    //保障时间
    public static final String protectionFixedPrefsName = "insure_log_protection_during_fixed";
    //保障至
    public static final String protectionPayToPrefsName = "insure_log_protection_during_pay_to";
    //缴费方式
    public static final String periodToPayPrefsName = "insure_log_period_to_pay";
    //提醒项类型
    public static final String noteTypePrefsName = "note_note_type";
    //客户邮箱后缀
    public static final String emailDomainSuffix = "@mail.example";

    /**
     * Set by the first getInstance call; it then holds the first Context it was given for as long
     * as the class stays loaded.
     */
    private static CustomerConfig instance;

    /**
     * Each init method reassigns this to the file it writes, so it always refers to the most
     * recently written one.
     */
    private SharedPreferences prefs;
    private Context context;

    private CustomerConfig(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance only when none exists, so any Context passed on a later call is not
     * used.
     */
    public static CustomerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new CustomerConfig(context);
        }
        return instance;
    }

    @Deprecated
    public void initDefaultData() {
        // Calls every init method in turn through the static instance; each overwrites the listed
        // keys in its own file, so running this twice gives the same contents.
        instance.initRelationships();
        instance.initIncomeResources();
        instance.initTermsFixed();
        instance.initTermsPayTo();
        instance.initProtectionFixed();
        instance.initProtectionPayTo();
        instance.initPeriodToPay();
        instance.initNoteTypes();

        Log.e("EBT", "customer初始数据");
    }

    public void initRelationships() {
        prefs = context.getSharedPreferences(relationshipsPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Keys are list positions as strings, starting at "0", so a reader can rebuild the list by
        // index.
        editor.putString("0", "父");
        editor.putString("1", "母");
        editor.putString("2", "子");
        editor.putString("3", "女");
        editor.putString("4", "兄");
        editor.putString("5", "弟");
        editor.putString("6", "姐");
        editor.putString("7", "妹");
        // commit writes to disk before returning, so the values can be read as soon as this method
        // ends.
        editor.commit();
    }

    public void initIncomeResources() {
        prefs = context.getSharedPreferences(incomeResourcePrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("0", "无");
        editor.putString("1", "工资");
        editor.putString("2", "退休金");
        editor.commit();
    }

    public void initTermsFixed() {
        prefs = context.getSharedPreferences(termsFixedPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The years are stored with putInt, so this file must be read with getInt.
        editor.putInt("0", 1);
        editor.putInt("1", 3);
        editor.putInt("2", 5);
        editor.putInt("3", 10);
        editor.putInt("4", 15);
        editor.putInt("5", 20);
        editor.putInt("6", 25);
        editor.putInt("7", 30);
        editor.commit();
    }

    public void initTermsPayTo() {
        prefs = context.getSharedPreferences(termsPayToPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // These ages are strings; reading them with getInt would throw ClassCastException.
        editor.putString("0", "50");
        editor.putString("1", "55");
        editor.putString("2", "60");
        editor.putString("3", "65");
        editor.putString("4", "70");
        editor.putString("5", "75");
        editor.putString("6", "80");
        editor.putString("7", "85");
        editor.commit();
    }

    public void initProtectionFixed() {
        prefs = context.getSharedPreferences(protectionFixedPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The same values and types as the payment-term file, kept in a separate file.
        editor.putInt("0", 1);
        editor.putInt("1", 3);
        editor.putInt("2", 5);
        editor.putInt("3", 10);
        editor.putInt("4", 15);
        editor.putInt("5", 20);
        editor.putInt("6", 25);
        editor.putInt("7", 30);
        editor.commit();
    }

    public void initProtectionPayTo() {
        prefs = context.getSharedPreferences(protectionPayToPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("0", "50");
        editor.putString("1", "55");
        editor.putString("2", "60");
        editor.putString("3", "65");
        editor.putString("4", "70");
        editor.putString("5", "75");
        editor.putString("6", "80");
        editor.putString("7", "85");
        editor.commit();
    }

    public void initPeriodToPay() {
        prefs = context.getSharedPreferences(periodToPayPrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("0", "月交");
        editor.putString("1", "季交");
        editor.putString("2", "半年交");
        editor.putString("3", "年交");
        editor.putString("4", "趸交");
        editor.commit();
    }

    public void initNoteTypes() {
        prefs = context.getSharedPreferences(noteTypePrefsName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("0", "生日");
        editor.putString("1", "车险到期");
        editor.putString("2", "保险续费");
        editor.commit();
    }

    /**
     * 获取客户头像的资源Id
     *
     * @param gender 性别，0为女，1为男
     * @param age 年龄
     * @return 头像资源Id
     */
    public static int getPortraitResId(int gender, int age) {
        // The default for any gender other than 0 or 1, since those values skip both cases.
        int portraitResId = R.drawable.customer_2_man_new;
        switch (gender) {
            case 0://女
                // Age bands are half-open: 0 to 5 map to the first image, 6 to 17 to the second,
                // 18 to 59 to the third, and 60 and above to the last. For example, gender 0 with
                // age 17 gives female_age_6_18, and age 60 gives female_age_60.
                if (age >= 0 && age < 6) {
                    portraitResId = R.drawable.female_age_0_6;
                } else if (age >= 6 && age < 18) {
                    portraitResId = R.drawable.female_age_6_18;
                } else if (age >= 18 && age < 60) {
                    portraitResId = R.drawable.female_age_18_60;
                } else if (age >= 60) {
                    portraitResId = R.drawable.female_age_60;
                } else {
                    // Reached only for a negative age.
                    portraitResId = R.drawable.customer_2_women_new;
                }

                break;
            case 1: //男
                if (age >= 0 && age < 6) {
                    portraitResId = R.drawable.male_age_0_6;
                } else if (age >= 6 && age < 18) {
                    portraitResId = R.drawable.male_age_6_18;
                } else if (age >= 18 && age < 60) {
                    portraitResId = R.drawable.male_age_18_60;
                } else if (age >= 60) {
                    portraitResId = R.drawable.male_age_60;
                } else {
                    // Also reached only for a negative age, and it gives the same image as the
                    // default.
                    portraitResId = R.drawable.customer_2_man_new;
                }
                break;
        }
        return portraitResId;
    }

    public static InsuredPerson toInsuredPerson(Customer customer) {
        // A null customer gives null rather than an empty person.
        if (customer == null) {
            return null;
        }
        InsuredPerson person = new InsuredPerson();

        person.age = customer.getAge();
        person.birthDate = customer.getBirthday();
        person.name = customer.getUuid();
        person.gender = customer.getName();
        person.occupationCode = customer.getCareerCategory();
        person.occupation = String.valueOf(customer.getSex());

        return person;
    }
}
