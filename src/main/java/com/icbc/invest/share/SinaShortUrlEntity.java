/*
 * Holds one short URL conversion result: the long and short URL plus result, type and object type
 * strings. Each field has only a plain getter and setter.
 */
package com.icbc.invest.share;

public class SinaShortUrlEntity {
	private String result;
	
	private String type;
	
	private String object_type;
	
	/**
	 * The shortened form of url_long.
	 */
	private String url_short;
	
	private String url_long;
	
	public void setResult(String result){
		this.result = result;
	}
	
	public String getResult()
	{
		return this.result;
	}

	public void setType(String type){
		this.type = type;
	}
	
	public String getType()
	{
		return this.type;
	}
	
	public void setObject_type(String object_type){
		this.object_type = object_type;
	}
	
	public String getObject_type()
	{
		return this.object_type;
	}
	
	public void setUrl_short(String url_short){
		this.url_short = url_short;
	}
	
	public String getUrl_short()
	{
		return this.url_short;
	}
	
	public void setUrl_long(String url_long){
		this.url_long = url_long;
	}
	
	public String getUrl_long()
	{
		return this.url_long;
	}
}
