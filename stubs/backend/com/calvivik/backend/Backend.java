package com.calvivik.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * Stand-in for the app's servers, not the real service: one HTTP server (okhttp's MockWebServer with
 * a dispatcher) on 127.0.0.1 inside the test
 * JVM that answers the REST API (EBTAPI and the other Retrofit interfaces), the SOAP .asmx services,
 * the feedback service and the OSS bucket. Every host the app names is sent here through
 * ServerConfig ({@link #start()} sets the system property calvivik.server). State is kept in memory
 * by the {@link Area} classes of this package, one per part of the app; see the README's stubs/ section.
 */
public final class Backend {

    /** One part of the server: registers its routes and SOAP services and keeps its own state. */
    public interface Area {
        void register(Backend b);
    }

    public interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** An error answer: REST {"error":{"code","message","type"}}, or a status for the OSS bucket. */
    public static final class Fault extends RuntimeException {
        public final String code;
        public final int status;

        public Fault(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** An answer given as it is: status, content type and bytes (files, OSS objects, plain text). */
    public static final class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static MockWebServer server;
    private static final java.util.logging.Logger SERVER_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static String base;
    private static volatile Backend current;

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Handler> soap = new ConcurrentHashMap<>();
    private final Map<Class<?>, Area> areas = new LinkedHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);
    /** Requests that carry OSS signatures go here (set by the OSS area). */
    Handler oss;

    private Backend() {
        for (Class<?> k : areaClasses()) {
            try {
                Area a = (Area) k.getDeclaredConstructor().newInstance();
                areas.put(k, a);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + k, e);
            }
        }
        for (Area a : areas.values()) {
            a.register(this);
        }
    }

    // ---- starting, for tests and the README's start command -------------------------------------

    /** Starts the server once (later calls return the same address), points the app at it. */
    public static synchronized String start() {
        if (server == null) {
            try {
                SERVER_LOG.setLevel(java.util.logging.Level.WARNING);
                server = new MockWebServer();
                server.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        return serve(request);
                    }
                });
                server.start(InetAddress.getByName("127.0.0.1"), 0);
                // "localhost", not the IP: the OSS SDK sends no Host header to an IP endpoint.
                base = "http://localhost:" + server.getPort();
                current = new Backend();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("calvivik.server", base);
        return base;
    }

    /** The README's start command: runs the server until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("backend at " + start() + " (run the app with -Dcalvivik.server=" + base + ")");
        Thread.currentThread().join();
    }

    /**
     * Forgets all state (accounts, customers, proposals, files, ...): a fresh server at the same address,
     * once the app's work of an earlier test has ended ({@link AppWork#settle()}).
     */
    public static synchronized void reset() {
        AppWork.settle();
        start();
        current = new Backend();
    }

    public static synchronized void stop() {
        if (server != null) {
            try {
                server.shutdown();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            server = null;
            System.clearProperty("calvivik.server");
        }
    }

    /** The running server's state. */
    public static Backend get() {
        start();
        return current;
    }

    /** The address of the running server, e.g. http://localhost:40123 (it listens on 127.0.0.1). */
    public static String url() {
        return start();
    }

    /** Another area's state, e.g. Backend.get().area(CustomerApi.class). */
    @SuppressWarnings("unchecked")
    public <T extends Area> T area(Class<T> k) {
        return (T) areas.get(k);
    }

    public static <T extends Area> T state(Class<T> k) {
        return get().area(k);
    }

    public long nextId() {
        return ids.incrementAndGet();
    }

    /** All Area classes of this package, found in the directory that holds Backend.class. */
    private static List<Class<?>> areaClasses() {
        List<Class<?>> found = new ArrayList<>();
        try {
            File dir = new File(Backend.class.getResource("Backend.class").toURI()).getParentFile();
            String[] names = dir.list();
            java.util.Arrays.sort(names);
            for (String n : names) {
                if (n.endsWith(".class") && !n.contains("$")) {
                    Class<?> k = Class.forName(Backend.class.getPackage().getName() + "."
                            + n.substring(0, n.length() - 6), true, Backend.class.getClassLoader());
                    if (Area.class.isAssignableFrom(k) && !k.isInterface()) {
                        found.add(k);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return found;
    }

    // ---- registering -------------------------------------------------------------------------------

    public void get(String path, Handler h) {
        route("GET", path, h);
    }

    public void post(String path, Handler h) {
        route("POST", path, h);
    }

    public void put(String path, Handler h) {
        route("PUT", path, h);
    }

    public void delete(String path, Handler h) {
        route("DELETE", path, h);
    }

    /** A REST route: the path as the app's interfaces write it, from the host's root ({x} matches a segment). */
    public void route(String method, String path, Handler h) {
        Route r = new Route(method, path, h);
        for (Route x : routes) {
            if (x.method.equals(method) && java.util.Arrays.equals(x.parts, r.parts)) {
                System.err.println("backend: " + method + " " + path + " is registered twice; the first one answers");
            }
        }
        routes.add(r);
        routes.sort((a, b) -> a.params - b.params);
    }

    /** A SOAP service: the ServiceName inside strJson, or the web method when the call has no strJson. */
    public void soap(String name, Handler h) {
        soap.put(name, h);
    }

    // ---- answers -----------------------------------------------------------------------------------

    /** {"data": data}: the shape of BaseDataResult, ResponseBodyBase and MResponse. */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("data", data);
        return m;
    }

    /** One page of a list: {"data": [...], "paging": {total, pageSize, page, hasMore}}; page from 1. */
    public static Map<String, Object> page(List<?> all, Call c) {
        int page = Math.max(1, c.intParam("page", 1));
        int size = c.intParam("pageSize", all.size() == 0 ? 20 : all.size());
        if (size <= 0) {
            size = Math.max(1, all.size());
        }
        int from = Math.min(all.size(), (page - 1) * size);
        int to = Math.min(all.size(), from + size);
        Map<String, Object> m = ok(new ArrayList<>(all.subList(from, to)));
        Map<String, Object> paging = new LinkedHashMap<>();
        paging.put("total", all.size());
        paging.put("pageSize", size);
        paging.put("page", page);
        paging.put("hasMore", to < all.size());
        m.put("paging", paging);
        return m;
    }

    /** Throw it: the app receives {"error":{"code":code,"message":message,"type":"ServerError"}}. */
    public static Fault fail(String code, String message) {
        return new Fault(200, code, message);
    }

    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return o;
    }

    // ---- serving -----------------------------------------------------------------------------------

    private static MockResponse serve(RecordedRequest request) {
        Backend b = current;
        Reply reply;
        try {
            Call c = new Call(b, request.getMethod(), request.getPath(), request.getHeaders(),
                    request.getBody().readByteArray());
            reply = b.dispatch(c);
        } catch (Fault f) {
            reply = error(f);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        MockResponse r = new MockResponse().setResponseCode(reply.status);
        if (reply.contentType != null) {
            r.setHeader("Content-Type", reply.contentType);
        }
        if ("HEAD".equals(request.getMethod()) || reply.status == 204 || reply.status == 304) {
            r.removeHeader("Content-Length");
            if (reply.body != null && reply.status != 204) {
                r.setHeader("Content-Length", reply.body.length);
            }
        } else {
            r.setBody(new Buffer().write(reply.body == null ? new byte[0] : reply.body));
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            r.setHeader(h.getKey(), h.getValue());
        }
        return r;
    }

    private Reply dispatch(Call c) throws Exception {
        if (oss != null && c.isOss()) {
            return answer(oss.handle(c));
        }
        if (c.path.toLowerCase().endsWith(".asmx")) {
            return soapCall(c);
        }
        boolean methodKnown = false;
        for (Route r : routes) {
            Map<String, String> p = r.match(c.path);
            if (p != null) {
                if (r.method.equals(c.method) || ("HEAD".equals(c.method) && "GET".equals(r.method))) {
                    c.pathParams.putAll(p);
                    return answer(r.handler.handle(c));
                }
                methodKnown = true;
            }
        }
        return error(new Fault(methodKnown ? 405 : 404, methodKnown ? "405" : "404",
                "no " + c.method + " " + c.path + " on this server"));
    }

    private static Reply answer(Object o) {
        if (o instanceof Reply) {
            return (Reply) o;
        }
        if (o instanceof byte[]) {
            return new Reply(200, "application/octet-stream", (byte[]) o);
        }
        if (o instanceof String) {
            return new Reply(200, "text/plain; charset=utf-8", ((String) o).getBytes(StandardCharsets.UTF_8));
        }
        if (o == null) {
            return new Reply(200, null, null);
        }
        return new Reply(200, "application/json; charset=utf-8",
                GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply error(Fault f) {
        JsonObject e = new JsonObject();
        e.addProperty("code", f.code);
        e.addProperty("message", f.getMessage());
        e.addProperty("type", f.status == 401 ? "TokenInvalid" : "ServerError");
        JsonObject o = new JsonObject();
        o.add("error", e);
        return new Reply(f.status, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- SOAP 1.1 ----------------------------------------------------------------------------------

    /**
     * POST to any *.asmx path: a SOAP 1.1 envelope whose Body holds the web method element, with one
     * child element per parameter (strJson, strUserId, ...). A parameter holding
     * {"ServiceName":..,"Parameters":[{"name":..,"value":..}]} names the service; otherwise the web
     * method does. The answer is METHODResponse/METHODResult holding the handler's text (a JSON string).
     */
    private Reply soapCall(Call c) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(c.body));
        Element method = null;
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Header".equals(n.getLocalName())) {
                leaves((Element) n, c.soapHeader);
            } else if (n instanceof Element && "Body".equals(n.getLocalName())) {
                for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
                    if (m instanceof Element) {
                        method = (Element) m;
                        break;
                    }
                }
            }
        }
        if (method == null) {
            throw new Fault(400, "400", "no SOAP body");
        }
        c.soapMethod = method.getLocalName();
        String ns = method.getNamespaceURI() == null ? "" : method.getNamespaceURI();
        for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                c.soapArgs.put(n.getLocalName(), n.getTextContent());
            }
        }
        String service = c.soapMethod;
        for (String v : c.soapArgs.values()) {
            JsonElement j = parseOrNull(v);
            if (j != null && j.isJsonObject() && j.getAsJsonObject().has("ServiceName")) {
                JsonObject sj = j.getAsJsonObject();
                service = sj.get("ServiceName").getAsString();
                if (sj.has("Parameters") && sj.get("Parameters").isJsonArray()) {
                    for (JsonElement p : sj.getAsJsonArray("Parameters")) {
                        JsonObject po = p.getAsJsonObject();
                        JsonElement val = po.has("value") ? po.get("value") : po.get("Value");
                        c.soapParams.put((po.has("name") ? po.get("name") : po.get("Name")).getAsString(),
                                val == null || val.isJsonNull() ? null : val.isJsonPrimitive() ? val.getAsString() : val.toString());
                    }
                }
                break;
            }
        }
        if (c.soapParams.isEmpty()) {
            c.soapParams.putAll(c.soapArgs);
        }
        Handler h = soap.get(service);
        if (h == null) {
            throw new Fault(500, "500", "no SOAP service " + service + " on this server");
        }
        // every service but GetUserKey wants the key that GetUserKey issued in the SOAP header (Token)
        Object o = "GetUserKey".equals(service) || area(Accounts.class).isSoapKey(c.soapHeader.get("Token"))
                ? h.handle(c) : "{\"validate\":false}";
        String text = o == null ? "" : o instanceof String ? (String) o : GSON.toJson(o);
        String m = c.soapMethod;
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + m + "Response xmlns=\"" + escape(ns) + "\"><" + m + "Result>" + escape(text)
                + "</" + m + "Result></" + m + "Response></soap:Body></soap:Envelope>";
        return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void leaves(Element e, Map<String, String> into) {
        boolean leaf = true;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                leaf = false;
                leaves((Element) n, into);
            }
        }
        if (leaf) {
            into.put(e.getLocalName(), e.getTextContent());
        }
    }

    static JsonElement parseOrNull(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(s);
        } catch (Exception e) {
            return null;
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final int params;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.parts = trim(path).split("/");
            int n = 0;
            for (String p : parts) {
                if (p.startsWith("{")) {
                    n++;
                }
            }
            this.params = n;
            this.handler = handler;
        }

        Map<String, String> match(String path) {
            String[] got = trim(path).split("/");
            if (got.length != parts.length) {
                return null;
            }
            Map<String, String> m = new LinkedHashMap<>();
            for (int i = 0; i < got.length; i++) {
                if (parts[i].startsWith("{")) {
                    m.put(parts[i].substring(1, parts[i].length() - 1), got[i]);
                } else if (!parts[i].equalsIgnoreCase(got[i])) {
                    return null;
                }
            }
            return m;
        }

        static String trim(String p) {
            int q = p.indexOf('?');
            if (q >= 0) {
                p = p.substring(0, q);
            }
            while (p.startsWith("/")) {
                p = p.substring(1);
            }
            while (p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            return p;
        }
    }
}
