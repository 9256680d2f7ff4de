/*
 * Represents one policy node read from JSON: its field name, data type, value JSON and related
 * strings. fromJson has Gson build a temporary instance and copies its fields into this one, so
 * the constructor fills the object in place. getEBTValue parses the stored value JSON and picks a
 * typed value class by its eDataType. It also records a readable form in resultString, so
 * getResultString has content only after getEBTValue has run.
 */
package com.calvivik.util.android;

import com.calvivik.ConfigData;
import com.calvivik.m.data.datatype.EAreaBenefit;
import com.calvivik.m.data.datatype.EBenefitAttachment;
import com.calvivik.m.data.datatype.EBoolean;
import com.calvivik.m.data.datatype.EController;
import com.calvivik.m.data.datatype.EDouble;
import com.calvivik.m.data.datatype.EDoubleTable;
import com.calvivik.m.data.datatype.EInt;
import com.calvivik.m.data.datatype.EString;
import com.calvivik.m.data.datatype.EStringArray;
import com.calvivik.m.data.datatype.EUmbrellaBenefit;
import com.calvivik.m.data.datatype.IEDataType;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

/**
 * 保单算法信息
 * 
 */
public class PolicyNodeMeta {
	
	private String fieldName;
	private String eDataType;
	private String valueJsonStr;
	private String infoTip;
	private String pathCode;
	private String compareMethod;
	private String returnResult;
	private String resultString;
	private EController data;
	private Object objValue;
	
	/** 
	 * 对应的保单节点
	 * @param jsonStr
	 */
	public PolicyNodeMeta(String jsonStr) {
		fromJson(jsonStr);
	}
	
	public String toJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
	
	public void fromJson(String jsonString) {
		Gson gson = new Gson();
		// Gson maps JSON keys to fields of the same name. Only the seven descriptive fields are
		// copied over; resultString, data and objValue keep this object's own values.
		PolicyNodeMeta pm = gson.fromJson(jsonString, this.getClass());

		fieldName = pm.getFieldName();
		eDataType = pm.geteDataType();
		valueJsonStr = pm.getValueJsonStr();
		infoTip = pm.getInfoTip();
		pathCode = pm.getPathCode();
		compareMethod = pm.getCompareMethod();
		returnResult = pm.getReturnResult();
	}
	
	public String getValueJsonStr() {
		return valueJsonStr;
	}
	public String getFieldName() {
		return fieldName;
	}
	public String geteDataType() {
		return eDataType;
	}
	public String getInfoTip() {
		return infoTip;
	}
	public String getPathCode() {
		return pathCode;
	}
	public String getCompareMethod() {
		return compareMethod;
	}
	/**
	 * 获取返回值
	 */
	public String getReturnResult() {
		return  returnResult;
	}
	public IEDataType getEBTValue() {
		String valueJson = getValueJsonStr();

		try {
			JsonParser parser = new JsonParser();
			// The value JSON must be an object with an "eDataType" string and a "value" member;
			// the value member is handed on as its raw JSON text.
			JsonObject o = (JsonObject) parser.parse(valueJson);
			String eDataType = o.get("eDataType").getAsString();
			String value = o.get("value").toString();

			IEDataType ieValue;
			// Type names are compared with simple class names ignoring case, e.g. "eint" selects
			// EInt.
			if (eDataType.equalsIgnoreCase(EAreaBenefit.class.getSimpleName())) {
				ieValue = new EAreaBenefit();
				((EAreaBenefit) ieValue).fromJson(value);
				resultString = new Gson().toJson(((EAreaBenefit) ieValue).getValues());
				return (IEDataType) ieValue;
			} else if (eDataType.equalsIgnoreCase(EUmbrellaBenefit.class.getSimpleName())) {
				ieValue = new EUmbrellaBenefit();
				((EUmbrellaBenefit) ieValue).fromJson(value);
				resultString = ((EUmbrellaBenefit) ieValue).getExpression();
				return (IEDataType) ieValue;
			}else if (eDataType.equalsIgnoreCase(EBoolean.class.getSimpleName())) {
				// EBoolean, EDouble and EInt share the objValue cache: it is parsed on the first
				// call and then reused, so later calls return the same object even if valueJsonStr
				// has changed.
				if(objValue == null) {
					objValue = new EBoolean();
					((EBoolean) objValue).fromJson(value);
				}
				resultString = ((EBoolean) objValue).getValue() + "";
				return (EBoolean) objValue;
			} else  if(ConfigData.isArrayHideController(eDataType)) {
				if(data == null) {
					data = new EController();
					data.fromJson(value);
				}
				resultString = Arrays.toString(data.getItems());
				return data;
			}else if (eDataType.equalsIgnoreCase(EDouble.class.getSimpleName())) {
				if(objValue == null) {
					objValue = new EDouble();
					((EDouble) objValue).fromJson(value);
				}
				resultString = ((EDouble) objValue).getValue() + "";
				return (EDouble) objValue;
			} else if (eDataType.equalsIgnoreCase(EInt.class.getSimpleName())) {
				if(objValue == null) {
					objValue = new EInt();
					((EInt) objValue).fromJson(value);
				}
				resultString = ((EInt) objValue).getValue() + "";
				return (EInt) objValue;
			} else if (eDataType.equalsIgnoreCase(EString.class.getSimpleName())) {
				ieValue = new EString();
				((EString) ieValue).fromJson(value);
				resultString = ((EString) ieValue).getValue();
				return (IEDataType) ieValue;
			} else if (eDataType.equalsIgnoreCase(EStringArray.class.getSimpleName())) {
				ieValue = new EStringArray();
				((EStringArray) ieValue).fromJson(value);
				resultString = Arrays.toString(((EStringArray) ieValue).getValue());
				return (IEDataType) ieValue;
			} else if (eDataType.equalsIgnoreCase(EDoubleTable.class.getSimpleName())) {
				// EDoubleTable and EBenefitAttachment leave resultString untouched, so it keeps
				// whatever an earlier call set.
				ieValue = new EDoubleTable();
				((EDoubleTable) ieValue).fromJson(value);
				return (IEDataType) ieValue;
			} else if (eDataType.equalsIgnoreCase(EBenefitAttachment.class.getSimpleName())) {
				ieValue = new EBenefitAttachment();
				((EBenefitAttachment) ieValue).fromJson(value);
				return (IEDataType) ieValue;
			} 			
		} 		
		catch (Exception ex) {
			ex.printStackTrace();
		}
		// An unrecognized type, or any failure caught above, yields null.
		return null;
	}
	
	public String getResultString(){
		return resultString;
	}
}
