/*
 * Host filler for Robolectric: android.util.Xml.parse needs native expat, which the host lacks, so
 * parse(Reader, ContentHandler) hands on to the JDK's namespace-aware SAX parser.
 */
package com.caldero.T34.gardenplants.host;

import android.util.Xml;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

@Implements(Xml.class)
public class XmlShadow {

	@Implementation
	protected static void parse(Reader in, ContentHandler contentHandler) throws IOException,
			SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(in));
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
