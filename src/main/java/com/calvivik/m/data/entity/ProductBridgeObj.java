/*
 * Wraps one ProductInfo together with an InsuranceObj built from its product and company ids, and
 * passes that object's controllers, coverage, premium and benefit lists on to the rest of the app.
 * The constructors store the product, an optional person and an optional rate map, then call
 * resetInsuranceObj. That method builds and initialises the InsuranceObj and replaces person with
 * the insured person it reports. Controller selections travel as JSON arrays of
 * FieldName/Value/Index objects. getJsonArray and getFavoriteJson write these arrays, and
 * setFavorite and setPersonAndControllers read them back by matching each Value against a
 * controller's items. saveOldData and resetData form a snapshot-and-restore pair that shares
 * oldData.
 */
package com.calvivik.m.data.entity;

import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.InsuredPerson;
import com.calvivik.m.data.middle.PolicyNodeMeta;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.data.middle.datatype.EAreaBenefit;
import com.calvivik.m.data.middle.datatype.EController;
import com.calvivik.m.data.middle.datatype.EString;
import com.calvivik.m.data.middle.datatype.EUmbrellaBenefit;
import com.calvivik.m.data.rxModel.apibean.ApiProduct;
import com.calvivik.m.utils.PathConfig;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.wiki.bean.AreaChartConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductBridgeObj implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Source of the ProductId and CompanyId that resetInsuranceObj copies into a fresh
     * ProductDatainfo, and of the Name and Id read by the getters below.
     */
    private ProductInfo mProduct;
    /**
     * Public key constants for callers; this class itself never reads them.
     */
    public static final String KEY_OBJ = "ProductBridgeObj";
    public static final String KEY_MODE = "ProductBridgeObj_mode";
    private InsuranceObj insuranceObj;
    /**
     * Holds the "person", "oldControllerSelected", "coverage" and "premium" entries written by
     * saveOldData and read by resetData; it stays empty until saveOldData runs.
     */
    private HashMap<String, Object> oldData = new HashMap<>();
    private InsuredPerson person;
    /**
     * Static, so it is shared by every instance; this class never reads or writes it after
     * initialisation.
     */
    public static String QR = "";
    /**
     * Stays null when a constructor without a rate map is used, and is handed to
     * InsuranceObj.setRateHashMap as it is.
     */
    private HashMap<String, Double> rateHashMap;

    /**
     * Here person stays null until resetInsuranceObj adopts the insured person that the new
     * InsuranceObj reports.
     */
    public ProductBridgeObj(ProductInfo product)
    {
        this.mProduct = product;
        resetInsuranceObj();
    }

    public ProductBridgeObj(ProductInfo product, InsuredPerson person)
    {
        this.mProduct = product;
        this.person = person;
        resetInsuranceObj();
    }

    public ProductBridgeObj(ProductInfo product, InsuredPerson person, HashMap<String, Double> rateHashMap)
    {
        // Fields are assigned before resetInsuranceObj because that method reads both person and
        // rateHashMap.
        this.mProduct = product;
        this.rateHashMap = rateHashMap;
        this.person = person;
        resetInsuranceObj();
    }

    public ProductBridgeObj(ProductInfo product, HashMap<String, Double> rateHashMap)
    {
        this.mProduct = product;
        this.rateHashMap = rateHashMap;
        resetInsuranceObj();
    }

    public ProductInfo getmProduct() {
        return mProduct;
    }

    /**
     * Rebuilds insuranceObj from the product ids, the current person and the rate map, discarding
     * any earlier InsuranceObj and its selections.
     */
    private void resetInsuranceObj()
    {
        ProductDatainfo productData = new ProductDatainfo();
        productData.ProductId = mProduct.ProductId;
        productData.CompanyId = mProduct.CompanyId;
        insuranceObj = new InsuranceObj(person, productData);
        insuranceObj.setRateHashMap(rateHashMap);
        // init runs only when validate passes; otherwise the object is kept without init.
        if (insuranceObj.validate())
        {
            insuranceObj.init();
        }
        // From here on getPerson, setPerson and the JSON setters work on the person the
        // InsuranceObj reports, not on the one passed to the constructor.
        this.person = insuranceObj.getInsuredPerson();
    }

    // Snapshot of person, controller selections, coverage and premium, restored by resetData()
    public void saveOldData()
    {
        oldData.clear();

        // The fields are copied into a new InsuredPerson rather than storing person itself,
        // because setPersonAndControllers and setPerson change person in place, and a stored
        // reference would change along with them.
        InsuredPerson insuredPerson = new InsuredPerson();

        insuredPerson.sex = person.sex;
        insuredPerson.age = person.age;
        insuredPerson.birthday = person.birthday;
        insuredPerson.profession = person.profession;
        oldData.put("person", insuredPerson);

        // Positional snapshot: slot i holds the selected index of controller i in
        // getAllControllers order, which resetData relies on when restoring.
        int[] oldSelected = new int[insuranceObj.getAllControllers().size()];
        List<EController> controllers = insuranceObj.getAllControllers();
        for (int i = 0; i < controllers.size(); i++)
        {
            oldSelected[i] = controllers.get(i).getSelectedIndex();
        }
        oldData.put("oldControllerSelected", oldSelected);
        // Both values are autoboxed to Double in the Object map, the type resetData casts them
        // back to.
        oldData.put("coverage", insuranceObj.getCoverage());
        oldData.put("premium", insuranceObj.getPremium());
    }

    public InsuredPerson getPerson()
    {
        // Lazy fallback for when person is still null.
        if (person == null)
        {
            person = insuranceObj.getInsuredPerson();
        }
        return person;
    }

    /**
     * Copies sex, age and profession into the existing person object (birthday is left alone) and
     * then asks insuranceObj to reset from the passed person; a null argument does nothing.
     */
    public synchronized void setPerson(InsuredPerson person){
        if(person != null){
            this.person.sex = person.sex;
            this.person.age = person.age;
            this.person.profession = person.profession;
            insuranceObj.resetData(person);
        }
    }

    public InsuranceObj getInsuranceObj()
    {
        return insuranceObj;
    }

    public int getProductId()
    {
        return mProduct.ProductId;
    }

    public String getProductName()
    {
        return mProduct.Name;
    }

    public String[] getColorPagesPath()
    {
        return insuranceObj.getPictureURL();
    }

    /**
     * Returns four paths in a fixed order: list URL, term URL, the company interpretation path
     * built from CompanyId and the product's Id (not ProductId), then theme.css under
     * WIKIBRAND_PATH.
     */
    public String[] getClauseRelatedPath()
    {
        String pickupPath = EBTFilePathHelper.getCompanyInterpretationName(String.valueOf(mProduct.CompanyId), String.valueOf(mProduct.Id));
        return new String[]{insuranceObj.getListURL(), insuranceObj.getTermURL(), pickupPath, PathConfig.WIKIBRAND_PATH + "theme.css"};
    }

    /**
     * Fills the EAreaBenefit held by each area meta in place with its dictation, term text,
     * benefit data and field name, all looked up by the meta's field name, and returns them in
     * meta order.
     */
    private List<EAreaBenefit> getAreaItems()
    {
        List<PolicyNodeMeta> metaList = insuranceObj.getAreaBenefitList();
        List<EAreaBenefit> list = new ArrayList<>();
        for (PolicyNodeMeta meta : metaList)
        {
            EAreaBenefit areaBenefit = (EAreaBenefit) meta.getEBTValue();
            Object[] doubles = insuranceObj.getBenefitData(meta.getFieldName());
            String dictation = insuranceObj.getDictation(meta.getFieldName());
            areaBenefit.setDictation(dictation);
            String termText = insuranceObj.getTermText(meta.getFieldName());
            areaBenefit.setTermText(termText);
            // These values must be double[] entries, because getAreaChartConfigList casts each one
            // to double[].
            areaBenefit.setValues(doubles);
            areaBenefit.setFieldName(meta.getFieldName());
            list.add(areaBenefit);
        }
        return list;
    }

    /**
     * Like getAreaItems but without chart values; each name is also passed through
     * operateBenifitDesc.
     */
    public List<EUmbrellaBenefit> getUmbrellaItems()
    {
        List<PolicyNodeMeta> metaList = insuranceObj.getUmbrellaBenefitList();
        List<EUmbrellaBenefit> list = new ArrayList<>();
        for (PolicyNodeMeta meta : metaList)
        {
            EUmbrellaBenefit umbrellaBenefit = (EUmbrellaBenefit) meta.getEBTValue();
            String dictation = insuranceObj.getDictation(meta.getFieldName());
            umbrellaBenefit.setDictation(dictation);
            String termText = insuranceObj.getTermText(meta.getFieldName());
            umbrellaBenefit.setTermText(termText);
            umbrellaBenefit.setFieldName(meta.getFieldName());
            // If rewriting the name throws, the error is printed, the name already on the object
            // is kept and the item is still added.
            try {
                umbrellaBenefit.setName(insuranceObj.operateBenifitDesc(umbrellaBenefit.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            list.add(umbrellaBenefit);
        }
        return list;
    }

    public String getJsonObj()
    {
        return getJsonObj(insuranceObj);
    }

    /**
     * Builds one JSON object per controller node; exactly the controller whose field name equals
     * the EString value of getCoverageUseAnotherFieldname is tagged isCoverageUseAnother "true",
     * as a string rather than a boolean.
     */
    public static String getJsonObj(InsuranceObj insuranceObj)
    {
        return getJsonArray(insuranceObj).toString();
    }
    public static JSONArray getJsonArray(InsuranceObj insuranceObj)
    {
        JSONArray array = new JSONArray();
        List<PolicyNodeMeta> nodeMetas = insuranceObj.getControllerNode();
        PolicyNodeMeta fieldNameMeta = insuranceObj.getCoverageUseAnotherFieldname();
        // With no such meta, fieldName stays empty, so every entry gets "false" unless a node's
        // field name is itself empty.
        String fieldName = "";
        if(fieldNameMeta != null){
            fieldName = ((EString)fieldNameMeta.getEBTValue()).getValue();
        }
        for (PolicyNodeMeta meta : nodeMetas)
        {
            try
            {
                EController controller = (EController) meta.getEBTValue();
                if(!fieldName.equals(meta.getFieldName())){
                    JSONObject object = new JSONObject();
                    object.put("DisplayName", controller.getDisplayName());
                    object.put("FieldName", meta.getFieldName());
                    object.put("Value", controller.getSelectedValue());
                    object.put("ItemName", controller.getSelectedName());
                    object.put("Index", controller.getSelectedIndex());
                    object.put("isCoverageUseAnother", "false");
                    array.put(object);
                }else{
                    JSONObject object = new JSONObject();
                    object.put("DisplayName", controller.getDisplayName());
                    object.put("FieldName", meta.getFieldName());
                    object.put("Value", controller.getSelectedValue());
                    object.put("ItemName", controller.getSelectedName());
                    object.put("Index", controller.getSelectedIndex());
                    object.put("isCoverageUseAnother", "true");
                    array.put(object);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Same controller entries as getJsonArray, followed by two extra entries with the FieldNames
     * Coverage and Premium.
     */
    public JSONArray getJsonObjWithCoverageAndPremium(){
        JSONArray array = new JSONArray();
        List<PolicyNodeMeta> nodeMetas = insuranceObj.getControllerNode();
        // Keeps the selected name of the isCoverageUseAnother controller for use as the Coverage
        // entry's ItemName; it stays empty when no controller matches.
        String hj = "";
        PolicyNodeMeta fieldNameMeta = insuranceObj.getCoverageUseAnotherFieldname();
        String fieldName = "";
        if(fieldNameMeta != null){
            fieldName = ((EString)fieldNameMeta.getEBTValue()).getValue();
        }
        for (PolicyNodeMeta meta : nodeMetas)
        {
            try
            {
                EController controller = (EController) meta.getEBTValue();
                if(!fieldName.equals(meta.getFieldName())){
                    JSONObject object = new JSONObject();
                    object.put("DisplayName", controller.getDisplayName());
                    object.put("FieldName", meta.getFieldName());
                    object.put("Value", controller.getSelectedValue());
                    object.put("ItemName", controller.getSelectedName());
                    object.put("Index", controller.getSelectedIndex());
                    object.put("isCoverageUseAnother", "false");
                    array.put(object);
                }else{
                    JSONObject object = new JSONObject();
                    object.put("DisplayName", controller.getDisplayName());
                    object.put("FieldName", meta.getFieldName());
                    object.put("Value", controller.getSelectedValue());
                    object.put("ItemName", controller.getSelectedName());
                    object.put("Index", controller.getSelectedIndex());
                    object.put("isCoverageUseAnother", "true");
                    hj = controller.getSelectedName();
                    array.put(object);
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        try
        {
            JSONObject object = new JSONObject();
            object.put("DisplayName", "保额");
            object.put("FieldName", "Coverage");
            // The Value is the coverage as a string, for example 100000.0 becomes "100000.0",
            // unlike the controller entries, which keep their selected values as they are.
            object.put("Value", getCoverage()+"");
            object.put("ItemName", hj);
            array.put(object);
            JSONObject preobject = new JSONObject();
            preobject.put("DisplayName", "保费");
            preobject.put("FieldName", "Premium");
            preobject.put("Value", getPremium()+"");
            preobject.put("ItemName", "");
            array.put(preobject);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return array;
    }

    public double getCoverage()
    {
        return insuranceObj.getCoverage();
    }

    public double getPremium()
    {
        return insuranceObj.getPremium();
    }

    public boolean hasAreaChart()
    {
        return insuranceObj.getAreaBenefitList().size() > 0;
    }

    public boolean hasUmbrellaChartChart(){
        return insuranceObj.getUmbrellaBenefitList().size()>0;
    }

    /**
     * Turns each filled area benefit into an AreaChartConfig, including anchor indexes taken from
     * its values.
     */
    public List<AreaChartConfig> getAreaChartConfigList()
    {
        List<EAreaBenefit> list = this.getAreaItems();
        List<AreaChartConfig> configList = new ArrayList<>();
        for (EAreaBenefit areaBenefit : list)
        {
            Object[] xAxisItems = areaBenefit.getValues();
            int[] anchorIndexs = new int[areaBenefit.getValues().length];
            for (int i = 0; i < anchorIndexs.length; i++)
            {
                // The anchor is the first element of each double[] value, truncated to an int; for
                // example, values {{0.0, 5000}, {10.5, 8000}} give anchors {0, 10}.
                anchorIndexs[i] = (int) (((double[]) xAxisItems[i])[0]);
            }
            AreaChartConfig config = new AreaChartConfig(areaBenefit.getName(), areaBenefit.getImgStyle(), 5, areaBenefit.getColor(),
                    5, areaBenefit.getColor(), areaBenefit.getDictation(), areaBenefit.getTermText(), areaBenefit.getAnchor(),
                    areaBenefit.getImgLevelWeight(), areaBenefit.getSortNo(), null, anchorIndexs, areaBenefit.getValues());
            config.setFieldName(areaBenefit.getFieldName());
            config.setMaxInsuredAge(areaBenefit.getMaxInsuredAge());
            configList.add(config);
        }
        return configList;
    }

    /**
     * Produces {"person":{age, profession, sex, isCoverageUnitFenshu, coverage, premium},
     * "items":[...getJsonArray entries]}, the shape that setFavorite and setPersonAndControllers
     * read.
     */
    public String getFavoriteJson(){
        JSONObject object = new JSONObject();
        try
        {
            JSONObject personInfo = new JSONObject();
            personInfo.put("age", person.age);
            personInfo.put("profession", person.profession);
            personInfo.put("sex", person.sex);
            personInfo.put("isCoverageUnitFenshu", insuranceObj.isFenshu());
            personInfo.put("coverage", getCoverage());
            personInfo.put("premium", getPremium());
            object.put("person", personInfo);
            object.put("items", getJsonArray(insuranceObj));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return object.toString();
    }

    // Applies a saved favorite only when it was stored for the same age, sex and profession
    public void setFavorite(String favJson){
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(favJson);
            JSONObject personJSON = jsonObject.optJSONObject("person");
            JSONArray itemsDataArray = jsonObject.optJSONArray("items");
            // Both the person block and the items array are needed; if either is missing, nothing
            // is applied.
            if(personJSON != null && itemsDataArray != null){
                // optInt gives 0 for a missing key and optString gives "", so a favorite without
                // age, sex or profession matches only a person with those values.
                if(person.age != personJSON.optInt("age")){
                    return ;
                }
                if(!person.sex.equalsIgnoreCase(personJSON.optString("sex"))){
                    return ;
                }
                if(person.profession != personJSON.optInt("profession")){
                    return ;
                }
                // optDouble gives NaN for a missing key, and that NaN is passed on as the coverage
                // or premium.
                insuranceObj.setCoverage(personJSON.optDouble("coverage"));
                insuranceObj.setPremium(personJSON.optDouble("premium"));

                for(int i=0; i<itemsDataArray.length(); i++){
                    JSONObject object = itemsDataArray.getJSONObject(i);
                    String fieldName = object.optString("FieldName");
                    double money = object.optDouble("Value");
                    // The stored Value is mapped back to an item position; a value no longer among
                    // the items yields -1, which is passed on unchanged.
                    insuranceObj.setControllerSelectedIndexByFieldName(fieldName, getIndexBy(insuranceObj,fieldName,money));
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // Returns -1 when no controller has the field name
    private int getIndexBy(InsuranceObj obj, String fieldName, double value){
        // The field name is compared ignoring case, and only the first matching controller is
        // used.
        int selectedIndex = -1;
        List<PolicyNodeMeta> insuranceItems = obj.getControllerNode();
        for (PolicyNodeMeta meta : insuranceItems)
        {
            EController controller = (EController) meta.getEBTValue();
            if (meta.getFieldName().equalsIgnoreCase(fieldName))
            {
                selectedIndex = getIndexBy(value, controller.getItems());
                break;
            }
        }
        return selectedIndex;
    }

    // Returns -1 when the value is not among the items
    private int getIndexBy(double value, double[] list){
        // Uses exact double equality, so a stored 50000 matches an item 50000.0, but 49999.99
        // gives -1.
        int index = -1;
        for(int i=0; i<list.length; i++){
            if(list[i] == value){
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Pairs the "key" and "value" arrays by position; with an empty prefix every pair is kept,
     * otherwise only keys that contain the prefix anywhere, so prefix "A_" keeps "A_x" and also
     * "XA_y".
     */
    public static HashMap<String,String> parseModelToNodeMaps(String model, String fieldPrex) throws Exception {
        HashMap<String,String> maps = new HashMap<>();
        if(!StringUtils.isEmpty(model)) {
            JSONObject modelObj = new JSONObject(model);
            JSONArray keyArr = modelObj.getJSONArray("key");
            JSONArray valueArr = modelObj.getJSONArray("value");
            if (StringUtils.isEmpty(fieldPrex)) {
                for (int i = 0; i < keyArr.length(); i++) {
                    // A value array shorter than the key array makes getString throw a
                    // JSONException, which propagates to the caller; a repeated key keeps its last
                    // value.
                    String value = valueArr.getString(i);
                    maps.put(keyArr.getString(i), value);
                }
            } else {
                for (int i = 0; i < keyArr.length(); i++) {
                    String value = valueArr.getString(i);
                    String keyTemp = keyArr.getString(i);
                    if (keyTemp.contains(fieldPrex)) {
                        maps.put(keyTemp, value);
                    }
                }
            }
        }else{
            // An empty model string throws instead of returning an empty map.
            throw new Exception("model初始化错误");
        }
        return maps;
    }

    /**
     * Same filtering as the string version, but over the bean's parallel key and value lists; a
     * null model throws.
     */
    public static HashMap<String,String> parseModelToNodeMaps(ApiProduct.ModelMapBean model, String fieldPrex) throws Exception {
        HashMap<String,String> maps = new HashMap<>();
        if(model != null) {
            if (StringUtils.isEmpty(fieldPrex)) {
                for (int i = 0; i < model.getKey().size(); i++) {
                    String value = model.getValue().get(i);
                    maps.put(model.getKey().get(i), value);
                }
            } else {
                for (int i = 0; i < model.getKey().size(); i++) {
                    String value = model.getValue().get(i);
                    String keyTemp = model.getKey().get(i);
                    if (keyTemp.contains(fieldPrex)) {
                        maps.put(keyTemp, value);
                    }
                }
            }
        }else{
            throw new Exception("model初始化错误");
        }
        return maps;
    }

    public List<PolicyNodeMeta> getAreaBenefitList(){
        return insuranceObj.getAreaBenefitList();
    }

    public List<PolicyNodeMeta> getUmbrellaBenefitList(){
        return insuranceObj.getUmbrellaBenefitList();
    }

    /**
     * Unlike setFavorite, this method overwrites any person field that differs from the JSON,
     * resets insuranceObj only when at least one of them changed, and applies the items even when
     * there is no person block.
     */
    public void setPersonAndControllers(String json){
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(json);
            JSONObject personJSON = jsonObject.optJSONObject("person");
            JSONArray itemsDataArray = jsonObject.optJSONArray("items");
            if(personJSON != null){
                boolean isChangePerson = false;
                if(person.age != personJSON.optInt("age")){
                    person.age = personJSON.optInt("age");
                    isChangePerson = true;
                }
                if(!person.sex.equalsIgnoreCase(personJSON.optString("sex"))){
                    person.sex = personJSON.optString("sex");
                    isChangePerson = true;
                }
                if(person.profession != personJSON.optInt("profession")){
                    person.profession = personJSON.optInt("profession");
                    isChangePerson = true;
                }
                if(isChangePerson){
                    // Coverage and premium are written after resetData, so the values from the
                    // JSON are the last ones set.
                    insuranceObj.resetData(person);
                }
                insuranceObj.setCoverage(personJSON.optDouble("coverage"));
                insuranceObj.setPremium(personJSON.optDouble("premium"));
            }
            if(itemsDataArray != null){
                for(int i=0; i<itemsDataArray.length(); i++){
                    JSONObject object = itemsDataArray.getJSONObject(i);
                    String fieldName = object.optString("FieldName");
                    double money = object.optDouble("Value");
                    insuranceObj.setControllerSelectedIndexByFieldName(fieldName, getIndexBy(insuranceObj,fieldName,money));
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Restores the snapshot from saveOldData: person fields are copied back into the existing
     * person object, including birthday, and controller indexes are restored by position.
     */
    public void resetData(){
        try{
            if(oldData != null){
                InsuredPerson oldPerson = (InsuredPerson)oldData.get("person");
                if(oldPerson != null){
                    person.age = oldPerson.age;
                    person.sex = oldPerson.sex;
                    person.profession = oldPerson.profession;
                    person.birthday = oldPerson.birthday;
                }
                int[] oldSelected = (int[])oldData.get("oldControllerSelected");
                if(oldSelected != null){
                    // The loop runs over the current controllers, so oldSelected must come from a
                    // snapshot taken while the same number of controllers existed.
                    for(int i=0; i<insuranceObj.getAllControllers().size(); i++){
                        insuranceObj.getAllControllers().get(i).setSelectedIndex(oldSelected[i]);
                    }
                }
                insuranceObj.setCoverage((Double)oldData.get("coverage"));
                insuranceObj.setPremium((Double)oldData.get("premium"));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
