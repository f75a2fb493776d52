/*
 * Parses a plugin XML stream and returns, in document order, the text of each plugin element's
 * className child. Parsing is set up to refuse external general and parameter entities where the
 * parser supports those features. If the features are missing, the catch lets parsing go on
 * without them.
 */
package com.prinenor.mspbridgeplugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class for parsing plugin names from the plugins xml file
 */
public class PluginConfigParser {

    public static List<String> parsePluginNames(InputStream inputStream) throws IOException, ParserConfigurationException, SAXException {
        List<String> pluginNames = new ArrayList<>();
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // External entities are switched off so that entity references cannot pull outside
            // content into the parsed document.
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // the parser does not support these features
        }
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        Document document = documentBuilder.parse(inputStream);

        // getElementsByTagName matches plugin elements at any depth, not only under the root.
        NodeList nodeList = document.getElementsByTagName("plugin");
        for (int i = 0; i < nodeList.getLength(); ++i) {
            Node node = nodeList.item(i);
            NodeList children = node.getChildNodes();
            String name = "";
            for (int c = 0; c < children.getLength(); ++c) {
                Node currentNode = children.item(c);
                // Only direct children are examined. If a plugin has several className children,
                // the last one wins.
                if (("className").equals(currentNode.getNodeName())) {
                    name = currentNode.getTextContent();
                }
            }
            // One entry per plugin: its className, or "" when it has none.
            pluginNames.add(name);
        }

        return pluginNames;
    }
}
