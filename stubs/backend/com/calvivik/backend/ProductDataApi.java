package com.calvivik.backend;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static com.calvivik.backend.Backend.obj;

/**
 * Stand-in for the product data services of the product downloader (utils/android/ProductDownloader2,
 * FileDownloader2): REST product/json/{productid} answers {productVersion, resourceVersion, json}, json
 * being the product's engine data AES-encrypted, when the "Authorization" header carries a good
 * RxDataRequest signature (else the literal {"validate":false}); SOAP UpLoadWebService
 * DownloadFileByURLWithLogInfo answers a file (term, rule, chapter, thumbnail, autoexplain) as Base64,
 * its url AES-encrypted by the app. Tests give the data: product(...) and file(...); urls of this server
 * itself (images/...) are read from its own routes. Not the real service.
 */
public final class ProductDataApi implements Backend.Area {

    /** The placeholder credentials and keys that the app's RxDataRequest, ProductDownloader2 and FileDownloader2 hold. */
    static final String EBT_USER = "YOUR_EBT_USER", EBT_KEY = "YOUR_EBT_KEY";
    static final String JSON_KEY = "AES_KEY_16_CHARS", URL_KEY = "AES_KEY_16_BYTES";

    private final Map<String, JsonObject> products = new ConcurrentHashMap<>();
    private final Map<Integer, JsonArray> productObjs = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /** The engine data of a product (the product json with its "productObj" nodes) and its versions. */
    public void product(int productId, String productJson, int productVersion, int resourceVersion) {
        productObjs.put(productId, Backend.GSON.fromJson(productJson, JsonObject.class).getAsJsonArray("productObj"));
        products.put(String.valueOf(productId), obj("productVersion", String.valueOf(productVersion),
                "resourceVersion", String.valueOf(resourceVersion), "json", aes(productJson, JSON_KEY, true)));
    }

    /** The "productObj" nodes of the product's engine data, or null (for ProductApi's erisk/product/{id}/get). */
    public JsonArray productObj(int productId) {
        return productObjs.get(productId);
    }

    /** A file that DownloadFileByURLWithLogInfo serves for this url. */
    public void file(String url, byte[] data) {
        files.put(url, data);
    }

    @Override
    public void register(Backend b) {
        b.get("product/json/{productid}", c -> {
            if (!signed(c.header("Authorization"), "/dat/product/json/" + c.param("productid"))) {
                return "{\"validate\":false}";
            }
            JsonObject p = products.get(c.param("productid"));
            return p == null ? "" : p.toString();
        });
        b.soap("DownloadFileByURLWithLogInfo", c -> {
            String url = c.param("url");
            String plain = aes(url, URL_KEY, false);
            byte[] data = read(plain != null ? plain : url);
            if (data == null) {
                throw new Backend.Fault(500, "500", "no file " + url);
            }
            return Base64.getEncoder().encodeToString(data);
        });
    }

    private byte[] read(String url) throws Exception {
        byte[] data = files.get(url);
        if (data != null || url == null || !url.startsWith(Backend.url())) {
            return data;
        }
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        if (con.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = con.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** RxDataRequest.getRestHeader: {ebtUser, ebtTime, ebtSign = md5("ebtTime=..&ebtUser=..&url=.." + EBT_KEY)}. */
    static boolean signed(String header, String url) throws Exception {
        if (header == null) {
            return false;
        }
        JsonObject h = Backend.GSON.fromJson(header, JsonObject.class);
        Map<String, String> p = new TreeMap<>();
        p.put("ebtUser", Accounts.str(h, "ebtUser"));
        p.put("ebtTime", Accounts.str(h, "ebtTime"));
        p.put("url", url);
        if (!EBT_USER.equals(p.get("ebtUser")) || p.get("ebtTime") == null) {
            return false;
        }
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            s.append(s.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        byte[] md5 = MessageDigest.getInstance("MD5").digest((s + EBT_KEY).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte x : md5) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString().equals(Accounts.str(h, "ebtSign"));
    }

    /** AES/ECB/PKCS5Padding with the key's first 16 bytes, Base64 text: as the app's data.middle.Security. Null when it can't decrypt. */
    static String aes(String text, String key, boolean encrypt) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE,
                    new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            if (encrypt) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
