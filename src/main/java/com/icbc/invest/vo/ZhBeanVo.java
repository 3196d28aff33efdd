/*
 * Plain holder for a user's bean and cowry balances, including frozen amounts, with getters and
 * setters that store and return values unchanged.
 */
package com.icbc.invest.vo;

public class ZhBeanVo {
	
		/**
		 * Bean amounts and successfulcount are strings, cowry amounts are ints and kybeancount is
		 * a double. Similar quantities therefore need different handling depending on the field,
		 * and the string ones must be parsed before any arithmetic.
		 */
		private String beanQuantity;
		private int cowryQuantity;
		private String freezingBean;
		private int freezingCowry;
		/**
		 * Stored as a double, so values can carry binary rounding; for example, 0.1 + 0.2 becomes
		 * 0.30000000000000004.
		 */
		private double kybeancount;
		private String successfulcount;
		private int userId;//用户ID
		private String userName;//用户昵称
		
		
		
		
		
		public String getBeanQuantity() {
			return beanQuantity;
		}
		public int getCowryQuantity() {
			return cowryQuantity;
		}
		public String getFreezingBean() {
			return freezingBean;
		}
		public int getFreezingCowry() {
			return freezingCowry;
		}
		public double getKybeancount() {
			return kybeancount;
		}
		
		public String getSuccessfulcount() {
			return successfulcount;
		}
		public int getUserId() {
			return userId;
		}
		public String getUserName() {
			return userName;
		}
		/**
		 * Setters copy the value as given, with no range or format check, so a negative or
		 * non-numeric amount is stored as is.
		 */
		public void setBeanQuantity(String beanQuantity) {
			this.beanQuantity = beanQuantity;
		}
		public void setCowryQuantity(int cowryQuantity) {
			this.cowryQuantity = cowryQuantity;
		}
		public void setFreezingBean(String freezingBean) {
			this.freezingBean = freezingBean;
		}
		public void setFreezingCowry(int freezingCowry) {
			this.freezingCowry = freezingCowry;
		}
		public void setKybeancount(double kybeancount) {
			this.kybeancount = kybeancount;
		}
		
		public void setSuccessfulcount(String successfulcount) {
			this.successfulcount = successfulcount;
		}
		public void setUserId(int userId) {
			this.userId = userId;
		}
		public void setUserName(String userName) {
			this.userName = userName;
		}
		
	
	
	
}
