/*
 * Turns an XML string into nested collections. Under each element, Field children become text
 * values, Map children become nested HashMaps and List children become Lists, keyed by their id
 * attribute inside maps. Other child elements are ignored, and the result is null when the XML
 * cannot be read.
 */
package com.taldenor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlMapParser {
    public static HashMap parseXmlToMap(String xml) {
        HashMap hashMap = null;
        try {
            SAXReader reader = new SAXReader();
            // External entities are never fetched
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // Malformed input makes read throw and the method return null. A null xml does the
            // same, since StringReader rejects null.
            hashMap = parseElementToMap(reader.read(new StringReader(xml)).getRootElement());
        } catch (Exception e) {
        }
        return hashMap;
    }

    private static HashMap parseElementToMap(Element element) {
        HashMap hashMap = new HashMap();
        try {
            // Fields are stored first, then Maps, then Lists, so a later kind overwrites an
            // earlier one with the same id. A Field and a Map both with id a leave the map. A
            // child with no id is stored under the null key.
            Iterator elementIterator = element.elementIterator("Field");
            while (elementIterator.hasNext()) {
                Element child = (Element) elementIterator.next();
                hashMap.put(child.attributeValue("id"), child.getText());
            }
            elementIterator = element.elementIterator("Map");
            while (elementIterator.hasNext()) {
                Element child = (Element) elementIterator.next();
                hashMap.put(child.attributeValue("id"), parseElementToMap(child));
            }
            elementIterator = element.elementIterator("List");
            while (elementIterator.hasNext()) {
                Element child = (Element) elementIterator.next();
                hashMap.put(child.attributeValue("id"), parseElementToList(child));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure inside a nested element yields null, which the parent stores as that
            // child's value.
            hashMap = null;
        }
        return hashMap;
    }

    private static List parseElementToList(Element element) {
        ArrayList arrayList = new ArrayList();
        try {
            // List items follow kind, not document order: a List holding a Map then a Field yields
            // the field's text first, then the map.
            Iterator elementIterator = element.elementIterator("Field");
            while (elementIterator.hasNext()) {
                arrayList.add(((Element) elementIterator.next()).getText());
            }
            elementIterator = element.elementIterator("Map");
            while (elementIterator.hasNext()) {
                arrayList.add(parseElementToMap((Element) elementIterator.next()));
            }
            elementIterator = element.elementIterator("List");
            while (elementIterator.hasNext()) {
                arrayList.add(parseElementToList((Element) elementIterator.next()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            arrayList = null;
        }
        return arrayList;
    }
}
