/*
 * Turns an XML string into a DOM Document using a default DocumentBuilder. On parse or
 * configuration errors it logs and returns null instead of throwing.
 */
package com.cc.sensa.util;

import android.util.Log;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * XML helpers
 */
public class XMLUtils {

    private static final String TAG = XMLUtils.class.getSimpleName();

    /**
     * Parses a whole XML document, or returns null when it is not well formed.
     */
    public static Document parseXML(String xml) {
        try {
            // A null string is not caught here: StringReader throws before parsing starts.
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // The whole input string goes into the log.
            Log.e(TAG, "Invalid XML: " + xml, e);
            return null;
        }
    }
}
