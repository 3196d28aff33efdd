/*
 * Reads a spreads reply in XML with Android's pull parser. A Public section carries the error code
 * and message, and a Private section carries TotalCount and a RowSet of Row elements, each of
 * which becomes a Spreads entry. Rows are grouped by kind into three maps, plus a list in document
 * order, and attached to a local SpreadsRoot. Type 1 fills that root, and zone "9999" or type 2
 * also builds a second set from the same maps. The nested loops walk parser events by hand, so
 * element order and layout matter.
 */
package com.icbc.invest.model;

import android.util.Xml;

import com.icbc.invest.AppState;
import com.icbc.invest.vo.ErrorMsg;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SpreadsParserXml implements SpreadsParser {

	/**
	 * Parses as type 1 and prints XML and I/O errors. A non-numeric ErrorCode, ProKind, OnLine or
	 * TotalCount still escapes as NumberFormatException, which is not caught here.
	 */
	@Override
	public void Parse(LinkedHashMap<String, SpreadsRoot> spreadsRoot_Map, String strData) {
		try {
			Parse(spreadsRoot_Map,strData,1);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Type 1 builds the main set. Type 2 builds only the backup set, and zone "9999" builds the
	 * backup set in addition to type 1.
	 */
	public void Parse(LinkedHashMap<String, SpreadsRoot> spreadsRoot_Map, String strData,int type) throws IOException, XmlPullParserException {
        XmlPullParser xmlParser = Xml.newPullParser();
        StringReader strReader = new StringReader(strData);
        
         int evenType = 0;
         ErrorMsg mErrorMsg = null;
         Spreads mSpreads = null;
         SpreadsSet sSet = null;// 点差信息
         xmlParser.setInput(strReader);
		 evenType = xmlParser.getEventType();
		 
		 SpreadsRoot mSpreadsRoot = new SpreadsRoot();
		 SpreadsRoot rSpreadsRoot = new SpreadsRoot();
		 
		 // Each inner loop below stops at any event other than START_TAG, so the elements inside
		 // Public, Private, RowSet and Row must follow each other with no text between them,
		 // whitespace included.
		 for (; evenType != XmlPullParser.END_DOCUMENT; evenType = xmlParser.next()) {
				
			 if (evenType == XmlPullParser.START_TAG) {
				
				 if ("Public".equals(xmlParser.getName())) { // 判断开始标签元素是否是Public
					 mErrorMsg = new ErrorMsg();
					
					 evenType = xmlParser.next();
					
					 // After nextText the parser sits on the child's END_TAG, and the loop's
					 // next() moves to the following sibling's START_TAG; a closing tag ends the
					 // loop.
					 for (; !("Public".equals(xmlParser.getName()))
					 && evenType != XmlPullParser.END_TAG && evenType == XmlPullParser.START_TAG; evenType =
					 xmlParser.next()) {
					
					
						 if ("ErrorMsg".equals(xmlParser.getName())) {
						
						 mErrorMsg.setErrorMsg(xmlParser.nextText());
						 }
						
						
						 if ("ErrorCode".equals(xmlParser.getName())) {
						
						 mErrorMsg.setErrorCode(Integer.parseInt(xmlParser.nextText()));
						
						 }
					 }
					
					// Set on the main root whatever the type, so a type 2 parse still records the
					// error details.
					mSpreadsRoot.setErrorMsg(mErrorMsg);
				 }
				 if ("Private".equals(xmlParser.getName())) { // 判断开始标签元素是否是Private
				
					 sSet = new SpreadsSet();
					 // lSpreads keeps every row in document order, including kinds outside 1 to 3,
					 // while each map keeps one entry per product code.
					 ArrayList<Spreads> lSpreads = new ArrayList<Spreads>();
					 LinkedHashMap<String,Spreads> lLinkedHashMap_sp = new LinkedHashMap<String,Spreads>();
					 LinkedHashMap<String,Spreads> lLinkedHashMap_sx = new LinkedHashMap<String,Spreads>();
					 LinkedHashMap<String,Spreads> lLinkedHashMap_all = new LinkedHashMap<String,Spreads>();
					
					 evenType = xmlParser.next();
					
					 for (; !("Private".equals(xmlParser.getName()))
					 && evenType != XmlPullParser.END_TAG && evenType == XmlPullParser.START_TAG; evenType =
					 xmlParser.next()) {
					
						 // TotalCount is stored as given and is not checked against the number of
						 // rows read.
						 if ("TotalCount".equals(xmlParser.getName())) {
							 sSet.setTotalCount(Integer.parseInt(xmlParser.nextText()));
						 }
						 if ("RowSet".equals(xmlParser.getName())) {
						
							 evenType = xmlParser.next();
							
							 // Only a Row element advances the parser inside this loop, so RowSet
							 // must hold nothing but Row children. The loop ends at the closing
							 // RowSet tag, and an empty RowSet skips it.
							 while (!("RowSet".equals(xmlParser.getName()))
							 && evenType != XmlPullParser.END_TAG && evenType == XmlPullParser.START_TAG) {
							
								 if ("Row".equals(xmlParser.getName())) {
									 mSpreads = new Spreads();
									
									 evenType = xmlParser.next();
									
									 // For <Row><ProdCode>A</ProdCode><OnLine>1</OnLine></Row>,
									 // the loop reads ProdCode, then OnLine, then stops on the
									 // closing Row tag. A child with an unhandled name stops the
									 // loop early at its text.
									 for (; !("Row".equals(xmlParser.getName()))
											 && evenType != XmlPullParser.END_TAG && evenType == XmlPullParser.START_TAG; evenType = xmlParser.next()) {
										 if ("ProKind".equals(xmlParser.getName())) {
											 mSpreads.setProKind(Integer.parseInt(xmlParser.nextText()));
										 }
										 
										 if ("ProdCode".equals(xmlParser.getName())) {
											 mSpreads.setProdCode(xmlParser.nextText());
										 }
										 
										 if ("ProdName".equals(xmlParser.getName())) {
											 mSpreads.setProdName(xmlParser.nextText());
										 }
										 
										 if ("CsRate1".equals(xmlParser.getName())) {
											 mSpreads.setCsRate1(xmlParser.nextText());
										 }
										 
										 if ("RateDigit".equals(xmlParser.getName())) {
											 mSpreads.setRateDigit(xmlParser.nextText());
										 }
										 
										 if ("UIDigit".equals(xmlParser.getName())) {
											 mSpreads.setUIDigit(xmlParser.nextText());
										 }
										 
										 if ("CsRate2".equals(xmlParser.getName())) {
											 mSpreads.setCsRate2(xmlParser.nextText());
										 }
										 
										 if ("OnLine".equals(xmlParser.getName())) {
										 // OnLine is stored as the integer that
										 // SpreadsManager.isOnline compares with 1.
										 mSpreads.setOnLine(Integer.parseInt(xmlParser.nextText()));
										 }
										
										if ("Rateb".equals(xmlParser.getName())) {
											mSpreads.setRateb(xmlParser.nextText());
										}
										
										if ("Rateb1".equals(xmlParser.getName())) {
											mSpreads.setRateb1(xmlParser.nextText());
										}
										
										if ("Rateb2".equals(xmlParser.getName())) {
											mSpreads.setRateb2(xmlParser.nextText());
										}
										
										if ("Rateb3".equals(xmlParser.getName())) {
											mSpreads.setRateb3(xmlParser.nextText());
										}
										
										if ("Rateb4".equals(xmlParser.getName())) {
											mSpreads.setRateb4(xmlParser.nextText());
										}
										
										if ("Rateb5".equals(xmlParser.getName())) {
											mSpreads.setRateb5(xmlParser.nextText());
										}
										
										if ("Rateb6".equals(xmlParser.getName())) {
											mSpreads.setRateb6(xmlParser.nextText());
										}
										
										if ("Rateb7".equals(xmlParser.getName())) {
											mSpreads.setRateb7(xmlParser.nextText());
										}
										
										if ("Rateq".equals(xmlParser.getName())) {
											mSpreads.setRateq(xmlParser.nextText());
										}
										
										if ("Rateq1".equals(xmlParser.getName())) {
											mSpreads.setRateq1(xmlParser.nextText());
										}
										
										if ("Rateq2".equals(xmlParser.getName())) {
											mSpreads.setRateq2(xmlParser.nextText());
										}
										
										if ("Rateq3".equals(xmlParser.getName())) {
											mSpreads.setRateq3(xmlParser.nextText());
										}
										
										if ("Rateq4".equals(xmlParser.getName())) {
											mSpreads.setRateq4(xmlParser.nextText());
										}
										
										if ("Rateq5".equals(xmlParser.getName())) {
											mSpreads.setRateq5(xmlParser.nextText());
										}
										
										if ("Rateq6".equals(xmlParser.getName())) {
											mSpreads.setRateq6(xmlParser.nextText());
										}
										
										if ("Rateq7".equals(xmlParser.getName())) {
											mSpreads.setRateq7(xmlParser.nextText());
										}
									 }
		
									// Kind 1 goes to sp, 2 to sx and 3 to all, and a repeated
									// ProdCode keeps the last row.
									if(mSpreads.getProKind() == 1){
										lLinkedHashMap_sp.put(mSpreads.getProdCode(),mSpreads);
									}
									if(mSpreads.getProKind() == 2){
										lLinkedHashMap_sx.put(mSpreads.getProdCode(),mSpreads);
									}
									if(mSpreads.getProKind() == 3){
										lLinkedHashMap_all.put(mSpreads.getProdCode(),mSpreads);
									}
									lSpreads.add(mSpreads);
									// Steps past the closing Row tag to the next Row start, or to
									// the closing RowSet tag that ends the while loop.
									evenType = xmlParser.next();
								}
							}
						}
					}
					
					// The set is rebuilt for each Private section, so a later section replaces an
					// earlier one on the main root.
					if(type ==1){
						sSet.setSpreadsMap_sx(lLinkedHashMap_sx);
						sSet.setSpreadsMap_sp(lLinkedHashMap_sp);
						sSet.setSpreadsMap_all(lLinkedHashMap_all);
						sSet.setRows(lSpreads);
						mSpreadsRoot.setmSpreadsSet(sSet);
					}
					
					// Throws if regionCode is null. The backup set shares the same maps and
					// list and has no "all" map.
					if(AppState.regionCode.equals("9999") || type == 2){
						
						ArrayList<Spreads> lSpreads1 = new ArrayList<Spreads>();
						LinkedHashMap<String,Spreads> lLinkedHashMap_sp_bak = new LinkedHashMap<String,Spreads>();
						LinkedHashMap<String,Spreads> lLinkedHashMap_sx_bak = new LinkedHashMap<String,Spreads>();
						SpreadsSet rSet_bak = new SpreadsSet();
						
						rSet_bak.setSpreadsMap_sx(lLinkedHashMap_sx);
						rSet_bak.setSpreadsMap_sp(lLinkedHashMap_sp);
						rSet_bak.setRows(lSpreads);
						rSpreadsRoot.setmSpreadsSet(rSet_bak);
					}
				}
			}
		 }
	}
}
