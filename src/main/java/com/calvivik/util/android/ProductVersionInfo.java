/*
 * Holds a product's id, version, and old and new premium and coverage as strings, and reports
 * whether the premium, the coverage, or either one changed between versions.
 */
package com.calvivik.util.android;

/** 
 * 用于存储保单版本的内容
 */
public class ProductVersionInfo {
	private String productId;
	private String versionCode;
	private String oldPremium;
	private String newPremium;
	private String oldCoverage;
	private String newCoverage;
	
	public boolean hasChanges() {
		// Changes are judged by string equality, so "100.0" and "100" count as different;
		// oldPremium and oldCoverage are expected to be non-null here.
		if (!oldPremium.equals(newPremium) || !oldCoverage.equals(newCoverage)) {
			return true;
		}
		return false;
	}
	
	public boolean isPremiumChanged() {
		// Unlike the other checks, this one accepts a null oldPremium: two nulls count as
		// unchanged, and a null against a value counts as changed.
		if (oldPremium == null ? newPremium != null : !oldPremium.equals(newPremium)) {
			return true;
		}
		return false;
	}
	
	public boolean isCoverageChanged() {
		if (!oldCoverage.equals(newCoverage)) {
			return true;
		}
		return false;
	}
	
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getVersionCode() {
		return versionCode;
	}
	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}
	public String getOldPremium() {
		return oldPremium;
	}
	public void setOldPremium(String oldPremium) {
		this.oldPremium = oldPremium;
	}
	public String getNewPremium() {
		return newPremium;
	}
	public void setNewPremium(String newPremium) {
		this.newPremium = newPremium;
	}
	public String getOldCoverage() {
		return oldCoverage;
	}
	public void setOldCoverage(String oldCoverage) {
		this.oldCoverage = oldCoverage;
	}
	public String getNewCoverage() {
		return newCoverage;
	}
	public void setNewCoverage(String newCoverage) {
		this.newCoverage = newCoverage;
	}
}
