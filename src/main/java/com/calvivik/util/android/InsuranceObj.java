/*
 * Loads one product's encrypted policy definition into a PolicyProtoType and keeps its coverage
 * and premium consistent with a rate looked up from a rate table. The rate comes from a row picked
 * by the first argument of the "GetRate(...)" expression; the other arguments name controllers
 * whose selected indexes add up, through mixed-radix offsets, to a column of that row. Benefit,
 * dictation, term and temp-var formulas are expanded by replacing $temp$, <field>, F1..F9 and
 * !...! parts, and engine calls run by reflection on a class loaded from a dex jar. Call the
 * constructor, then validate (which caches the key nodes), then init, before any setter.
 */
package com.calvivik.util.android;

import android.database.Cursor;
import android.util.Log;

import com.calvivik.ConfigData;
import com.calvivik.DataValidation;
import com.calvivik.m.data.datatype.EAreaBenefit;
import com.calvivik.m.data.datatype.EBenefitAttachment;
import com.calvivik.m.data.datatype.EBoolean;
import com.calvivik.m.data.datatype.EController;
import com.calvivik.m.data.datatype.EDouble;
import com.calvivik.m.data.datatype.EDoubleTable;
import com.calvivik.m.data.datatype.EInt;
import com.calvivik.m.data.datatype.EString;
import com.calvivik.m.data.datatype.EUmbrellaBenefit;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.graphbuilder.math.ExpressionParseException;
import com.graphbuilder.math.ExpressionTree;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通过产品的ID，查询该产品的保额公式、保费、数据库、数据表id、controllers等信息
 */
public class InsuranceObj {
	public static final String TAG = "InsuranceObj";
	/**
	 * Shared regex state: every regex step reassigns both fields, so they carry nothing from one
	 * call to the next.
	 */
	Pattern pattern = null;// 正则表达式
	Matcher matcher = null;// 正则表达式
	/**
	 * Engine class set by dynamicLoad during init; while it is null, invoke returns null and no
	 * formula reaches the engine.
	 */
	Class<?> clazz = null;// 反射用到的类

	/**
	 * Maps each TempVar name to the engine's JSON result string; initMidMeth rebuilds it, and
	 * operateDollor and getBenefitData read it.
	 */
	private HashMap<String, String> midPara = new HashMap<String, String>();// 存放计算结果中间值
	/**
	 * Field initializers run before the constructor body, so this key is already set when the
	 * constructor calls getJsonByLocal to decrypt the policy file.
	 */
	private String uniqueAdviceStr = EBTGetAdviceInfo.getDeviceIdentifier();
	/**
	 * Controller field names taken from GetRate(...) after its first argument; the array index is
	 * the controller level used by every offset and mask structure.
	 */
	private String[] GLOBAL_Rate_Facts_Name = null;// 存储controller参数被命名的名字
	private List<EController> listControllers = new ArrayList<EController>();// 存放所有的controllers
	/**
	 * Snapshot of each level's selectedIndex, taken while initData builds the levels.
	 */
	private List<Integer> listControllersSeletedIndexs = new ArrayList<Integer>();// 存放所有controller的selectedIndex
	/**
	 * Key is the level as a decimal string. With item counts [3,4,5], level 2 holds 0..4, level 1
	 * holds 0,5,10,15 and level 0 holds 0,20,40.
	 */
	private HashMap<String, int[]> listOffsetsMap = new HashMap<String, int[]>();// 记录的是controller的每个item的偏移量
																					// key
																					// 是取是第几个controller
																					// Value
																					// 是第i个controller的每个项的对应偏移量
																					// 的数组
	private List<List<String>> listOffsets = new ArrayList<List<String>>();// 这个数据是将上面listOffsetsMap中的数据变换成List<String>的集合
	private int[] sizeController = null;// 每个controller的选项数
	/**
	 * For each level, 1 marks an item that reaches a positive rate given the current selections
	 * above it, and 0 marks one that does not.
	 */
	private HashMap<Integer, int[]> ctrlEnableMap = new HashMap<Integer, int[]>();// 记录每级controller各项是否可用;key为controller的层级

	/**
	 * dm and dataFile are only set when the policy has a RateTableDBUrl node; otherwise the rate
	 * row comes from the embedded RateTable node.
	 */
	private DatabaseManager dm = null;
	private PolicyNodeMeta nodeData = null;
	private File dataFile = null;

	/**
	 * Built from DecimalDigits in initData and used to round computed numbers in texts and ranges.
	 */
	private DecimalFormat dFormat;// 缺省格式化数字类型

	private double cUnitValue;// 保额单位
	private double pUnitValue;// 保费单位
	/**
	 * True means premium is derived from coverage; false means coverage is derived from premium
	 * (see updateCoverageOrPremium).
	 */
	boolean cPCalculateMode;// 保额保费计算方式 true 是保额换算法

	/**
	 * Rates for row yRateIndex; a column is chosen by getXRateIndex, or by pairs of columns in
	 * getRateB.
	 */
	private double rateRow[];// 保存数据库中和yRateIndex(见下行)对应的一行数据。
	private int yRateIndex; // 数据表中对应的“行索引”

	private double defaultCoverage;
	private double defaultPremium;
	private String[] catloguePictureURL;
	private String purchaseRuleURL;
	private String chapterURL;
	private String policyTermURL;
	private InsuredPerson insuredPerson;
	private PolicyProtoType policyProtoType;
	private PolicyData policyData;
	private Gson gson;
	private ProductDatainfo product;
	/**
	 * Assigned by validate from fixed field names; any of them stays null when the policy lacks
	 * that field.
	 */
	private PolicyNodeMeta coverageNode, premiumNode, carNode, coverageDefaultNode, premiumDefaultNode,
			sexSetNode, coverageUseAnotherFieldname,nodeRateTableBaseCoverage;
	private List<PolicyNodeMeta> areaBenefitList;// 商业险
	private List<PolicyNodeMeta> umbrellaBenefitList;// 附属险
	/**
	 * Raw GetRateMethod text; when no rate row exists, getRateA parses this text as a fixed rate.
	 */
	private String strGetRateMethod = null;

	/**
	 * Exceptions are printed and swallowed, so a failure leaves every later field at its default
	 * and the object half built.
	 */
	public InsuranceObj(InsuredPerson insuredPerson, ProductDatainfo product) {
		try {
			// product must be set first because getJsonByLocal builds the file path from its ids.
			this.product = product;
			policyData = new PolicyData();
			gson = new GsonBuilder().create();
			String jsonStr = getJsonByLocal();
			policyProtoType = new PolicyProtoType(jsonStr);
			// A caller-supplied person wins; otherwise age, sex and occupation are read from the
			// policy's own PI fields.
			this.insuredPerson = insuredPerson == null ? getPersonFromJson(policyProtoType) : insuredPerson;
			// Only the presence of the RateTableDBUrl node is checked here; its presence routes
			// rate loading to the database file.
			nodeData = policyProtoType.findByFieldName("RateTableDBUrl");
			if (nodeData != null) {
				dm = DatabaseManager.getInstance();
				dataFile = getDataLocal();// 获取数据库
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 校验数据完整性
	 * @return boolean
	 */
	public boolean validate() {
		// Also caches the node references that init and every calculation use, so it must run
		// before init; the result is false when age or sex is missing, or when coverage or premium
		// is missing while the rate table is enabled.
		boolean result = true;
		coverageNode = policyProtoType.findByFieldName("Coverage");// 保额
		premiumNode = policyProtoType.findByFieldName("Premium");// 保费
		PolicyNodeMeta age = policyProtoType.findByFieldName("PIAge");// 年龄
		PolicyNodeMeta sex = policyProtoType.findByFieldName("PISex");// 性别
		carNode = policyProtoType.findByFieldName("OccupationSet");// 职业
		sexSetNode = policyProtoType.findByFieldName("SexSet");// 性别选择
		coverageDefaultNode = policyProtoType.findByFieldName("DefaultCoverage");
		premiumDefaultNode = policyProtoType.findByFieldName("DefaultPremium");
		coverageUseAnotherFieldname = policyProtoType.findByFieldName("CoverageUseAnotherFieldName");// 保额使用另一个字段值
		nodeRateTableBaseCoverage = policyProtoType.findByFieldName("RateTableBaseCoverage");// 费率表基准保额
		if (age == null) {
			result = false;
		} else if (sex == null) {
			result = false;
		} else if ((coverageNode == null || premiumNode == null) && getRateTblEnabled()) {
			result = false;
		}
		// Fallback that rebuilds the person from PIAge, PISex and PIOccupationCategory; it runs
		// whatever result holds, so it reads those nodes even when validation failed.
		if (this.insuredPerson == null) {
			PolicyNodeMeta main = policyProtoType.findByFieldName("PIOccupationCategory");// 职业种类
			insuredPerson = new InsuredPerson();
			insuredPerson.age = ((EInt) age.getEBTValue()).getValue();
			insuredPerson.sex = "" + ((EInt) sex.getEBTValue()).getValue();
			insuredPerson.occupationCategory = ((EInt) main.getEBTValue()).getValue();
		}
		return result;
	}

	/**
	 * The engine class is loaded before initData because initMidMeth, called at its end, evaluates
	 * temp vars through the engine.
	 */
	public void init() {
		areaBenefitList = new ArrayList<PolicyNodeMeta>();
		umbrellaBenefitList = new ArrayList<PolicyNodeMeta>();
		clazz = dynamicLoad();
		initData();
	}

	/**
	 * @param insuredPerson
	 *            the insuredPerson to set
	 */
	public void resetData(InsuredPerson insuredPerson) {
		// Requires init to have run, since both benefit lists must exist; initData then reselects
		// the sex and occupation items and reloads the rate row for the new person.
		this.insuredPerson = insuredPerson;
		areaBenefitList.clear();
		umbrellaBenefitList.clear();
		initData();
	}

	/**
	 * 从保单数据中获取被保险人信息
	 * @return InsuredPerson
	 */
	private InsuredPerson getPersonFromJson(PolicyProtoType policyProt) {
		// Reads the policyProtoType field rather than its parameter; the constructor passes that
		// same object. Any missing node yields 0 for that attribute.
		InsuredPerson ip = new InsuredPerson();
		PolicyNodeMeta age = policyProtoType.findByFieldName("PIAge");// 年龄
		int rAge = age == null ? 0 : ((EInt) age.getEBTValue()).getValue();
		PolicyNodeMeta sex = policyProtoType.findByFieldName("PISex");// 性别
		int sVal = sex == null ? 0 : ((EInt) sex.getEBTValue()).getValue();
		PolicyNodeMeta main = policyProtoType.findByFieldName("PIOccupationCategory");// 职业种类
		int ocCode = main == null ? 0 : ((EInt) main.getEBTValue()).getValue();

		ip.age = rAge;
		ip.sex = "" + sVal;
		ip.occupationCategory = ocCode;
		return ip;
	}

	private void initData() {
		try {
			// Example: DecimalDigits 2 builds the pattern "0.00", while 0 or a missing node builds
			// "0", which formats whole numbers only.
			PolicyNodeMeta decimal = policyProtoType.findByFieldName("DecimalDigits");// 小数位数
			int decDigits = decimal == null ? 0 : ((EInt) decimal.getEBTValue()).getValue();// 缺省的小数点后面的位数

			String formatStr = decDigits == 0 ? "0" : "0.";

			for (int i = 0; i < decDigits; i++) {
				formatStr += "0";
			}

			this.dFormat = new DecimalFormat(formatStr);

			PolicyNodeMeta control = policyProtoType.findByFieldName("CUnitValue");// 保险所用单位
			if (control != null) {
				this.cUnitValue = ((EDouble) control.getEBTValue()).getValue();
			}
			PolicyNodeMeta pre = policyProtoType.findByFieldName("PUnitValue");// 保险所用单位
			if (pre != null) {
				this.pUnitValue = ((EDouble) pre.getEBTValue()).getValue();
			}
			// Selects the SexSet item whose numeric value equals the person's sex parsed as an
			// int; with no match the selection is left as it was.
			if (sexSetNode != null) {
				EController sexSetController = (EController) sexSetNode.getEBTValue();
				for (int i = 0; i < sexSetController.getItems().length; i++) {
					if (Integer.parseInt(insuredPerson.sex) == ((int) sexSetController.getItems()[i])) {
						sexSetController.setSelectedIndex(i);
						break;
					}
				}

			}
			// Same matching for the occupation controller against occupationCategory; the selected
			// index later feeds getYRateIndex when OccupationSet picks the row.
			if (carNode != null) {
				EController occupationController = (EController) carNode.getEBTValue();
				for (int i = 0; i < occupationController.getItems().length; i++) {
					if (insuredPerson.occupationCategory == ((int) occupationController.getItems()[i])) {
						occupationController.setSelectedIndex(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A separate try block, so a failure in the formatting and selection setup above still
		// lets the rate structures be built.
		try {
			EBoolean d = (EBoolean) getNodeValue("CPCalculateMode");
			if (d != null) {
				this.cPCalculateMode = d.getValue();
			}
			// defaultCoverage is assigned only further down, so a zero coverage becomes 0 on the
			// first run and, on a resetData run, the default left by the previous run.
			if (coverageNode != null) {
				if(((EDouble) coverageNode.getEBTValue()).getValue() == 0){
					((EDouble) coverageNode.getEBTValue()).setValue(defaultCoverage);
				}
				// When CoverageUseAnotherFieldName is set, coverage is then overwritten by that
				// controller's selected value.
				initCoverageNodeValue();
			}
			if (premiumNode != null) {
				if(((EDouble) premiumNode.getEBTValue()).getValue() == 0){
					((EDouble) premiumNode.getEBTValue()).setValue(defaultPremium);
				}
			}
			defaultCoverage = coverageDefaultNode == null ? 0 : ((EDouble) coverageDefaultNode.getEBTValue()).getValue();
			defaultPremium = premiumDefaultNode == null ? 0 : ((EDouble) premiumDefaultNode.getEBTValue()).getValue();
			// Splits benefit nodes into two lists; because of the else-if a node joins at most one
			// list, and both lists are then sorted by ascending sortNo.
			List<PolicyNodeMeta> allNodes = policyProtoType.getNodes();
			for (int i = 0; i < allNodes.size(); i++) {
				if (ConfigData.isAreaBenefit(allNodes.get(i).geteDataType())) {
					areaBenefitList.add(allNodes.get(i));
				} else if (ConfigData.isUmbrellaBenefit(allNodes.get(i).geteDataType())) {
					umbrellaBenefitList.add(allNodes.get(i));
				}
			}
			// --------sorting benefit by sortNo-------
			Collections.sort(areaBenefitList, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					PolicyNodeMeta node = (PolicyNodeMeta) lhs;
					PolicyNodeMeta node2 = (PolicyNodeMeta) rhs;
					return compareSortNo(node, node2);
				}

				public int compareSortNo(PolicyNodeMeta lhs, PolicyNodeMeta rhs) {
					return Integer.valueOf(((EAreaBenefit) lhs.getEBTValue()).getSortNo())
							.compareTo(((EAreaBenefit) rhs.getEBTValue()).getSortNo());
				}
			});

			Collections.sort(umbrellaBenefitList, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					PolicyNodeMeta node = (PolicyNodeMeta) lhs;
					PolicyNodeMeta node2 = (PolicyNodeMeta) rhs;
					return compareSortNo(node, node2);
				}

				public int compareSortNo(PolicyNodeMeta lhs, PolicyNodeMeta rhs) {
					return Integer.valueOf(((EUmbrellaBenefit) lhs.getEBTValue()).getSortNo())
							.compareTo(((EUmbrellaBenefit) rhs.getEBTValue()).getSortNo());
				}
			});
			// Example: "GetRate(AgeSet,SexSet,PaymentPeriod)" loses "GetRate(" and every ")", then
			// splits into AgeSet, which picks the rate row, and SexSet and PaymentPeriod as levels
			// 0 and 1.
			PolicyNodeMeta pm = policyProtoType.findByFieldName("GetRateMethod");
			String getRateMethod[] = null;
			if (pm != null) {
				strGetRateMethod = ((EString) pm.getEBTValue()).getValue();
				if (!DataValidation.isEmpty(strGetRateMethod)) {
					if (strGetRateMethod.contains("GetRate(")) {
						String tempstr = strGetRateMethod.replace("GetRate(", "").replace(")", "");
						getRateMethod = tempstr.split(",");

						GLOBAL_Rate_Facts_Name = new String[getRateMethod.length - 1];
						System.arraycopy(getRateMethod, 1, GLOBAL_Rate_Facts_Name, 0, getRateMethod.length - 1);

						int ctrlDim = GLOBAL_Rate_Facts_Name.length;

						sizeController = new int[ctrlDim];// 形如 【3，4，5】

						// Cleared so that a resetData run rebuilds the levels instead of appending
						// to the old ones.
						listControllers.clear();
						listControllersSeletedIndexs.clear();
						listOffsetsMap.clear();
						// -------------初始化controller------------
						for (int i = 0; i < ctrlDim; i++) {
							// Every name after the first must be an existing node holding an
							// EController; a missing one throws and ends the rest of initData.
							EController controller = (EController) policyProtoType.findByFieldName(GLOBAL_Rate_Facts_Name[i])
									.getEBTValue();

							listControllersSeletedIndexs.add(controller.getSelectedIndex());
							listControllers.add(controller);
							sizeController[i] = controller.getItems().length;
						}

						// ------初始化最后一个controller的偏移量-----------
						int[] lastOffset = new int[sizeController[ctrlDim - 1]];
						// The last level has stride 1, so its offsets are simply 0..n-1.
						List<String> tempList = new ArrayList<String>();
						for (int j = 0; j < lastOffset.length; j++) {
							lastOffset[j] = j;
							tempList.add("" + lastOffset[j]);
						}

						listOffsetsMap.put("" + (ctrlDim - 1), lastOffset);
						listOffsets.add(tempList);

						// Each level's stride is the product of the item counts below it. For
						// sizes [3,4,5] the strides are 20, 5 and 1, so selections (2,1,3) give
						// column 40+5+3 = 48 out of 60.
						int offsetStep = 1;
						for (int i = ctrlDim - 2; i >= 0; i--) {
							offsetStep *= sizeController[i + 1];
							int[] temp = new int[sizeController[i]];// 初始每个controller的偏移量
							List<String> tempList2 = new ArrayList<String>();
							for (int j = 0; j < sizeController[i]; j++) {
								temp[j] = j * offsetStep;
								tempList2.add("" + temp[j]);
							}
							listOffsets.add(tempList2);
							listOffsetsMap.put("" + i, temp);
						}

					}
				}
			}
			// The row index comes from the first GetRate argument, before any rate is read,
			// because both rate sources below are indexed by it.
			this.yRateIndex = getYRateIndex(getRateMethod[0]);
			// Without a database the whole embedded table is read and only the yRateIndex row is
			// kept; with one, the row is queried once and kept for later lookups.
			if (nodeData == null) {
				double[][] result = initRateTable();
				if (result != null) {
					this.rateRow = result[yRateIndex];
				}

			} else {
				// ---------为了防止多次读取数据库，所以读取一次，方便其他函数使用-----
				getDataRateRow();
			}
			// Starting at -1 recomputes the enable masks of every level from level 0 down.
			JudgeControllersEnable(-1);
			// 初始化的时候给controller重新排位置
			int lastCtrlIndex = listControllers.size() - 1;
			// If the current combination has no positive rate, the last level is moved to one that
			// has; only then are the dependent amount and the temp vars recomputed, in that order,
			// because temp-var formulas read <Coverage> and <Premium>.
			if (getRateMain() <= 0) {
				jumpToEnable2(lastCtrlIndex);
			}
			updateCoverageOrPremium();
			initMidMeth();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the first column with a nonzero rate, or 0 when the whole row is zero.
	 */
	private int getNot0Index() {
		int result = 0;
		for (int i = 0; i < rateRow.length; i++) {
			if (rateRow[i] != 0) {
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * 递归计算所有rider笛卡尔数列自
	 * 
	 * @param lists
	 * @param results
	 * @param index
	 * @param str
	 */
	private void runDescartes(List<List<String>> lists, List<String> results, int index, String str) {
		// Builds every combination of one entry per list joined by "+". Example:
		// [["0","5"],["0","1"]] gives "0+0", "0+1", "5+0", "5+1". Empty lists are skipped; an
		// empty last list adds the prefix with its trailing "+", and an empty outer list adds
		// nothing.
		if (index < lists.size() - 1) {
			if (lists.get(index).size() == 0) {
				runDescartes(lists, results, index + 1, str);
			} else {
				for (int i = 0; i < lists.get(index).size(); i++) {
					String tempStr = str + lists.get(index).get(i) + "+";
					runDescartes(lists, results, index + 1, tempStr);
				}
			}
		} else if (index == lists.size() - 1) {
			if (lists.get(index).size() == 0) {
				results.add(str);
			} else {
				for (int i = 0; i < lists.get(index).size(); i++) {
					results.add(str + lists.get(index).get(i));
				}
			}
		}
	}

	/**
	 * 处理带条件的controller改变了currLevel之后发生了什么 level为currlevel
	 * 
	 * 
	 */
	private boolean JudgeControlEnable(int level, int offsetTemp) {
		// Recursive test: offsetTemp is the summed offset of the levels above. At the last level
		// an item is enabled when rateRow at its column is positive; at a higher level an item is
		// enabled when any item below it is. The return value says whether any item here is
		// enabled. Deeper masks are rewritten for each item tried, which is why
		// JudgeControllersEnable recomputes each deeper level afterwards from the real selections.
		boolean result = false;
		if (level == GLOBAL_Rate_Facts_Name.length - 1) {// 如果是在最后一个RIDER控制器
			EController riderCtrl = listControllers.get(level);

			int[] enableMark = new int[riderCtrl.getItems().length];// 标示当前选择的是哪一个
			for (int i = 0; i < riderCtrl.getItems().length; i++) {
				int offsetCurrLevel = listOffsetsMap.get("" + level)[i] + offsetTemp;
				// With no rate row, the method returns false before storing a mask for this level.
				if (rateRow == null) {
					return result;
				}
				if (rateRow[offsetCurrLevel] > 0) {
					enableMark[i] = 1;// 标示可用
					result = true;
				} else {
					enableMark[i] = 0;
				}

			}
			ctrlEnableMap.remove(level);
			ctrlEnableMap.put(level, enableMark);
			riderCtrl.setEnabled(enableMark);
		} else {
			EController riderCtrl = listControllers.get(level);

			int[] enableMark = new int[riderCtrl.getItems().length];// 标示当前选择的是哪一个
			for (int i = 0; i < riderCtrl.getItems().length; i++) {
				int offset_i = listOffsetsMap.get("" + level)[i] + offsetTemp;

				boolean temp = JudgeControlEnable(level + 1, offset_i);
				if (temp) {// 下级可用 应该可用
					enableMark[i] = 1;
					result = true;
				} else {
					enableMark[i] = 0;// 下级可用 应该不可用
				}

			}
			riderCtrl.setEnabled(enableMark);
			ctrlEnableMap.remove(level);
			ctrlEnableMap.put(level, enableMark);
		}
		return result;
	}

	/**
	 * 将要显示的数据保存至二维表中
	 */
	private double[][] initRateTable() {
		// The embedded RateTable is a two-dimensional table whose rows are chosen by yRateIndex;
		// null when the node or its value is missing.
		PolicyNodeMeta nodeRateTable = policyProtoType.findByFieldName("RateTable");
		if (nodeRateTable != null && nodeRateTable.getEBTValue() != null) {
			return (((EDoubleTable) nodeRateTable.getEBTValue()).getValue());
		} else {
			return null;
		}
	}

	/**
	 * 构造函数中得到Y轴的编号（大部分时候就是controller的selectedItem）
	 * 
	 * @param controllerName
	 * @return
	 */
	private int getYRateIndex(String controllerName) {

		// AgeSet maps the age to a row relative to the first item, e.g. items starting at 18 and
		// age 30 give row 12; OccupationSet uses the selected index; any other name or a missing
		// node gives row 0.
		int yAxisIndex = 0;
		PolicyNodeMeta nodeRider = policyProtoType.findByFieldName(controllerName);
		if (nodeRider != null) {
			EController controller = (EController) nodeRider.getEBTValue();
			if (controller != null) {
				double[] result = controller.getItems();
				if (controllerName.equalsIgnoreCase("AgeSet")) {
					yAxisIndex = (int) (insuredPerson.age - result[0]);
				} else if (controllerName.equalsIgnoreCase("OccupationSet")) {
					yAxisIndex = controller.getSelectedIndex();// 如果是职业
				}
			}
		}
		return yAxisIndex;
	}

	/**
	 * 得到X轴的编号（由各controller的selectedIndex偏移量相加）
	 * 
	 * @return
	 */
	private int getXRateIndex() {
		// With one level the selected index is the column, since that level's offsets are 0..n-1;
		// otherwise the per-level offsets of the selected items are added, with no controllers
		// giving 0.
		int rateColTemp = 0;// 临时变量
		int ctrlLevel = listControllers.size();// 得到一共分几级controller
		if (ctrlLevel == 1) {
			EController topController = listControllers.get(0);
			return topController.getSelectedIndex();

		} else {
			int[] selectedIndex = new int[ctrlLevel];// 存放每个controller的对应的selectedIndex
			for (int i = 0; i < ctrlLevel; i++) {
				selectedIndex[i] = this.listControllers.get(i).getSelectedIndex();
			}
			for (int i = 0; i < ctrlLevel; i++) {
				rateColTemp += listOffsetsMap.get(String.valueOf(i))[selectedIndex[i]];
			}
		}
		return rateColTemp;
	}

	/**
	 * 通过fieldName获得对应的层次
	 *
	 * @param fieldName
	 * @return
	 */
	private int getCurrLevel(String fieldName) {
		// Returns 0 for a name that is not a level, so an unrelated field is treated as level 0;
		// getControllerIndex returns -1 instead.
		int controlrSerial = 0;
		for (int i = 0; i < GLOBAL_Rate_Facts_Name.length; i++) {
			if (GLOBAL_Rate_Facts_Name[i].equals(fieldName)) {
				controlrSerial = i;
				break;
			}
		}
		return controlrSerial;
	}

	/**
	 * 处理TempVar算法
	 */
	private void initMidMeth() {
		// TempVar holds entries such as "a=expr;b=expr" with line breaks removed. Each entry is
		// evaluated in order and stored at once, so a later entry can use $a$ from an earlier one.
		// A failing entry is printed and simply missing from the map.
		PolicyNodeMeta tempMeth = policyProtoType.findByFieldName("TempVar");
		if (tempMeth != null) {
			String temp = ((EString) tempMeth.getEBTValue()).getValue();
			temp = filterSpeCharacters(temp);
			String[] groupTemp = temp.split(";");
			midPara.clear();
			for (int i = 0; i < groupTemp.length; i++) {
				String mesh = groupTemp[i];
				String vari = mesh.split("=")[0];
				String method = mesh.split("=")[1];
				try {
					String result = operateMidExpression(method);
					midPara.put(vari, result);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * 调用DLL的算法之前对里面的参数处理
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	private String operateMidExpression(String str) throws Exception {
		// Expansion order matters: $temp$ values first, then <field> values, then F1..F9
		// sub-calls, and finally the !...! call, whose engine result becomes the return value.
		String tempStr = str;
		tempStr = operateDollor(tempStr);
		tempStr = replaceVar(tempStr);
		tempStr = operFn(tempStr);
		tempStr = operEngineStrs(tempStr);
		return tempStr;
	}

	/**
	 *  计算字符串中顶层公式，例如<Coverage>*GetRate
	 *
	 * @param str
	 * @return
	 * @throws Exception
	 */
	private String operaExpression(String str) throws Exception {
		// Same pipeline as operateMidExpression; it returns null when the text has no !...! part.
		String tempStr = str;
		tempStr = operateDollor(tempStr);
		tempStr = replaceVar(tempStr);
		tempStr = operFn(tempStr);
		tempStr = operEngineStrs(tempStr);
		return tempStr;
	}

	/**
	 * 在算法中处理$TempVar$
	 * 
	 * @param str
	 * @return
	 */
	private String operateDollor(String str) {
		// Each $name$ becomes Gson's JSON for the stored string, so the value is inserted wrapped
		// in quotes, and an unknown name is inserted as null.
		String tempStr = str;
		String regular = "\\$(.*?)\\$";
		pattern = Pattern.compile(regular);
		matcher = pattern.matcher(tempStr);
		String TempValue = null;
		while (matcher.find()) {
			String key = matcher.group(1);
			Object v = midPara.get(key);
			TempValue = gson.toJson(v);
			tempStr = tempStr.replace(matcher.group(0), TempValue);
		}
		return tempStr;
	}

	/**
	 * 处理F1..F9包围的子算法，用计算结果替换算法中的对应的值
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	private String operFn(String str) throws Exception {
		// Runs F1 blocks before F2 and so on, replacing each block with its engine result. A
		// nested call therefore needs the lower digit: in "F2 m_e(F1 n_e(1) F1) F2" the inner F1
		// result is already inserted when F2 runs.
		String tempStr = str;
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= 9; i++) {
			sb.append("F");
			sb.append(i);
			sb.append("(.*?)");
			sb.append("F");
			sb.append(i);
			pattern = Pattern.compile(sb.toString());
			matcher = pattern.matcher(tempStr);
			String value = null;
			while (matcher.find()) {
				value = matcher.group(1).trim();
				value = invoke(value);
				tempStr = tempStr.replace(matcher.group(0), value);
			}
			sb.setLength(0);
		}
		return tempStr;
	}

	/**
	 * 获取当前费率
	 * 
	 * @return
	 */
	private double getRateMain() {
		// A RateTableBaseCoverage node switches to the base-coverage formula in getRateB;
		// otherwise the rate is read straight from the row.
		return nodeRateTableBaseCoverage == null ? getRateA() : getRateB();
	}

	/**
	 * 按费率表直接取费率
	 */
	private double getRateA() {
		// Reads the column for the current selections; with no rate row, the GetRateMethod text
		// itself is parsed as a constant rate. Any exception, including a column out of range,
		// yields 0.
		double rate = 0;
		try {
			int rateIndex = getXRateIndex();
			if (rateRow != null) {
				rate = rateRow[rateIndex];
			} else if (strGetRateMethod!=null){
				rate = Double.parseDouble(strGetRateMethod);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rate;
	}

	/**
	 * 保额换算法
	 * 
	 * @return
	 */
	private double getRateB() {
		// The row holds a pair per column: base rate at 2c and increment per unit at 2c+1. Rate =
		// row[2c] + row[2c+1] * ((coverage - base) / cUnitValue). Example: base 10000, coverage
		// 30000, unit 10000, column 3 gives row[6] + row[7]*2. The difference is truncated to int
		// first.
		try {
			if (rateRow != null) {
				// ------------- 获取费率起点保额--------------
				double baseLine = ((EDouble) nodeRateTableBaseCoverage.getEBTValue()).getValue();
				int lengthStep = (int)(((EDouble) coverageNode.getEBTValue()).getValue() - baseLine);
				int ctrlLevel = listControllers.size();// 得到一共分几级controller
				int[] selectedIndex = new int[ctrlLevel];// 存放每个controller的对应的selectedIndex
				for (int i = 0; i < ctrlLevel; i++) {
					selectedIndex[i] = this.listControllers.get(i).getSelectedIndex();
				}
				int rateColTemp = 0;// 临时变量
				for (int i = 0; i < ctrlLevel; i++) {
					rateColTemp += listOffsetsMap.get("" + i)[selectedIndex[i]];
				}
				int unit = rateColTemp*2;// 因为基准费率是每间隔2个
				double r = rateRow[unit];
				return r + rateRow[unit + 1] * (lengthStep / cUnitValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 替换变量名称字符
	 * 
	 * @param str
	 * @return
	 */
	private String replaceVar(String str) {
		// Resolves each <name>. Coverage, age (as a double) and premium (0 without a node) are
		// fixed names. Period and Abs_ names go through the period helpers, and option and hidden
		// controllers give their selected value. Other existing nodes give their result string,
		// and unknown names are left in the text. replace swaps every copy of the same placeholder
		// at once.
		String tempStr = str;
		String regular = "<(.*?)>";
		pattern = Pattern.compile(regular);
		matcher = pattern.matcher(tempStr);
		while (matcher.find()) {
			String str1 = matcher.group(0);
			String ste2 = matcher.group(1);
			String var;
			if (str1.equalsIgnoreCase("<Coverage>")) {
				var = "" + ((EDouble) coverageNode.getEBTValue()).getValue();
			} else if (str1.equalsIgnoreCase("<PIAge>")) {
				var = "" + (double) insuredPerson.age;// 如果是被保险人的年龄
			} else if (str1.equalsIgnoreCase("<Premium>")) {
				var = premiumNode == null ? "0" : "" + ((EDouble) premiumNode.getEBTValue()).getValue();
			} else {// 处理常量、控制器等表达式
				if (ste2.equalsIgnoreCase("PaymentPeriod")) {
					EController ctr = (EController) policyProtoType.findByFieldName(ste2).getEBTValue();
					double dblTmp = ctr.getSelectedValue(); // 交费选择 年数
					var = "" + getPaymentPeriodValue(dblTmp);// 交费期间特殊处理
				} else if (ste2.equalsIgnoreCase("CoveragePeriod")) {
					EController ctr = (EController) policyProtoType.findByFieldName(ste2).getEBTValue();
					double dblTmp = ctr.getSelectedValue(); // 保险期间 年数
					var = "" + getCoveragePeriodValue(dblTmp);// 保障期间特殊处理
				} else if (ste2.contains("Abs_")) {// 将其他的变量转换成绝对值
					EController ctr = (EController) policyProtoType.findByFieldName(ste2).getEBTValue();
					double dblTmp = ctr.getSelectedValue(); // 保险期间 年数
					var = "" + getABSValue(dblTmp);// 保障期间特殊处理
				} else if (ste2.contains("IntCtrlOption")) {// controller var return
															// int facet
					EController ctr = (EController) policyProtoType.findByFieldName(ste2).getEBTValue();
					var = "" + ctr.getSelectedValue();
				} else if (ste2.contains("DoubleCtrlOption")) {// controller var return
															// double facet
					EController ctr = (EController) policyProtoType.findByFieldName(ste2).getEBTValue();
					var = "" + ctr.getSelectedValue();
				} else {
					PolicyNodeMeta meta = policyProtoType.findByFieldName(ste2);
					if(meta == null) continue;
					if (ConfigData.isArrayHideController(ste2)) {//隐藏的控制器需要处理特殊类型
						EController ctr = (EController) policyProtoType.findByFieldName(ste2).getEBTValue();
						var = "" + ctr.getSelectedValue();
					} else {
						meta.getEBTValue();
						var = meta.getResultString();
					}
				}
			}
			tempStr = tempStr.replace(str1, var);
		}
		return tempStr;
	}

	/**
	 * 对负数取绝对值
	 * 
	 * @param dblTmp
	 * @return
	 */
	private double getABSValue(double dblTmp) {
		// Positive values pass through; 0 becomes the first area benefit's maximum insured age, or
		// 105 with no area benefits; a negative value v becomes |age + v|, e.g. age 30 and -60
		// give 30.
		return dblTmp > 0 ? dblTmp : dblTmp == 0 ? (areaBenefitList.size() > 0
				? ((EAreaBenefit) areaBenefitList.get(0).getEBTValue()).getMaxInsuredAge() : 105)
				: Math.abs(insuredPerson.age + dblTmp);
	}

	/**
	 * 处理保额换算法特殊字段
	 */
	private void initCoverageNodeValue() {
		// The field name is stored with angle brackets, which are removed before lookup; a missing
		// target node sets coverage to 0.
		if (coverageUseAnotherFieldname != null) {
			String fieldName = ((EString) coverageUseAnotherFieldname.getEBTValue()).getValue().replace("<", "")
					.replace(">", "");
			PolicyNodeMeta otherField = policyProtoType.findByFieldName(fieldName);
			double selectedValue = otherField == null ? 0 : ((EController) otherField.getEBTValue()).getSelectedValue();
			((EDouble) coverageNode.getEBTValue()).setValue(selectedValue);
		}
	}

	/**
	 * 如果是负数取年龄加
	 * 
	 * @param dblTmp
	 * @return
	 */
	private double getCoveragePeriodValue(double dblTmp) {
		// Same mapping as getABSValue: positive as is, 0 to the maximum insured age or 105,
		// negative v to |age + v|.
		return dblTmp > 0 ? dblTmp : dblTmp == 0 ? (areaBenefitList.size() > 0
				? ((EAreaBenefit) areaBenefitList.get(0).getEBTValue()).getMaxInsuredAge() : 105)
				: Math.abs(insuredPerson.age + dblTmp);
	}

	/**
	 * 
	 * @param dblTmp
	 * @return
	 */
	private double getPaymentPeriodValue(double dblTmp) {
		// Positive values pass through, 0 becomes 1, and a negative v becomes |v| - age, e.g. -60
		// at age 25 gives 35.
		return dblTmp > 0 ? dblTmp : dblTmp == 0 ? 1 : (Math.abs(dblTmp) - insuredPerson.age);
	}

	/**
	 * 在算法中处理!理赔规则!
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	private String operateBenifitDesc(String str) throws Exception {
		// Each !...! segment, delimiters included, is evaluated, parsed as a number and formatted
		// with dFormat. Example: "!<Coverage>*2!" with coverage 50000 becomes "50000.0*2", which
		// has no "_e" and so evaluates arithmetically to 100000. A local Matcher is needed because
		// operaExpression reassigns the shared matcher field.
		String tempStr = str;
		String regular = "!(.*?)!";
		Matcher matcher = Pattern.compile(regular).matcher(tempStr);
		while (matcher.find()) {
			String match = matcher.group(0);
			double value = convertStringToJava(operaExpression(match));
			tempStr = tempStr.replace(match, dFormat.format(value));
		}
		return tempStr;
	}

	/**
	 * 处理算法中的子算法，去除多余的符号
	 * 
	 * @return
	 */

	private String operEngineStrs(String str) throws Exception {
		// Only the last !...! group's result is kept; text without such a group yields null.
		String tempStr = str;
		String regular = "!(.*?)!";
		Matcher matcher = Pattern.compile(regular).matcher(tempStr);
		String result = null;
		while (matcher.find()) {
			String str1 = matcher.group(1);
			result = invoke(str1);
		}
		return result;
	}

	/**
	 * 通过反射执行对应的算法
	 * 
	 * @param strParams
	 * @return
	 * @throws Exception
	 */
	private String invoke(String strParams) throws Exception {

		// Only text containing "_e" is run; anything else, and any failure, returns the input text
		// unchanged. "name(args)" is split at the first "(", and the last character is dropped as
		// the closing bracket. Example: "m_e(2,[1,3])" looks up m_e(double, double[]) on a fresh
		// instance and returns the result as JSON.
		if (clazz == null || DataValidation.isEmpty(strParams)) {
			return null;
		}
		// Text without "(" makes substring throw; the catch then returns the original text.
		if (strParams.contains("_e")) {// 只调用有"_e"的算法
			try {
				int parasStartIndex = strParams.indexOf("(");
				String methodName = strParams.substring(0, strParams.indexOf("("));
				String paras = strParams.substring(parasStartIndex);
				if (paras.length() >= 2) {
					paras = paras.substring(1, paras.length() - 1);
				}
				Object[] initargs = operParasStr(paras);
				Class[] parameterTypes = new Class[initargs.length];
				for (int i = 0; i < initargs.length; i++) {
					String className = initargs[i].getClass().getSimpleName();
					if (className.equals("Double")) {
						parameterTypes[i] = double.class;
					} else if (className.equals("double[]")) {
						parameterTypes[i] = double[].class;
					} else if (className.equals("Object[]")) {
						// Gson reads nested arrays as lists of Doubles; only the first two numbers
						// of each inner list are kept, as a double[2] pair.
						Object[] rList = (Object[]) initargs[i];
						Object[] temp = new Object[rList.length];
						for (int index2 = 0; index2 < rList.length; index2++) {
							ArrayList<Double> objects = (ArrayList<Double>) rList[index2];
							double[] doubles = new double[2];
							doubles[0] = objects.get(0);
							doubles[1] = objects.get(1);
							temp[index2] = doubles;
						}
						initargs[i] = temp;
						parameterTypes[i] = Object[].class;
					} else if (className.equals("Boolean")) {
						parameterTypes[i] = boolean.class;
					}
				}
				Method method = clazz.getMethod(methodName, parameterTypes);
				// A new engine instance is made for every call, which needs a public no-argument
				// constructor.
				Object obj = clazz.newInstance();
				Object res = method.invoke(obj, initargs);
				strParams = gson.toJson(res);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return strParams;
	}

	/**
	 * 将字符串变成对应的参数数列
	 * 
	 * @param str
	 * @return
	 */
	private Object[] operParasStr(String str) {

		// 匹配二维数组的正则表达式
		String reg1 = "\\[\\[(.*?)\\]\\]";
		// Three passes: "[[...]]" blocks are parsed by Gson and replaced by D_A, "[...]" blocks
		// become double arrays and S_A, then the text is split on commas. Example: "2,[1,3],true"
		// becomes "2,S_A,true" and then [2.0, {1,3}, true]. An S_A token must match exactly, while
		// D_A only needs to be contained.
		Pattern p1 = Pattern.compile(reg1);
		Matcher m1 = p1.matcher(str);
		int i1 = -1;
		List<Object[]> list1 = new ArrayList<Object[]>();

		while (m1.find()) {
			String match = m1.group(0);
			Object as2[] = (Object[]) gson.fromJson(match, Object[].class);
			list1.add(as2);
			str = str.replace(match, "D_A");
		}

		reg1 = "\\[(.*?)\\]";
		p1 = Pattern.compile(reg1);
		m1 = p1.matcher(str);
		i1 = -1;
		List<double[]> list = new ArrayList<double[]>();
		String srg = null;
		while (m1.find()) {
			String match = m1.group(0);
			srg = m1.group(1);
			double ds[] = parseDoubleStr(srg);
			list.add(ds);
			str = str.replace(match, "S_A");
		}

		reg1 = ",";
		String array[] = str.split(reg1);
		Object objs[] = new Object[array.length];
		i1 = -1;
		int j = -1;
		for (int i = 0; i < array.length; i++) {
			if (array[i].equals("S_A")) {
				objs[i] = list.get(++i1);
			} else if (array[i].contains("D_A")) {
				objs[i] = list1.get(++j);
			} else if (array[i].trim().equals("false")) {
				objs[i] = false;
			} else if (array[i].trim().equals("true")) {
				objs[i] = true;
			} else {

				objs[i] = convertStringToJava(array[i].toString());
			}

		}
		return objs;
	}

	/**
	 * 去除引号后计算表达式的值
	 * 
	 * @param str
	 * @return
	 */
	private double convertStringToJava(String str) {
		// Removes every double quote, such as those added by operateDollor, then evaluates the
		// arithmetic with no variables or functions; null gives 0.
		return str == null ? 0
				: ExpressionTree.parse(str.contains("\"") ? str.replaceAll("\"", "") : str).eval(null, null);
	}

	/**
	 * 将一维string数组字符串转换成double数组
	 * 
	 * @param strs
	 * @return
	 */
	private double[] parseDoubleStr(String strs) {
		// Blank entries stay 0.0, e.g. "1,,3" gives {1, 0, 3}.
		String reg = ",";
		String array[] = strs.split(reg);
		double ds[] = new double[array.length];
		for (int i = 0; i < array.length; i++) {
			if (array[i].trim() != null && array[i].trim().length() > 0) {
				ds[i] = convertStringToJava(array[i].trim());
			}
		}
		return ds;
	}

	/**
	 * 动态加载jar包
	 */
	private Class<?> dynamicLoad() {

		Class<?> clazz = null;
		// The jar is copied from the assets only when it is missing, so a jar already on disk is
		// reused as it is.
		if (!ConfigData.ENGINE_JAR_FILE.exists()) {
			copyEngine();
		}

		/*
		 * 存放优化后dex文件的目录（必须是有可写权限的目录）
		 */
		File outFile = ContextUtil.getContext().getDir("dex", 2);
		/*
		 * 最后一个参数是libPath，不需要加载c/c++库，传null
		 */
		DexClassLoader cl = new DexClassLoader(ConfigData.ENGINE_JAR_FILE.getAbsolutePath(), outFile.getAbsolutePath(), null,
				ClassLoader.getSystemClassLoader().getParent());
		try {
			// A load failure returns null, which turns every later invoke into a no-op returning
			// null.
			clazz = cl.loadClass("com.calvivik.core.android.engine.EBTEngine");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return clazz;
	}

	private void copyEngine() {
		try {
			// Streams the bundled engine_dex.jar asset to ENGINE_JAR_FILE_PATH in 1024-byte
			// chunks.
			InputStream in = ContextUtil.getContext().getResources().getAssets().open("engine_dex.jar");
			File outFile = new File(ConfigData.ENGINE_JAR_FILE_PATH);
			FileOutputStream out = new FileOutputStream(outFile);
			// Transfer bytes from in to out
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String filterSpeCharacters(String formula) {
		if (!DataValidation.isEmpty(formula)) {
			// Removes CR and LF so a TempVar written over several lines splits cleanly on ";" and
			// "=".
			formula = formula.replace("\r", "");
			formula = formula.replace("\n", "");
		}
		return formula;
	}

	/**
	 * 获取商业险利益的二维数组
	 *
	 * @param fieldName
	 * @return
	 */
	public synchronized Object[] getBenefitData(String fieldName) {
		try {
			// Only area-benefit nodes give data. An expression that starts and ends with "$"
			// reuses the stored temp-var JSON with every "$" removed to form the key; any other
			// expression is evaluated. Either way a JSON array of pairs such as
			// [[0,1000],[5,2000]] becomes double[2] entries. Other types, unknown fields and
			// failures return null.
			PolicyNodeMeta node = policyProtoType.findByFieldName(fieldName);
			if (ConfigData.isAreaBenefit(node.geteDataType())) {
				String benefitStr = ((EAreaBenefit) node.getEBTValue()).getExpression();
				if (benefitStr.matches("\\$(.*?)\\$")) {// 混合模式
					String temr = benefitStr.replace("$", "");
					String tempV = midPara.get(temr);
					Object[] testStr = gson.fromJson(tempV, Object[].class);
					Object[] resultD = new Object[testStr.length];

					for (int i = 0; i < testStr.length; i++) {
						List<Double> objDoubles = (List<Double>) testStr[i];
						double temp[] = new double[2];
						temp[0] = objDoubles.get(0);
						temp[1] = objDoubles.get(1);
						resultD[i] = temp;
					}
					return resultD;
				} else {// 普通表达式
					String value = operaExpression(benefitStr);
					Object[] testStr = gson.fromJson(value, Object[].class);
					Object[] resultD = new Object[testStr.length];

					for (int i = 0; i < testStr.length; i++) {
						List<Double> objDoubles = (List<Double>) testStr[i];
						double temp[] = new double[2];
						temp[0] = objDoubles.get(0);
						temp[1] = objDoubles.get(1);
						resultD[i] = temp;

					}
					return resultD;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取商业、附属险、提示
	 * 
	 * @param fieldName
	 * @return
	 */
	public synchronized String getDictation(String fieldName) {
		// Returns the dictation with its !...! parts computed; other node types give "". On
		// failure str keeps whatever it held, usually the raw dictation, and the field name is
		// logged.
		String str = "";
		try {
			PolicyNodeMeta node = policyProtoType.findByFieldName(fieldName);
			if (ConfigData.isAreaBenefit(node.geteDataType())) {
				str = ((EAreaBenefit) node.getEBTValue()).getDictation();// 提示
				if (!DataValidation.isEmpty(str)) {
					str = operateBenifitDesc(str);
				}
			} else if (ConfigData.isUmbrellaBenefit(node.geteDataType())) {
				str = ((EUmbrellaBenefit) node.getEBTValue()).getDictation();
				if (!DataValidation.isEmpty(str)) {
					str = operateBenifitDesc(str);
				}
			} else {
				str = "";
			}
		} catch (Exception e) {
			if (e instanceof ExpressionParseException) {
				ExpressionParseException p = (ExpressionParseException) e;
			}
			Log.e(TAG, "FieldName=========== " + fieldName + "=====" + e.getMessage());
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取商业、附属险、理赔规则
	 * 
	 * @param fieldName
	 * @return
	 */
	public synchronized String getTermText(String fieldName) {
		// Same as getDictation but for term text, including the raw text left on failure.
		String str = "";
		try {
			PolicyNodeMeta node = policyProtoType.findByFieldName(fieldName);

			if (ConfigData.isAreaBenefit(node.geteDataType())) {
				str = ((EAreaBenefit) node.getEBTValue()).getTermText();// 提示
				if (!DataValidation.isEmpty(str)) {
					str = operateBenifitDesc(str);
				}
			} else if (ConfigData.isUmbrellaBenefit(node.geteDataType())) {
				str = ((EUmbrellaBenefit) node.getEBTValue()).getTermText();
				if (!DataValidation.isEmpty(str)) {
					str = operateBenifitDesc(str);
				}
			} else {
				str = "";
			}
		} catch (Exception e) {
			Log.e(TAG, "FieldName=========== " + fieldName + "=====" + e.getMessage());
			e.printStackTrace();
		}
		return str;

	}

	/**
	 * 获取页面controller
	 * 
	 * @return
	 */
	public List<PolicyNodeMeta> getControllerNode() {
		// Returns a new list of all array-controller nodes, sorted by ascending display weight.
		List<PolicyNodeMeta> controller = new ArrayList<PolicyNodeMeta>();
		try {
			List<PolicyNodeMeta> nodes = policyProtoType.getNodes();
			for (int i = 0; i < policyProtoType.getNodes().size(); i++) {
				if (ConfigData.isArrayController(nodes.get(i).geteDataType())) {
					controller.add(nodes.get(i));
				}
			}
			Collections.sort(controller, new Comparator() {
				@Override
				public int compare(Object lhs, Object rhs) {
					PolicyNodeMeta node = (PolicyNodeMeta) lhs;
					PolicyNodeMeta node2 = (PolicyNodeMeta) rhs;
					return compareDisplayWeight(node, node2);
				}

				public int compareDisplayWeight(PolicyNodeMeta lhs, PolicyNodeMeta rhs) {
					return Integer.valueOf(((EController) lhs.getEBTValue()).getDisplayWeight())
							.compareTo(((EController) rhs.getEBTValue()).getDisplayWeight());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return controller;
	}

	/**
	 * 
	 * @return areaBenefitList
	 */
	public List<PolicyNodeMeta> getAreaBenefitList() {
		// The live list, which resetData clears and refills.
		return areaBenefitList;
	}

	/**
	 * @return the umbrellaBenefitList
	 */
	public List<PolicyNodeMeta> getUmbrellaBenefitList() {
		return umbrellaBenefitList;
	}

	/**
	 * 在改变第一级controller的时候调用， 改变最下级以上的所有level的总偏移量，并刷新最低一级的controller的状态
	 * 
	 * @param startLevel
	 */
	private void JudgeControllersEnable(int startLevel) {
		// 设置底下一级的List状态
		for (int i = startLevel + 1; i < GLOBAL_Rate_Facts_Name.length; i++) {
			// Recomputes masks level by level from startLevel+1 down, each from the real
			// selections above it, so every level ends consistent with the current choices.
			setControllerEnable(i);
		}
		printControllerEnableState();
	}

	/**
	 * 设置底下一级的List状态
	 * 
	 * @param nextLevel
	 */
	private void setControllerEnable(int nextLevel) {
		// The offset passed down is the sum for the current selections of all levels above
		// nextLevel.
		JudgeControlEnable(nextLevel, getTopOffset(nextLevel));
	}

	/**
	 * 改变controller选定值时，如果当前费率小于0， 应该向controller有数据的地方变化
	 * 
	 * @param tempCtrlIndex
	 */

	private void jumpToEnable2(int tempCtrlIndex) {
		// Searches this level for a positive rate. Logic "L" scans toward lower indexes from the
		// current one, anything else toward higher ones, and the first positive rate ends the
		// search. Failing that, the first enabled item is taken, then jumpPre tries the level
		// above. If all fail, only this level gets its original index back; the level above keeps
		// whatever jumpPre chose.
		if (tempCtrlIndex < listControllers.size()) {
			EController topController = listControllers.get(tempCtrlIndex);
			int tempIndex = topController.getSelectedIndex();
			int len = topController.getItems().length;
			if ("L".equals(topController.getAutoSelLogic())) {
				for (int i = tempIndex - 1; i >= 0; i--) {
					topController.setSelectedIndex(i);
					if (getRateMain() > 0) {
						return;
					}
				}
			} else {
				for (int i = tempIndex + 1; i < len; i++) {
					topController.setSelectedIndex(i);
					if (getRateMain() > 0) {
						return;
					}
				}
			}
			int[] enables = ctrlEnableMap.get(tempCtrlIndex);
			if (enables != null) {
				for (int i = 0; i < enables.length; i++) {
					if (enables[i] > 0) {
						topController.setSelectedIndex(i);
						break;
					}
				}
			}
			double result = getRateMain();
			if (result <= 0) {
				result = jumpPre(tempCtrlIndex - 1);
			}
			if (result <= 0) {
				topController.setSelectedIndex(tempIndex);
			}
		}
	}

	/**
	 * 在上一级controller中选择第一个可用项，寻找有费率的组合
	 * 
	 * @param tempCtrlIndex
	 * @return
	 */
	private double jumpPre(int tempCtrlIndex) {
		// Picks the first enabled item of the given level, recomputes the masks below it and
		// checks the rate. If that is not positive, it also tries the first enabled item of the
		// next level once. SexSet and out-of-range levels are never changed, and 0 means nothing
		// was found.
		double result = 0;
		if (tempCtrlIndex >= 0 && tempCtrlIndex < listControllers.size()) {
			if ("SexSet".equalsIgnoreCase(GLOBAL_Rate_Facts_Name[tempCtrlIndex])) {
				return result;
			}
			int[] lastControllerEnable = ctrlEnableMap.get(tempCtrlIndex);
			EController lastController = listControllers.get(tempCtrlIndex);
			if (lastControllerEnable != null) {
				label:
				for (int i = 0; i < lastControllerEnable.length; i++) {
					if (lastControllerEnable[i] > 0) {
						lastController.setSelectedIndex(i);
						JudgeControllersEnable(tempCtrlIndex);
						result = getRateMain();
						if (result > 0) {
							break label;
						} else {
							int nextControllerIndex = tempCtrlIndex+1;
							int[] cEnable = ctrlEnableMap.get(nextControllerIndex);
							EController cTmp = listControllers.get(nextControllerIndex);
							if (cEnable != null) {
								for (int idx = 0; idx < cEnable.length; idx++) {
									if (cEnable[idx] > 0) {
										cTmp.setSelectedIndex(idx);
										result = getRateMain();
										if(result>0){
											break label;
										}
										break ;
									}
								}
							}
						}
						// 只尝试第一个可用项
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 更新保额或保费的值
	 */
	private void updateCoverageOrPremium() {
		// In coverage mode, premium = coverage * rate / cUnitValue, e.g. 100000 * 3.5 / 1000 =
		// 350.00. With a base-coverage table or a coverage taken from another field, the rate
		// itself is the premium. Otherwise coverage = premium * rate / pUnitValue. Results are
		// rounded half up to 2 decimals and also become the new defaults.
		double premiumTempValue;
		double defaultValue = getRateMain();
		if (cPCalculateMode == true) {
			premiumTempValue = nodeRateTableBaseCoverage == null && coverageUseAnotherFieldname == null ? ((EDouble) coverageNode.getEBTValue())
					.getValue() * defaultValue / cUnitValue : defaultValue;
			premiumTempValue = new BigDecimal(premiumTempValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (premiumNode != null) {
				((EDouble) premiumNode.getEBTValue()).setValue(premiumTempValue);
				defaultPremium = premiumTempValue;
			}
		} else {
			double coverageTempValue = ((EDouble) premiumNode.getEBTValue()).getValue() * defaultValue / pUnitValue;
			coverageTempValue = new BigDecimal(coverageTempValue).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
			if (coverageNode != null) {
				((EDouble) coverageNode.getEBTValue()).setValue(coverageTempValue);
				defaultCoverage = coverageTempValue;
			}
		}
	}

	/**
	 * 获取关联类controller的总偏移量，仅用于自动调整页面level
	 *
	 * @param currLevel
	 * @return
	 * @see #getXRateIndex()
	 */
	private int getTopOffset(int currLevel) {
		// Example: sizes [3,4,5] with selections 1 and 2 on levels 0 and 1 give 20+10 = 30 for
		// level 2.
		int totalOffest = 0;
		for (int i = 0; i < currLevel; i++) {
			EController c = listControllers.get(i);
			int index = c.getSelectedIndex();
			totalOffest += listOffsetsMap.get("" + i)[index];
		}
		return totalOffest;
	}

	/**
	 * 根据字段获取Node
	 *
	 * @param filedName
	 * @return
	 */

	public Object getNodeValue(String filedName) {
		// Returns null for an empty name, a missing prototype or an unknown field.
		if (!DataValidation.isEmpty(filedName) && policyProtoType != null) {
			PolicyNodeMeta node = policyProtoType.findByFieldName(filedName);
			if (node != null) {
				return node.getEBTValue();
			}
		}
		return null;
	}

	/**
	 * 根据产品ID获取产品条款url
	 * 
	 * @return
	 */
	public String getTermURL() {
		try {
			// Recomputed on every call from the product ids; on failure the value from the last
			// successful call is returned. The three URL getters below work the same way.
			policyTermURL = EBTFilePathHelper.getPolicyTermPath(product.productId + "", product.onlineId + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return policyTermURL;
	}

	/**
	 * 根据产品ID获取手册列表url
	 *
	 */

	public String getListURL() {
		try {
			chapterURL = EBTFilePathHelper.getChapterPath(product.productId + "", product.onlineId + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chapterURL;
	}

	/**
	 * 根据产品ID获取购买规则url
	 *
	 */
	public String getRuleURL() {
		try {
			purchaseRuleURL = EBTFilePathHelper.getPurchaseRulePath(product.productId + "", product.onlineId + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return purchaseRuleURL;
	}

	/**
	 * 根据产品ID获取请求产品目录图片url
	 *
	 */
	public String[] getPictureURL() {
		try {
			catloguePictureURL = EBTFilePathHelper.getCataloguePicturePaths(product.productId + "", product.onlineId + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return catloguePictureURL;
	}

	/**
	 * 获取保额
	 * 
	 * @return
	 */
	public double getCoverage() {
		return coverageNode == null ? 0 :((EDouble) coverageNode.getEBTValue()).getValue();

	}

	/**
	 * 获取保费
	 * 
	 * @return
	 */
	public double getPremium() {
		return premiumNode == null ? 0 :((EDouble) premiumNode.getEBTValue()).getValue();
	}

	/**
	 * 获取初始化保额值的范围 依次为：保额，最小，最大，步长
	 *
	 * @return
	 */
	public double[] getInitCoverage() {
		// Returns [default, min, max, step], where the bounds and step are CMultiple values times
		// CUnitValue rounded through dFormat. Example: unit 1000, min 10, max 500, step 1 give
		// 10000, 500000 and 1000. After a failure the remaining entries stay 0.
		double[] values = new double[4];
		try {
			PolicyNodeMeta control = policyProtoType.findByFieldName("CUnitValue");// 保险所用单位
			double cUnitValue = control != null ? ((EDouble) control.getEBTValue()).getValue() : 0;

			PolicyNodeMeta s = policyProtoType.findByFieldName("CMultipleMin");
			int cMultipleMin = s != null ? ((EInt) s.getEBTValue()).getValue() : 0;

			PolicyNodeMeta b = policyProtoType.findByFieldName("CMultipleMax");
			int cMultipleMax = b != null ? ((EInt) b.getEBTValue()).getValue() : 0;

			PolicyNodeMeta t = policyProtoType.findByFieldName("CMultipleStep");
			double cMultipleStep = t != null ? ((EDouble) t.getEBTValue()).getValue() : 0;

			policyProtoType.findByFieldName("DecimalDigits");// 小数位数

			double coverage = Double.parseDouble(dFormat.format(defaultCoverage).trim());
			double minCoverage = Double.parseDouble(dFormat.format(cMultipleMin * cUnitValue).trim());
			double maxCoverage = Double.parseDouble(dFormat.format(cMultipleMax * cUnitValue).trim());
			double stepCoverage = Double.parseDouble(dFormat.format(cMultipleStep * cUnitValue).trim());

			values[0] = coverage;
			values[1] = minCoverage;
			values[2] = maxCoverage;
			values[3] = stepCoverage;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * 获取初始化保费值的范围 依次为：保费，最小，最大，步长
	 *
	 * @return
	 */
	public double[] getInitPreminum() {
		// Premium counterpart of getInitCoverage, built from the PUnitValue and PMultiple fields
		// and defaultPremium.
		double[] values = new double[4];
		try {
			PolicyNodeMeta control = policyProtoType.findByFieldName("PUnitValue");// 保险所用单位
			double pUnitValue = control != null ? ((EDouble) control.getEBTValue()).getValue() : 0;

			PolicyNodeMeta s = policyProtoType.findByFieldName("PMultipleMin");
			int pMultipleMin = s != null ? ((EInt) s.getEBTValue()).getValue() : 0;

			PolicyNodeMeta b = policyProtoType.findByFieldName("PMultipleMax");
			int pMultipleMax = b != null ? ((EInt) b.getEBTValue()).getValue() : 0;

			PolicyNodeMeta t = policyProtoType.findByFieldName("PMultipleStep");
			double pMultipleStep = t != null ? ((EDouble) t.getEBTValue()).getValue() : 0;

			policyProtoType.findByFieldName("DecimalDigits");// 小数位数

			double premium = Double.parseDouble(dFormat.format(defaultPremium).trim());
			double minPremium = Double.parseDouble(dFormat.format(pMultipleMin * pUnitValue).trim());
			double maxPremium = Double.parseDouble(dFormat.format(pMultipleMax * pUnitValue).trim());
			double stepPremium = Double.parseDouble(dFormat.format(pMultipleStep * pUnitValue).trim());

			values[0] = premium;
			values[1] = minPremium;
			values[2] = maxPremium;
			values[3] = stepPremium;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	/**
	 * 是否允许输入键盘的值
	 *
	 * @return
	 */
	public boolean getCKeyboardAllowed() {
		// False when the CKeyboardAllowed node is missing or unreadable.
		try {
			PolicyNodeMeta ckeyboardAllowed = policyProtoType.findByFieldName("CKeyboardAllowed");// 保额输入键盘是否可见
			if (ckeyboardAllowed != null) {
				return ((EBoolean) ckeyboardAllowed.getEBTValue()).getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public boolean getPKeyboardAllowed() {
		try {
			PolicyNodeMeta pkeyboardAllowed = policyProtoType.findByFieldName("PKeyboardAllowed");// 保费输入键盘是否可见
			if (pkeyboardAllowed != null) {
				return ((EBoolean) pkeyboardAllowed.getEBTValue()).getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 是否允许输入键盘的值，依次为：最小，最大
	 *
	 * @return
	 */
	public boolean[] getPInputMaxAndMinAllowed() {
		// Both flags start true; a missing node throws inside the try, so a value already read is
		// kept and the rest stay true.
		boolean[] values = new boolean[2];
		values[0] = true;
		values[1] = true;
		try {
			PolicyNodeMeta plowerlimitedAuto = policyProtoType.findByFieldName("PLowerLimitedAuto");
			values[0] = ((EBoolean) plowerlimitedAuto.getEBTValue()).getValue();

			PolicyNodeMeta puppLimiTedAuto = policyProtoType.findByFieldName("PUpperLimitedAuto");
			values[1] = ((EBoolean) puppLimiTedAuto.getEBTValue()).getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	public boolean[] getCInputMaxAndMinAllowed() {
		// Coverage counterpart of getPInputMaxAndMinAllowed, with the same defaults when a node is
		// missing.
		boolean[] values = new boolean[2];
		values[0] = true;
		values[1] = true;
		try {
			PolicyNodeMeta p = policyProtoType.findByFieldName("CLowerLimitedAuto");
			values[0] = ((EBoolean) p.getEBTValue()).getValue();

			PolicyNodeMeta cUppLimitedAuto = policyProtoType.findByFieldName("CUpperLimitedAuto");
			values[1] = ((EBoolean) cUppLimitedAuto.getEBTValue()).getValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}

	public boolean isDisCoverage() {
		// True when coverage is entered directly rather than taken from another field; isFenshu
		// returns the opposite.
		return this.coverageUseAnotherFieldname == null ? true:false;
	}

	// /////////////////////////////////////////内部使用方法//////////////////////////////////////////
	/**
	 * 获取list中与输入参数相对应值在list的位置
	 * 
	 * @param fr
	 * @param fieldName
	 * @return
	 */
	private int getListIndex(List<String> fr, String fieldName) {
		// Index of the first equal entry, or -1 for null input or no match.
		if (fr == null || fieldName == null)
			return -1;
		for (int i = 0; i < fr.size(); i++) {
			if (fieldName.equals(fr.get(i)))
				return i;
		}
		return -1;
	}

	/**
	 * 是否是在controller里面
	 * 
	 * @param fieldName
	 * @return
	 */
	protected boolean isInController(String fieldName) {
		boolean result = false;
		for (int i = 0; i < GLOBAL_Rate_Facts_Name.length; i++) {
			if (GLOBAL_Rate_Facts_Name[i].equals(fieldName)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * 在哪个controller的层级
	 * 
	 * @param field
	 * @return
	 */
	protected int getControllerIndex(String field) {
		// -1 when the field is not a level, unlike getCurrLevel, which returns 0.
		int controlrSerial = -1;
		for (int i = 0; i < GLOBAL_Rate_Facts_Name.length; i++) {
			if (GLOBAL_Rate_Facts_Name[i].equals(field)) {
				controlrSerial = i;
				break;
			}
		}
		return controlrSerial;
	}

	protected void print(Object[] objs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objs.length; i++) {
			sb.append(gson.toJson(objs[i]));
		}
	}

	/**
	 * Returns the live mask map, so changes by the caller affect later jumps.
	 */
	public HashMap<Integer, int[]> printControllerEnableState() {
		return ctrlEnableMap;
	}

	private void writeTestJson(String json, boolean flag) {
		// When flag is true, writes the JSON to APP_DIR/testJson/<productId>_<onlineId>, creating
		// the directory first if needed.
		String productID = product.productId + "_" + product.onlineId;
		String path = ConfigData.APP_DIR + File.separator + "testJson";
		File path_File = new File(path);
		if (!path_File.exists()) {
			path_File.mkdirs();
		}
		if (flag) {
			EBTFileWriter.writeTextFile(path + File.separator + productID, json);
		}
	}

	/**
	 * 获取本地json数据。
	 * 
	 * @return String
	 */
	@SuppressWarnings("deprecation")
	private String getJsonByLocal() {
		// Reads the product's policy file decrypted with the device identifier and also writes a
		// copy through writeTestJson; any failure returns "".
		if (policyData == null) {
			policyData = new PolicyData();
		}
		String jsonStr = "";
		try {
			String jsonAbsPathName = EBTFilePathHelper.getPolicyJsonPath(product.productId + "", product.onlineId + "");
			EBTFileOption fo = new EBTFileOption();
			jsonStr = fo.readDecryptedFile(jsonAbsPathName, uniqueAdviceStr);
			writeTestJson(jsonStr, true);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return jsonStr;

	}
	@SuppressWarnings("unused")
	private String getJsonStr(String absPictureFileName) {
		// Reads the whole file and decodes it as UTF-8; "" on failure.
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		String jsonStr = "";
		try {
			InputStream is = new FileInputStream(new File(absPictureFileName));
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = is.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}

			outStream.close();
			is.close();

			byte picData[] = outStream.toByteArray();
			jsonStr = new String(picData, "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	/**
	 * 根据字段名设置controller值
	 * 
	 * @param fieldName
	 * @param index
	 */
	public synchronized void setControllerSelectedIndexByFieldName(String fieldName, int index) {
		// Ignores null names, negative or out-of-range indexes and unknown fields. When the field
		// is the coverage source, coverage follows the new selected value. yRateIndex and rateRow
		// are not reloaded here; only initData does that.
		if (fieldName == null || index < 0)
			return;
		PolicyNodeMeta node = policyProtoType.findByFieldName(fieldName);
		if (node != null) {
			EController controller = (EController) node.getEBTValue();
			if (index < controller.getItems().length && index >= 0) {
				controller.setSelectedIndex(index);
				if(coverageUseAnotherFieldname!=null && fieldName.equalsIgnoreCase(((EString)coverageUseAnotherFieldname.getEBTValue()).getValue())){
					((EDouble)coverageNode.getEBTValue()).setValue(controller.getSelectedValue());
				}
				
				int currLevel = getCurrLevel(fieldName);

				// Only the levels below the changed one need new masks, because masks depend only
				// on the selections above each level.
				JudgeControllersEnable(currLevel);
				int nextLevel = currLevel + 1;
				int lengtLevel = listControllers.size();
				if (getRateMain() <= 0) {
					jumpToEnable2(lengtLevel - 1);
				}
				updateCoverageOrPremium();
				initMidMeth();
			}

		}
	}

	/**
	 * 从本地获取数据库
	 * 
	 * @return File
	 */
	private File getDataLocal() {
		// Only builds the File from the product ids; the file is opened later in getDataRateRow.
		String productID = product.productId + "";
		String onlineID = product.onlineId + "";
		String absDataPathName = EBTFilePathHelper.getRateDataPath(productID, onlineID);
		File f = null;
		try {
			f = new File(absDataPathName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return f;
	}

	/**
	 * 修改保额
	 * 
	 * 
	 * @param coverage
	 */
	public synchronized void setCoverage(double coverage) {
		// The premium is recomputed only in coverage mode: coverage * rate / cUnitValue, or the
		// rate itself with a base-coverage table, rounded to 2 decimals. Temp vars are recomputed
		// either way because their formulas may read <Coverage>.
		if (coverageNode != null) {
			((EDouble) coverageNode.getEBTValue()).setValue(coverage);
			if (cPCalculateMode == true) {
				double temp = getRateMain();
				double result = nodeRateTableBaseCoverage == null ?((EDouble) coverageNode.getEBTValue()).getValue() * temp / cUnitValue : temp;
				result = new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				if (premiumNode != null) {
					((EDouble) premiumNode.getEBTValue()).setValue(result);
				}
			}
			initMidMeth();
		}

	}

	/**
	 * 修改保费
	 * 
	 * 
	 * @param premium
	 */
	public synchronized void setPremium(double premium) {
		// Coverage is recomputed only in premium mode: premium * rate / pUnitValue, or pUnitValue
		// * rate with a base-coverage table, rounded to 2 decimals.
		if (premiumNode != null) {
			((EDouble) premiumNode.getEBTValue()).setValue(premium);
			if (cPCalculateMode == false) {
				double temp = getRateMain();
				double result = nodeRateTableBaseCoverage == null ?((EDouble) premiumNode.getEBTValue()).getValue() * temp / pUnitValue : pUnitValue*temp;
				result = new BigDecimal(result).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
				if (coverageNode != null) {
					((EDouble) coverageNode.getEBTValue()).setValue(result);
				}
			}
			initMidMeth();
		}
	}

	/**
	 * 从数据库中取数据，取为一个行的值
	 * 
	 * @param index
	 */
	@Deprecated
	private double getDataRate(int index) {
		// Queries the single cell at row yRateIndex and the given column, limited to one record,
		// and returns 0 on failure; the database is closed either way.
		double value = 0;
		if (dataFile != null) {
			try {
				dm.open(dataFile);
				String selection[] = { "Line", "Column" };
				String selectionArgs[] = { yRateIndex + "", index + "" };
				String columns[] = { "Data" };
				Cursor cursor = dm.queryWithAndColumns("Data", selection, selectionArgs, columns, null, "1");
				value = cursor.getDouble(cursor.getColumnIndex("Data"));
				
				
			} catch (Exception e) {
				e.printStackTrace();
				value = 0;
			} finally {
				if (dm != null) {
					dm.close();
				}
			}
		}
		return value;
	}

	/**
	 * 从数据库中取数据，取一行的值
	 * 
	 */
	private void getDataRateRow() {
		// Cursor position i becomes column i, so the query must return the row's cells in column
		// order; the array length is the row's cell count, and the database is closed in finally.
		if (dataFile != null) {
			try {
				dm.open(dataFile);
				Cursor cursor = dm.queryWhereOrdered("Data", new String[] { "Data" }, " Line=? ",
						new String[] { yRateIndex + "" }, null);
				this.rateRow = new double[cursor.getCount()];
				while (cursor.moveToNext()) {
					rateRow[cursor.getPosition()] = cursor.getDouble(cursor.getColumnIndex("Data"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (dm != null) {
					dm.close();
				}
			}
		}
	}

	/**
	 * 
	 * @return
	 */
	@Deprecated
	private int getRateNot0Index() {
		int index = 0;
		if (dataFile != null) {
			Cursor c = null;
			try {
				dm.open(dataFile);
				String sql = "SELECT \"Column\" FROM Data WHERE Line = ? AND Data != 0";
				c = dm.rawQuery(sql, new String[] { yRateIndex + "" });
				index = c.getInt(c.getColumnIndex("Data"));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (dm != null) {
					dm.close();
				}
			}
		}
		return index;
	}

	/**
	 * 保额是否取自其他字段
	 * 
	 * @return
	 */
	public boolean isFenshu() {
		return !isDisCoverage();
	}
	public List<EBenefitAttachment> getEBenefitAttachments(){
		// Collects the value of every node whose type matches as an umbrella-benefit attachment; a
		// failed cast ends the loop and returns what was gathered so far.
		List<EBenefitAttachment> benefitAttachments = new ArrayList<EBenefitAttachment>();
		List<PolicyNodeMeta> policyNodeMetas = policyProtoType.getNodes();
		try {
			for(int i=0;i<policyNodeMetas.size();i++){
				if(ConfigData.isUmbrellaBenefitMatch(policyNodeMetas.get(i).geteDataType())){
					benefitAttachments.add(((EBenefitAttachment) policyNodeMetas.get(i).getEBTValue()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return benefitAttachments;
	}

	/**
	 * 获取条款二维码URL
	 * @return
	 */
	public String getPolicyTermQRURL(){
		// Case-insensitive search over all nodes where the last match wins; "" when none is found.
		String urlStr = "";
		List<PolicyNodeMeta> policyNodeMetas = policyProtoType.getNodes();
		try {
			for(PolicyNodeMeta meta : policyNodeMetas){
				if(meta!=null&& "PolicyTermQRURL".equalsIgnoreCase(meta.getFieldName())){
					urlStr = ((EString)meta.getEBTValue()).getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlStr;
	}


	public InsuredPerson getInsuredPerson() {
		return insuredPerson;
	}

	public ProductDatainfo getProduct() {
		return product;
	}

	public PolicyProtoType getPolicyProtoType() {
		return policyProtoType;
	}

	// 是否启用费率表
	public boolean getRateTblEnabled() {
		// Defaults to true when no RateTblEnabled node exists, which makes validate require
		// coverage and premium nodes.
		boolean urlStr = true;
		List<PolicyNodeMeta> policyNodeMetas = policyProtoType.getNodes();
		try {
			for(PolicyNodeMeta meta : policyNodeMetas){
				if(meta!=null&& "RateTblEnabled".equalsIgnoreCase(meta.getFieldName())){
					urlStr = ((EBoolean)meta.getEBTValue()).getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlStr;
	}

	public String getNodeInstruct() {
		// Same last-match-wins search for NodeInstruct, with "" as the default.
		String urlStr = "";
		List<PolicyNodeMeta> policyNodeMetas = policyProtoType.getNodes();
		try {
			for(PolicyNodeMeta meta : policyNodeMetas){
				if(meta!=null&& "NodeInstruct".equalsIgnoreCase(meta.getFieldName())){
					urlStr = ((EString)meta.getEBTValue()).getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return urlStr;
	}
	
	public PolicyNodeMeta getCoverageUseAnotherFieldname() {
		return coverageUseAnotherFieldname;
	}

	public boolean getCoverageDIF() {
		// False unless a CoverageDIF node says otherwise; getPremiumDIF works the same way.
		boolean result = false;
		List<PolicyNodeMeta> policyNodeMetas = policyProtoType.getNodes();
		try {
			for(PolicyNodeMeta meta : policyNodeMetas){
				if(meta!=null&& "CoverageDIF".equalsIgnoreCase(meta.getFieldName())){
					result = ((EBoolean)meta.getEBTValue()).getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean getPremiumDIF() {
		boolean result = false;
		List<PolicyNodeMeta> policyNodeMetas = policyProtoType.getNodes();
		try {
			for(PolicyNodeMeta meta : policyNodeMetas){
				if(meta!=null&& "PremiumDIF".equalsIgnoreCase(meta.getFieldName())){
					result = ((EBoolean)meta.getEBTValue()).getValue();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public double[] getCPUnitValue(){
		// Both values are 0 until initData has read the unit nodes.
		return new double[]{cUnitValue,pUnitValue};
	}

	public String[] getCPUnitStr(){
		// An entry stays null when its unit node is missing.
		String result [] = new String[2];
		PolicyNodeMeta unit = policyProtoType.findByFieldName("CUnit");//保险所用单位
		if(unit!=null){
			result[0] = ((EString)unit.getEBTValue()).getValue();
		}
		unit = policyProtoType.findByFieldName("PUnit");//保险所用单位
		if(unit!=null){
			result[1] = ((EString)unit.getEBTValue()).getValue();
		}
		return result;
	}
	public String getProductFeature(){
		// "" when the policy has no ProductFeature node.
		PolicyNodeMeta productFeature = policyProtoType.findByFieldName("ProductFeature");
		return productFeature!=null?((EString)productFeature.getEBTValue()).getValue():"";
	}

	public PolicyNodeMeta getCoverageNode() {
		return coverageNode;
	}

	public PolicyNodeMeta getPremiumNode() {
		return premiumNode;
	}

	/**
	 * 根据fieldName获取node节点
	 * @param fieldName
	 * @return
	 */
	public PolicyNodeMeta getPolicyNodeMeta(String fieldName){
		return policyProtoType.findByFieldName(fieldName);
	}

	/**
	 * 获取PictureCase计算后的文本
	 * @return
	 */
	public synchronized String getPictureCase(){
		// "" when the node, its value or the evaluation fails; otherwise the text comes back with
		// its !...! parts computed.
		String tempStr = "";
		try {
			PolicyNodeMeta node = policyProtoType.findByFieldName("PictureCase");
			if(node==null){
				return tempStr;
			}
			EString strValue = ((EString)node.getEBTValue());
			if(strValue!=null){
				return operateBenifitDesc(strValue.getValue());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "";
	}
}
