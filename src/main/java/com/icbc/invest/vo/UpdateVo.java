/*
 * Holds one app entry from an update or app listing, with fourteen text fields and a getter and
 * setter for each. Nothing here parses, compares or validates the values.
 */
package com.icbc.invest.vo;

public class UpdateVo {
	/**
	 * All fields share one declaration and the String type, including sort, version and
	 * forcedUpdate. Ordering by sort or comparing versions therefore needs conversion by the
	 * caller, because text comparison puts "10" before "9".
	 */
	private String id, plant, shortName, appName, appImgPath, AppUrl,
	packageName, sort, version, zdorsd, state, summary, forcedUpdate,
	btntext;
	public String getAppImgPath() {
		return appImgPath;
	}
	public String getAppName() {
		return appName;
	}
	/**
	 * The field is AppUrl with a capital A, while its accessors use the usual getAppUrl and
	 * setAppUrl names.
	 */
	public String getAppUrl() {
		return AppUrl;
	}
	public String getBtntext() {
		return btntext;
	}
	/**
	 * Returned as stored, with no boolean conversion, so callers decide which strings mean a
	 * forced update.
	 */
	public String getForcedUpdate() {
		return forcedUpdate;
	}
	public String getId() {
		return id;
	}
	public String getPackageName() {
		return packageName;
	}
	public String getPlant() {
		return plant;
	}
	public String getShortName() {
		return shortName;
	}
	public String getSort() {
		return sort;
	}
	public String getState() {
		return state;
	}
	public String getSummary() {
		return summary;
	}
	public String getVersion() {
		return version;
	}
	public String getZdorsd() {
		return zdorsd;
	}
	public void setAppImgPath(String appImgPath) {
		this.appImgPath = appImgPath;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setAppUrl(String appUrl) {
		AppUrl = appUrl;
	}
	public void setBtntext(String btntext) {
		this.btntext = btntext;
	}
	public void setForcedUpdate(String forcedUpdate) {
		this.forcedUpdate = forcedUpdate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public void setPlant(String plant) {
		this.plant = plant;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public void setSort(String sort) {
		this.sort = sort;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public void setZdorsd(String zdorsd) {
		this.zdorsd = zdorsd;
	}
	
	
}
