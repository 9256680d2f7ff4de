/*
 * Parses a product JSON document, keeps its "productObj" array as a list of PolicyNodeMeta, and
 * looks nodes up by field name or data type. Both lookups scan the list in order and skip null
 * entries.
 */
package com.calvivik.util.android;

import com.calvivik.DataValidation;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PolicyProtoType {
	private ArrayList<PolicyNodeMeta> nodes;
	
	public PolicyProtoType(String productJsonStr) {
		JsonParser parser = new JsonParser();
		JsonObject json = parser.parse(productJsonStr).getAsJsonObject(); 
		
		JsonArray array = json.get("productObj").getAsJsonArray();
		
		String nodesArrayJsonStr = array.toString();
		
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		Type nodesType = new TypeToken<ArrayList<PolicyNodeMeta>>(){}.getType();
		// Gson fills each PolicyNodeMeta by reflection from its JSON object, without calling the
		// PolicyNodeMeta(String) constructor.
		nodes = gson.fromJson(nodesArrayJsonStr, nodesType);		
	}
	
	public ArrayList<PolicyNodeMeta> getNodes() {
		return nodes;
	}
	
	/** 
	 * 根据fieldName返回PolicyNodeMeta对象
	 * @param fieldName
	 */
	public PolicyNodeMeta findByFieldName(String fieldName) {
		if (DataValidation.isEmpty(fieldName)) {
			return null;
		}
		PolicyNodeMeta pm = null;
		for (int i = 0; i < nodes.size(); i++) {
			pm = nodes.get(i);
			if (pm != null) {
				// Field names match ignoring case, and the first match wins, so later nodes with
				// the same name are never returned.
				if (fieldName.equalsIgnoreCase(pm.getFieldName())) {
					return pm;
				}
			}
		}
		return null;
	}
	
	public List<PolicyNodeMeta> findByDataType(String dataType) {
		List<PolicyNodeMeta> pnmLst = new ArrayList<PolicyNodeMeta>();
		if (DataValidation.isEmpty(dataType)) {
			pnmLst = null;
		} else {
			for (int i = 0; i < nodes.size(); i++) {
				PolicyNodeMeta pm = nodes.get(i);
				if (pm != null) {
					// Unlike findByFieldName, data types match case-sensitively; an empty dataType
					// gives null rather than an empty list.
					if (dataType.equals(pm.geteDataType())) {
						pnmLst.add(pm);
					}
				}
			}
		}
		return pnmLst;
	}
}
