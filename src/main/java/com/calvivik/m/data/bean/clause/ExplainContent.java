package com.calvivik.m.data.bean.clause;

import android.util.Log;

import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A term of a product's clauses with its explanation, from the product's autoexplain.xml.
 */
public class ExplainContent {
    private static final String TAG = "ExplainContent";

    public String Name;
    public String Description;

    /**
     * Decrypts the file with the device identifier, as ContentsParse does, and reads each element
     * holding a Name and a Description. Never null: a failure gives an empty list.
     */
    public static List<ExplainContent> get(String fileName) {
        List<ExplainContent> list = new ArrayList<>();
        try {
            String buffer = new EBTFileOption().EBTReadFile(fileName, EBTGetAdviceInfo.getUid());
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(buffer.getBytes("UTF-8")));
            // Finds Name elements at any depth, in document order.
            NodeList names = document.getDocumentElement().getElementsByTagName("Name");
            for (int i = 0; i < names.getLength(); i++) {
                Element name = (Element) names.item(i);
                // Description is searched under the Name's parent, at any depth. Several Names
                // under one parent all get that parent's first Description. A Name with none gets
                // "".
                NodeList descriptions = ((Element) name.getParentNode()).getElementsByTagName("Description");
                ExplainContent content = new ExplainContent();
                content.Name = name.getTextContent();
                content.Description = descriptions.getLength() > 0 ? descriptions.item(0).getTextContent() : "";
                list.add(content);
            }
        } catch (Exception e) {
            // A failure partway keeps the entries already added, so the list may be partial.
            Log.e(TAG, "autoexplain not read", e);
        }
        return list;
    }
}
