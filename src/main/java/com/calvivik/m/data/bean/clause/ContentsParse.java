/*
 * Loads a stored XML contents file and turns each root element into a ContentsTree of ContentsNode
 * entries. get reads the file text through EBTFileOption using the uid from EBTGetAdviceInfo and
 * parses it into a DOM document. For each root element it then calls getNode for the root itself
 * and getNodeList for its node elements. Read and parse errors are printed rather than thrown, so
 * callers get an empty or partly filled list instead of an exception.
 */
package com.calvivik.m.data.bean.clause;

import android.util.Log;

import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ContentsParse {
    private static final String TAG = "ContentsPrase";

    public static List<ContentsTree> get(String fileName) {
        EBTFileOption option = new EBTFileOption();
        List<ContentsTree> treeList = new ArrayList<>();
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = null;
        Document document = null;
        InputStream is = null;
        try {
            db = dbFactory.newDocumentBuilder();
            String is_buffer = option.EBTReadFile(fileName, EBTGetAdviceInfo.getUid());
            is = new ByteArrayInputStream(is_buffer.getBytes());
            document = db.parse(is);

            Element contents = document.getDocumentElement();
            // Searches only descendants in document order, so the document element is never
            // counted even if it is named root, and each nested root becomes its own tree.
            NodeList rootNodes = contents.getElementsByTagName("root");
            for (int i = 0, len = rootNodes.getLength(); i < len; i++) {
                Element rootNode = (Element) rootNodes.item(i);
                ContentsTree tree = new ContentsTree();
                tree.RootNode = getNode(rootNode);
                tree.Nodes = getNodeList(rootNode);
                treeList.add(tree);
            }
            Log.i(TAG, "success parsed");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return treeList;
    }

    private static List<ContentsNode> getNodeList(Element rootElement) {
        // Collects node elements at any depth below this root, so nested nodes are flattened into
        // one list in document order. When none are found it returns null, not an empty list.
        NodeList nList = rootElement.getElementsByTagName("node");
        List<ContentsNode> nodeList = null;
        if (nList.getLength() != 0) {
            nodeList = new ArrayList<>();
            for (int i = 0, len = nList.getLength(); i < len; i++) {
                Element firstNode = (Element) nList.item(i);
                ContentsNode node = getNode(firstNode);
                nodeList.add(node);
            }
        }
        return nodeList;
    }

    private static ContentsNode getNode(Element firstNode) {
        if (firstNode == null) {
            return null;
        }
        // getAttribute returns an empty string for a missing attribute, so title and anchor are
        // never null here.
        String title = firstNode.getAttribute("title");
        String anchor = firstNode.getAttribute("anchor");
        return new ContentsNode(title, anchor);
    }
}
