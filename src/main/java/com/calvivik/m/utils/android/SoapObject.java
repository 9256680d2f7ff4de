/*
 * Builds a SOAP 1.1 envelope as text, POSTs it, and pulls the text of one reply element. Callers
 * set method, params, wsURL and soapAction before sendRequest. method is needed by both
 * buildEnvelope and parseResult, so it must be set. The header carries the namespace, user name
 * and token given to the constructor. A non-200 status, an I/O error or a parse error each give
 * null, logged under TAG.
 */
package com.calvivik.m.utils.android;

import android.util.Log;
import android.util.Xml;

import com.calvivik.m.config.ServerConfig;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 调用 .asmx 服务的 SOAP 1.1 请求：Header 带上用户名与密钥，Body 为方法及其参数，
 * 返回 METHODResult 中的文本（通常是 JSON 字符串）。
 */
public class SoapObject {
    private static final String TAG = "SoapObject";
    /**
     * Used for both connect and read, so a call may wait up to 15 s to connect and then up to 15 s
     * for each read.
     */
    private static final int TIMEOUT = 15 * 1000;

    private final String namespace;
    private final String userName;
    private final String token;
    private String method;
    /**
     * Each key becomes an element name as is and each value its toString text, in the map's
     * iteration order.
     */
    private Map params;
    private String wsURL;
    private String soapAction;

    public SoapObject(String namespace, String userName, String token) {
        this.namespace = namespace;
        this.userName = userName;
        this.token = token;
    }

    /** 方法名前后的空格不算在内 */
    public void setMethod(String method) {
        // A null method throws here.
        this.method = method.trim();
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public void setWsURL(String wsURL) {
        this.wsURL = wsURL;
    }

    public void setSoapAction(String soapAction) {
        this.soapAction = soapAction;
    }

    String buildEnvelope() {
        StringBuilder sb = new StringBuilder();
        // The namespace, user name, token and values are escaped, but the method and parameter
        // keys are inserted as they are, so they must already be valid XML names.
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">")
                .append("<soap:Header><SoapHeader xmlns=\"").append(escape(namespace)).append("\">")
                .append("<UserName>").append(escape(userName)).append("</UserName>")
                .append("<Token>").append(escape(token)).append("</Token>")
                .append("</SoapHeader></soap:Header>")
                .append("<soap:Body><").append(method).append(" xmlns=\"").append(escape(namespace)).append("\">");
        if (params != null) {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                // A null value becomes an empty element, for example {"id": null} gives <id></id>.
                sb.append('<').append(entry.getKey()).append('>')
                        .append(escape(entry.getValue() == null ? "" : entry.getValue().toString()))
                        .append("</").append(entry.getKey()).append('>');
            }
        }
        sb.append("</").append(method).append("></soap:Body></soap:Envelope>");
        return sb.toString();
    }

    /**
     * 发送请求；网络或服务器出错时返回 null。
     */
    public String sendRequest() {
        HttpURLConnection conn = null;
        try {
            String address = ServerConfig.url(wsURL);
            // Anything from '?' on is dropped, so ".../Service.asmx?wsdl" posts to
            // ".../Service.asmx".
            int query = address.indexOf('?');
            if (query >= 0) {
                address = address.substring(0, query);
            }
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            // SOAP 1.1 expects the action value in quotes.
            conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            OutputStream os = conn.getOutputStream();
            // The body is encoded in UTF-8 to match the charset declared in Content-Type.
            os.write(buildEnvelope().getBytes("UTF-8"));
            os.close();
            // Only 200 counts as success; a SOAP fault, which SOAP 1.1 sends with status 500,
            // therefore ends in null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, method + " answered " + conn.getResponseCode());
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // The whole reply is buffered in memory before parsing.
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            in.close();
            return parseResult(bos.toString("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, method + " failed", e);
            return null;
        } finally {
            // Runs on every path, including the early null returns and exceptions.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** METHODResult 元素的文本 */
    String parseResult(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        // For method "GetList" the element searched for is "GetListResult", matched by exact tag
        // name.
        String resultTag = method + "Result";
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && resultTag.equals(parser.getName())) {
                // Only the first match is used; nextText gives "" for an empty element and throws
                // if the element has child elements, which sendRequest turns into null.
                return parser.nextText();
            }
        }
        // null when the reply has no such element.
        return null;
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        // '&' is replaced first so the entities added afterwards are not escaped again; null
        // becomes "".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
