/*
 * Reads text files, parses XML strings into DOM documents and extracts element text with fallback
 * defaults. Failures are swallowed: readFileText gives "", parseXml gives null, and getElementText
 * gives the default.
 */
package com.welritro.cms.front.and.core;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlReader {
	/**
	 * Uses the platform default charset and adds "\n" after every line, so the result ends with a
	 * newline even when the file does not.
	 */
	public String readFileText(File file) {
		String text = "";
		try {
			if (file.exists()) {
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String line = "";
				StringBuffer buffer = new StringBuffer();
				while ((line = br.readLine()) != null) {
					buffer.append(line + "\n");
				}
				br.close();
				text = buffer.toString();
			} else text = "";
		} catch (Exception e) {
			
		}
		
		return text;
	}
	
	public Document parseXml(String xmlString) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Coalescing merges CDATA into the neighbouring text, so getNodeText sees a single text
		// node.
		dbf.setCoalescing(true);
		try {
			// External entities are turned off where the parser supports it; otherwise parsing
			// goes on with the defaults.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// Parser does not support these features
		}
		Document doc = null;
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xmlString));
			doc = db.parse(is); 
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
			
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
			
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
		}
		
		return doc;
	}
	
	/**
	 * Returns the value of the first text or CDATA child, or defaultValue when elem is null or has
	 * no such child. Only that one child is read, so for <a>x<b/>y</a> the result is "x".
	 */
	public final String getNodeText(Node elem, String defaultValue) {
		String text = defaultValue;
		
		if (elem != null && elem.hasChildNodes()) {
			for (Node child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
					text = child.getNodeValue();
					break;
				}
			}
		}
		
		return text;
	}
	
	public String getElementText(Element element, String tag, String defaultVal) {
		String elementText = defaultVal;
		try {
			// getElementsByTagName searches all descendants in document order, so a nested match
			// counts. With no match, item(0) is null and the default comes back.
			NodeList nl = element.getElementsByTagName(tag);
			elementText = getNodeText(nl.item(0), defaultVal);
		} catch (Exception ex) {
			//Fail silently
		}
		
		return elementText;
	}
}
