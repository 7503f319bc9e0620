/*
 * Parses an XML string into a DOM document and reads the text of named descendant elements; the
 * readers return "" rather than null when an element or its text is missing.
 */
package com.braleria.properties.unregistered;

import java.io.IOException;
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

public class XMLParser {

	public XMLParser() {
		super();
	}

	/**
	 * Coalescing merges CDATA into adjacent text. External entities are turned off where the
	 * parser supports that, and otherwise ignored. Any configuration, parse or read error returns
	 * null.
	 */
	public Document getDomElement(String xml) {
		Document doc = null;
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {
			dbf.setCoalescing(true);
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException e) {
				// feature not supported by this parser
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
			is.setCharacterStream(new StringReader(xml));
			doc = db.parse(is);
		} catch (ParserConfigurationException e) {
			return null;
		} catch (SAXException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return doc;
	}

	/**
	 * Returns the first text or CDATA child, skipping earlier element children; a null node, or
	 * one without such a child, gives "".
	 */
	public final String getElementValue(Node elem) {
		Node child;
		if (elem != null) {
			if (elem.hasChildNodes()) {
				for (child = elem.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
						return child.getNodeValue();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Takes the first descendant with that tag at any depth; if there is none, item(0) is null and
	 * the result is "".
	 */
	public String getValue(Element item, String str) {

		NodeList n = item.getElementsByTagName(str);

		return this.getElementValue(n.item(0));
	}

}
