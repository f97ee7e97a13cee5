/*
 * Parses the XML text into a DOM with XMLUtils.parseXML and reads the first message-id and status
 * elements found anywhere in it.
 */
package com.cc.sensa.data;

import com.cc.sensa.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Reads a message/imdn+xml delivery report: the text of its message-id element, and as status the
 * name of the element inside its status element ({@code <status><sent/></status>} gives "sent").
 */
public class SMSAckXmlParser {

    public static SMSAckResponse parseSMSAck(String xml) {
        Document doc = XMLUtils.parseXML(xml);
        // With several message-id elements, only the first in document order counts.
        String messageId = doc.getElementsByTagName("message-id").item(0).getTextContent();
        // The status element's first child may be whitespace text between tags, so the loop moves
        // to the first element sibling: for <status> <failed/> </status> it passes the text node
        // and stops on failed.
        Node status = doc.getElementsByTagName("status").item(0).getFirstChild();
        while (status.getNodeType() != Node.ELEMENT_NODE) {
            status = status.getNextSibling();
        }
        return new SMSAckResponse(messageId, status.getNodeName());
    }
}
