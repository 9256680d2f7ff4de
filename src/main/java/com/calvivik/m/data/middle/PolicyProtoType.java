package com.calvivik.m.data.middle;

import com.calvivik.DataValidation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the list of PolicyNodeMeta parsed from the "productObj" array of a product json.
 */
public class PolicyProtoType {
	private ArrayList<PolicyNodeMeta> pnmList;
	/**
	 * Needs a JSON object with a "productObj" array. A missing or non-array member throws. Each
	 * element is bound by Gson to one PolicyNodeMeta.
	 */
	public PolicyProtoType(String pTypeJson){
		JsonObject json = (new JsonParser()).parse(pTypeJson).getAsJsonObject();
		JsonArray jsonArray = json.get("productObj").getAsJsonArray();
		pTypeJson = jsonArray.toString();
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		pnmList = gson.fromJson(pTypeJson, new TypeToken<ArrayList<PolicyNodeMeta>>(){}.getType());
	}
	
	public ArrayList<PolicyNodeMeta> getPNMList(){
		return pnmList;
	}
	
	/**
	 * Search for specific PNM by its "fieldName"
	 * @return If successfully done, return corresponding PNM; otherwise null.
	 */
	public PolicyNodeMeta getNodeByFieldName(String fieldName){
		// Matching ignores case and skips null entries; the first match in list order wins.
		if(DataValidation.isEmpty(fieldName))return null;
		PolicyNodeMeta resultPNM = null;
		for(int i=0;i<pnmList.size();++i){
			resultPNM = pnmList.get(i);
			if(resultPNM == null)continue;
			if(fieldName.equalsIgnoreCase(resultPNM.getFieldName())){
				return resultPNM;
			}
		}
		return null;
	}

	/**
	 * Get all PNMs whose "eDataType" equals given value.
	 */
	public List<PolicyNodeMeta> getNodesByEDataType(String eDataType){
		List<PolicyNodeMeta> list = new ArrayList<PolicyNodeMeta>();
		// An empty eDataType gives null, not an empty list. Matching here is case-sensitive,
		// unlike getNodeByFieldName.
		if(DataValidation.isEmpty(eDataType))return null;
		for(int i=0;i<pnmList.size();++i){
			PolicyNodeMeta pnm = pnmList.get(i);
			if(pnm == null)continue;
			if(eDataType.equals(pnm.geteDataType())){
				list.add(pnm);
			}
		}
		return list;
	}
}
