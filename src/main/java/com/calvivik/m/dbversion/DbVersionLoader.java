/*
 * Loads database upgrade statements from the asset DataBaseVersion.xml into static lists for three
 * sections, EbtDB, Log and HelperDB. Each section may carry a newVersion value and holds version
 * elements with item statements. Each item becomes one DbVersionInfo tagged with its parent
 * version's number, kept in document order. init must run before the getters. Each parse method
 * clears its list first, so calling init again does not duplicate entries. Errors are printed and
 * swallowed, so a failed read leaves the lists as they were.
 */
package com.calvivik.m.dbversion;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DbVersionLoader {
    private static Document document;
    //log newVersion
    private static String logNewVersion;
    /**
     * Raw value attribute of a section's newVersion element. It stays null until one is found and
     * is kept when a later file lacks the element.
     */
    private static String helperNewVersion;
    private static String ebtNewVersion;
    private static Map<String, List<String>> firstStringListMap = new HashMap<>();

    private static Map<String, List<String>> secondStringListMap = new HashMap<>();
    private static List<DbVersionInfo> ebtVersions = new ArrayList<>();
    private static List<DbVersionInfo> logVersions = new ArrayList<>();
    private static List<DbVersionInfo> helperVersions = new ArrayList<>();

    public static void init(Context context) {
        // Cleared first so a failed parse does not leave the previous file's tree in place.
        document = null;
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        InputStream inputStream = null;
        try {
            DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
            inputStream = context.getResources().getAssets().open("DataBaseVersion.xml");
            document = builder.parse(inputStream);
            Element root = document.getDocumentElement();
            parseEbtVersions(root);
            parseLogVersions(root);
            parseHelperVersions(root);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void parseLogVersions(Element root) {

        try {
            logVersions.clear();
            // Searches the whole document and takes the first Log element. If there is none,
            // item(0) is null and the NullPointerException is caught below, leaving the list
            // empty.
            Element logElement = (Element) document.getElementsByTagName("Log").item(0);
            Element logVersionElement = (Element) logElement.getElementsByTagName("newVersion").item(0);
            if (logVersionElement != null) {
                logNewVersion = logVersionElement.getAttribute("value");
            }

            // Matches version elements at any depth under Log, not only direct children.
            NodeList versionNodes = logElement.getElementsByTagName("version");

            for (int i = 0; i < versionNodes.getLength(); i++) {



                Element node = (Element) versionNodes.item(i);
                String versionNumber = node.getAttribute("value");

                NodeList items = node.getElementsByTagName("item");


                for (int j = 0; j < items.getLength(); j++) {
                    DbVersionInfo version = new DbVersionInfo();
                    Element item = (Element) items.item(j);
                    // A non-numeric version value throws NumberFormatException, caught below.
                    // Parsing stops there, and entries added so far stay in the list.
                    version.version = Integer.parseInt(versionNumber);
                    version.value = item.getAttribute("value");
                    logVersions.add(version);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseHelperVersions(Element root) {

        try {
            helperVersions.clear();
            // Same layout as the Log section; a missing HelperDB element leaves the list empty.
            Element helperElement = (Element) document
                    .getElementsByTagName("HelperDB").item(0);
            Element helperNewVersionElement = (Element) helperElement
                    .getElementsByTagName("newVersion").item(0);
            if (helperNewVersionElement != null) {
                helperNewVersion = helperNewVersionElement.getAttribute("value");
            }
            NodeList versionNodes = helperElement.getElementsByTagName("version");
            for (int i = 0; i < versionNodes.getLength(); i++) {
                Element node = (Element) versionNodes.item(i);
                String versionNumber = node.getAttribute("value");
                NodeList items = node.getElementsByTagName("item");
                for (int j = 0; j < items.getLength(); j++) {
                    DbVersionInfo version = new DbVersionInfo();
                    Element item = (Element) items.item(j);
                    version.version = Integer.parseInt(versionNumber);
                    version.value = item.getAttribute("value");
                    helperVersions.add(version);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseEbtVersions(Element root) {
        try {
            ebtVersions.clear();
            // A missing EbtDB element leaves the list empty and ebtNewVersion unchanged.
            Element ebtElement = (Element) document.getElementsByTagName("EbtDB")
                    .item(0);
            Element ebtNewVersionElement = (Element) ebtElement
                    .getElementsByTagName("newVersion").item(0);
            if (ebtNewVersionElement != null) {
                ebtNewVersion = ebtNewVersionElement.getAttribute("value");
            }
            NodeList versionNodes = ebtElement.getElementsByTagName("version");

            for (int i = 0; i < versionNodes.getLength(); i++) {
                Element node = (Element) versionNodes.item(i);
                String versionNumber = node.getAttribute("value");
                NodeList items = node.getElementsByTagName("item");
                for (int j = 0; j < items.getLength(); j++) {
                    DbVersionInfo version = new DbVersionInfo();
                    Element item = (Element) items.item(j);
                    version.version = Integer.parseInt(versionNumber);
                    version.value = item.getAttribute("value");
                    ebtVersions.add(version);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null if no EbtDB newVersion element has been read yet.
     */
    public static String getEbtNewVersion() {
        return ebtNewVersion;
    }

    public static List<DbVersionInfo> getEbtVersionsAfter(int version) {
        return DbVersionLoader.filterVersionsAfter(ebtVersions, version);

    }

    /**
     * Keeps entries strictly newer than version in their original order and returns a new list,
     * leaving origin unchanged. For example, versions 2, 3, 3, 5 with version 3 keep only the
     * entry for 5, and an empty origin gives an empty list.
     */
    public static List<DbVersionInfo> filterVersionsAfter(List<DbVersionInfo> origin, int version) {
        List<DbVersionInfo> filterList = new ArrayList<>();
        for (DbVersionInfo info : origin) {
            if (info.version > version) {
                filterList.add(info);
            }
        }
        return filterList;
    }
}
