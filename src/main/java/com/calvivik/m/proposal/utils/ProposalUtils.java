/*
 * Helpers for the proposal screens. They turn stored proposal JSON into a premium value or a
 * one-line summary with coloured parts, and convert proposal insured data into an InsuredPerson.
 * They also check a product against that person's age, sex and occupation, order product lists,
 * and start the activities that create or open proposals. checkEligibility is the shared rule:
 * filterProducts and moveDisabledToEnd both treat any non-empty message it returns as
 * "ineligible". The sorting helpers reorder the caller's list in place, and checkEligibility may
 * write a birthday into the InsuredPerson it is given.
 */
package com.calvivik.m.proposal.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.graph.util.NumberHelper;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.agentcard.CardProvider;
import com.calvivik.m.agentcard.entity.AgentCard;
import com.calvivik.m.data.bean.Proposal;
import com.calvivik.m.data.bean.ProposalDesign;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.UserInfo;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.enumlist.proposal.EnumProfession;
import com.calvivik.m.proposal.ActAddProposal;
import com.calvivik.m.proposal.ActPreviewProduct;
import com.calvivik.m.proposal.ActPreviewProposal;
import com.calvivik.m.utils.DateUtil;
import com.calvivik.m.utils.TimeUtils;
import com.calvivik.m.utils.UIHelper;
import com.calvivik.m.utils.netstatus.NetUtils;
import com.calvivik.m.wiki.view.AutoViewsFactory;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.InsuredPerson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members and no fields, so nothing is kept between calls.
 */
public class ProposalUtils {
    /**
     * 从计划书json生成摘要
     */
    public static SpannableString buildSummaryFromJson(String proposalJson) {
        // Stays null when the JSON cannot be parsed or lacks person, items, coverage or premium,
        // because getJSONObject and getDouble throw JSONException. A missing isCoverageUnitFenshu
        // counts as false through optBoolean.
        SpannableString summary = null;
        try {
            JSONObject jsonObject = new JSONObject(proposalJson);
            JSONObject person = jsonObject.getJSONObject("person");
            JSONArray items = jsonObject.getJSONArray("items");
            double coverage = person.getDouble("coverage");
            double permium = person.getDouble("premium");
            summary = buildSummarySpannable(items.toString(),coverage , person.optBoolean("isCoverageUnitFenshu"), permium);
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        return summary;
    }

    public static Double parsePremium(String proposalJson) {
        // Any failure leaves p null rather than 0, so a caller can tell a missing premium from a
        // zero one.
        Double p = null;
        try {
            JSONObject jsonObject = new JSONObject(proposalJson);
            JSONObject person = jsonObject.getJSONObject("person");
            double premiu = person.getDouble("premium");
            p = premiu;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return p;
    }

    public static SpannableString buildSummarySpannable(
            String productsJsonStr,
            double coverage,
            boolean isCoverageUnitFenshu,
            double premium) {
        // Builds text such as "DisplayName ItemName | ... | 保额 X | 保费 Y". For each part to colour,
        // l records its start offset and length as "start-length".
        StringBuilder sb = new StringBuilder();
        JSONArray arr;
        List<String> l = new ArrayList<>();
        // If productsJsonStr fails to parse, this empty string is returned, not null as in
        // buildSummaryFromJson.
        SpannableString ss = new SpannableString("");
        try {
            arr = new JSONArray(productsJsonStr);
            boolean isFristLine = true;
            boolean isHasOtherCoverage = false;
            String other = "";
            for (int i = 0; i < arr.length(); i++) {
                JSONObject node = arr.getJSONObject(i);
                // Items flagged isCoverageUseAnother are left out of the product list. The
                // ItemName of the last such item replaces the coverage amount text.
                if (Boolean.valueOf(node.optBoolean("isCoverageUseAnother"))) {
                    isHasOtherCoverage = true;
                    other = node.optString("ItemName");
                    continue;
                }
                String proName = node.optString("ItemName");
                String supName = node.optString("DisplayName");
                if (!isFristLine) {
                    sb.append(" | ");
                }
                sb.append(supName + " ");
                // The offset is taken after the display name and its space are appended, so only
                // the product name is coloured. Example: the first item has DisplayName "A" and
                // ItemName "Plan"; sb is "A " (length 2), so the entry is "2-4".
                l.add(sb.length() + "-" + proName.length());
                sb.append(proName);
                isFristLine = false;
            }
            sb.append(" | ").append("保额 ");
            String coverageStr = "";
            if (!isHasOtherCoverage) {
                if (isCoverageUnitFenshu) {
                    // coverage is a double, so 3 shares prints as "3.0份".
                    coverageStr = coverage + "份";
                } else {
                    coverageStr = NumberHelper.formatBoxed(coverage) + "元";
                }
            } else {
                coverageStr = other;
            }
            l.add(sb.length() + "-" + coverageStr.length());
            sb.append(coverageStr);
            sb.append(" | ").append("保费 ");
            String p = NumberHelper.formatBoxed(premium) + "元";
            l.add(sb.length() + "-" + p.length());
            sb.append(p);
            ss = new SpannableString(sb.toString());
            // All recorded parts use one green, applied below.
            int color = Color.parseColor("#51BF90");
            // 每项记录为 "起始位置-长度"，对应区段着色
            for (String item : l) {
                // Splitting on "-" is safe because both numbers are non-negative. The span end is
                // start plus length, so "2-4" colours characters 2 to 5.
                String[] pos = item.split("-");
                int p1 = Integer.parseInt(pos[0]);
                int p2 = Integer.parseInt(pos[1]);

                ss.setSpan(new ForegroundColorSpan(color), p1, p2 + p1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ss;

    }

    /**
     * 显示投保设计
     */
    public static void showOptionViews(Context cxt,
                                       ProductBridgeObj productBridgeObj,
                                       LinearLayout option_container,
                                       final ProductOptionChangeListener listener) {
        // The container is cleared first, so repeated calls replace the option views instead of
        // adding more.
        option_container.setVisibility(View.VISIBLE);
        option_container.removeAllViews();

        InsuranceObj insuranceObj = productBridgeObj.getInsuranceObj();
        AutoViewsFactory factory = new AutoViewsFactory(cxt, option_container);
        factory.generateViews(insuranceObj);
        factory.setOnSettingChangedListener(new AutoViewsFactory.OnSettingChangedListener() {
            @Override
            public void onSettingChanged() {
                // With a null listener, option changes are ignored.
                if (null != listener)
                    listener.onOptionChanged();
            }
        });
    }


    public interface ProductOptionChangeListener {
        void onOptionChanged();
    }


    /**
     * 被保人转化
     */
    public static InsuredPerson toInsuredPerson(ProposalInsurant proInsurant) {
        InsuredPerson i = new InsuredPerson();
        // A null career category falls back to the code of EnumProfession.ONE. Sex becomes text
        // through concatenation, and checkEligibility parses it back to a number.
        i.profession = proInsurant.getCareerCategory() == null ? EnumProfession.ONE.getCode() : proInsurant.getCareerCategory();
        i.age = proInsurant.getAge();
        i.sex = proInsurant.getSex() + "";
        i.name = proInsurant.getName();
        i.relationName = proInsurant.getARelationship();
        i.birthday = proInsurant.getBirthday();
        return i;
    }

    /**
     * 得到计划书中的产品字段(json)
     */
    public static JSONArray getItemsArray(String proposalJson) {
        // Returns null on any failure: a missing "items" key fails silently here, while a bad
        // array fails inside toJsonArray.
        JSONArray jsonArray = null;
        try {
            String s = new JSONObject(proposalJson).getString("items");
            jsonArray = toJsonArray(s);
        } catch (Exception e) {

        }
        return jsonArray;
    }

    /**
     * 计划书所有产品转jsonarray
     */
    public static JSONArray toJsonArray(String proposalItemsJson) {
        // Returns null when the text is not a JSON array.
        JSONArray arr = null;
        try {
            arr = new JSONArray(proposalItemsJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arr;
    }

    /**
     * 判断投保资格合法性
     */
    public static String checkEligibility(InsuredPerson insured, ProductInfo pro) {
        // Returns null when the product is allowed, otherwise the first failing message. The order
        // of checks is product, version, insured, minimum age, maximum age, sex, occupation.
        String result = null;
        if (null == pro)
            return "请选择产品";
        if (!pro.hasVersion()) {
            result = "该产品正在维护中";
            return result;
        }
        if (null == insured)
            return "被保人不能为空";
        try {
            if (null == insured.birthday) {
                // This writes into the caller's InsuredPerson, so the derived birthday stays for
                // later calls with the same object.
                insured.birthday = DateUtil.getBirthdayByAge(insured.age);
            }
            if (null != insured.birthday) {

                // Each limit is checked in the first non-zero unit among years, months and days.
                // Example: MinAge "18" gives [18,0,0] and is compared with DateUtil.getAge. MinAge
                // "0.06000" gives [0,6,0], so the insured must be at least 6 months old. A null or
                // non-numeric limit throws and is reported as maintenance.
                int[] minAge = parseAgeParts(pro.MinAge);
                int[] maxAge = parseAgeParts(pro.MaxAge);
                if (minAge[0] != 0) {
                    int age = DateUtil.getAge(insured.birthday);
                    if (minAge[0] > age) {
                        return "被保人年龄不符合投保规则";
                    }
                } else if (minAge[1] != 0) {
                    if (minAge[1] > TimeUtils.getMonthsBetween(insured.birthday, new Date())) {
                        return "被保人年龄不符合投保规则";
                    }
                } else {
                    if (minAge[2] > TimeUtils.getDaysBetween(insured.birthday, new Date())) {
                        return "被保人年龄不符合投保规则";
                    }
                }
                if (maxAge[0] != 0) {
                    int age = DateUtil.getAge(insured.birthday);
                    if (maxAge[0] < age) {
                        return "被保人年龄不符合投保规则";
                    }
                } else if (maxAge[1] != 0) {
                    if (maxAge[1] < TimeUtils.getMonthsBetween(insured.birthday, new Date())) {
                        return "被保人年龄不符合投保规则";
                    }
                } else {
                    if (maxAge[2] < TimeUtils.getDaysBetween(insured.birthday, new Date())) {
                        return "被保人年龄不符合投保规则";
                    }
                }
            }
            // sex is stored as text and compared after adding 1, so AccSex 1 matches sex "0" and
            // AccSex 2 matches sex "1". The occupation check runs when the sex check passes. A
            // non-numeric sex throws, and the catch below reports
            // maintenance.
            if (pro.AccSex != 0) {
                if ((Integer.parseInt(insured.sex) + 1) != pro.AccSex) {
                    result = "被保人性别不符合投保规则";
                }
            }
            // AccOccupation is the highest occupation class allowed. Example: profession 4 against
            // AccOccupation 3 gives the occupation message.
            if (null == result && insured.profession > pro.AccOccupation)
                result = "被保人职业类别不符合投保规则";
        } catch (Exception e) {
            // Any exception in the age, sex or occupation checks is reported as the product being
            // under maintenance, not as a rule failure.
            result = "该产品正在维护中";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析年龄限制：整数部分为岁，小数部分前两位为月、后三位为天
     */
    public static int[] parseAgeParts(String subject) {
        // Returns {years, months, days}. Example: "1.06015" gives decimal ".06015" (length 6), so
        // months are "06" = 6 and days are "015" = 15, giving [1,6,15]. "1.5" is too short for
        // months and days and gives [1,0,0].
        int[] res = new int[]{0, 0, 0};
        int dot = subject.indexOf(".");
        if (dot == -1) {
            res[0] = Integer.parseInt(subject);
        } else {
            String[] s = subject.split("\\.");
            res[0] = Integer.parseInt(s[0]);
            String decimal = subject.substring(dot);
            if (decimal.length() >= 5) {
                res[1] = Integer.parseInt(s[1].substring(0, 2));
                res[2] = Integer.parseInt(s[1].substring(2, 5));
            }
        }
        return res;
    }

    /**
     * 打开计划书（根据不同状态来做不同处理）
     */
    public static void openProposal(Context cxt, Proposal proposal) {
        // State 2 reopens the proposal for editing in ActAddProposal, found by uuid. Any other
        // state opens a preview: one design opens ActPreviewProduct, several open
        // ActPreviewProposal. A missing link or no designs shows a toast. The network is checked
        // only before a preview.
        if (proposal.getPState() == 2) {
            Intent i = new Intent(cxt, ActAddProposal.class);
            i.putExtra("PROPOSAL_HAS_ID", true);
            i.putExtra("PROPOSAL_UUID", proposal.getPUuid());
            cxt.startActivity(i);
        } else {
            List<ProposalDesign> proposalDesigns = proposal.getProposalDesigns();
            String previewUrl = proposal.getPreviewUrl();
            if (TextUtils.isEmpty(previewUrl)) {
                UIHelper.showToastIfContext(cxt, "未获取到计划书链接");
            } else if (proposalDesigns.size() == 0) {
                UIHelper.showToastIfContext(cxt, "未获取到计划书内容");
            } else if (proposalDesigns.size() == 1) {
                if (!NetUtils.isNetworkAvailable(cxt)) {
                    UIHelper.showToastIfContext(cxt,cxt.getString(R.string.alert_network));
                    return;
                }
                Intent i = new Intent(cxt, ActPreviewProduct.class);
                i.putExtra("ProductLink", previewUrl);
                i.putExtra("Index", proposal.getServerProposalID());
                i.putExtra("ProposalUuid", proposal.getPUuid());

                cxt.startActivity(i);
            } else {
                if (!NetUtils.isNetworkAvailable(cxt)) {
                    UIHelper.showToastIfContext(cxt,cxt.getString(R.string.alert_network));
                    return;
                }
                Intent di = new Intent(cxt, ActPreviewProposal.class);
                di.putExtra("ProposalLink",
                        previewUrl);
                di.putExtra("ProposalServerId",
                        proposal.getServerProposalID());
                di.putExtra("ProposalUuid",
                        proposal.getPUuid());
                cxt.startActivity(di);
            }
        }
    }

    /**
     * 打开创建计划
     */
    public static void startAddProposal(Context cxt, int data) {
        // When not logged in, the user gets a toast and the login screen, and the mode value is
        // not passed on to it.
        if (!AppContext.getInstance().isLogined()) {
            UIHelper.showToastIfContext(cxt, cxt.getResources().getString(R.string.pro_need_login));
            cxt.startActivity(new Intent(cxt, LoginActivity.class));
        } else {
            Intent i = new Intent(cxt, ActAddProposal.class);
            i.putExtra("com.calvivik.m.proposal.mode_data", data);
            cxt.startActivity(i);
        }
    }

    /**
     * 打开创建计划
     */
    public static void startAddProposalWithData(Context cxt, int data, Map<String, String> kv) {
        if (!AppContext.getInstance().isLogined()) {
            UIHelper.showToastIfContext(cxt, cxt.getResources().getString(R.string.pro_need_login));
            cxt.startActivity(new Intent(cxt, LoginActivity.class));
        } else {
            Intent i = new Intent(cxt, ActAddProposal.class);
            i.putExtra("com.calvivik.m.proposal.mode_data", data);
            // Entries in kv are added after the mode extra, so a key equal to
            // "com.calvivik.m.proposal.mode_data" overwrites it with a String.
            Set<String> keys = kv.keySet();
            for (String key : keys) {
                i.putExtra(key, kv.get(key));
            }
            cxt.startActivity(i);
        }
    }

    /**
     * 按位置（1-6）取特色描述文本
     */
    public static String pickByIndex(final int position, String[] m_feature) {
        // Positions 1 to 6 map to array indexes 0 to 5. Any other position returns null, and an
        // array shorter than the position throws.
        String data = null;
        switch (position) {
            case 1:
                data = m_feature[0];
                break;
            case 2:
                data = m_feature[1];
                break;
            case 3:
                data = m_feature[2];
                break;
            case 4:
                data = m_feature[3];
                break;
            case 5:
                data = m_feature[4];
                break;
            case 6:
                data = m_feature[5];
                break;
        }
        return data;
    }

    /**
     * 构建分享消息
     */
    public static String buildShareMessage(Context cxt, String customerName) {
        // Without a customer name the message starts with the agent name. Without a stored card,
        // "我" takes the agent name's place.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(customerName)) {
            sb.append("敬呈：").append(customerName).append("，");
        }
        AgentCard at = (new CardProvider(cxt)).loadCard();
        sb.append((at == null ? "我" : at.getAgentName()))
                .append("为您精心设计的保险计划，敬请查阅！");
        return sb.toString();
    }

    /**
     * 过滤出计划书需要的产品——产品排序
     */
    public static List<ProductInfo> filterProducts(List<ProductInfo> products, InsuredPerson mInsuredPerson) {
        // Sorts the caller's list in place and keeps only main products (ContractProperty 1).
        // Eligible ones come first and ineligible ones after, each group in sorted order. Null or
        // empty input returns null, not an empty list.
        List<ProductInfo> ret = null;
        if (products != null && products.size() > 0) {
            sortByPinyin(products);
            ret = new ArrayList<>();
            List<ProductInfo> tmp = new ArrayList<>();
            // Null rows are skipped here, although they stay in the caller's sorted list.
            for (ProductInfo i : products) {
                if (i == null) {
                    continue;
                }
                if (i.ContractProperty == 1) {
                    String r = ProposalUtils.checkEligibility(mInsuredPerson, i);
                    if (!TextUtils.isEmpty(r))
                        tmp.add(i);
                    else
                        ret.add(i);
                }
            }
            if (tmp != null && tmp.size() > 0) {
                ret.addAll(tmp);
            }
        }
        return ret;
    }

    /** The agent's company (its id in the product library), 0 when the agent has none. */
    public static int getCompanyId(Context cxt) {
        // Throws if no current user is available, since getCompanyInfo is called on it directly.
        UserInfo.CompanyInfo company = AppContext.getCurrentUser().getCompanyInfo();
        return company == null ? 0 : company.getCompanyID();
    }

    /** The products in pinyin order without empty rows; mainOnly keeps the main products (ContractProperty 1) only. */
    public static List<ProductInfo> filterProducts(List<ProductInfo> products, boolean mainOnly) {
        List<ProductInfo> ret = new ArrayList<>();
        // sortByPinyin reorders the caller's list too; only the returned list is new.
        for (ProductInfo i : sortByPinyin(products)) {
            if (i != null && (!mainOnly || i.ContractProperty == 1)) {
                ret.add(i);
            }
        }
        return ret;
    }

    /** The same list in pinyin order, or, with mainOnly, the main products of it. */
    public static List<ProductInfo> prepareProducts(List<ProductInfo> products, boolean mainOnly) {
        // Without mainOnly, the same list object comes back sorted, with null rows kept.
        return mainOnly ? filterProducts(products, true) : sortByPinyin(products);
    }

    /**
     * 产品资格判断，排序
     */
    public static List<ProductInfo> arrangeProducts(List<ProductInfo> products, InsuredPerson mInsuredPerson) {
        // Unlike filterProducts, this keeps every contract property and any null rows. It reorders
        // the given list and returns that same list; null or empty input is returned unchanged.
        List<ProductInfo> ret = null;
        if (products != null && products.size() > 0) {
            products = sortByPinyin(products);
            products = moveDisabledToEnd(products, mInsuredPerson);
            ret = products;
        } else
            ret = products;
        return ret;
    }

    /**
     * 拼音排序
     */
    public static List<ProductInfo> sortByPinyin(List<ProductInfo> products) {
        // Collections.sort works in place, so the caller's list changes even if the return value
        // is ignored.
        Collections.sort(products, new ProductPinyinComparator());
        return products;
    }

    /**
     * 资格不符合的产品往后移动
     */
    public static List<ProductInfo> moveDisabledToEnd(List<ProductInfo> products, InsuredPerson mInsuredPerson) {
        // Lists with fewer than two entries come back untouched, even when their one product is
        // ineligible. Null rows are never moved.
        if (products != null && products.size() >= 2) {
            List<ProductInfo> disabledReversed = new ArrayList<>();
            // The loop walks backwards, so removing by index does not shift entries that have not
            // been checked yet. disabledReversed therefore holds the ineligible products in reverse order, and
            // the second loop restores their sorted order before appending them.
            for (int i = products.size() - 1; i >= 0; i--) {
                ProductInfo p = products.get(i);
                if (null != p && !TextUtils.isEmpty(checkEligibility(mInsuredPerson, p))) {
                    disabledReversed.add(p);
                    // Logs each product that is moved, under the tag "Disabled".
                    Log.i("Disabled", "++++" + p.Name);
                    products.remove(i);
                }
            }
            if (null != disabledReversed) {
                List<ProductInfo> disabledInOrder = new ArrayList<>();
                for (int i = disabledReversed.size() - 1; i >= 0; i--) {

                    if (null != disabledReversed.get(i)) {
                        Log.i("附加", "----" + disabledReversed.get(i).Name);
                        disabledInOrder.add(disabledReversed.get(i));
                    }
                }
                disabledReversed.clear();
                // Ineligible products follow all eligible ones in their original relative order.
                // Example: [A ok, B bad, C ok, D bad] collects D and B, reverses them to B and D,
                // and gives [A, C, B, D].
                products.addAll(disabledInOrder);
                disabledInOrder.clear();
            }
        }
        return products;
    }

}
