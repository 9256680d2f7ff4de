/*
 * Describes one policy field read from JSON by Gson, and turns the value JSON embedded in it into
 * a typed data object. The constructor runs fromJson, which builds a temporary copy and takes
 * seven of its fields. getEBTValue then parses valueJsonStr and picks the data class by the
 * "eDataType" inside that string. It builds the object, stores a display text in resultString and,
 * for tables, stores the value type. Boolean, double, int and string objects are cached in
 * objValue, and controller objects in data, so later calls reuse the first parse.
 */
package com.calvivik.m.data.middle;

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
import com.calvivik.m.data.middle.datatype.IEDataType;
import com.calvivik.m.data.middle.util.InsuranceFieldUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

public class PolicyNodeMeta {
	private String fieldName;
	/**
	 * Type name taken from the node JSON; getEBTValue ignores it and uses the "eDataType" key
	 * inside valueJsonStr instead.
	 */
	private String eDataType;
	/**
	 * JSON object text that must hold "eDataType" and "value" keys; when either is missing,
	 * getEBTValue hits an exception and returns null.
	 */
	private String valueJsonStr;
	private String infoTip;
	private String pathCode;
	private String compareMethod;
	private String returnResult;
	/**
	 * Display text set by getEBTValue; it stays null before the first call, and the table and
	 * attachment branches leave it unchanged.
	 */
	private String resultString;
	/**
	 * Set only when a table value carries a "valueType" key in valueJsonStr.
	 */
	private String valueType;
	/**
	 * Cached controller object; once it is set, later calls skip parsing and return the same
	 * instance.
	 */
	private EController data;
	/**
	 * Shared cache for the boolean, double, int and string branches: whichever parses first fills
	 * it, and later calls return that object.
	 */
	private Object objValue;
	public String getValueType(){
		return valueType;
	}

	public PolicyNodeMeta(String jsonString){
		fromJson(jsonString);
	}

	public String toJson(){
		return new Gson().toJson(this);
	}

	/**
	 * Gson fills a whole new object, but only fieldName through returnResult are copied;
	 * resultString, valueType and both caches keep their current values.
	 */
	public void fromJson(String jsonString){
		PolicyNodeMeta o = new Gson().fromJson(jsonString,this.getClass());
		fieldName = o.getFieldName();
		eDataType = o.geteDataType();
		valueJsonStr = o.getValueJsonStr();
		infoTip = o.getInfoTip();
		pathCode = o.getPathCode();
		compareMethod = o.getCompareMethod(); 
		returnResult = o.getReturnResult();
	}

	public String getValueJsonStr(){
		return valueJsonStr;
	}
	
	public String getFieldName(){
		return fieldName;
	}
	
	public String geteDataType(){
		return eDataType;
	}
	
	public String getInfoTip(){
		return infoTip;
	}
	
	public String getPathCode(){
		return pathCode;
	}
	
	public String getCompareMethod(){
		return compareMethod;
	}
	
	public String getReturnResult(){
		return returnResult;
	}
	
	/**
	 * Returns null when any step throws (the exception is printed first) or when the type matches
	 * no branch.
	 */
	public IEDataType getEBTValue(){
		
		String aJSON = getValueJsonStr();
		IEDataType v = null;
		try{
				String aJsonStr = aJSON;
			JsonObject json = (JsonObject) new com.google.gson.JsonParser().parse(aJsonStr);
			String type = json.get("eDataType").getAsString();
			// toString keeps the JSON form, so {"eDataType":"EInt","value":5} hands the text 5 to
			// EInt.fromJson, and a string value keeps its quotes.
			String value = json.get("value").toString();
			// Types are compared with the class simple names, ignoring case, and tested top to
			// bottom; the first match wins.
			if(type.equalsIgnoreCase(EAreaBenefit.class.getSimpleName())){
				v = (EAreaBenefit)new EAreaBenefit();
				((EAreaBenefit)v).fromJson(value);
				resultString = new Gson().toJson(((EAreaBenefit)v).getValues());
			}
			else if(type.equalsIgnoreCase(EUmbrellaBenefit.class.getSimpleName())){
				EUmbrellaBenefit b = (EUmbrellaBenefit)new EUmbrellaBenefit();
				b.fromJson(value);
				v = b;
				resultString = b.getExpression();
			}
			else if(type.equalsIgnoreCase(EBoolean.class.getSimpleName())){
				// Parsing runs only on the first call; later calls return the cached object as it
				// is.
				if(objValue == null){
					objValue = new EBoolean();
					((EBoolean)objValue).fromJson(value);
				}
				resultString = ""+((EBoolean)objValue).getValue();
				v = (EBoolean)objValue;
				
			}
			else if(InsuranceFieldUtil.isControllerAll(type)){
				if(data == null){
					data = (EController)new EController();
					data.fromJson(value);
				}
				resultString = Arrays.toString(data.getItems());
				v = data;
			}
			else if(type.equalsIgnoreCase(EDouble.class.getSimpleName())){
				if(objValue == null){
					objValue = (EDouble)new EDouble();
					((EDouble)objValue).fromJson(value);
				}
				resultString = ""+((EDouble)objValue).getValue();
				v = (EDouble)objValue;
				
			}
			else if(type.equalsIgnoreCase(EInt.class.getSimpleName())){
				if(objValue == null){
					objValue = (EInt)new EInt();
					((EInt)objValue).fromJson(value);
				}
				resultString = ""+((EInt)objValue).getValue();
				v = (EInt)objValue;
				
			}
			else if(type.equalsIgnoreCase(EString.class.getSimpleName())){
				if(objValue == null){
					objValue = (EString)new EString();
					((EString)objValue).fromJson(value);
				}

				resultString = ((EString)objValue).getValue();
				v = (EString)objValue;
			}
			else if(type.equalsIgnoreCase(EStringArray.class.getSimpleName())){

				EStringArray esa = new EStringArray();
				esa.fromJson(value);
				resultString = Arrays.toString(esa.getValue());
				v = esa;
			}
			else if(type.equalsIgnoreCase(EDoubleTable.class.getSimpleName())){

				EDoubleTable edt = new EDoubleTable();
				String tableValueType = null;
				// The table's value type comes from the outer JSON, not from "value"; a
				// non-primitive entry is kept as its JSON text.
				if(json.get("valueType") !=null){
					tableValueType = json.get("valueType").isJsonPrimitive() ? json.get("valueType").getAsString() : json.get("valueType").toString();
					valueType = tableValueType;
				}
				// When the value type is "object" (any case), the table is returned without
				// loading "value".
				if(tableValueType==null || !tableValueType.equalsIgnoreCase("object")){
					edt.fromJson(value);
				}
				v = edt;
			}
			else if(type.equalsIgnoreCase(EBenefitAttachment.class.getSimpleName())){
				EBenefitAttachment ea = new EBenefitAttachment();
				ea.fromJson(value);
				v = ea;
			}

		}
		catch(Exception e){
			e.printStackTrace();
			return null;
		}
		return v;
	}
	
	public String getResultString(){
		return resultString;
	}

}
