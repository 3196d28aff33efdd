/*
 * Serializable holder for app version check results: the newest version number, an update flag, a
 * download path and tip text, all stored as strings with plain accessors.
 */
package com.icbc.invest.vo;

import java.io.Serializable;

public class UpdateVersionInfo implements Serializable{
	/**
	 * Fixed so that instances serialized before a compatible change still deserialize; changing
	 * the value makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -5767220461234031666L;

	private String CurrVersion;//最新版本号
	/**
	 * The flag is a string, so whoever reads it decides what its values mean.
	 */
	private String IsUpdate;
	private String UpdatePath;
	private String UpdateTips;
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCurrVersion() {
		return CurrVersion;
	}
	public String getIsUpdate() {
		return IsUpdate;
	}
	public String getUpdatePath() {
		return UpdatePath;
	}
	public String getUpdateTips() {
		return UpdateTips;
	}
	public void setCurrVersion(String currVersion) {
		CurrVersion = currVersion;
	}
	public void setIsUpdate(String isUpdate) {
		IsUpdate = isUpdate;
	}
	public void setUpdatePath(String updatePath) {
		UpdatePath = updatePath;
	}
	public void setUpdateTips(String updateTips) {
		UpdateTips = updateTips;
	}
	
	
}
