/*
 * Turns XML strings into nested HashMaps and lists that describe menus, sub-menus and injected
 * step sequences. HashMapFromXML builds a dom4j tree, and HashMapFromElement and
 * ArrayListFromElement then call each other recursively over Field, Map and List children. The
 * menu and inject parsers use a pull parser instead. Each one opens a map on a start tag, fills it
 * from child tags, and commits it when the matching end tag arrives. Parse errors are printed or
 * swallowed, so callers get whatever was collected up to the failure, or null from the dom4j path.
 */
package com.icbc.invest.util;

import android.content.Context;
import android.util.Xml;

import com.icbc.invest.application.ICBCApplication;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xmlpull.v1.XmlPullParser;

/**
 * xml文件解析类
 * 
 * 
 */
public class ICBCXMLParserUtil {

	/**
	 * Children are gathered by kind, not by document order: all Field texts first, then each Map,
	 * then each List. So <List><Map/><Field>a</Field></List> yields ["a", {}]. The id attributes
	 * are ignored here, and any exception makes the whole result null.
	 */
	private static List ArrayListFromElement(Element root) {
		List result = new ArrayList();
		try {
			Iterator it = root.elementIterator("Field");
			while (it.hasNext()) {
				Element fieldItem = (Element) it.next();
				result.add(fieldItem.getText());
			}
			it = root.elementIterator("Map");
			while (it.hasNext()) {
				Element mapItem = (Element) it.next();
				result.add(HashMapFromElement(mapItem));
			}
			it = root.elementIterator("List");
			while (it.hasNext()) {
				Element listItem = (Element) it.next();
				result.add(ArrayListFromElement(listItem));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * 
	 * 解析xml获取底部菜单条hashmap集合（只保留show为1的菜单）
	 * 
	 */
	public static ArrayList<HashMap<String, Object>> BottomMenuHashTableFromXML(
			String xmlStr) {

		// Only menus whose show attribute equals "1" exactly are returned.
		ArrayList<HashMap<String, Object>> arrList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hm = null;
		String nodeName = "";
		ICBCApplication app = ICBCApplication.getInstance();
		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(new StringReader(xmlStr));
			// The first next() moves past START_DOCUMENT, so the loop starts at the root start
			// tag.
			xmlParser.next();
			int evtType = xmlParser.getEventType();

			while (evtType != XmlPullParser.END_DOCUMENT) {
				// getName is null for text events, so each name test puts the literal first and
				// calls equals on it.
				nodeName = xmlParser.getName();

				if (evtType == XmlPullParser.START_TAG) {
					if ("menu".equals(nodeName)) {
						hm = new HashMap<String, Object>();
						hm.put("id", xmlParser.getAttributeValue(null, "id"));
						hm.put("name", xmlParser
								.getAttributeValue(null, "name"));
						String iconName = xmlParser.getAttributeValue(null,
								"icon");
						// The icon attribute is looked up by name among the app's drawables, and
						// getIdentifier gives 0 when there is no match.
						int resID = app.getResources().getIdentifier(iconName,
								"drawable", app.getPackageName());
						hm.put("icon", resID);
						hm.put("show", xmlParser.getAttributeValue(null, "show"));
						hm.put("type", xmlParser.getAttributeValue(null, "type"));
					}

					if ("param".equals(nodeName)) {
						// nextText reads the text and leaves the parser on the param end tag. The
						// next() at the bottom of the loop then steps past that end tag.
						hm.put("param", xmlParser.nextText());
					}
				}

				if (evtType == XmlPullParser.END_TAG) {
					if ("menu".equals(nodeName)) {
						// The test is case-sensitive, unlike filterShowMenuList, so a show value
						// of " 1" or "true" leaves the menu out.
						if(hm.get("show").equals("1")){
							arrList.add(hm);
						}
					}
				}

				xmlParser.next();
				evtType = xmlParser.getEventType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * Keys come from each child's id attribute. Map and List children are put after Field
	 * children, so they replace a Field with the same id, and among children of one kind a later
	 * duplicate id wins.
	 */
	private static HashMap HashMapFromElement(Element root) {
		HashMap result = new HashMap();
		try {
			Iterator it = root.elementIterator("Field");
			while (it.hasNext()) {
				Element fieldItem = (Element) it.next();
				result.put(fieldItem.attributeValue("id"), fieldItem.getText());
			}
			it = root.elementIterator("Map");
			while (it.hasNext()) {
				Element mapItem = (Element) it.next();
				result.put(mapItem.attributeValue("id"),
						HashMapFromElement(mapItem));
			}
			it = root.elementIterator("List");
			while (it.hasNext()) {
				Element listItem = (Element) it.next();
				result.put(listItem.attributeValue("id"),
						ArrayListFromElement(listItem));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Any failure to read or walk the document returns null, with no stack trace printed.
	 */
	public static HashMap HashMapFromXML(String xmlStr) {
		HashMap result = null;
		try {
			SAXReader reader = new SAXReader();
			// 不解析外部实体
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Each external entity resolves to empty input, so a DOCTYPE reference is
					// neither fetched nor expanded.
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = reader.read(new StringReader(xmlStr));
			Element root = doc.getRootElement();
			result = HashMapFromElement(root);
		} catch (Exception e) {
		}
		return result;
	}
 
	/**
	 * 
	 * 解析xml获取主菜单hashmap集合
	 * 
	 */
	public static ArrayList<HashMap<String, Object>> MainMenuArrayListFromXML(
			String xmlStr) {
		// Unlike the bottom-menu parser, every menu is kept whatever its show value.
		// filterShowMenuList can narrow the list afterwards.
		ArrayList<HashMap<String, Object>> arrList = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> hm = null;

		try {
			XmlPullParser xmlParser = Xml.newPullParser();
	xmlParser.setInput(new StringReader(xmlStr));
			Context context = ICBCApplication.getInstance();
			
			String nodeName = null;
			xmlParser.next();
			int evtType = xmlParser.getEventType();

			while (evtType != XmlPullParser.END_DOCUMENT) {
				nodeName = xmlParser.getName();

				if (evtType == XmlPullParser.START_TAG) {
					if ("menu".equals(nodeName)) {
						hm = new HashMap<String, Object>();
						hm.put("id", xmlParser.getAttributeValue(null, "id"));
						hm.put("name", xmlParser
								.getAttributeValue(null, "name"));
						String iconName = xmlParser.getAttributeValue(null,
								"icon");

						int resID = context.getResources().getIdentifier(
								iconName, "drawable", context.getPackageName());
						// 如果 resID 不存在的话， resID = 0
						hm.put("icon", resID);
						hm.put("type", xmlParser.getAttributeValue(null, "type"));
						hm.put("show", xmlParser.getAttributeValue(null, "show"));
					} 
					if ("param".equals(nodeName)) {
						hm.put("param", xmlParser.nextText());
					}
				}

				if (evtType == XmlPullParser.END_TAG) {
					if ("menu".equals(nodeName)) {
						arrList.add(hm);
					}
				}

				xmlParser.next();
				evtType = xmlParser.getEventType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arrList;
	}

	/**
	 * 
	 * 解析xml获取子菜单hashmap集合
	 * 
	 */
	public static HashMap<String, ArrayList<HashMap<String, Object>>> SubMenuHashTableFromXML(
			String xmlStr) {

		// The result maps each top-level menu id to the list of its submenu maps, in document
		// order. Each submenu also records its parent as "mainmenu_" plus the menu id, and the
		// parent's name.
		HashMap<String, ArrayList<HashMap<String, Object>>> hashMap = new HashMap<String, ArrayList<HashMap<String, Object>>>();

		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(new StringReader(xmlStr));

			ArrayList<HashMap<String, Object>> subArrList = null;
			HashMap<String, Object> hm = null;

			String nodeName = "";
			String fatherID = "";
			String fatherName = "";

			xmlParser.next();
			int evtType = xmlParser.getEventType();

			while (evtType != XmlPullParser.END_DOCUMENT) {
				nodeName = xmlParser.getName();

				if (evtType == XmlPullParser.START_TAG) {
					if ("menu".equals(nodeName)) {
						// A fresh list starts at each menu. fatherID and fatherName stay set until
						// the next menu begins, so submenus are tagged with the menu that encloses
						// them.
						subArrList = new ArrayList<HashMap<String, Object>>();
						fatherID = xmlParser.getAttributeValue(null, "id");
						fatherName = xmlParser.getAttributeValue(null, "name");
					}

					if ("submenu".equals(nodeName)) {
						hm = new HashMap<String, Object>();
						hm.put("id", xmlParser.getAttributeValue(null, "id"));
						hm.put("name", xmlParser
								.getAttributeValue(null, "name"));
						hm.put("show", xmlParser.getAttributeValue(null, "show"));
						hm.put("type", xmlParser
								.getAttributeValue(null, "type"));
						hm.put("parentmenuid", "mainmenu_" + fatherID);
						hm.put("menuname", fatherName);
					}

					if ("help".equals(nodeName)) {
						hm.put("help", xmlParser.nextText());
					}
					if ("param".equals(nodeName)) {
						hm.put("param", xmlParser.nextText());
					}
					if ("tips".equals(nodeName)) {
						hm.put("tips", xmlParser.nextText());
					}
				}

				if (evtType == XmlPullParser.END_TAG) {
					if ("menu".equals(nodeName)) {
						// The list is stored at the menu's end tag. A later menu with the same id
						// replaces the earlier list.
						hashMap.put(fatherID, subArrList);
					}

					if ("submenu".equals(nodeName)) {
						subArrList.add(hm);
					}
				}

				xmlParser.next();
				evtType = xmlParser.getEventType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 子菜单类型为submenu时，其下级菜单的parentmenuid指向该子菜单
		Iterator menuid_it = hashMap.keySet().iterator();
		// This second pass runs after parsing because it needs every menu's list. For example, if
		// menu A has a submenu with id s1, type submenu and param B, then every entry in B's list
		// has its parentmenuid changed from "mainmenu_B" to "s1".
		while (menuid_it.hasNext()) {
			String mid = (String) menuid_it.next();
			ArrayList suba = hashMap.get(mid);
			for (int i = 0; i < suba.size(); i++) {
				HashMap subam = (HashMap) suba.get(i);
				String subid = (String) subam.get("id");
				String subtype = (String) subam.get("type");
				String submid = (String) subam.get("param");
				// For a submenu of type "submenu", its param names the id of another menu whose
				// entries are re-parented to it. A missing type, or a param naming no menu, is
				// skipped.
				if ("submenu".equals(subtype)) {
					ArrayList subsuba = hashMap.get(submid);
					for (int si = 0; subsuba != null && si < subsuba.size(); si++) {
						HashMap subsubam = (HashMap) subsuba.get(si);
						subsubam.put("parentmenuid", subid);
					}
				}
			}
		}

		return hashMap;
	}

	/**
	 * Builds a new list holding the same map objects whose show value, as a string, equals "1"
	 * ignoring case. The input list is left unchanged.
	 */
	public static ArrayList<HashMap<String, Object>> filterShowMenuList(
			ArrayList<HashMap<String, Object>> list) {
		ArrayList<HashMap<String, Object>> l = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> h : list) {
			if ("1".equalsIgnoreCase(h.get("show").toString())) {
				l.add(h);
			}
		}
		return l;

	}

	/**
	 * The result maps each inject id to a map with its name and a stepList. Each step map holds a
	 * type, an optional target, and a params map from each param's key attribute to its text.
	 */
	public static HashMap<String, HashMap<String, Object>> InjectToAppMapFromXML(
			String xmlStr) {

		HashMap<String, HashMap<String, Object>> hashMap = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> hm = null;

		try {
			XmlPullParser xmlParser = Xml.newPullParser();
			xmlParser.setInput(new StringReader(xmlStr));

			String nodeName = "";
			String id = "";

			ArrayList<HashMap<String, Object>> stepList = null;
			HashMap<String, Object> paramMap = null;
			HashMap<String, Object> step = null;

			// There is no initial next() here. The first pass of the loop sees START_DOCUMENT,
			// whose name is null, so it matches nothing.
			int evtType = xmlParser.getEventType();

			while (evtType != XmlPullParser.END_DOCUMENT) {
				nodeName = xmlParser.getName();

				if (evtType == XmlPullParser.START_TAG) {
					if ("inject".equals(nodeName)) {
						id = xmlParser.getAttributeValue(null, "id");
						hm = new HashMap<String, Object>();
						stepList = new ArrayList<HashMap<String, Object>>();
						hm.put("name", xmlParser
								.getAttributeValue(null, "name"));
					}

					if ("step".equals(nodeName)) {
						step = new HashMap<String, Object>();
						step.put("type", xmlParser
								.getAttributeValue(null, "type"));
						// 有些step节点没有参数，所以一开始就new出来
						paramMap = new HashMap<String, Object>();
					}
					if ("param".equals(nodeName)) {
						paramMap.put(xmlParser.getAttributeValue(null, "key"),
								xmlParser.nextText());
					}
					if ("target".equals(nodeName)) {
						step.put("target", xmlParser.nextText());
					}
				}

				if (evtType == XmlPullParser.END_TAG) {

					if ("step".equals(nodeName)) {

						// params is attached only at the step's end tag, once every param child
						// has gone into paramMap.
						step.put("params", paramMap);
						stepList.add(step);
					}

					if ("inject".equals(nodeName)) {
						hm.put("stepList", stepList);
						// The inject is committed at its end tag with its full step list. A
						// repeated id replaces the earlier entry.
						hashMap.put(id, hm);
					}
				}

				xmlParser.next();
				evtType = xmlParser.getEventType();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hashMap;
	}
}
