/*
 * Holds the result data of one HTTP request: headers, status code and message, body bytes or file,
 * client, context and URLs. Chained setters return the same instance. It is the status argument
 * passed to f's transform method. The creation time is stamped in k, and the completion methods
 * a() and b() turn it into a duration in i. Status defaults to 200 with "OK".
 */
package com.androidquery.a;

import java.io.Closeable;
import java.io.File;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class d {

	private Header q[];
	private Date f = new Date();
	private byte[] d;
	private boolean l;
	private File e;
	private HttpContext p;
	private DefaultHttpClient h;
	private Closeable r;
	private String o;
	private int j = 1;
	private long i;
	private long k = System.currentTimeMillis();
	
	private int a_3 = 200;
	private String b = "OK";
	
	private boolean g;
	private String c;
	private boolean n;
	private boolean m;
	
	/**
	 * Sets l true and clears the failure flag n. The duration counts from construction: created at
	 * 1000 and called at 1350 gives i = 350.
	 */
	public d a(){
		this.i = System.currentTimeMillis() - k;
		this.l = true;
		this.n = false;
		return this;
	}
	
	protected d a(int type){
		this.j = type;
		return this;
	}
	
	protected d a(File file){
		this.e = file;
		return this;
	}
	
	protected d a(String location){
		this.o = location;
		return this;
	}
	
	protected d a(Date date){
		this.f = date;
		return this;
	}
	
	protected d a(DefaultHttpClient client) {
		this.h = client;
		return this;
	}
	
	protected d a(HttpContext context){
		this.p = context;
		return this;
	}
	
	protected d a(boolean cached){
		this.g = cached;
		return this;
	}
	
	protected d a(byte[] data){
		this.d = data;
		return this;
	}
	
	protected d a(Header[] headers) {
		this.q = headers;
		return this;
	}
	

	protected void a(Closeable close) {
		this.r = close;
	}
	
	/**
	 * Completes with l false and then releases the stored Closeable through c().
	 */
	protected d b(){
		this.i = System.currentTimeMillis() - k;
		this.l = false;
		c();
		return this;
	}
	
	public d b(int statusCode){
		this.a_3 = statusCode;
		return this;
	}
	
	public d b(String statusMessage){
		this.b = statusMessage;
		return this;
	}
	
	protected d b(boolean failed){
		this.n = failed;
		return this;
	}
	
	protected d c(String url){
		this.c = url;
		return this;
	}
	
	/**
	 * Hands r to com.androidquery.util.a.a and then drops it, so a later call passes null.
	 */
	public void c(){
		com.androidquery.util.a.a(r);
		r = null;
	}
	
	/**
	 * Header names match case-insensitively and the first match wins. Null is returned when there
	 * are no headers or no match.
	 */
	public String d(String name){
		if(q != null){
			for(int i = 0; i < q.length; i++){
				if(name.equalsIgnoreCase(q[i].getName())){
					return q[i].getValue();
				}
			}
			return null;
		}else{
			return null;
		}
		
	}
	
	protected boolean d(){
		return l;
	}
	
	protected boolean e(){
		return n;
	}
	
	protected boolean f(){
		return m;
	}
	
	public int g(){
		return a_3;
	}
	
	public String h(){
		return b;
	}
	
	protected byte[] i(){
		return d;
	}
	
	protected File j(){
		return e;
	}
	
	public int k(){
		return j;
	}
	
	public String l() {
		return o;
	}
	
}
