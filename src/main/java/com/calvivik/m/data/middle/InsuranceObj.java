/*
 * Builds a product quote from a product's policy JSON: it loads the JSON, wraps it in a
 * PolicyProtoType and keeps the rate factors, the rate tables, coverage and premium consistent
 * with each other. The factors listed in GetRateMethod map to EController selectors. Old-style
 * tables give a row picked by the first factor and a column that is the sum of per-factor offsets;
 * new-style tables are a map keyed by the selected values joined with underscores. The
 * constructor, then validate, then init must run in that order. After that,
 * setControllerSelectedIndexByFieldName, setCoverage and setPremium update selections and enabled
 * states, recompute the paired amount and re-run the TempVar expressions. Text expressions pass
 * through $name$, <Field>, F1…F9 and !…! stages, then go to a class loaded at run time and to
 * ExpressionTree arithmetic.
 */
package com.calvivik.m.data.middle;

import com.calvivik.DataValidation;
import android.content.Context;
import android.text.TextUtils;

import com.calvivik.m.AppContext;
import android.util.Log;

import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EBenefitAttachment;
import com.calvivik.m.data.middle.datatype.EBoolean;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.middle.datatype.EDouble;
import com.calvivik.m.data.middle.datatype.EDoubleTable;
import com.calvivik.m.data.middle.datatype.EInt;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EStringArray;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.calvivik.m.data.middle.util.InsuranceFieldUtil;
import com.graphbuilder.math.ExpressionParseException;
import com.graphbuilder.math.ExpressionTree;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsuranceObj {

    public static final String TAG = "InsuranceObj";
    /**
     * Shared scratch regex state, reassigned by operateDollor, operFn and replaceVar; each of them
     * must finish its find loop before another of them runs, since they overwrite these fields.
     */
    Pattern pattern = null;
    Matcher matcher = null;
    /**
     * Engine class that dynamicLoad sets during init; invoke returns null while this is still
     * null, so no engine call can succeed before init.
     */
    Class<?> clazz = null;
    /**
     * Holds age, sex as a digit string and an occupation code; it comes from the caller or from
     * the PIAge, PISex and PIOccupationCategory nodes.
     */
    private InsuredPerson insuredPerson;
    /**
     * This and the node fields below stay null until validate looks them up by field name, and
     * initData and the rate code only use them once they are set, so validate has to run before
     * init.
     */
    private PolicyNodeMeta coverageNode;
    private PolicyNodeMeta premiumNode;
    private PolicyNodeMeta carNode;
    private PolicyNodeMeta sexSetNode;
    private PolicyNodeMeta ageSetNode;
    private PolicyNodeMeta coverageDefaultNode;
    private PolicyNodeMeta premiumDefaultNode;
    /**
     * initRateTable reads whichever table node this holds; initData first points it at RateTable,
     * and later at RateTable1 when an additional table is configured.
     */
    private PolicyNodeMeta nodeRateTable;
    /**
     * When this node exists, getRateMain uses getRateB (base rate plus a per-unit factor), and the
     * rate is taken as the premium directly instead of being scaled by coverage.
     */
    private PolicyNodeMeta nodeRateTableBaseCoverage;
    /**
     * Holds the name of another field, optionally in angle brackets, whose selected controller
     * value becomes the coverage.
     */
    private PolicyNodeMeta coverageUseAnotherFieldname;
    private PolicyNodeMeta nodeValueOfRT1;
    private PolicyNodeMeta nodeFactorofTB1;

    /**
     * TempVar results by variable name; each value is the JSON text of an engine result, filled by
     * initMidMeth and read back through $name$ references and getBenefitData.
     */
    private HashMap<String, String> midPara = new HashMap<String, String>();
    private ProductDatainfo product;

    //条款
    private String purchaseRuleURL;
    private String chapterURL;
    private String policyTermURL;

    //条款图片
    private String[] catloguePictureURL;

    //责任项
    private List<PolicyNodeMeta> areaBenefitList;
    private List<PolicyNodeMeta> umbrellaBenefitList;
    /**
     * Text such as GetRate(a,b,c); its argument list names the rate factors, and getRateA parses
     * the whole text as a number when no rate row is loaded.
     */
    private String strGetRateMethod;
    /**
     * The old-style table row picked by the first factor; getXRateIndex gives a column, and
     * getRateB reads two cells per column.
     */
    private double[] rateRow;
    private double[] rateRow4Addition;//附加费率表中对应的费率行
    /**
     * Coverage unit: the divisor in premium = coverage * rate / cUnitValue and the multiplier for
     * the coverage range in getInitCoverage.
     */
    private double cUnitValue;
    /**
     * Premium unit: the divisor in coverage = premium * rate / pUnitValue and the multiplier for
     * the premium range in getInitPreminum.
     */
    private double pUnitValue;
    //计算模式
    boolean cPCalculateMode;

    private double defaultCoverage;
    private double defaultPremium;
    /**
     * New-style rates keyed like "1_30_20_10", one integer token per factor in GetRateMethod
     * order; they come in through setRateHashMap and must be present before init when the table is
     * new-style.
     */
    private HashMap<String, Double> rateHashMap;

    /**
     * Set by initData when the RateTable JSON has valueType "object"; it switches every rate and
     * enable lookup to the map-based code.
     */
    private boolean isNewRate;
    /**
     * Two entries, a rounding mode name and a digit count, passed to MathUtil.formatMoney by every
     * getter that formats an amount.
     */
    private String[] roundMethdod;

    /**
     * The field initializer for uniqueAdviceStr runs before this body, so getJsonByLocal can use
     * it. Any exception is only printed, leaving policyProtoType or insuredPerson null, and later
     * calls then fail on them.
     */
    public InsuranceObj(InsuredPerson person, ProductDatainfo product) {
        try {
            this.product = product;
            gson = new GsonBuilder().create();
            String jsonStr = getJsonByLocal();
            policyProtoType = new PolicyProtoType(jsonStr);
            // When the caller gives no person, one is built from the PIAge, PISex and
            // PIOccupationCategory nodes, with 0 for any node that is missing.
            insuredPerson = (person == null ? getPersonFromJson(policyProtoType) : person);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public HashMap<String, Double> getRateHashMap() {
        return rateHashMap;
    }

    /**
     * Must be called before init for new-style tables, because initData reads the map right away
     * in initControllerEnableSpec.
     */
    public void setRateHashMap(HashMap<String, Double> rateHashMap) {
        this.rateHashMap = rateHashMap;
    }

    /**
     * Looks up every key node into its field. The result is false only when Coverage or Premium is
     * missing while RateTblEnabled is true, and that flag is true when the field is absent.
     */
    public boolean validate() {
        //对关键字进行解析
        coverageNode = policyProtoType.getNodeByFieldName("Coverage");
        premiumNode = policyProtoType.getNodeByFieldName("Premium");
        PolicyNodeMeta ageNode = policyProtoType.getNodeByFieldName("PIAge");
        PolicyNodeMeta sexNode = policyProtoType.getNodeByFieldName("PISex");
        carNode = policyProtoType.getNodeByFieldName("OccupationSet");
        sexSetNode = policyProtoType.getNodeByFieldName("SexSet");
        ageSetNode = policyProtoType.getNodeByFieldName("AgeSet");
        coverageDefaultNode = policyProtoType.getNodeByFieldName("DefaultCoverage");
        premiumDefaultNode = policyProtoType.getNodeByFieldName("DefaultPremium");
        coverageUseAnotherFieldname = policyProtoType.getNodeByFieldName("CoverageUseAnotherFieldName");//处理需要通过另外一个字段的值计算保额的情况
        nodeRateTableBaseCoverage = policyProtoType.getNodeByFieldName("RateTableBaseCoverage");
        nodeFactorofTB1 = policyProtoType.getNodeByFieldName("FactorofTB1");
        nodeValueOfRT1 = policyProtoType.getNodeByFieldName("ValueOfRT1");

        boolean valid = true;
        // A product with no rate table may omit Coverage or Premium; a missing one only counts as
        // invalid when rate tables are enabled.
        if (coverageNode == null || premiumNode == null) {
            if (this.getRateTblEnabled()) {
                valid = false;
            }
        }

        // Only reached when the constructor failed before setting the person; here the three PI
        // nodes must exist and hold EInt values, or the cast or dereference throws.
        if (insuredPerson == null) {
            PolicyNodeMeta occupationNode = policyProtoType.getNodeByFieldName("PIOccupationCategory");
            insuredPerson = new InsuredPerson();
            insuredPerson.age = ((EInt) ageNode.getEBTValue()).getValue();
            insuredPerson.sex = ((EInt) sexNode.getEBTValue()).getValue() + "";
            insuredPerson.profession = ((EInt) occupationNode.getEBTValue()).getValue();
        }
        return valid;
    }

    /**
     * Returns a two-element rounding spec. A non-empty RateMethod such as "ROUND_DOWN|0" is split
     * on "|" as written; otherwise DecimalDigits 2 gives "ROUND_HALF_UP|2", which becomes
     * ["ROUND_HALF_UP","2"], and 0 digits is used when that node is missing.
     */
    private String[] getRateMethod() {
        PolicyNodeMeta rateMethodNode = policyProtoType.getNodeByFieldName("RateMethod");
        String rateMethod;
        if (rateMethodNode != null) {
            rateMethod = ((EString) rateMethodNode.getEBTValue()).getValue();
            if (rateMethod != null && rateMethod.length() > 0) {
                return rateMethod.split("\\|");
            }
        }

        PolicyNodeMeta decimalDigitsNode = policyProtoType.getNodeByFieldName("DecimalDigits");
        int digits = 0;
        if (decimalDigitsNode != null) {
            digits = ((EInt) decimalDigitsNode.getEBTValue()).getValue();
        }
        return ("ROUND_HALF_UP|" + digits).split("\\|");
    }

    /**
     * The benefit lists must exist before initData adds to them, and the engine class must be
     * loaded before initMidMeth evaluates TempVar through invoke.
     */
    public void init() {
        this.areaBenefitList = new ArrayList<PolicyNodeMeta>();
        this.umbrellaBenefitList = new ArrayList<PolicyNodeMeta>();
        this.clazz = dynamicLoad();
        this.initData();
    }

    /**
     * Keeps the loaded engine class and the current controller selections, and clears the benefit
     * lists so that initData does not add each benefit twice; init must have run first, or the
     * lists are null.
     */
    public void resetData(InsuredPerson insuredPerson) {
        this.insuredPerson = insuredPerson;
        this.areaBenefitList.clear();
        this.umbrellaBenefitList.clear();
        this.initData();
    }

    /**
     * Reads the policyProtoType field, which the constructor sets just before calling this. Sex is
     * kept as its digit text, for example 1 becomes "1", because the rest of the class parses or
     * compares it as a string.
     */
    private InsuredPerson getPersonFromJson(PolicyProtoType protoType) {
        InsuredPerson person = new InsuredPerson();

        PolicyNodeMeta ageNode = policyProtoType.getNodeByFieldName("PIAge");
        int age = 0;
        if (ageNode != null)
            age = ((EInt) ageNode.getEBTValue()).getValue();

        PolicyNodeMeta sexNode = policyProtoType.getNodeByFieldName("PISex");
        int sex = 0;
        if (sexNode != null)
            sex = ((EInt) sexNode.getEBTValue()).getValue();

        PolicyNodeMeta occupationNode = policyProtoType.getNodeByFieldName("PIOccupationCategory");
        int occupation = 0;
        if (occupationNode != null)
            occupation = ((EInt) occupationNode.getEBTValue()).getValue();

        person.age = age;
        person.sex = sex + "";
        person.profession = occupation;
        return person;
    }

    /**
     * Recomputes all derived state from the nodes in a fixed order: rounding and units,
     * person-based selections, mode and amounts, benefit lists, the factor offsets, the rate row
     * or map, enabled states, the paired amount and then TempVar. Each stage reads what the
     * earlier ones set.
     */
    private void initData() {
        try {
            // Done first because every amount getter and operateBenifitDesc index into
            // roundMethdod.
            roundMethdod = getRateMethod();

            PolicyNodeMeta cUnitNode = policyProtoType.getNodeByFieldName("CUnitValue");
            if (cUnitNode != null)
                cUnitValue = ((EDouble) cUnitNode.getEBTValue()).getValue();

            PolicyNodeMeta pUnitNode = policyProtoType.getNodeByFieldName("PUnitValue");
            if (pUnitNode != null)
                pUnitValue = ((EDouble) pUnitNode.getEBTValue()).getValue();

            // Selects the SexSet item whose integer value equals the person's sex; if nothing
            // matches, the current selection stays. A sex string that is not numeric throws here
            // and skips the age and occupation matching through the catch below.
            if (sexSetNode != null) {
                EController sexSetController = ((EController) sexSetNode.getEBTValue());
                for (int i = 0; i < sexSetController.getItems().length; i++) {
                    if (Integer.parseInt(insuredPerson.sex) == (int) sexSetController.getItems()[i]) {
                        sexSetController.setSelectedIndex(i);
                        break;
                    }
                }
            }

            // Items are doubles truncated to int, so an age of 30 matches an item of 30.0 (or
            // 30.9); an age outside the list leaves the selection unchanged.
            if (ageSetNode != null) {
                EController ageSetController = ((EController) ageSetNode.getEBTValue());
                for (int i = 0; i < ageSetController.getItems().length; i++) {
                    if (insuredPerson.age == (int) ageSetController.getItems()[i]) {
                        ageSetController.setSelectedIndex(i);
                        break;
                    }
                }
            }

            if (carNode != null) {
                EController cc = ((EController) carNode.getEBTValue());
                for (int i = 0; i < cc.getItems().length; i++) {
                    if (insuredPerson.profession == (int) cc.getItems()[i]) {
                        cc.setSelectedIndex(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            //解析计算模式
            EBoolean mode = (EBoolean) this.getNodeValue("CPCalculateMode");
            if (mode != null) {
                cPCalculateMode = mode.getValue();
            }

            if (coverageNode != null) {
                if (((EDouble) coverageNode.getEBTValue()).getValue() == 0) {
                    ((EDouble) coverageNode.getEBTValue()).setValue(defaultCoverage);
                }
                // For linked coverage this overwrites the value just set with the linked
                // controller's selected value, or 0 when that controller is not found.
                this.initCoverageNodeValue();// 获取保额对应的node的值
            }

            if (premiumNode != null) {
                if (((EDouble) premiumNode.getEBTValue()).getValue() == 0) {
                    ((EDouble) premiumNode.getEBTValue()).setValue(defaultPremium);
                }
            }

            defaultCoverage = coverageDefaultNode == null ? 0 : ((EDouble) coverageDefaultNode.getEBTValue()).getValue();
            defaultPremium = premiumDefaultNode == null ? 0 : ((EDouble) premiumDefaultNode.getEBTValue()).getValue();

            //提取责任项
            List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
            // Each node is classified by its data type; a node that is neither kind of benefit is
            // ignored here.
            for (int i = 0; i < pnmList.size(); i++) {
                if (InsuranceFieldUtil.isAreabenefit(pnmList.get(i).geteDataType())) {
                    areaBenefitList.add(pnmList.get(i));
                } else if (InsuranceFieldUtil.isUmbrellaBenefit(pnmList.get(i).geteDataType())) {
                    umbrellaBenefitList.add(pnmList.get(i));
                }
            }

            // Ascending sortNo; getABSValue and getCoveragePeriodValue read the max insured age
            // from the first area benefit after this sort.
            Collections.sort(areaBenefitList, new Comparator<PolicyNodeMeta>() {
                @Override
                public int compare(PolicyNodeMeta lhs, PolicyNodeMeta rhs) {
                    return Integer.valueOf(((EAreaBenefit) lhs.getEBTValue()).getSortNo()).compareTo(Integer.valueOf(((EAreaBenefit) rhs.getEBTValue()).getSortNo()));
                }
            });
            Collections.sort(umbrellaBenefitList, new Comparator<PolicyNodeMeta>() {
                @Override
                public int compare(PolicyNodeMeta lhs, PolicyNodeMeta rhs) {
                    return Integer.valueOf(((EUmbrellaBenefit) lhs.getEBTValue()).getSortNo()).compareTo(((EUmbrellaBenefit) rhs.getEBTValue()).getSortNo());
                }
            });

            String[] GLOBAL_RATE_FACTS_ALL = null;
            PolicyNodeMeta getRateMethodNode = policyProtoType.getNodeByFieldName("GetRateMethod");
            if (getRateMethodNode != null) {
                strGetRateMethod = ((EString) getRateMethodNode.getEBTValue()).getValue(); // 如: GetRate(PISex,PIDKAge,Duration,Payment,OccupationSet)
                if (!DataValidation.isEmpty(strGetRateMethod) && strGetRateMethod.contains("GetRate(")) {
                    // Example: "GetRate(PISex,PIDKAge,Duration,Payment,OccupationSet)" gives five
                    // names; PISex, the first one, picks the table row, and the other four make up
                    // the column factors in GLOBAL_Rate_Facts_Name.
                    GLOBAL_RATE_FACTS_ALL = strGetRateMethod.replace("GetRate(", "").replace(")", "").split(",");

                    GLOBAL_Rate_Facts_Name = new String[GLOBAL_RATE_FACTS_ALL.length - 1];

                    GLOBAL_Rate_Facts_Name_ALL = new String[GLOBAL_RATE_FACTS_ALL.length];
                    System.arraycopy(GLOBAL_RATE_FACTS_ALL, 1, GLOBAL_Rate_Facts_Name, 0, GLOBAL_RATE_FACTS_ALL.length - 1);

                    // A GetRate with a single argument leaves zero column factors, and the offset
                    // block below then indexes sizeController[-1].
                    final int NUMFACTS = GLOBAL_Rate_Facts_Name.length;
                    sizeController = new int[NUMFACTS];

                    //初始化所有的控制符 包含 全职符
                    listControllersAll.clear();
                    listControllers.clear();
                    listOffsetsMap.clear();
                    // Each name must resolve to a node holding an EController; otherwise the
                    // NullPointerException or ClassCastException is caught by the outer handler
                    // and the rest of initData is skipped.
                    for (int i = 0; i < GLOBAL_RATE_FACTS_ALL.length; i++) {//取出每个因子的集
                        PolicyNodeMeta ftNode = policyProtoType.getNodeByFieldName(GLOBAL_RATE_FACTS_ALL[i]);
                        EController c = (EController) ftNode.getEBTValue();
                        listControllersAll.add(c);

                        GLOBAL_Rate_Facts_Name_ALL[i] = GLOBAL_RATE_FACTS_ALL[i];
                    }

                    //初始化外层显示的Controller 既 去掉第一层全职符
                    for (int i = 1; i < listControllersAll.size(); i++) {
                        listControllers.add(listControllersAll.get(i));
                        sizeController[i - 1] = listControllersAll.get(i).getItems().length;
                    }

                    {
                        final int length = NUMFACTS - 1;
                        //所有费率从左到到由小到大每个因子每个值 处于费率表的某个offset
                        int[] offsets = new int[sizeController[length]];
                        List<String> offsetStr = new ArrayList<String>();
                        for (int i = 0; i < offsets.length; i++) {
                            offsets[i] = i;
                            offsetStr.add(offsets[i] + "");
                        }
                        // Keys are the factor's position as a string, matching the lookups in
                        // getXRateIndex, getTopOffset and JudgeControlEnable.
                        listOffsetsMap.put((length) + "", offsets);
                        listOffsets.add(offsetStr);

                        int facOffsetValue = 1;
                        for (int k = NUMFACTS - 2; k >= 0; k--) {
                            facOffsetValue *= sizeController[k + 1];

                            offsets = new int[sizeController[k]];
                            offsetStr = new ArrayList<String>();
                            for (int i = 0; i < sizeController[k]; i++) {
                                offsets[i] = i * facOffsetValue;
                                offsetStr.add(offsets[i] + "");
                            }

                            listOffsets.add(offsetStr);
                            listOffsetsMap.put((k) + "", offsets);
                        }
                    }
                    //以上配置信息 初始化rate表
                }
            }
            // The RateTable node must exist; if it is missing, getValueJsonStr throws, and the
            // enable states, the paired amount and TempVar are not computed.
            PolicyNodeMeta rateTableNode = policyProtoType.getNodeByFieldName("RateTable");
            this.nodeRateTable = rateTableNode;

            String jsonStr = rateTableNode.getValueJsonStr();
            JsonObject rateTableJson = (JsonObject) (new JsonParser().parse(jsonStr));
            if (rateTableJson != null && rateTableJson.get("valueType") != null) {
                String valueType = rateTableJson.get("valueType").getAsString();
                if ("object".equalsIgnoreCase(valueType)) {
                    isNewRate = true;
                }
            }

            // New-style path: enabled states are derived from the map keys, and when the current
            // key has no rate (getRateMain returns -1) the selections below level 2 move to the
            // smallest listed values.
            if (isNewRate) {
                initControllerEnableSpec();
                if (getRateMain() <= 0) {//如果当前没有费率 跳到有费率的位置
                    jumpEnableSpec(2);
                }
            } else {
                // The row index comes from the first factor: AgeSet gives age minus its first
                // item, OccupationSet gives the selected index, and any other factor gives 0.
                final double[][] rateTable = initRateTable();
                if (rateTable != null) {
                    rateRow = rateTable[getYRateIndex(GLOBAL_RATE_FACTS_ALL[0])];
                }

                // For ValueOfRT1 the additional row uses the main table's first factor, while
                // initGetRateMethod1 only builds the column controllers and offsets for
                // RateTable1.
                if (this.nodeValueOfRT1 != null) {//通过编号区间的多个字段来附加一个另外的值
                    this.initGetRateMethod1();
                    int index = this.getYRateIndex(GLOBAL_RATE_FACTS_ALL[0]);
                    // From here on, nodeRateTable refers to RateTable1 rather than RateTable.
                    nodeRateTable = policyProtoType.getNodeByFieldName("RateTable1");
                    final double[][] rateTable1 = initRateTable();
                    if (rateTable1 != null) {
                        rateRow4Addition = rateTable1[index];
                    }
                }
                // For FactorofTB1 the row comes from the first factor left in GetRateMethod1; when
                // both additional nodes exist, this row replaces the one set just above.
                if (this.nodeFactorofTB1 != null) {
                    String[] GLOBAL_RATE_FACTS_ALL1 = this.initGetRateMethod1();
                    int index = this.getYRateIndex(GLOBAL_RATE_FACTS_ALL1[0]);
                    nodeRateTable = policyProtoType.getNodeByFieldName("RateTable1");
                    final double[][] rateTable1 = initRateTable();
                    if (rateTable1 != null) {
                        rateRow4Addition = rateTable1[index];
                    }
                }

                // -1 makes JudgeControllersEnable recompute every column level from 0 in order.
                this.JudgeControllersEnable(-1);//从0开始
                int lastIndex = listControllers.size() - 1;
                // If the current combination has no positive rate, the search starts from the last
                // column factor and may move back to earlier ones.
                if (getRateMain() <= 0) {
                    jumpToEnable2(lastIndex);
                }
            }

            //根据保额/保费计算保费/保额
            this.updateCoverageOrPremium();

            this.initMidMeth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the new-style lookup key from every factor's selected value cast to int, for example
     * 1, 30, 20 and 10 give "1_30_20_10"; an empty controller list gives "".
     */
    private String getSpecCurrenChecked() {
        StringBuffer o = new StringBuffer();
        if (listControllersAll.size() > 0) {
            o.append((int) (listControllersAll.get(0).getSelectedValue()));
            for (int i = 1; i < listControllersAll.size(); i++) {
                EController c = listControllersAll.get(i);
                o.append("_");
                o.append((int) c.getSelectedValue());
            }
        }
        return o.toString();
    }

    /**
     * Disables levels 2 and up, then enables each level-2 item that appears as the third token of
     * some key, moves to the first enabled item if the current one is disabled, and cascades to
     * level 3 with the prefix "c0_c1_d_". Levels 0 and 1 are never disabled here, and at least
     * three factors are needed.
     */
    private void initControllerEnableSpec() {
        //首先disable所有的因子
        diableAllControllerSpec();
        Iterator<HashMap.Entry<String, Double>> it = rateHashMap.entrySet().iterator();
        //先处理第三个因子
        EController d = listControllersAll.get(2);
        double[] items = d.getItems();
        int[] enabled = new int[items.length];

        while (it.hasNext()) {
            HashMap.Entry<String, Double> entry = it.next();
            String key = entry.getKey();
            String[] keys = key.split("_");
            for (int i = 0; i < items.length; i++) {
                // Keys are compared numerically at this level, so token "20" matches item 20.0.
                double dd = Double.valueOf(keys[2]);
                if (dd == items[i]) {
                    enabled[i] = 1;
                }
            }
        }
        d.setEnabled(enabled);//接着应该对当前选中的值做判断，如果不存在则选中存在的值

        int sum = 0;
        for (int i = 0; i < enabled.length; i++) {
            sum += enabled[i];
        }
        // With an empty rate map every level from 2 up stays disabled and the selections are left
        // as they were.
        if (sum == 0) {//没有任何费率值
            return;
        }
        int selectedIndex = d.getSelectedIndex();
        if (enabled[selectedIndex] != 1) {
            for (int i = 0; i < enabled.length; i++) {
                if (enabled[i] == 1) {
                    d.setSelectedIndex(i);
                    break;
                }
            }
        }

        EController c0 = listControllersAll.get(0);
        EController c1 = listControllersAll.get(1);
        String topStr_ = (int) (c0.getSelectedValue()) + "_" + (int) (c1.getSelectedValue()) + "_" + (int) (d.getSelectedValue()) + "_";//接着往下层追溯
        setInitControllerEnableSpec(topStr_, 3);
    }

    /**
     * Selected values of the first n controllers, each followed by "_"; with n=2 and selections 1
     * and 30 it gives "1_30_".
     */
    private String getTopValueStr(List<EController> list4Layers, int n) {
        String topStr = (int) (list4Layers.get(0).getSelectedValue()) + "_";
        for (int i = 1; i < n; i++) {
            EController c = list4Layers.get(i);
            String dd = "" + (int) (c.getSelectedValue());
            topStr += dd + "_";
        }
        return topStr;
    }

    /**
     * Same shape as getTopValueStr but with selected indexes, for matching the index-combination
     * keys built in jump2Enabled.
     */
    private String getTopIndexStr(List<EController> list4Layers, int n) {
        String topStr = (list4Layers.get(0).getSelectedIndex()) + "_";
        for (int i = 1; i < n; i++) {
            EController c = list4Layers.get(i);
            String dd = "" + c.getSelectedIndex();
            topStr += dd + "_";
        }
        return topStr;
    }

    /**
     * Gives each controller from level 2 up an all-zero enabled array; levels 0 and 1 keep their
     * state.
     */
    private void diableAllControllerSpec() {
        for (int i = 2; i < listControllersAll.size(); i++) {
            EController c = listControllersAll.get(i);
            int[] enabled = new int[c.getItems().length];
            c.setEnabled(enabled);//默认不可用
        }
    }

    //逐层计算各因子的可用状态
    private void setInitControllerEnableSpec(String topValueStr, int level) {
        String topValueStr_zhi = String.valueOf((int) (listControllersAll.get(level).getSelectedValue()));

        HashMap<String, Double> sub = new HashMap<String, Double>();
        for (Map.Entry<String, Double> entry : rateHashMap.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(topValueStr)) {
                sub.put(key, entry.getValue());
            }
        }
        getEnabledStateByLevel(sub, level);
        int nextLevel = level + 1;
        if (nextLevel < listControllersAll.size()) {
            String newPreff = getTopValueStr(listControllersAll, nextLevel);
            setInitControllerEnableSpec(newPreff, nextLevel);
        }
    }

    /**
     * Recomputes enabled states from elmentIndex downward, building the prefix again from the
     * current selections rather than from the map it is given.
     */
    private void computeSpecEnable1(HashMap<String, Double> sub, int elmentIndex) {
        {
            String topValueStr = getTopValueStr(listControllersAll, elmentIndex);
            setInitControllerEnableSpec(topValueStr, elmentIndex);
        }
    }

    /**
     * An item is enabled only when its text from getItemsStr equals the key token at this level
     * exactly, so the item text has to use the same integer form as the keys.
     */
    private void getEnabledStateByLevel(HashMap<String, Double> map, int level) {
        Iterator<HashMap.Entry<String, Double>> it = map.entrySet().iterator();
        EController c = listControllersAll.get(level);
        String[] items = c.getItemsStr();
        int[] enabled = new int[items.length];
        Set<String> setData = new HashSet<String>();
        while (it.hasNext()) {
            HashMap.Entry<String, Double> entry = it.next();
            String key = entry.getKey();
            String[] keys = key.split("_");
            setData.add(keys[level]);
        }
        for (int i = 0; i < items.length; i++) {
            if (setData.contains(items[i])) {
                enabled[i] = 1;
            }
        }
        c.setEnabled(enabled);
    }

    //计算某个选中值进行计算//处理 传递层级
    private void computeSpecEnable(int elementIndex) {
        EController c0 = listControllersAll.get(0);
        EController c1 = listControllersAll.get(1);
        String selectecStr = (int) (c0.getSelectedValue()) + "_" + (int) (c1.getSelectedValue()) + "_";//接着往下层追溯
        for (int i = 2; i < listControllersAll.size(); i++) {
            String dd = "" + (int) (listControllersAll.get(i).getSelectedValue());
            String dd_ = "";
            for (int j = 0; j < dd.length(); j++) {
                dd_ = dd_ + "\\d";
            }
            if (elementIndex == i) {
                dd_ = "" + (int) (listControllersAll.get(i).getSelectedValue());
            }
            selectecStr += dd_ + "_";
        }
        selectecStr = selectecStr.substring(0, selectecStr.length() - 1);

        Pattern p = Pattern.compile(selectecStr);
        HashMap<String, Double> sub = new HashMap<String, Double>();
        for (Map.Entry<String, Double> entry : rateHashMap.entrySet()) {
            String key = entry.getKey();
            if (p.matcher(key).matches()) {
                sub.put(key, entry.getValue());
            }
        }
        computeSpecEnable1(sub, elementIndex);
    }

    /**
     * Keeps the selections up to level and moves each deeper level to the smallest value found
     * among keys that start with that prefix. With prefix "1_30_20" and keys "1_30_20_5" and
     * "1_30_20_10", level 3 selects 5. If level equals the factor count, there is nothing below to
     * adjust.
     */
    private void jumpEnableSpec(int level) {
        if (level == listControllersAll.size()) {
            return;
        }
        EController c = listControllersAll.get(level);
        //先取出上层选中的值
        String topValueStr = String.valueOf((int) (listControllersAll.get(0).getSelectedValue()));
        for (int i = 1; i <= level; i++) {
            topValueStr += "_" + (int) (listControllersAll.get(i).getSelectedValue());
        }
        HashMap<String, Double> sub = new HashMap<String, Double>();
        for (Map.Entry<String, Double> entry : rateHashMap.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith(topValueStr)) {
                sub.put(key, entry.getValue());
            }
        }

        for (int i = level + 1; i < listControllersAll.size(); i++) {
            // A level whose filtered set is empty keeps its current selection.
            TreeSet<Integer> enabledValueTemp = getEnabledValue(sub, i);
            if (enabledValueTemp != null && enabledValueTemp.size() > 0) {
                Integer ii = enabledValueTemp.first();
                EController cc = listControllersAll.get(i);
                int index = getControllerIndex(cc, ii);
                cc.setSelectedIndex(index);
            }
        }
    }

    /**
     * Sorted, distinct integer tokens at the given level across the given keys; a token that is
     * not an integer throws NumberFormatException.
     */
    private TreeSet<Integer> getEnabledValue(HashMap<String, Double> sub, int level) {
        Iterator<HashMap.Entry<String, Double>> it = sub.entrySet().iterator();
        TreeSet<Integer> set = new TreeSet<Integer>();
        while (it.hasNext()) {
            HashMap.Entry<String, Double> entry = it.next();
            String key = entry.getKey();
            String[] ccs = key.split("_");
            int kk = Integer.valueOf(ccs[level]);
            set.add(kk);
        }
        return set;
    }

    /**
     * Exact double comparison; returns -1 when no item equals the value.
     */
    private int getControllerIndex(EController c, double data) {
        for (int i = 0; i < c.getItems().length; i++) {
            if (c.getItems()[i] == data) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Example: "GetRate1(FactorofTB1,PIAge,Payment,Duration)" loses its wrapper and FactorofTB1 to
     * leave "PIAge,Payment,Duration". The returned array keeps PIAge for the row, and Payment and
     * Duration become the column controllers with offsets built the same way as the main table.
     * The local sizeController hides the field of that name, so the main table's sizes are not
     * touched.
     */
    private String[] initGetRateMethod1() {
        String[] GLOBAL_RATE_FACTS_ALL = null;
        PolicyNodeMeta getRateMethodNode = policyProtoType.getNodeByFieldName("GetRateMethod1");
        if (getRateMethodNode != null) {
            String strGetRateMethod1 = ((EString) getRateMethodNode.getEBTValue()).getValue(); // 如: GetRate1(FactorofTB1,PIAge,Payment,Duration)
            if (!DataValidation.isEmpty(strGetRateMethod1) && strGetRateMethod1.contains("GetRate1(")) {
                strGetRateMethod1 = strGetRateMethod1.replace("GetRate1(", "").replace(")", "");
                strGetRateMethod1 = strGetRateMethod1.replace("FactorofTB1,", "");
                strGetRateMethod1 = strGetRateMethod1.replace("FactorofTB1", "");//可能存在没有其他因子的情况
                GLOBAL_RATE_FACTS_ALL = strGetRateMethod1.split(",");

                String[] GLOBAL_Rate_Facts_Name = new String[GLOBAL_RATE_FACTS_ALL.length - 1];
                System.arraycopy(GLOBAL_RATE_FACTS_ALL, 1, GLOBAL_Rate_Facts_Name, 0, GLOBAL_RATE_FACTS_ALL.length - 1);
                final int NUMFACTS = GLOBAL_Rate_Facts_Name.length;
                int[] sizeController = new int[NUMFACTS];

                //初始化所有的控制符
                listControllers4Addition.clear();
                listOffsetsMap4Addition.clear();

                for (int i = 0; i < NUMFACTS; i++) {
                    PolicyNodeMeta ftNode = policyProtoType.getNodeByFieldName(GLOBAL_Rate_Facts_Name[i]);
                    EController c = (EController) ftNode.getEBTValue();
                    listControllers4Addition.add(c);
                    sizeController[i] = c.getItems().length;
                }

                {
                    final int length = NUMFACTS - 1;
                    //所有费率从左到到由小到大每个因子每个值 处于费率表的某个offset
                    int[] offsets = new int[sizeController[length]];
                    List<String> offsetStr = new ArrayList<String>();
                    for (int i = 0; i < offsets.length; i++) {
                        offsets[i] = i;
                        offsetStr.add(offsets[i] + "");
                    }

                    this.listOffsetsMap4Addition.put((length) + "", offsets);

                    int facOffsetValue = 1;
                    for (int k = NUMFACTS - 2; k >= 0; k--) {
                        facOffsetValue *= sizeController[k + 1];

                        offsets = new int[sizeController[k]];
                        offsetStr = new ArrayList<String>();
                        for (int i = 0; i < sizeController[k]; i++) {
                            offsets[i] = i * facOffsetValue;
                            offsetStr.add(offsets[i] + "");
                        }
                        this.listOffsetsMap4Addition.put((k) + "", offsets);
                    }
                }
            }
        }
        return GLOBAL_RATE_FACTS_ALL;
    }

    /**
     * Column factor names, which are all factors except the first (row) one; their positions are
     * the levels used throughout the old-style code.
     */
    private String[] GLOBAL_Rate_Facts_Name = null;
    /**
     * Every factor name including the row factor; positions here are the new-style levels that
     * getCurrLevelSpec returns.
     */
    private String[] GLOBAL_Rate_Facts_Name_ALL = null;
    /**
     * Controllers for every factor, in GetRateMethod order; the new-style code indexes this list.
     */
    private List<EController> listControllersAll = new ArrayList<EController>();
    /**
     * The same controllers without the first one; the old-style column code indexes this list.
     */
    private List<EController> listControllers = new ArrayList<EController>();
    /**
     * For each column level (as a string key), the table offset of every item index, built in
     * initData.
     */
    private HashMap<String, int[]> listOffsetsMap = new HashMap<String, int[]>();
    private List<List<String>> listOffsets = new ArrayList<List<String>>();
    private int[] sizeController = null;

    // 控制因子的可用状态
    private HashMap<Integer, int[]> ctrlEnableMap = new HashMap<Integer, int[]>();
    /**
     * Column controllers and offsets for the additional table, built by initGetRateMethod1 and
     * read by getRateAddition and getRateAddition1.
     */
    private List<EController> listControllers4Addition = new ArrayList<EController>();
    private HashMap<String, int[]> listOffsetsMap4Addition = new HashMap<String, int[]>();

    // 1表示可用 0代表不可用
    private boolean JudgeControlEnable(int level, int subIndex) {//level :当前因子编号 subIndex：当前面板选中值的offset
        boolean enableTrue = false;
        if (level == GLOBAL_Rate_Facts_Name.length - 1) {
            EController c = listControllers.get(level);//只用于操作控制
            int[] enabled = new int[c.getItems().length];
            for (int i = 0; i < c.getItems().length; i++) {
                int localOffset = listOffsetsMap.get(level + "")[i] + subIndex;
                // With no row loaded, the last level reports nothing enabled and leaves its
                // enabled array unchanged.
                if (rateRow == null) {
                    return false;
                }
                if (rateRow[localOffset] > 0) {
                    enabled[i] = 1;
                    enableTrue = true;
                } else {
                    enabled[i] = 0;
                }
            }
            ctrlEnableMap.remove(level);
            ctrlEnableMap.put(level, enabled);
            c.setEnabled(enabled);
        } else {
            EController c = listControllers.get(level);//只用于操作可用控制
            int[] enabled = new int[c.getItems().length];
            for (int i = 0; i < c.getItems().length; i++) {
                if (this.JudgeControlEnable(level + 1, subIndex + listOffsetsMap.get(level + "")[i])) {
                    enableTrue = true;
                    enabled[i] = 1;
                } else {
                    enabled[i] = 0;
                }
            }
            c.setEnabled(enabled);
            ctrlEnableMap.remove(level);
            ctrlEnableMap.put(level, enabled);
        }
        return enableTrue;
    }


    /**
     * Returns the table held by whichever node nodeRateTable currently points at, or null when the
     * node or its value is missing.
     */
    private double[][] initRateTable() {
        double[][] rateTable = null;
        if (nodeRateTable != null && nodeRateTable.getEBTValue() != null) {//考虑为空的情况
            rateTable = ((EDoubleTable) nodeRateTable.getEBTValue()).getValue();
        }
        return rateTable;
    }

    // 根据因子得到费率表的行 y轴是年龄，职业
    private int getYRateIndex(String controllerName) {
        // Example: AgeSet items starting at 18 and an insured age of 35 give row 17. The name
        // comparison ignores case, and a factor that is neither AgeSet nor OccupationSet always
        // gives row 0.
        PolicyNodeMeta node = policyProtoType.getNodeByFieldName(controllerName);
        int yRateIndex = 0;
        if (node != null) {
            EController c = (EController) node.getEBTValue();
            if (c != null) {
                double[] yRateFactsGroup = c.getItems();
                if (controllerName.equalsIgnoreCase("AgeSet")) {
                    yRateIndex = (int) (insuredPerson.age - yRateFactsGroup[0]);
                } else if (controllerName.equalsIgnoreCase("OccupationSet")) {
                    yRateIndex = c.getSelectedIndex();
                }
            }
        }
        return yRateIndex;
    }

    /**
     * Column index as the sum of each level's offset for its selected index. With offsets [0,12],
     * [0,4,8], [0,1,2,3] and indexes (1,2,3) it gives 23. A single layer uses the selected index
     * directly, which equals its offset.
     */
    private int getXRateIndex(List<EController> list4Layers, HashMap<String, int[]> offsetMaps) {
        int x = 0;
        int layerCount = list4Layers.size();
        if (layerCount == 1) {
            x = list4Layers.get(0).getSelectedIndex();
        } else {
            int[] indexs = new int[layerCount];
            for (int i = 0; i < layerCount; i++) {
                indexs[i] = list4Layers.get(i).getSelectedIndex();
            }
            for (int i = 0; i < layerCount; i++) {
                x += offsetMaps.get(String.valueOf(i))[indexs[i]];
            }
        }
        return x;
    }

    /**
     * Position of the name among the column factors; an unknown name gives 0, so it is treated as
     * the first column factor.
     */
    private int getCurrLevel(String controlName) {
        int level = 0;
        for (int i = 0; i < GLOBAL_Rate_Facts_Name.length; i++) {
            if (GLOBAL_Rate_Facts_Name[i].equals(controlName)) {
                level = i;
                break;
            }
        }
        return level;
    }

    /**
     * Position among all factors including the row factor; an unknown name gives 0.
     */
    private int getCurrLevelSpec(String controlName) {
        int level = 0;
        for (int i = 0; i < GLOBAL_Rate_Facts_Name_ALL.length; i++) {
            if (GLOBAL_Rate_Facts_Name_ALL[i].equals(controlName)) {
                level = i;
                break;
            }
        }
        return level;
    }

    //中间变量解析
    private void initMidMeth() {
        // TempVar has the form "a=expr;b=expr2". Assignments run in order and each result is
        // stored before the next one starts, so a later expression can use $a$; naming a variable
        // that has not been assigned yet inserts the text null.
        PolicyNodeMeta TEMPVAR = policyProtoType.getNodeByFieldName("TempVar");
        if (TEMPVAR == null) {
            return;
        }
        String tempVar = ((EString) TEMPVAR.getEBTValue()).getValue();
        tempVar = filterSpeCharacters(tempVar); //将字符串的特殊字符去掉
        String[] midMeths = tempVar.split(";");
        // Cleared first, so a value from an earlier selection cannot be picked up by a $name$ that
        // no longer gets assigned.
        midPara.clear();

        for (int j = 0; j < midMeths.length; j++) {
            String midMethCur = midMeths[j];
            String key = midMethCur.split("=")[0];
            String value = midMethCur.split("=")[1];
            try {
                String operateResult = operateMidExpression(value);
                midPara.put(key, operateResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Substitution order matters: $var$ and <Field> must be literal before the F1…F9 and !…!
     * engine calls parse their arguments; the result is the JSON text of the last !…! call, or
     * null when there is none.
     */
    private String operateMidExpression(String value) {
        value = operateDollor(value);
        value = replaceVar(value);
        value = operFn(value);
        return operEngineStrs(value);
    }

    private String operaExpression(String value) {
        value = operateDollor(value);
        value = replaceVar(value);
        value = operFn(value);
        return operEngineStrs(value);
    }

    //处理值中包含其它变量的情况，如$C$,会被C变量的值代替
    private String operateDollor(String s) {
        // Values are stored as JSON text and then serialized again, so $a$ with a stored as 12.5
        // becomes "12.5" with quotes; convertStringToJava removes those quotes before it
        // evaluates. String.replace swaps every copy of the token at once.
        pattern = Pattern.compile("\\$(.*?)\\$");
        matcher = pattern.matcher(s);

        while (matcher.find()) {
            String data = matcher.group(1);
            Object value = midPara.get(data);
            s = s.replace(matcher.group(0), gson.toJson(value));
        }
        return s;
    }

    //处理 F1...F1 到 F9...F9 包围的引擎方法
    private String operFn(String s) {
        // F1 blocks are resolved before F2 and so on, so an F1 call inside an F2 block is
        // evaluated first and its result becomes part of the F2 argument; the non-greedy match
        // pairs each opening tag with the nearest closing one.
        StringBuffer fnPre = new StringBuffer();
        String out = s;
        for (int i = 1; i <= 9; i++) {
            fnPre.append("F");
            fnPre.append(i);
            fnPre.append("(.*?)");
            fnPre.append("F");
            fnPre.append(i);
            pattern = Pattern.compile(fnPre.toString());
            matcher = pattern.matcher(out);
            while (matcher.find()) {
                String data = matcher.group(1).trim();
                String value = invoke(data);
                out = out.replace(matcher.group(0), value);
            }
            fnPre.setLength(0);
        }

        return out;
    }


    /**
     * Callers treat a result of 0 or less as "no rate for this combination": the new-style lookup
     * gives -1 for a missing key, and the old-style lookups give 0 when a lookup fails.
     */
    private double getRateMain() {
        if (this.isNewRate) {
            String selectedStr = getSpecCurrenChecked();
            Double rate = rateHashMap.get(selectedStr);
            return rate == null ? -1 : rate;
        } else {
            double r = 0;
            if (nodeRateTableBaseCoverage == null) {
                r = getRateA();
            } else {
                r = getRateB();
            }
            return r;
        }
    }

    /**
     * FactorofTB1 is a comma list, and funName's position in it picks a block inside
     * rateRow4Addition as long as the product of the addition controllers' item counts. With
     * factors "A,B" and sizes [3,2], B selects elements 6 to 11, and the column offset is then
     * read inside that block.
     */
    private double getRateAddition(String funName) {
        int row = -1;
        {//处理第一步取系数
            String factOrs = ((EString) nodeFactorofTB1.getEBTValue()).getValue();
            if (factOrs != null && factOrs.length() > 0) {
                String[] items = factOrs.split(",");
                List<String> items1 = new ArrayList<String>(Arrays.asList(items));
                row = items1.indexOf(funName);
            }
        }

        //得到对应区间编号下面所有费率数据组成的数组
        int listHeigh = 1;
        for (int i = 0; i < listControllers4Addition.size(); i++) {
            listHeigh = listHeigh * listControllers4Addition.get(i).getItems().length;
        }
        double[] rateRow = new double[listHeigh];
        System.arraycopy(rateRow4Addition, row * listHeigh, rateRow, 0, listHeigh);

        double value = 0;
        try {
            int currentOffSet = this.getXRateIndex(listControllers4Addition, listOffsetsMap4Addition);
            value = rateRow[currentOffSet];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Reads the additional row at the current column offset, giving 0 when no row was loaded or
     * the offset is out of range.
     */
    private double getRateAddition1() {
        double value = 0;
        try {
            int currentOffSet = this.getXRateIndex(listControllers4Addition, listOffsetsMap4Addition);
            if (rateRow4Addition != null) {
                value = rateRow4Addition[currentOffSet];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 表格只有和列，多个字段的年龄职业因子的值
     */
    private double getRateA() {
        double value = 0;
        try {
            int currentOffSet = this.getXRateIndex(listControllers, listOffsetsMap);
            if (rateRow != null) {
                value = rateRow[currentOffSet];
            } else if (strGetRateMethod != null) {
                value = Double.parseDouble(strGetRateMethod);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 表格出现倍数因子的情况
     */
    private double getRateB() {
        double rate = 0;

        try {
            if (rateRow == null) {
                return rate;
            }

            double baseRate;
            double factor;

            double coverage = ((EDouble) nodeRateTableBaseCoverage.getEBTValue()).getValue();
            int multiple = (int) (((EDouble) coverageNode.getEBTValue()).getValue() - coverage);
            //C*C*C 得出当前费率所在的位置
            int currentOffSet = 0;
            int len = listControllers.size();
            int[] currentIndexs = new int[len];
            for (int i = 0; i < len; i++) {
                currentIndexs[i] = listControllers.get(i).getSelectedIndex();
            }
            for (int i = 0; i < len; i++) {
                currentOffSet += listOffsetsMap.get(i + "")[currentIndexs[i]];
            }
            baseRate = rateRow[currentOffSet * 2];
            factor = rateRow[currentOffSet * 2 + 1];
            rate = baseRate + multiple / cUnitValue * factor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rate;
    }

    //因为费率表等涉及到变量代换 所以子节点的取值过程应该是在初始化完成后计算
    private String replaceVar(String exp) {
        pattern = Pattern.compile("<(.*?)>");
        matcher = pattern.matcher(exp);
        while (matcher.find()) {
            String key = matcher.group(0);
            String varKeyWord = matcher.group(1);
            double v;
            String replaceStr;
            // Coverage, PIAge and Premium compare the whole token including brackets; the later
            // cases compare only the inner name or a substring of it.
            if (key.equalsIgnoreCase("<Coverage>")) {
                replaceStr = "" + ((EDouble) coverageNode.getEBTValue()).getValue();
            } else if (key.equalsIgnoreCase("<PIAge>")) {
                replaceStr = "" + (double) insuredPerson.age;
            } else if (key.equalsIgnoreCase("<Premium>")) {
                if (premiumNode == null) {
                    replaceStr = "0";
                } else {
                    replaceStr = "" + ((EDouble) premiumNode.getEBTValue()).getValue();
                }
            } else if (varKeyWord.equalsIgnoreCase("PISex")) {
                replaceStr = "0".equalsIgnoreCase(insuredPerson.sex) ? "0" : "1";
            } else if (varKeyWord.equalsIgnoreCase("PaymentPeriod")) {
                PolicyNodeMeta paymentPeriodNode = policyProtoType.getNodeByFieldName(varKeyWord);

                v = ((EController) paymentPeriodNode.getEBTValue()).getSelectedValue();
                v = getPaymentPeriodValue(v);
                replaceStr = "" + v;
            } else if (varKeyWord.equalsIgnoreCase("CoveragePeriod")) {
                PolicyNodeMeta coveragePeriodNode = policyProtoType.getNodeByFieldName(varKeyWord);
                v = ((EController) coveragePeriodNode.getEBTValue()).getSelectedValue();
                v = getCoveragePeriodValue(v);
                replaceStr = "" + v;
            } else if (varKeyWord.contains("Abs_")) {
                PolicyNodeMeta c = policyProtoType.getNodeByFieldName(varKeyWord);
                v = ((EController) c.getEBTValue()).getSelectedValue();
                v = getABSValue(v);
                replaceStr = "" + v;
            } else if (varKeyWord.contains("IntCtrlOption")) {
                PolicyNodeMeta c = policyProtoType.getNodeByFieldName(varKeyWord);
                replaceStr = "" + ((EController) c.getEBTValue()).getSelectedValue();
            } else if (varKeyWord.contains("DoubleCtrlOption")) {
                PolicyNodeMeta c = policyProtoType.getNodeByFieldName(varKeyWord);
                replaceStr = "" + ((EController) c.getEBTValue()).getSelectedValue();
            } else if (varKeyWord.contains("ValueOfRT1_")) {
                replaceStr = "" + this.getRateAddition(varKeyWord.replace("ValueOfRT1_", ""));
            } else if (varKeyWord.equalsIgnoreCase("ValueOfRT1")) {
                replaceStr = "" + this.getRateAddition1();
            } else {//关联到界面上的值
                PolicyNodeMeta nodeTemp = policyProtoType.getNodeByFieldName(varKeyWord);
                if (nodeTemp == null) {
                    continue;
                }
                if (InsuranceFieldUtil.isControllerAll(nodeTemp.geteDataType())) {
                    PolicyNodeMeta c = policyProtoType.getNodeByFieldName(varKeyWord);
                    replaceStr = "" + ((EController) c.getEBTValue()).getSelectedValue();
                } else {
                    nodeTemp.getEBTValue();
                    replaceStr = nodeTemp.getResultString();
                }
            }
            exp = exp.replace(key, replaceStr);
        }
        return exp;
    }

    /**
     * Positive values are returned as they are; 0 means the first area benefit's max insured age,
     * or 105 without one; a negative v gives |v + age|, so -60 at age 30 gives 30.
     */
    private double getABSValue(double v) {
        double outV = 0;
        if (v > 0) {
            outV = v;
        } else if (v == 0) {
            if (areaBenefitList.size() > 0) {
                outV = ((EAreaBenefit) areaBenefitList.get(0).getEBTValue()).getMaxInsuredAge();
            } else {
                outV = 105;
            }
        } else {
            outV = Math.abs(v + insuredPerson.age);
        }
        return outV;
    }

    /**
     * 解析保额关联到另外一个注册字段
     */
    private void initCoverageNodeValue() {
        // Sets coverage to the linked controller's selected value after stripping angle brackets
        // from the name; a link that names no node sets coverage to 0.
        double value = 0;
        if (coverageUseAnotherFieldname != null) {
            String controllerKey = ((EString) coverageUseAnotherFieldname.getEBTValue()).getValue().replace("<", "").replace(">", "");

            PolicyNodeMeta refPNM = policyProtoType.getNodeByFieldName(controllerKey);
            if (refPNM != null) {
                value = ((EController) refPNM.getEBTValue()).getSelectedValue();
            }
            ((EDouble) coverageNode.getEBTValue()).setValue(value);
        }
    }

    /**
     * Same mapping as getABSValue: 0 gives the max insured age (or 105) and -60 at age 30 gives
     * 30.
     */
    private double getCoveragePeriodValue(double v) {
        double outV = 0;
        if (v > 0) {
            outV = v;
        } else if (v == 0) {
            if (areaBenefitList.size() > 0) {
                outV = ((EAreaBenefit) areaBenefitList.get(0).getEBTValue()).getMaxInsuredAge();
            } else {
                outV = 105;
            }
        } else {
            outV = Math.abs(v + insuredPerson.age);
        }
        return outV;
    }

    /**
     * 0 gives 1 and a negative v gives |v| - age, so -60 at age 30 gives 30; unlike the coverage
     * mapping, age 70 gives -10 here instead of 10.
     */
    private double getPaymentPeriodValue(double v) {
        double outV = 0;
        if (v > 0) {
            outV = v;
        } else if (v == 0) {
            outV = 1;
        } else {
            outV = Math.abs(v) - insuredPerson.age;
        }
        return outV;
    }

    /**
     * Every !…! block in the text is evaluated and replaced by its formatted value. For example
     * "pays !<Coverage>*2!" with coverage 10000 becomes "10000.0*2", which has no "_e", so invoke
     * returns it unchanged and ExpressionTree computes 20000. That is formatted with roundMethdod,
     * and identical blocks are all replaced at once.
     */
    public String operateBenifitDesc(String exp) {
        Matcher m = Pattern.compile("!(.*?)!").matcher(exp);
        while (m.find()) {//遍历exp的内容，直到exp里面没有表达式时结束
            String key = m.group(0);
            String value = operaExpression(key);
            double d = convertStringToJava(value);//经过计算后的表达式的值
            exp = exp.replace(key, MathUtil.formatMoney(d, roundMethdod[0], Integer.parseInt(roundMethdod[1])) + "");
        }
        return exp;
    }

    /**
     * Returns the engine result of the last !…! block; with no block it returns null, which
     * convertStringToJava turns into 0.
     */
    private String operEngineStrs(String exp) {
        Matcher m = Pattern.compile("!(.*?)!").matcher(exp);
        String value = null;
        while (m.find()) {
            value = invoke(m.group(1));
        }
        return value;
    }


    /**
     * Only text containing "_e" is treated as a call, name(args); any other text comes back
     * unchanged to be evaluated arithmetically. Each argument type maps to a primitive or array
     * class, the method is found by that exact signature, and it runs on a new instance, so the
     * engine class needs a public no-argument constructor. The result comes back as Gson JSON, and
     * any failure returns the original text.
     */
    private String invoke(String exp) {//方法名(参数列表)
        String strClassToExcute = null;
        if (clazz == null) {
            return null;
        }
        if (DataValidation.isEmpty(exp)) {
            return null;
        }
        if (exp.contains("_e")) {
            try {
                // 取出方法名
                int idx1 = exp.indexOf("(");
                strClassToExcute = exp.substring(0, exp.indexOf("("));
                // 取出参数
                idx1 = exp.indexOf("(");
                String params = exp.substring(idx1);

                // Removes the outer parentheses: "f_e(1,[2,3])" leaves "1,[2,3]".
                if (params.length() >= 2) {
                    params = params.substring(1, params.length() - 1);
                }

                Object[] objParams = operParasStr(params);

                // 参数类型必须为基本数据类型(如 double.class)否则对不上
                @SuppressWarnings("rawtypes")
                Class[] classTypes = new Class[objParams.length];
                for (int i = 0; i < objParams.length; i++) {
                    String clazzName = objParams[i].getClass().getSimpleName();
                    if (clazzName.equals("Double")) {
                        classTypes[i] = double.class;
                    } else if (clazzName.equals("double[]")) {
                        classTypes[i] = double[].class;
                    } else if (clazzName.equals("Object[]")) {
                        // Gson turns a nested array into ArrayLists of Doubles, so each pair is
                        // turned into a double[2] to match an Object[] parameter holding double
                        // arrays.
                        Object[] rawPairs = (Object[]) objParams[i];
                        Object[] pairs = new Object[rawPairs.length];
                        for (int k = 0; k < rawPairs.length; k++) {
                            ArrayList pair = (ArrayList) rawPairs[k];
                            final double a1 = (double) pair.get(0);
                            final double a2 = (double) pair.get(1);
                            pairs[k] = new double[]{a1, a2};
                        }
                        objParams[i] = pairs;
                        classTypes[i] = Object[].class;
                    } else if (clazzName.equals("Boolean")) {
                        classTypes[i] = boolean.class;
                    }
                }

                Method fMethod = clazz.getMethod(strClassToExcute, classTypes);
                Object data = fMethod.invoke(clazz.newInstance(), objParams);
                return gson.toJson(data);
            } catch (Exception e) {
                e.printStackTrace();
                return exp;
            }
        } else {
            return exp;
        }

    }

    /**
     * Null gives 0; double quotes are removed first, so JSON strings such as "\"12.5\"" evaluate.
     * The text is parsed with no variables or functions bound, so it must be plain arithmetic, and
     * a parse error throws ExpressionParseException.
     */
    private double convertStringToJava(String statement) {
        if (statement == null) {
            return 0;
        } else if (statement.contains("\"")) {
            statement = statement.replaceAll("\"", "");
        }

        double calc = ExpressionTree.parse(statement).eval(null, null);//AST语法树

        return calc;
    }

    /**
     * Example: "1,[2,3],[[0,5],[10,20]],true" becomes 1.0, double[]{2,3}, an Object[] of pairs and
     * true. Double-bracket arrays are replaced with placeholders before single brackets so their
     * inner brackets are not matched, and both kinds are replaced before splitting on commas so
     * the commas inside arrays survive.
     */
    private Object[] operParasStr(String exp) {
        Matcher m = Pattern.compile("\\[\\[(.*?)\\]\\]").matcher(exp);
        List<Object[]> arraysD = new ArrayList<Object[]>();
        while (m.find()) {
            String errValue = m.group(0);

            Object[] ke = gson.fromJson(errValue, Object[].class);
            arraysD.add(ke);
            exp = exp.replace(errValue, "D_A");
        }

        Matcher m1 = Pattern.compile("\\[(.*?)\\]").matcher(exp);
        List<double[]> arrays = new ArrayList<double[]>();
        while (m1.find()) {
            String errValue = m1.group(0);
            double[] errValue_ = parseDoubleStr(m1.group(1));

            arrays.add(errValue_);
            exp = exp.replace(errValue, "S_A");
        }

        String[] exps = exp.split(",");
        Object[] out = new Object[exps.length];
        int index1 = -1;
        int index2 = -1;
        for (int i = 0; i < exps.length; i++) {
            if (exps[i].equals("S_A")) {
                index1++;
                out[i] = arrays.get(index1);
            } else if (exps[i].contains("D_A")) {
                index2++;
                out[i] = arraysD.get(index2);
            } else {//判断布尔类型
                if (exps[i].trim().equals("false")) {
                    out[i] = false;
                } else if (exps[i].trim().equals("true")) {
                    out[i] = true;
                } else {
                    out[i] = convertStringToJava(exps[i].toString());
                }
            }
        }
        return out;
    }

    // 1,2,3这类的简单数组
    private double[] parseDoubleStr(String exp) {
        String[] exps = exp.split(",");
        double[] out = new double[exps.length];
        for (int i = 0; i < exps.length; i++) {
            if (exps[i].trim() != null && exps[i].trim().length() > 0) {
                out[i] = convertStringToJava(exps[i].trim());
            }
        }
        return out;
    }

    /**
     * Copies the engine jar out of assets when the file at OPTIMIZEDDEXOUTPUTPATH does not exist,
     * then loads the engine class with a DexClassLoader. Its parent is the system loader's parent,
     * so the app's own classes are not visible to the engine. The result is null when loading
     * fails.
     */
    private Class<?> dynamicLoad() {
        if (!ConfigData.OPTIMIZEDDEXOUTPUTPATH.exists()) {
            this.copyEngine();
        }
        File outputDir = AppContext.getInstance().getDir("dex", Context.MODE_PRIVATE);
        DexClassLoader cl = new DexClassLoader(ConfigData.OPTIMIZEDDEXOUTPUTPATH.getAbsolutePath(), outputDir.getAbsolutePath(), null, ClassLoader.getSystemClassLoader().getParent());
        Class<?> clazz = null;
        try {
            clazz = cl.loadClass("com.calvivik.core.android.engine.EBTEngine");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * 将assets中的引擎拷贝到引擎路径
     */
    private void copyEngine() {
        {
            try {
                InputStream myInput = AppContext.getInstance().getResources().getAssets().open("engine_dex.jar");
                File jarFile = new File(ConfigData.ENGINE_PATH);//engine路径
                FileOutputStream myOutput = new FileOutputStream(jarFile);

                //transfer bytes from the inputfile to the outputfile
                byte[] buffer = new byte[1024];
                int length;
                while ((length = myInput.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, length);
                }

                //Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    // 过滤特殊字符
    private String filterSpeCharacters(String str) {

        if (DataValidation.isEmpty(str)) {
            return str;
        }
        str = str.replace("\r", "");
        str = str.replace("\n", "");
        return str;
    }

    /**
     * The area benefit's expression must produce a JSON array of [x, y] pairs, returned as
     * double[2] entries; for example [[0,19800],[25,26400]] gives two pairs. A value that is
     * exactly "$name$" reads the stored TempVar result; anything else is evaluated, and only its
     * last !…! block counts. Other node types and any failure give null.
     */
    public synchronized Object[] getBenefitData(String fieldName) {
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName(fieldName);
            if (InsuranceFieldUtil.isAreabenefit(pnm.geteDataType())) {
                String datas = ((EAreaBenefit) pnm.getEBTValue()).getExpression();
                //例: [[0,19800],[25,26400],[36,37400],[999,1375000]]
                if (datas.matches("\\$(.*?)\\$")) {//匹配$,$之间的任意字符，出来的结果就是midPara的第一级元素
                    String value = midPara.get(datas.replace("$", ""));
                    Object[] data = gson.fromJson(value, Object[].class);
                    Object[] pairs = new Object[data.length];
                    for (int k = 0; k < data.length; k++) {
                        List pair = (List) data[k];
                        final double a1 = (double) pair.get(0);
                        final double a2 = (double) pair.get(1);
                        pairs[k] = new double[]{a1, a2};
                    }
                    return pairs;
                } else {
                    datas = operaExpression(datas);
                    Object[] data = gson.fromJson(datas, Object[].class);
                    Object[] pairs = new Object[data.length];
                    for (int k = 0; k < data.length; k++) {
                        List pair = (List) data[k];
                        final double a1 = (double) pair.get(0);
                        final double a2 = (double) pair.get(1);
                        pairs[k] = new double[]{a1, a2};
                    }
                    return pairs;
                }

            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //处理责任项的描述
    public synchronized String getDictation(String fieldName) {
        String data = "";
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName(fieldName);
            if (InsuranceFieldUtil.isAreabenefit(pnm.geteDataType())) {
                data = ((EAreaBenefit) pnm.getEBTValue()).getDictation();
                if (!DataValidation.isEmpty(data)) {
                    data = operateBenifitDesc(data);
                }
            } else if (InsuranceFieldUtil.isUmbrellaBenefit(pnm.geteDataType())) {
                data = ((EUmbrellaBenefit) pnm.getEBTValue()).getDictation();
                if (!DataValidation.isEmpty(data)) {
                    data = operateBenifitDesc(data);
                }
            } else {
                data = "";
            }
        } catch (Exception e) {
            if (e instanceof ExpressionParseException) {
                ExpressionParseException ee = (ExpressionParseException) e;
            }
            Log.e(TAG, "FieldName=========== " + fieldName + "=====" + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Same flow as getDictation, but for the benefit's term text.
     */
    public synchronized String getTermText(String fieldName) {
        String data = "";
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName(fieldName);
            if (InsuranceFieldUtil.isAreabenefit(pnm.geteDataType())) {
                data = ((EAreaBenefit) pnm.getEBTValue()).getTermText();
                if (!DataValidation.isEmpty(data)) {
                    data = operateBenifitDesc(data);
                }
            } else if (InsuranceFieldUtil.isUmbrellaBenefit(pnm.geteDataType())) {
                data = ((EUmbrellaBenefit) pnm.getEBTValue()).getTermText();
                if (!DataValidation.isEmpty(data)) {
                    data = operateBenifitDesc(data);
                }
            } else {
                data = "";
            }
        } catch (Exception e) {
            Log.e(TAG, "FieldName=========== " + fieldName + "=====" + e.getMessage());
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 控制项按显示权重排序
     */
    public List<PolicyNodeMeta> getControllerNode() {
        List<PolicyNodeMeta> nodeAgesetList = new ArrayList<PolicyNodeMeta>();
        try {
            List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
            for (int i = 0; i < policyProtoType.getPNMList().size(); i++) {
                if (InsuranceFieldUtil.isController(pnmList.get(i).geteDataType())) {
                    nodeAgesetList.add(pnmList.get(i));
                }
            }

            //重新排序
            Collections.sort(nodeAgesetList, new Comparator<PolicyNodeMeta>() {
                @Override
                public int compare(PolicyNodeMeta lhs, PolicyNodeMeta rhs) {
                    return Integer.valueOf(((EController) lhs.getEBTValue()).getDisplayWeight()).compareTo(((EController) rhs.getEBTValue()).getDisplayWeight());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nodeAgesetList;
    }

    /**
     * The live list that resetData clears and refills, not a copy.
     */
    public List<PolicyNodeMeta> getAreaBenefitList() {
        return areaBenefitList;
    }

    public List<PolicyNodeMeta> getUmbrellaBenefitList() {
        return umbrellaBenefitList;
    }

    /**
     * Levels must be recomputed in ascending order, because getTopOffset for each level reads the
     * selections of the levels above it.
     */
    private void JudgeControllersEnable(int currentLevel) {
        for (int i = currentLevel + 1; i < GLOBAL_Rate_Facts_Name.length; i++) {
            this.setControllerEnable(i);
        }
    }

    /**
     * Passes the combined offset of the selections above this level, so JudgeControlEnable only
     * checks combinations that share those selections.
     */
    private void setControllerEnable(int level) {//level:当前因子编号
        int localOffSet = getTopOffset(level);
        this.JudgeControlEnable(level, localOffSet);
    }

    // 根据值设置选中项
    private void setIndexByValue(EController cc, double data) {
        double[] items = cc.getItems();
        int index = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == data) {
                index = i;
                break;
            }
        }
        cc.setSelectedIndex(index);
    }

    // 跳转至可选的值
    private void jump2Enabled(int selectedLayer) {//selectedLayer 是当前选中的控件
        int layerCount = listControllers.size();

        int[][] ccc = new int[layerCount][];
        for (int i = 0; i < layerCount; i++) {
            EController cc = listControllers.get(i);
            int[] items = new int[cc.getItems().length];
            for (int j = 0; j < items.length; j++) {
                items[j] = j;
            }
            ccc[i] = items;
        }

        String descList[] = MathUtil.descartes(ccc);
        HashMap<String, Double> funcMap = new HashMap<String, Double>();
        for (int i = 0; i < descList.length; i++) {

            funcMap.put(descList[i], rateRow[i]);
        }


        String topIndexStr = getTopIndexStr(listControllers, selectedLayer);
        String indexStr;
        if (selectedLayer == listControllers.size() - 1) {
            indexStr = topIndexStr + listControllers.get(selectedLayer).getSelectedIndex();
        } else {
            indexStr = topIndexStr + listControllers.get(selectedLayer).getSelectedIndex() + "_";
        }

        //判断 当前是否能选
        Iterator<HashMap.Entry<String, Double>> it = funcMap.entrySet().iterator();
        String data = "";
        while (it.hasNext()) {
            HashMap.Entry<String, Double> entry = it.next();
            String key = entry.getKey();
            double value = entry.getValue();
            if (key.startsWith(indexStr) && value > 0) {
                data = key;
                break;
            }
        }

        if (TextUtils.isEmpty(data)) {
            String topIndexStr1 = "" + listControllers.get(0).getSelectedIndex() + "_";
            for (int i = 1; i < listControllers.size(); i++) {
                topIndexStr1 += "\\d_";
            }
            String indexStr1 = topIndexStr1.substring(0, topIndexStr1.length() - 1);
            Pattern p = Pattern.compile(indexStr1);
            it = funcMap.entrySet().iterator();
            while (it.hasNext()) {
                HashMap.Entry<String, Double> entry = it.next();
                String key = entry.getKey();
                double value = entry.getValue();
                if (p.matcher(key).matches() && value > 0) {
                    data = key;
                    break;
                }
            }
            if (TextUtils.isEmpty(data)) {
                return;
            }
            this.setEnableStateByIndexs(ccc, data);
        } else {
            this.setEnableStateByIndexs(ccc, data);
        }
    }

    /**
     * Turns the key's tokens back into positions; since ccc holds 0..n-1, each position equals its
     * index. Only the selections change, not the enabled flags.
     */
    private void setEnableStateByIndexs(int[][] ccc, String data) {
        int[] subS = new int[ccc.length];
        String[] indexs = data.split("_");
        for (int i = 0; i < indexs.length; i++) {
            int index = Integer.valueOf(indexs[i]);
            int[] datas = ccc[i];
            for (int j = 0; j < datas.length; j++) {
                if (index == datas[j]) {
                    subS[i] = j;
                    break;
                }
            }
        }

        for (int i = 0; i < listControllers.size(); i++) {
            EController cc = listControllers.get(i);
            cc.setSelectedIndex(subS[i]);
        }
    }

    //   跳转至当前位置之前的值最好是能选择的有值的费率
    private void jumpToEnable2(int currentLevel) {
        //诊断是否超出
        if (currentLevel >= listControllers.size()) {
            return;
        }
        EController cc = listControllers.get(currentLevel);
        int n = cc.getSelectedIndex();//偏移数
        int len = cc.getItems().length;

        if ("L".equals(cc.getAutoSelLogic())) {
            for (int i = n - 1; i >= 0; i--) {
                cc.setSelectedIndex(i);
                if (this.getRateMain() > 0) {
                    return;
                }
            }
        } else {
            for (int i = n + 1; i < len; i++) {
                cc.setSelectedIndex(i);
                if (this.getRateMain() > 0) {
                    return;
                }
            }
        }


        //处理中间隔着没有价格的情况
        //当前可用的1 不可用的0
        int[] eableStats = ctrlEnableMap.get(currentLevel);
        if (eableStats != null) {
            for (int i = 0; i < eableStats.length; i++) {
                if (eableStats[i] > 0) {
                    cc.setSelectedIndex(i);
                    break;
                }
            }
        }
        //不同的选择都可能没有费率
        double rate = this.getRateMain();
        if (rate <= 0) {
            rate = this.jumpPre(currentLevel - 1);
        }
        if (rate <= 0) {//还原
            cc.setSelectedIndex(n);
        }
    }

    /**
     * Tries only the first enabled item of the level, recomputes the enabled states below it, and,
     * if that has no rate, tries the first enabled item of the next level once. The SexSet factor
     * is never changed here, and 0 means no rate was found.
     */
    private double jumpPre(int level) {
        double rate = 0;
        if (level < 0 || level >= listControllers.size()) {
            return 0;
        }
        String preName = GLOBAL_Rate_Facts_Name[level];
        if ("SexSet".equalsIgnoreCase(preName)) {
            return 0;
        }
        int[] eableStats = ctrlEnableMap.get(level);
        EController cc = listControllers.get(level);

        if (eableStats != null) {//两层循环
            for (int i = 0; i < eableStats.length; i++) {
                if (eableStats[i] > 0) {
                    cc.setSelectedIndex(i);
                    JudgeControllersEnable(level);
                    rate = this.getRateMain();
                    if (rate > 0) {
                        return rate;
                    } else {
                        //再往下一级逻辑
                        {
                            int level1 = level + 1;
                            int[] eableStats1 = ctrlEnableMap.get(level1);
                            EController cc1 = listControllers.get(level1);
                            if (eableStats1 != null) {
                                for (int j = 0; j < eableStats1.length; j++) {
                                    if (eableStats1[j] > 0) {
                                        cc1.setSelectedIndex(j);
                                        rate = this.getRateMain();
                                        if (rate > 0) {
                                            return rate;
                                        } else {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }
        return rate;
    }

    //处理计算模式==1:计算模式==2
    private void updateCoverageOrPremium() {
        double rate = this.getRateMain();
        if (cPCalculateMode) {//1:
            double cc = 0;
            if (nodeRateTableBaseCoverage == null && coverageUseAnotherFieldname == null) {
                cc = (((EDouble) coverageNode.getEBTValue()).getValue()) * rate / cUnitValue;
            } else {
                cc = rate;
            }

            BigDecimal bd = new BigDecimal(cc);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            cc = bd.doubleValue();
            if (premiumNode != null) {
                ((EDouble) premiumNode.getEBTValue()).setValue(cc);
                defaultPremium = cc;
            }


        } else {//2
            //保额 = 保费 * 费率 / PUnit
            double pp = (((EDouble) premiumNode.getEBTValue()).getValue()) * rate / pUnitValue;
            BigDecimal bd = new BigDecimal(pp);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            pp = bd.doubleValue();
            if (coverageNode != null) {
                ((EDouble) coverageNode.getEBTValue()).setValue(pp);
                defaultCoverage = pp;
            }
        }
    }

    /**
     * Sum of the offsets selected at the levels above; with offsets [0,12] and [0,4,8] and
     * selected indexes 1 and 2, level 2 gets 12+8=20.
     */
    private int getTopOffset(int level) {
        int topOffset = 0;
        for (int i = 0; i < level; i++) {
            EController cc = listControllers.get(i);
            int localOffSet = cc.getSelectedIndex();
            topOffset += listOffsetsMap.get(i + "")[localOffSet];
        }
        return topOffset;
    }

    /**
     * 取得节点的EBTValue
     *
     * @param nodeName String nodeName
     * @return Object:节点值
     */
    public Object getNodeValue(String nodeName) {
        if (DataValidation.isEmpty(nodeName) || policyProtoType == null) {
            return null;
        }
        PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName(nodeName);
        if (pnm != null) {
            return pnm.getEBTValue();
        }
        return null;
    }

    /**
     * 通过另外的方式拿到条款
     */
    public String getTermURL() {
        try {
            policyTermURL = EBTFilePathHelper.getTermFileName("" + product.CompanyId, "" + product.ProductId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return policyTermURL;
    }

    public String getListURL() {
        try {
            chapterURL = EBTFilePathHelper.getListFileName("" + product.CompanyId, "" + product.ProductId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterURL;
    }

    public String getRuleURL() {
        try {
            purchaseRuleURL = EBTFilePathHelper.getRuleFileName("" + product.CompanyId, "" + product.ProductId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return purchaseRuleURL;
    }

    /**
     * Keeps the previous value when the node is absent or its read fails.
     */
    public String[] getPictureURL() {
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("catloguePictureURL");
            if (pnm != null) {
                catloguePictureURL = ((EStringArray) pnm.getEBTValue()).getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return catloguePictureURL;
    }

    /**
     * Formats with roundMethdod and parses the result back, so init must have run first; 0 without
     * a coverage node.
     */
    public double getCoverage() {
        return (coverageNode == null) ? 0 : Double.valueOf(MathUtil.formatMoney(((EDouble) coverageNode.getEBTValue()).getValue(), roundMethdod[0], Integer.parseInt(roundMethdod[1])));
    }

    public double getPremium() {
        return (premiumNode == null) ? 0 : Double.valueOf(MathUtil.formatMoney(((EDouble) premiumNode.getEBTValue()).getValue(), roundMethdod[0], Integer.parseInt(roundMethdod[1])));
    }

    /**
     * 0coverage 1start 2end 3gap
     */
    public double[] getInitCoverage() {
        double[] coverage = new double[4];
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("CUnitValue");
            double unit = 0;
            if (pnm != null) {
                unit = ((EDouble) pnm.getEBTValue()).getValue();
            }

            pnm = policyProtoType.getNodeByFieldName("CMultipleMin");
            int min = 0;
            if (pnm != null) {
                min = ((EInt) pnm.getEBTValue()).getValue();
            }

            pnm = policyProtoType.getNodeByFieldName("CMultipleMax");
            int max = 0;
            if (pnm != null) {
                max = ((EInt) pnm.getEBTValue()).getValue();
            }

            pnm = policyProtoType.getNodeByFieldName("CMultipleStep");
            double gap = 0;
            if (pnm != null) {
                gap = ((EDouble) pnm.getEBTValue()).getValue();
            }

            double v_temp;
            v_temp = defaultCoverage;
            double defaultCoverage = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            v_temp = min * unit;
            double v_min = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            v_temp = max * unit;
            double v_max = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            v_temp = gap * unit;
            double v_gap = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            if (coverageUseAnotherFieldname != null) {
                defaultCoverage = this.defaultCoverage * unit;
            }

            coverage[0] = defaultCoverage;
            coverage[1] = v_min;
            coverage[2] = v_max;
            coverage[3] = v_gap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coverage;
    }

    /**
     * 0premium 1start 2end 3gap
     */
    public double[] getInitPreminum() {
        double[] coverage = new double[4];
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("PUnitValue");
            double unit = 0;
            if (pnm != null) {
                unit = ((EDouble) pnm.getEBTValue()).getValue();
            }

            pnm = policyProtoType.getNodeByFieldName("PMultipleMin");
            int min = 0;
            if (pnm != null) {
                min = ((EInt) pnm.getEBTValue()).getValue();
            }

            pnm = policyProtoType.getNodeByFieldName("PMultipleMax");
            int max = 0;
            if (pnm != null) {
                max = ((EInt) pnm.getEBTValue()).getValue();
            }

            pnm = policyProtoType.getNodeByFieldName("PMultipleStep");
            double gap = 0;
            if (pnm != null) {
                gap = ((EDouble) pnm.getEBTValue()).getValue();
            }

            double v_temp;
            v_temp = defaultPremium;
            double defaultCoverage = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            v_temp = min * unit;
            double v_min = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            v_temp = max * unit;
            double v_max = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            v_temp = gap * unit;
            double v_gap = Double.parseDouble(MathUtil.formatMoney(v_temp, roundMethdod[0], Integer.parseInt(roundMethdod[1])));

            coverage[0] = defaultCoverage;
            coverage[1] = v_min;
            coverage[2] = v_max;
            coverage[3] = v_gap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return coverage;
    }

    /**
     * Absent or unreadable fields give false, meaning the amount cannot be typed in.
     */
    public boolean getCKeyboardAllowed() {
        PolicyNodeMeta pnm = null;
        try {
            pnm = policyProtoType.getNodeByFieldName("CKeyboardAllowed");
            if (pnm != null) {//没有该字段时默认不可输入
                return ((EBoolean) pnm.getEBTValue()).getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean getPKeyboardAllowed() {
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("PKeyboardAllowed");
            if (pnm != null) {
                return ((EBoolean) pnm.getEBTValue()).getValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each flag defaults to true; a missing lower-limit node throws before either flag is read,
     * and a missing upper-limit node leaves only the second flag at true.
     */
    public boolean[] getPInputMaxAndMinAllowed() {
        boolean[] bs = new boolean[]{true, true};
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("PLowerLimitedAuto");
            bs[0] = ((EBoolean) pnm.getEBTValue()).getValue();
            pnm = policyProtoType.getNodeByFieldName("PUpperLimitedAuto");
            bs[1] = ((EBoolean) pnm.getEBTValue()).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public boolean[] getCInputMaxAndMinAllowed() {
        boolean[] bs = new boolean[]{true, true};
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("CLowerLimitedAuto");
            bs[0] = ((EBoolean) pnm.getEBTValue()).getValue();
            pnm = policyProtoType.getNodeByFieldName("CUpperLimitedAuto");
            bs[1] = ((EBoolean) pnm.getEBTValue()).getValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    /**
     * True when coverage is entered directly, false when it follows a linked controller; isFenshu
     * returns the opposite.
     */
    public boolean isDisCoverage() {
        return coverageUseAnotherFieldname == null;
    }

    private int getListIndex(List<String> list, String key) {
        if (list == null || key == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (key.equals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    protected boolean isInController(String key) {
        for (int i = 0; i < GLOBAL_Rate_Facts_Name.length; i++) {
            if (GLOBAL_Rate_Facts_Name[i].equals(key)) {
                return true;
            }
        }
        return false;
    }

    protected int getControllerIndex(String key) {
        for (int i = 0; i < GLOBAL_Rate_Facts_Name.length; i++) {
            if (GLOBAL_Rate_Facts_Name[i].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    protected void print(Object[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            sb.append(gson.toJson(data[i]));
        }
    }

    /**
     * The directory is created on every call, but the file is only written when isDebug is true;
     * getJsonByLocal passes false.
     */
    private void writeTestJson(String data, boolean isDebug) {
        try {
            String itemName = this.product.CompanyId + "_" + this.product.ProductId;
            String outdir = ConfigData.EBT_ROOT_PATH + File.separator + "testJson";
            File file = new File(outdir);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (isDebug) {
                String filename = outdir + File.separator + itemName;
                EBTFileWriter.writeFileUTF8(filename, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the product's JSON from the path built from its ids through EBTFileOption, passing
     * uniqueAdviceStr; any failure gives "", which PolicyProtoType then receives.
     */
    private String getJsonByLocal() {
        String data = "";
        try {
            String file = EBTFilePathHelper.getJsonFileName("" + product.CompanyId, "" + product.ProductId);
            EBTFileOption option = new EBTFileOption();
            data = option.EBTReadFile(file, uniqueAdviceStr);
            writeTestJson(data, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Deprecated
    private String getJsonStr(String path) {
        // Reads the whole file and decodes it as UTF-8, returning "" on any error.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            File f = new File(path);
            FileInputStream fis = new FileInputStream(f);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            baos.close();
            fis.close();
            //将字节数组转换成字符串并指定编码格式为utf-8
            byte[] data = baos.toByteArray();
            return new String(data, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The main update path: check the index, select it, make coverage follow if this is the linked
     * field, move to a combination with a rate if the current one has none, refresh enabled states
     * below the changed level, recompute the paired amount and re-run TempVar. The order matters
     * because each step reads the selections the earlier ones left.
     */
    public synchronized void setControllerSelectedIndexByFieldName(String fieldName, int index) {
        if (fieldName == null) {
            return;
        }
        if (index < 0) {
            return;
        }
        PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName(fieldName);
        if (pnm != null) {
            EController controller = (EController) pnm.getEBTValue();
            if (index >= controller.getItems().length) {
                return;
            }
            if (index < 0) {
                return;
            }
            controller.setSelectedIndex(index);

            // The field name is compared to the link text as stored, ignoring case, and coverage
            // becomes the newly selected value.
            if (coverageUseAnotherFieldname != null) {
                EString value = (EString) coverageUseAnotherFieldname.getEBTValue();
                if (fieldName.equalsIgnoreCase(value.getValue())) {
                    ((EDouble) coverageNode.getEBTValue()).setValue(controller.getSelectedValue());
                }
            }

            // The new-style level counts the row factor, while the old-style level counts only
            // column factors, so the two branches use different lookups.
            if (this.isNewRate) {
                int level1 = getCurrLevelSpec(fieldName);
                if (this.getRateMain() <= 0) {//默认跳转到有费率那个数据
                    this.jumpEnableSpec(level1);
                }
                this.computeSpecEnable(level1);
            } else {
                int level = getCurrLevel(fieldName);
                if (this.getRateMain() <= 0) {//默认跳转到有费率那个数据
                    this.jump2Enabled(level);
                }
                this.JudgeControllersEnable(level);
            }
            this.updateCoverageOrPremium();
            this.initMidMeth();
        }

    }

    /**
     * In mode true the premium is recomputed from the new coverage (or set to the rate for
     * base-coverage tables) and rounded to 2 places; in mode false only coverage changes. TempVar
     * is re-run in both modes.
     */
    public synchronized void setCoverage(double value) {
        if (coverageNode != null) {
            ((EDouble) coverageNode.getEBTValue()).setValue(value);
            if (cPCalculateMode) {//计算模式1 根据保额计算保费
                double coverage = 0;
                double rate = this.getRateMain();
                if (nodeRateTableBaseCoverage == null) {
                    coverage = (((EDouble) coverageNode.getEBTValue()).getValue()) * rate / cUnitValue;
                } else {
                    coverage = rate;
                }

                BigDecimal aa = new BigDecimal(coverage);
                aa = aa.setScale(2, BigDecimal.ROUND_HALF_UP);

                coverage = aa.doubleValue();
                if (premiumNode != null) {
                    ((EDouble) premiumNode.getEBTValue()).setValue(coverage);
                }
            }
            this.initMidMeth();
        }
    }

    /**
     * In mode false coverage becomes premium * rate / pUnitValue, or pUnitValue * rate for
     * base-coverage tables, rounded to 2 places; in mode true only the premium changes.
     */
    public synchronized void setPremium(double value) {
        if (premiumNode != null) {
            ((EDouble) premiumNode.getEBTValue()).setValue(value);
            //计算模式==2
            if (!cPCalculateMode) {
                double rate = this.getRateMain();
                double premium = 0;
                if (nodeRateTableBaseCoverage == null) {
                    premium = (((EDouble) premiumNode.getEBTValue()).getValue()) * rate / pUnitValue;
                } else {
                    premium = pUnitValue * rate;
                }
                BigDecimal aa = new BigDecimal(premium);
                aa = aa.setScale(2, BigDecimal.ROUND_HALF_UP);
                premium = aa.doubleValue();

                if (coverageNode != null) {
                    ((EDouble) coverageNode.getEBTValue()).setValue(premium);
                }
            }
            this.initMidMeth();
        }
    }

    public boolean isFenshu() {
        return !this.isDisCoverage();
    }

    /**
     * Collects the values of attachment-type nodes in node order; a failure part-way returns what
     * was collected.
     */
    public List<EBenefitAttachment> getEBenefitAttachments() {
        List<EBenefitAttachment> list = new ArrayList<EBenefitAttachment>();
        List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
        try {
            for (int i = 0; i < pnmList.size(); i++) {
                if (InsuranceFieldUtil.isEBenefitAttachment(pnmList.get(i).geteDataType())) {
                    list.add((EBenefitAttachment) pnmList.get(i).getEBTValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The last node named PolicyTermQRURL, ignoring case, wins; "" when there is none.
     */
    public String getPolicyTermQRURL() {
        List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
        String str = "";
        try {
            PolicyNodeMeta pnm;
            for (int i = 0; i < pnmList.size(); i++) {
                pnm = pnmList.get(i);
                if (pnm != null) {
                    if ("PolicyTermQRURL".equalsIgnoreCase(pnm.getFieldName())) {
                        EString value = (EString) pnm.getEBTValue();
                        str = value.getValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public PolicyNodeMeta getCoverageNode() {
        return coverageNode;
    }

    public PolicyNodeMeta getPremiumNode() {
        return premiumNode;
    }

    public PolicyNodeMeta getPolicyNodeMeta(String fieldName) {
        return policyProtoType.getNodeByFieldName(fieldName);
    }

    /**
     * Evaluates the !…! blocks in the PictureCase text; "" when the node is missing or evaluation
     * fails.
     */
    public synchronized String getPictureCase() {
        String data = "";
        try {
            PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("PictureCase");
            if (pnm == null) {
                return "";
            }
            EString estring = (EString) pnm.getEBTValue();
            if (estring != null) {
                return operateBenifitDesc(estring.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Resolves the linked coverage controller's node after stripping angle brackets; null when
     * coverage is not linked.
     */
    public PolicyNodeMeta getUseAnotherFieldNameValue() {
        PolicyNodeMeta refPNM = null;
        if (coverageUseAnotherFieldname != null) {
            String controllName = ((EString) coverageUseAnotherFieldname.getEBTValue()).getValue().replace("<", "").replace(">", "");
            refPNM = policyProtoType.getNodeByFieldName(controllName);
        }
        return refPNM;
    }

    public boolean isCoverageHide() {
        PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("CoverageHide");
        if (pnm != null) {
            return ((EBoolean) pnm.getEBTValue()).getValue();
        }
        return false;
    }

    public String getPremiumReplaceName() {
        PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("PremiumReplaceName");
        String PremiumReplaceName = "";
        if (pnm != null) {
            PremiumReplaceName = ((EString) pnm.getEBTValue()).getValue();
        }
        return PremiumReplaceName;
    }

    public String[] getRoundMethdod() {
        return roundMethdod;
    }

    /**
     * The live list that initData clears and refills, including the row factor.
     */
    public List<EController> getAllControllers() {
        return this.listControllersAll;
    }

    public InsuredPerson getInsuredPerson() {
        return this.insuredPerson;
    }

    public PolicyNodeMeta getCoverageUseAnotherFieldname() {
        return coverageUseAnotherFieldname;
    }

    /**
     * Defaults to true when RateTblEnabled is absent; if several nodes share the name, the last
     * one wins.
     */
    public boolean getRateTblEnabled() {
        boolean d = true;
        List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
        try {
            for (PolicyNodeMeta pnm : pnmList) {
                if (pnm != null) {
                    if ("RateTblEnabled".equalsIgnoreCase(pnm.getFieldName())) {
                        EBoolean value = (EBoolean) pnm.getEBTValue();
                        d = value.getValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public String getNodeInstruct() {
        String m = "";
        List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
        try {
            for (PolicyNodeMeta pnm : pnmList) {
                if (pnm != null) {
                    if ("NodeInstruct".equalsIgnoreCase(pnm.getFieldName())) {
                        EString value = (EString) pnm.getEBTValue();
                        m = value.getValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * Defaults to false; the last node named CoverageDIF wins.
     */
    public boolean getCoverageDIF() {
        boolean d = false;
        List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
        try {
            for (PolicyNodeMeta pnm : pnmList) {
                if (pnm != null) {
                    if ("CoverageDIF".equalsIgnoreCase(pnm.getFieldName())) {
                        EBoolean value = (EBoolean) pnm.getEBTValue();
                        d = value.getValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public boolean getPremiumDIF() {
        boolean d = false;
        List<PolicyNodeMeta> pnmList = policyProtoType.getPNMList();
        try {
            for (PolicyNodeMeta pnm : pnmList) {
                if (pnm != null) {
                    if ("PremiumDIF".equalsIgnoreCase(pnm.getFieldName())) {
                        EBoolean value = (EBoolean) pnm.getEBTValue();
                        d = value.getValue();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Order is [coverage unit, premium unit], as read by initData.
     */
    public double[] getCPUnitValue() {
        return new double[]{cUnitValue, pUnitValue};
    }

    /**
     * Entries stay null when CUnit or PUnit is absent.
     */
    public String[] getCPUnitStr() {
        String[] vv = new String[2];
        PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("CUnit");
        if (pnm != null) {
            vv[0] = ((EString) pnm.getEBTValue()).getValue();
        }
        pnm = policyProtoType.getNodeByFieldName("PUnit");
        if (pnm != null) {
            vv[1] = ((EString) pnm.getEBTValue()).getValue();
        }
        return vv;
    }

    public String getProductFeature() {
        PolicyNodeMeta pnm = policyProtoType.getNodeByFieldName("ProductFeature");
        if (pnm != null) {
            return ((EString) pnm.getEBTValue()).getValue();
        } else {
            return "";
        }
    }

    public ProductDatainfo getProduct() {
        return product;
    }

    public PolicyProtoType getPolicyProtoType() {
        return policyProtoType;
    }

    private PolicyProtoType policyProtoType;
    private Gson gson;

    /**
     * A field initializer, so it is set before the constructor body calls getJsonByLocal, which
     * passes it to the file reader.
     */
    private String uniqueAdviceStr = EBTGetAdviceInfo.getUid();

}
