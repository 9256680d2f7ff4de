/*
 * Reads the asset DataBaseVersion.xml and collects, for each of three databases, its newest
 * version string and a list of update items tagged with their versions. updateDatabases parses the
 * file into the static document, and each parse method then finds its own section there, clears
 * its list and refills it in document order. All results live in static fields, so they keep their
 * last values until updateDatabases runs again. Callers use the filter methods to get the items
 * above a version they already have.
 */
package com.calvivik.m.config;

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

public class DataBaseUpdateConfig {
    public static final String ebtDbTag = "EbtDB";
    public static final String logTag = "Log";
    public static final String helperDbTag = "HelperDB";


    public static final String versionTag = "version";
    public static final String newVersionTag = "newVersion";
    public static final String itemTag = "item";

    /**
     * Each of these three is null until a parse finds a newVersion element for its section; if a
     * later parse finds none, the earlier value is kept.
     */
    private static String ebtNewVersion;
    private static String logNewVersion;
    private static String helperNewVersion;

    /**
     * Set by updateDatabases and searched by every parse method, so the parse methods must run
     * after it is assigned.
     */
    private static Document document;

    private static Map<String, List<String>> ebtUpdateMap = new HashMap<String, List<String>>();
    private static Map<String, List<String>> helperUpdateMap = new HashMap<String, List<String>>();

    /**
     * Filled in document order, not sorted; DBOptionItem's compareTo can sort the items by
     * version.
     */
    private static List<DBOptionItem> ebtUpdateItems = new ArrayList<DBOptionItem>();
    private static List<DBOptionItem> logUpdateItems = new ArrayList<DBOptionItem>();
    private static List<DBOptionItem> helperUpdateItems = new ArrayList<DBOptionItem>();

    public static void updateDatabases(Context context) {
        InputStream inputStream = null;
        document = null;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // If the asset is missing, open throws IOException, which is printed, and the lists
            // and versions keep their previous values.
            inputStream = context.getResources().getAssets()
                    .open("DataBaseVersion.xml");
            document = builder.parse(inputStream);
            Element element = document.getDocumentElement();
            // Each section is parsed inside its own try, so a failure in one section still leaves
            // the others to be read.
            parseEbtUpdates(element);
            parseLogUpdates(element);
            parseHelperUpdates(element);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            // Closes the asset stream whether or not parsing succeeded; an error on close is only
            // printed.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void parseLogUpdates(Element element) {
        try {
            // The list is cleared before the lookup, so if the section is absent it ends empty:
            // item(0) returns null, the next call throws NullPointerException, and the catch
            // prints it.
            logUpdateItems.clear();

            Element logNode = (Element) document.getElementsByTagName(logTag)
                    .item(0);

            // 获取最新版本号
            Element newVersionNode = (Element) logNode.getElementsByTagName(
                    newVersionTag).item(0);
            if (newVersionNode != null) {
                logNewVersion = newVersionNode.getAttribute("value");
            }

            NodeList versionList = logNode.getElementsByTagName(versionTag);
            // getElementsByTagName searches all descendants, so version elements nested anywhere
            // under the section are collected, each with every item beneath it.
            for (int i = 0; i < versionList.getLength(); i++) {
                Element versionNode = (Element) versionList.item(i);
                // 根据版本号分类
                String version = versionNode.getAttribute("value");
                NodeList itemsNodes = versionNode.getElementsByTagName(itemTag);
                for (int j = 0; j < itemsNodes.getLength(); j++) {
                    DBOptionItem item = new DBOptionItem();
                    Element itemNode = (Element) itemsNodes.item(j);
                    // The version attribute is parsed once per item; a non-numeric value throws
                    // NumberFormatException, which ends the whole section with only the items
                    // added so far.
                    item.version = Integer.parseInt(version);
                    item.value = itemNode.getAttribute("value");
                    logUpdateItems.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void parseHelperUpdates(Element element) {
        try {
            // The same steps as parseLogUpdates, applied to the HelperDB section and to its own
            // list and version field.
            helperUpdateItems.clear();

            Element logNode = (Element) document.getElementsByTagName(
                    helperDbTag).item(0);

            // 获取最新版本号
            Element newVersionNode = (Element) logNode.getElementsByTagName(
                    newVersionTag).item(0);
            if (newVersionNode != null) {
                helperNewVersion = newVersionNode.getAttribute("value");
            }

            NodeList versionList = logNode.getElementsByTagName(versionTag);
            for (int i = 0; i < versionList.getLength(); i++) {
                Element versionNode = (Element) versionList.item(i);
                // 根据版本号分类
                String version = versionNode.getAttribute("value");
                NodeList itemsNodes = versionNode.getElementsByTagName(itemTag);
                for (int j = 0; j < itemsNodes.getLength(); j++) {
                    DBOptionItem item = new DBOptionItem();
                    Element itemNode = (Element) itemsNodes.item(j);
                    item.version = Integer.parseInt(version);
                    item.value = itemNode.getAttribute("value");
                    helperUpdateItems.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void parseEbtUpdates(Element element) {
        try {
            // The same steps again, for the EbtDB section.
            DataBaseUpdateConfig.ebtUpdateItems.clear();

            Element ebtNode = (Element) document.getElementsByTagName(ebtDbTag)
                    .item(0);

            // 获取最新版本号
            Element newVersionNode = (Element) ebtNode.getElementsByTagName(
                    newVersionTag).item(0);
            if (newVersionNode != null) {
                ebtNewVersion = newVersionNode.getAttribute("value");
            }

            // 获取ebtDB节点下的版本节点
            NodeList versionList = ebtNode.getElementsByTagName(versionTag);

            for (int i = 0; i < versionList.getLength(); i++) {
                Element versionNode = (Element) versionList.item(i);
                // 根据版本号分类
                String version = versionNode.getAttribute("value");
                NodeList itemsNodes = versionNode.getElementsByTagName(itemTag);
                for (int j = 0; j < itemsNodes.getLength(); j++) {
                    DBOptionItem item = new DBOptionItem();
                    Element itemNode = (Element) itemsNodes.item(j);
                    item.version = Integer.parseInt(version);
                    item.value = itemNode.getAttribute("value");
                    DataBaseUpdateConfig.ebtUpdateItems.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the string as read from the file, or null if no newVersion element was ever found.
     */
    public static String getEbtNewVersion() {
        return ebtNewVersion;
    }

    public static String getLogNewVersion() {
        return logNewVersion;
    }

    public static String getHelperNewVersion() {
        return helperNewVersion;
    }

    /**
     * 获取EbtDB中高于指定版本号的更新项
     *
     * @param version 当前版本号
     * @return 高于该版本号的更新项
     */
    public static List<DBOptionItem> getEbtUpdates(int version) {
        // Filters the parsed EbtDB items; returns an empty list if updateDatabases has not run.
        return filterUpdatesAbove(ebtUpdateItems, version);
    }

    /**
     * 获取Log中高于指定版本号的更新项
     *
     * @param version 当前版本号
     * @return 高于该版本号的更新项
     */
    public static List<DBOptionItem> getLogUpdates(int version) {
        return filterUpdatesAbove(logUpdateItems, version);
    }

    /**
     * 过滤出高于指定版本号的数据
     *
     * @param updateItems 待过滤的更新项
     * @param version 指定版本号
     * @return 高于该版本号的更新项
     */
    public static List<DBOptionItem> filterUpdatesAbove(
            List<DBOptionItem> updateItems, int version) {
        // Builds a new list, so the stored list is not changed, though the items are the same
        // objects. Only versions strictly above the argument pass: with items at versions 3, 4 and
        // 5 and an argument of 4, only the version 5 items return. An empty input gives an empty
        // list.
        List<DBOptionItem> filteredItems = new ArrayList<DBOptionItem>();
        for (DBOptionItem item : updateItems) {
            if (item.version > version) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }
}
