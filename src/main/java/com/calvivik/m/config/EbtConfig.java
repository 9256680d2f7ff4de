/*
 * Loads lookup tables of id/name items from the bundled config.xml asset and answers lookups
 * against them. A static table maps each section tag to a parser, either a SimpleInfoParse or a
 * ComplexInfoParse. loadConfig must run first: it hands each registered section's item elements to
 * its parser. The static getters then cast the parser to the kind expected and scan its items for
 * an id.
 */
package com.calvivik.m.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class EbtConfig {

    /**
     * Each constant is both the XML tag that loadConfig looks up and the key into parsers, so
     * changing a value changes which config.xml section feeds that table.
     */
    public static final String ageGroup = "repository_ageGroup";
    public static final String customerCategory = "repository_customerCategory";
    public static final String accountCategory = "repository_accountCategory";
    public static final String sexGroup="repository_sexGroup";
    public static final String careerCategory="repository_careerCategory";

    public static final String planType = "calendar_planType";

    public static final String remindTime = "calendar_remindTime";

    public static final String calendarEventChannel = "calendar_event_channel";

    public static final String wikiHistory = "wiki_history";

    public static final String recommendedProductType = "recommended_product_type";

    public static final String customerAlertPeriod = "customer_alert_period";

    public static final String customerCareerType = "customer_career_type";
    public static final String customerSex = "customer_sex";
    public static final String customerTitle = "customer_title";
    public static final String customerOrder = "customer_order";
	
	public static final String loginAuto = "login_auto";
	
	public static final String customerContactContact = "customer_contact_contact";
	public static final String customerContactEmail="customer_contact_email";

    /**
     * A Hashtable rejects null keys and values. Every key put here needs a matching element in
     * config.xml when loadConfig runs.
     */
    private static Map<String, BaseConfigParse<?>> parsers = new Hashtable<>();

    static {
        // Keys registered with SimpleInfoParse are read through getSimpleInfos and keys with
        // ComplexInfoParse through getComplexInfos; the cast in each getter fails for the other
        // kind.
        parsers.put(ageGroup, new SimpleInfoParse());
        parsers.put(customerCategory, new SimpleInfoParse());
        parsers.put(accountCategory, new SimpleInfoParse());
        parsers.put(sexGroup, new SimpleInfoParse());
        parsers.put(careerCategory, new SimpleInfoParse());

        parsers.put(planType, new SimpleInfoParse());
        parsers.put(remindTime, new ComplexInfoParse());
        parsers.put(calendarEventChannel, new SimpleInfoParse());

        parsers.put(wikiHistory, new SimpleInfoParse());

        parsers.put(recommendedProductType, new SimpleInfoParse());

        parsers.put(customerAlertPeriod, new ComplexInfoParse());
        parsers.put(customerCareerType, new ComplexInfoParse());
        parsers.put(customerSex, new ComplexInfoParse());
        parsers.put(customerTitle, new ComplexInfoParse());
        parsers.put(customerOrder, new ComplexInfoParse());
		
		parsers.put(loginAuto, new SimpleInfoParse());

		parsers.put(customerContactContact, new ComplexInfoParse());
		parsers.put(customerContactEmail, new ComplexInfoParse());
    }

    public static void loadConfig(Context context) {
        InputStream is = null;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            is = context.getResources().getAssets().open("config.xml");
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();


            // The order of a Hashtable key set is unspecified. Each key takes the first element
            // with its tag anywhere below the root and passes all descendant item elements to its
            // own parser.
            for (String key : parsers.keySet()) {
                Element parentElement = (Element) root.getElementsByTagName(key).item(0);
                NodeList itemNodes = parentElement.getElementsByTagName("item");
                parsers.get(key).parseItems(itemNodes);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Precondition: parseName must be a key registered with SimpleInfoParse. An unregistered name
     * gives null from the map, and a complex key fails the cast.
     */
    public static List<SimpleInfo> getSimpleInfos(String parseName) {
        return ((SimpleInfoParse) parsers.get(parseName)).getItems();
    }

    /**
     * Linear scan that returns the first matching name, or an empty string rather than null when
     * no id matches.
     */
    public static String getSimpleInfoName(int id, String parseName) {
        for (SimpleInfo simpleInfo : getSimpleInfos(parseName)) {
            if (simpleInfo.id == id)
                return simpleInfo.name;
        }
        return "";
    }

    /**
     * Works like getSimpleInfoName over complex items, but skips null entries before comparing
     * ids.
     */
    public static String getComplexInfoName(int id, String parseName) {
        for (ComplexInfo complexInfo : getComplexInfos(parseName)) {
            if (complexInfo != null && complexInfo.id == id)
                return complexInfo.name;
        }
        return "";
    }

    public static List<ComplexInfo> getComplexInfos(String parseName) {
        return ((ComplexInfoParse) parsers.get(parseName)).getItems();
    }

    /**
     * Returns the value of the first item with this id. A missing id reads as 0, so it looks the
     * same as a stored zero.
     */
    public static long getComplexInfoValue(int id, String parseName) {
        for (ComplexInfo complexInfo : getComplexInfos(parseName)) {
            if (complexInfo.id == id)
                return complexInfo.value;
        }
        return 0;
    }
}
