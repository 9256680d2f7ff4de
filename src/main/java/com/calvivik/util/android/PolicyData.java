/*
 * Turns a ProductDatainfo into a ProductVersionInfo by converting its id, version, premium and
 * coverage fields to strings, so the change checks on the result compare text.
 */
package com.calvivik.util.android;

import java.util.ArrayList;

public class PolicyData {

	public ArrayList<ProductVersionInfo> getVersionInfoList() {
		return null;
	}
	
	public ProductVersionInfo toVersionInfo(ProductDatainfo datainfo) {
		ProductVersionInfo versionInfo = new ProductVersionInfo();
		versionInfo.setProductId("" + datainfo.productId);
		versionInfo.setVersionCode("" + datainfo.versionCode);
		
		versionInfo.setNewPremium("" + datainfo.newPremium);
		versionInfo.setOldPremium("" + datainfo.oldPremium);
		
		versionInfo.setNewCoverage("" + datainfo.newCoverage);
		versionInfo.setOldCoverage("" + datainfo.oldCoverage);
		return versionInfo;
	}

}
