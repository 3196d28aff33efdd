/*
 * Holds three display strings and three int colour values, each set and read on its own. No
 * formatting or computing happens here, so whatever fills the object decides what the strings
 * contain and which colours go with them.
 */
package com.icbc.invest.vo;

public class WarnObj {
	/**
	 * Colours default to 0 and strings to null, so an unset colour reads the same as an explicit
	 * 0.
	 */
	private int new_color;
    private String s_zd;
    private String s_zf;
    private String s_zxj;
    private int zd_color;
    private int zf_color;
    
    public int getNew_color(){
    	return new_color;
    }
    public String getS_zd(){
    	return s_zd;
    }
    public String getS_zf(){
    	return s_zf;
    }
    public String getS_zxj(){
    	return s_zxj;
    }
    public int getZd_color(){
    	return zd_color;
    }
    public int getZf_color(){
    	return zf_color;
    }
    public void setNew_color(int new_color){
    	this.new_color = new_color;
    }
    public void setS_zd(String s){
    	this.s_zd = s;
    }
    public void setS_zf(String s){
    	this.s_zf = s;
    }
    public void setS_zxj(String s){
    	this.s_zxj = s;
    }
    public void setZd_color(int zd_color){
    	this.zd_color = zd_color;
    }
    public void setZf_color(int zf_color){
    	this.zf_color = zf_color;
    }
}
