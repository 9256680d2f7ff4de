/*
 * Helpers for the proposal screens. They build a highlighted one-line summary of a product's
 * items, coverage and premium. They check whether an insured person meets a product's age, sex and
 * occupation limits. They also start the proposal-making, preview and product-detail activities.
 * The eligibility check reads the product's MinAge and MaxAge through getAges, which splits an age
 * setting into year, month and day parts; getMinAgeDay and fitMeetWithIfAge0 reuse that split.
 * Each launcher packs its arguments into a Bundle: under "param" with a flag naming the proposal's
 * source for the making screen, or under "ArgProposalDetail" for the preview.
 */
package com.calvivik.m.proposal_v2.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.commons.log.LogUtils;
import com.calvivik.m.data.bean.ProposalInsurant;
import com.calvivik.m.data.bean.ProposalListItem;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.ProductBridgeObj;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.proposal_v2.ProposalConstant;
import com.calvivik.m.proposal_v2.bean.ArgProposalDetail;
import com.calvivik.m.enumlist.proposal.EnumProfession;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.bean.InsuranceEntity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.calvivik.m.utils.DateUtils2;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.MoneyUtils;
import com.calvivik.m.wiki.ActProductDetail;
import com.calvivik.m.wiki.view.AutoViewsFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public  class ProposalUtils {

    /**
     * 将json字符串组装成带高亮的SpannableString
     */
    public static SpannableString getText(String shareName, double totalPrice, boolean isShares, double totalValue) {
        // Items whose isCoverageUseAnother is false add "DisplayName ItemName" to the text, joined
        // by " | ", and the coverage and premium follow. Each highlighted range is recorded as
        // "start-length" while the text grows, so the spans can be applied once the final string
        // exists.
        StringBuilder sb = new StringBuilder();
        List<String> highlightList = new ArrayList<>();
        SpannableString spannable = new SpannableString("");
        String needtoast = "";
        String showPrice = "保额";
        String showPremium="保费";
        String matchString = "";
        String price = "";
        String price1 = "";
        String premium="";
        String matchStringNo = "";
        String itemString = "";
        boolean judge = true;
        try {
            // A JSON parse failure leaves spannable as the empty string set above, so callers get
            // empty text rather than an exception.
            JSONArray jsonArray = new JSONArray(shareName);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Boolean isCoverageUseAnother = jsonObject.optBoolean("isCoverageUseAnother");
                if (!isCoverageUseAnother) {
                    matchString = jsonObject.optString("ItemName");
                    needtoast = jsonObject.optString("DisplayName");
                    itemString = needtoast + " ";
                    if (judge) {
                        sb.append(itemString);
                        judge = false;
                    } else {
                        sb.append(" | ").append(itemString);
                    }
                    // sb.length() is read before the name is appended, so it is the start of the
                    // highlighted ItemName; one item with DisplayName "A" and ItemName "B" gives
                    // text "A B" and range 2-1.
                    highlightList.add(sb.length() + "-" + matchString.length());
                    sb.append(matchString);
                } else {
                    // An item flagged isCoverageUseAnother supplies the coverage text itself; if
                    // several are flagged, the last one's ItemName is used.
                    price = jsonObject.optString("ItemName");
                    matchStringNo = "no";
                }
            }
            sb.append(" | ");
            sb.append(showPrice + " ");
            // Coverage comes from a flagged item when one exists; otherwise it comes from
            // totalPrice, shown as a share count or as formatted money in yuan, so with shares 2.0
            // becomes "2.0份".
            if (matchStringNo.equals("no")) {
                price1 = price;
            } else {
                if (isShares) {
                    price1 = totalPrice + "份";
                } else {
                    price1 = MoneyUtils.formatMoney(totalPrice) + "元";
                }
            }
            // Continuing the example, "A B | 保额 " has length 9, so a coverage of "2.0份" is
            // recorded as 9-4.
            highlightList.add(sb.length() + "-" + price1.length());
            sb.append(price1);
            sb.append(" | ");
            sb.append(showPremium + " ");
            premium=MoneyUtils.formatMoney(totalValue) + "元";
            highlightList.add(sb.length() + "-" + premium.length());
            sb.append(premium);
            spannable = new SpannableString(sb.toString());
            int color = Color.parseColor("#ff37ac68");
            for (String s : highlightList) {
                // Start and length are non-negative integers, so splitting on "-" yields exactly
                // two parts.
                String[] a = s.split("-");
                int startPosition = Integer.parseInt(a[0]);
                int length = Integer.parseInt(a[1]);
                // Every span uses the same green and does not grow over text inserted at either
                // edge.
                spannable.setSpan(new ForegroundColorSpan(color), startPosition, startPosition + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Rebuilds the option views in calcLayout from the bridge's insurance object and forwards each
     * later option change to the listener; the layout is cleared first so repeated calls do not
     * stack old views.
     */
    public static void refreshCalcDataAndView(final Context context, ProductBridgeObj bridgeObj, LinearLayout calcLayout, final ProductOptionChangeListener productOptionChangeListener) {
        calcLayout.setVisibility(View.VISIBLE);
        calcLayout.removeAllViews();
        AutoViewsFactory autoViewsFactory = new AutoViewsFactory(context, calcLayout);
        autoViewsFactory.generateViews(bridgeObj.getInsuranceObj());
        // 设置值监听
        autoViewsFactory.setOnSettingChangedListener(new AutoViewsFactory.OnSettingChangedListener() {
            /**
             * 当有setting页面选项变化时执行, 通知监听者
             */
            @Override
            public void onSettingChanged() {
                // The listener is optional; without it no one is notified of the change.
                if (productOptionChangeListener!=null){
                    productOptionChangeListener.onProductOptionChange();
                }
            }
        });


    }


    /**
     * 将被保人转换成InsuredPerson（用于传递参数）
     *
     * @param proposalInsurant
     * @return
     */
    public static InsuredPerson convertToInsuredPerson(ProposalInsurant proposalInsurant) {
        InsuredPerson insuredPerson = new InsuredPerson();
        // A missing career category falls back to the first occupation class code; sex is turned
        // into text, which hasMeetWith later parses back to an integer.
        insuredPerson.profession = proposalInsurant.getCareerCategory() == null ? EnumProfession.ONE.getCode() : proposalInsurant.getCareerCategory();
        insuredPerson.age = proposalInsurant.getAge();
        insuredPerson.sex = proposalInsurant.getSex() + "";
        insuredPerson.name = proposalInsurant.getName();
        insuredPerson.relationName = proposalInsurant.getARelationship();
        insuredPerson.birthday = proposalInsurant.getBirthday();
        return insuredPerson;
    }

    /**
     * String 转换未JSONArray
     *
     * @param s
     * @return
     */
    public static JSONArray convertJsonStringToJsonArray(String s) {
        // Returns null when s is not a valid JSON array, so callers must check the result.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(s);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


    /**
     * 被保人投保条件是否符合标准
     *
     * @param thePerson
     * @param productInfo
     * @return
     */
    public static String hasMeetWith(InsuredPerson thePerson, ProductInfo productInfo) {
        // Returns null when the person passes every check, otherwise the first failing rule's
        // message. Checks run in this order: product version, product present, person present,
        // minimum age, maximum age, sex, occupation.
        if(productInfo != null && !productInfo.hasVersion()){
            return "该产品正在维护中";
        }

        String result = null;
        if (productInfo == null) {
            return "请选择产品";
        }
        if (thePerson == null) {
            return "被保人不能为空";
        }
        try {
            if (thePerson.birthday == null) {
                // Fills in a birthday from the age when none is set; this writes into the caller's
                // InsuredPerson.
                thePerson.birthday = DateUtils2.getBirthdayByAge(thePerson.age);
            }
            if (thePerson.birthday != null) {
                // The unit of each limit is its first non-zero part: years, else months, else
                // days. MinAge "0.00030" gives [0, 0, 30], so the person must be at least 30 days
                // old.
                int[] minAgeArray = getAges(productInfo.MinAge);
                int[] maxAgeArray = getAges(productInfo.MaxAge);
                // [0]:年 [1]:月 [2]:天
                if (minAgeArray[0] != 0) {
                    int ageYear = DateUtils2.getAgeYears(thePerson.birthday);
                    if (minAgeArray[0] > ageYear) {
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else if (minAgeArray[1] != 0) {
                    int ageMonth = DateUtils2.getAgeMonths(thePerson.birthday, new Date());
                    if (minAgeArray[1] > ageMonth) {
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else {
                    int ageDay = DateUtils2.getAgeDays(thePerson.birthday, new Date());
                    if (minAgeArray[2] > ageDay) {
                        return "被保人年龄或生日不符合投保规则";
                    }
                }
                if (maxAgeArray[0] != 0) {
                    int ageYear = DateUtils2.getAgeYears(thePerson.birthday);
                    if (maxAgeArray[0] < ageYear) {
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else if (maxAgeArray[1] != 0) {
                    int ageMonth = DateUtils2.getAgeMonths(thePerson.birthday, new Date());
                    if (maxAgeArray[1] < ageMonth) {
                        return "被保人年龄或生日不符合投保规则";
                    }
                } else {
                    int ageDay = DateUtils2.getAgeDays(thePerson.birthday, new Date());
                    if (maxAgeArray[2] < ageDay) {
                        return "被保人年龄或生日不符合投保规则";
                    }
                }
            }
            // 性别
            if (productInfo.AccSex != 0) {
                // AccSex 0 accepts either sex; otherwise the stored sex plus one must equal it, so
                // sex "0" matches AccSex 1 and "1" matches 2.
                if (Integer.parseInt(thePerson.sex) + 1 != productInfo.AccSex) {
                    return "被保人性别不符合投保规则";
                }
            }
            // 工种
            if (thePerson.profession > productInfo.AccOccupation) {
                return "被保人职业类别不符合投保规则";
            }
        } catch (Exception ex) {
            // Any failure while checking, such as a malformed age setting or a non-numeric sex, is
            // reported as the product being under maintenance.
            result = "该产品正在维护中";
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 判断某个产品是否售卖给某个人
     *
     * @param thePerson
     * @param productInfo
     * @return
     */
    public static String fitMeetWith(InsuredPerson thePerson, ProductInfo productInfo) {
        // Gives the same result as hasMeetWith, including its side effect of filling in a missing
        // birthday.
        return hasMeetWith(thePerson, productInfo);
    }

    /**
     * 判断某个产品是否售卖给某个人(如果年龄是0，设置生日)
     *
     * @param thePerson
     * @param productInfo
     * @return
     */
    public static String fitMeetWithIfAge0(InsuredPerson thePerson, ProductInfo productInfo) {
        // When the minimum age is given in days and the person's age is 0, the birthday is
        // replaced by the age-0 birthday moved back by that many days. With MinAge "0.00030" it is
        // moved 30 days back, and any earlier birthday is overwritten.
        int minAgeDay = getMinAgeDay(productInfo);
        if (minAgeDay > 0 && thePerson.age == 0) {
            thePerson.birthday = DateUtils2.addDays(DateUtils2.getBirthdayByAge(thePerson.age), -minAgeDay);
        }
        return hasMeetWith(thePerson, productInfo);
    }

    /**
     * Parses an age setting as years, optionally followed by a point and digits where the first
     * two digits are months and the next three are days: "0.00030" gives [0, 0, 30] and "18" gives
     * [18, 0, 0].
     */
    public static int[] getAges(String ageSetting) {
        int[] ages = {0, 0, 0};

        int s = ageSetting.indexOf(".");
        if (s == -1) {
            ages[0] = Integer.parseInt(ageSetting);
        } else {
            String[] ages0 = ageSetting.split("\\.");
            ages[0] = Integer.parseInt(ages0[0]);
            String ages1 = ageSetting.substring(s);
            // ages1 includes the point, so with fewer than four characters after it only the year
            // is kept; "18.5" gives [18, 0, 0].
            if (ages1.length() < 5) {
                return ages;
            }
            ages[1] = Integer.parseInt(ages0[1].substring(0, 2));
            ages[2] = Integer.parseInt(ages0[1].substring(2, 5));
        }
        return ages;
    }


    /**
     * Callback fired through refreshCalcDataAndView whenever an option in the generated views
     * changes.
     */
    public interface ProductOptionChangeListener {
        void onProductOptionChange();
    }

    public static void makeDefaultProposal(Context context) {
        Intent intent = new Intent(context, MakeProposalActivity.class);
        Bundle bundle = new Bundle();

        // flag 表示计划书的制作来源
        ArgProposalMake argProposalMake = new ArgProposalMake();
        // Flag 0 opens the making screen with no preset data; like the draft, customer and dynamic
        // launchers, it also sets Finish_To_Proposal_List to true.
        argProposalMake.flag = 0;
        bundle.putSerializable("param", argProposalMake);
        intent.putExtras(bundle);
        intent.putExtra("Finish_To_Proposal_List",true);
        context.startActivity(intent);
    }

    public static void makeProposalWithDraft(Context context, String proposalId) {
        Intent intent = new Intent(context, MakeProposalActivity.class);
        Bundle bundle = new Bundle();

        ArgProposalMake argProposalMake = new ArgProposalMake();
        // Flag 1 reopens a saved draft identified by proposalId.
        argProposalMake.flag = 1;
        argProposalMake.proposalId = proposalId;
        bundle.putSerializable("param", argProposalMake);
        intent.putExtras(bundle);
        intent.putExtra("Finish_To_Proposal_List",true);
        context.startActivity(intent);
    }

    public static void makeProposalWithCustomer(Context context, String customerId) {
        Intent intent = new Intent(context, MakeProposalActivity.class);
        Bundle bundle = new Bundle();

        ArgProposalMake argProposalMake = new ArgProposalMake();
        // Flag 2 starts a proposal for an existing customer identified by customerId.
        argProposalMake.flag = 2;
        argProposalMake.customerId = customerId;
        bundle.putSerializable("param", argProposalMake);
        intent.putExtras(bundle);
        intent.putExtra("Finish_To_Proposal_List",true);
        context.startActivity(intent);
    }

    /**
     * Flag 3 starts from a product. It carries the product's premium, coverage, coverage period,
     * payment period and extra options, plus any insured person attached to the bridge. Unlike the
     * other making launchers, it does not set Finish_To_Proposal_List.
     */
    public static void makeProposalWithProduct(Context context, ProductBridgeObj bridge) {

        Intent intent = new Intent(context, MakeProposalActivity.class);
        LogUtils.info("->从产品制作计划书\n保费： " + DataUtils.getPremium(bridge).toString() +
                "\n保额： " + DataUtils.getCoverage(bridge).toString() +
                "\n保障期间： " + DataUtils.getCoveragePeriod(bridge).toString() +
                "\n缴费期间： " + DataUtils.getPaymentPeriod(bridge).toString());
        Bundle bundle = new Bundle();

        ArgProposalMake argProposalMake = new ArgProposalMake();
        argProposalMake.flag = 3;//基于产品来制作计划书表示
        argProposalMake.productId = bridge == null ? null : String.valueOf(bridge.getProductId());
        argProposalMake.customer = getCustomerByProductBridge(bridge);

        // 基于产品制作时不携带客户生日
        if (argProposalMake.customer != null) {
            // Only the attached person's sex, occupation class and age are passed on.
            argProposalMake.customer.setBirthday(null);
        }

        //获取产品的相关信息 保费 保额 保障周期 缴费周期等
        InsuranceEntity insuranceEntity = new InsuranceEntity();
        insuranceEntity.productId = bridge.getProductId();
        insuranceEntity.productName = bridge.getProductName();
        insuranceEntity.isMain = ProposalConstant.PRODUCT_MAIN;
        insuranceEntity.isBindingMain = false;
        insuranceEntity.coverage = DataUtils.getCoverage(bridge);
        insuranceEntity.premium = DataUtils.getPremium(bridge);
        insuranceEntity.coveragePeriod = DataUtils.getCoveragePeriod(bridge);
        insuranceEntity.paymentPeriod = DataUtils.getPaymentPeriod(bridge);
        insuranceEntity.extraData = DataUtils.parseExtraOptions(bridge);

        // Strips a trailing ".0" or ".00", so a payment period of "10.0" is passed as "10".
        if (insuranceEntity.paymentPeriod != null && (insuranceEntity.paymentPeriod.value.endsWith(".0") || insuranceEntity.paymentPeriod.value.endsWith(".00"))) {
            insuranceEntity.paymentPeriod.value = insuranceEntity.paymentPeriod.value.substring(0, insuranceEntity.paymentPeriod.value.indexOf("."));
        }
        argProposalMake.product = insuranceEntity;

        bundle.putSerializable("param", argProposalMake);

        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the detail screen with the argument stored under the key "ArgProposalDetail".
     */
    public static void previewProposal(Context context, ArgProposalDetail argProposalDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArgProposalDetail", argProposalDetail);
        ActivityLauncher.startActivity(context, ProposalDetailActivity.class, bundle);
    }

    /**
     * 预览已提交的计划书
     *
     * @param context
     * @param proposalId
     * @param name
     * @param previewUrl
     */
    public static void previewProposalWithPostFlag(Context context, String proposalId, String name, String previewUrl) {
        // Both an id and a preview URL are required; otherwise only a toast is shown and nothing
        // is opened.
        if (TextUtils.isEmpty(proposalId) || TextUtils.isEmpty(previewUrl)) {
            UiUtils.showToastSafe(context, "计划书不存在");
            return;
        }
        ArgProposalDetail argProposalDetail = new ArgProposalDetail();
        argProposalDetail.proposalId = proposalId;
        // An empty name falls back to the generic title "计划书", and the proposal is marked as
        // posted and not new.
        argProposalDetail.proposalName = TextUtils.isEmpty(name) ? "计划书" : name;
        argProposalDetail.previewUrl = previewUrl;
        argProposalDetail.isNewProposal = false;
        argProposalDetail.isProposalPosted = true;
        previewProposal(context, argProposalDetail);
    }

    private static Customer getCustomerByProductBridge(ProductBridgeObj bridge) {
        // Returns null when there is no bridge or no attached person.
        if (bridge == null) {
            return null;
        }
        if (bridge.getPerson() == null) {
            return null;
        }

        LogUtils.info("->产品附带的被保人信息： \n" + bridge.getPerson().toString());
        Customer customer = new Customer();
        // An empty sex defaults to 1; otherwise the text must be numeric or Integer.valueOf
        // throws.
        customer.setSex(TextUtils.isEmpty(bridge.getPerson().sex)? 1 :Integer.valueOf(bridge.getPerson().sex));
        customer.setCareerCategory(bridge.getPerson().profession);
        customer.setAge(bridge.getPerson().age);
        customer.setBirthday(bridge.getPerson().birthday);
        return customer;
    }

    public static void gotoMakeNewProposal(Context context) {
        makeDefaultProposal(context);
    }

    /**
     * 生成分享文案
     *
     * @return share content
     */
    public static String getShareContent(String customerName, String userName) {
        // With customerName "客户" and no userName the text is "敬呈：客户，我为您精心设计的保险计划，敬请查阅！"; without a
        // customer name the greeting part is left out.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(customerName)) {
            sb.append("敬呈：");
            sb.append(customerName).append("，");
        }


        sb.append(userName == null || userName.length() == 0 ? "我" : userName)
                .append("为您精心设计的保险计划，敬请查阅！");

        return sb.toString();
    }

    /**
     * Get the exactly min-age-day of product, which is used to set the user age.
     *
     * @param productInfo
     * @return  return > 0 means : get the min-age-day
     *          return -1  means : the min age is not given in days.
     */
    public static int getMinAgeDay(ProductInfo productInfo) {
        // [0]-year [1]-month [2]-day
        int age[] = getAges(productInfo.MinAge);
        // Only a setting whose year and month parts are both zero yields a day count; "0.00030"
        // returns 30 and "1" returns -1.
        if (age[0] != 0) {
            // mean this part is year info.
            return -1;
        }

        if (age[1] != 0) {
            // mean this part is month info.
            return -1;
        }

        if (age[2] > 0) {
            // mean this part is day info.
            return age[2];
        }

        return -1;
    }

    public static void gotoItemFromProposalList(Context context, ProposalListItem proposalListItem){
        try {
            // Status 1 is a draft and reopens the making screen with pickNum as the proposal id;
            // any other status opens the preview.
            if(proposalListItem.status == 1){
                // 草稿，进入计划书制作页面
                ProposalUtils.makeProposalWithDraft(context, proposalListItem.pickNum);
            }else {
                ArgProposalDetail argProposalDetail = new ArgProposalDetail();
                argProposalDetail.applicantName = proposalListItem.applicantName;
                argProposalDetail.proposalId = proposalListItem.pickNum;
                argProposalDetail.proposalName = proposalListItem.proposalName;
                argProposalDetail.isNewProposal = false;
                argProposalDetail.previewUrl = proposalListItem.previewUrl;
                // The same viewUrl is used for both share links.
                argProposalDetail.shareUrl = proposalListItem.viewUrl;
                argProposalDetail.shareUrlWeXin = proposalListItem.viewUrl;

                // Statuses above 2 are treated as posted.
                if(proposalListItem.status > 2){
                    argProposalDetail.isProposalPosted = true;
                }
                argProposalDetail.isNewProposal = false;
                ProposalUtils.previewProposal(context, argProposalDetail);
            }
        }catch (Exception ex){
            // Errors such as a null list item are only logged, so the tap opens nothing.
            LogUtils.debug(ex);
        }

    }

    public static void startProductDetailNewFromProposalMaking(Context context, int productId){
        Bundle bundle = new Bundle();
        bundle.putInt("productId", productId);
        ActivityLauncher.startActivity(context, ActProductDetail.class, bundle);
    }

    public static void startMakingProposalFromDynamic(Context context, int productId){
        Bundle bundle = new Bundle();
        ArgProposalMake argProposalMake = new ArgProposalMake();
        argProposalMake.flag = 4;//表示来自动态里面的跟进计划书这里
        // The id is carried as text, matching the String productId the other making launchers set.
        argProposalMake.productId = productId + "";
        bundle.putSerializable("param", argProposalMake);
        Intent intent = new Intent(context, MakeProposalActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("Finish_To_Proposal_List",true);
        context.startActivity(intent);
    }
}
