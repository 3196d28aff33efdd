/*
 * Plain holder for one bean movement record of a member. Every value, including the quantity and
 * the date, is kept as a string and passes in and out through unchecked accessors.
 */
package com.icbc.invest.vo;

public class Translation {

	/**
	 * Field names start with a capital letter, so the lowercase setter parameters never shadow
	 * them and the setters assign without this.
	 */
	private String BeanQuantity;//流通明细豆子数量
	private String CreateDate;//豆子流动的创建日期
	private String OperateType;//操作类型
	private String Reason;//流动原因
	private String UserID;//会员ID
	private String UserName;//会员昵称
	
	
	
	public String getBeanQuantity() {
		return BeanQuantity;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public String getOperateType() {
		return OperateType;
	}
	public String getReason() {
		return Reason;
	}
	public String getUserID() {
		return UserID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setBeanQuantity(String beanQuantity) {
		BeanQuantity = beanQuantity;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setOperateType(String operateType) {
		OperateType = operateType;
	}
	public void setReason(String reason) {
		Reason = reason;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	
	
	
	
}
