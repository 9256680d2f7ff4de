package com.calvivik.m.utils.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProductDataApi;
import com.calvivik.m.data.middle.EBTFileOption;
import com.calvivik.m.data.middle.EBTFilePathHelper;
import com.calvivik.m.data.middle.EBTGetAdviceInfo;
import com.calvivik.m.data.middle.InsuranceObj;
import com.calvivik.m.data.middle.ProductDatainfo;
import com.calvivik.m.homepage.SignedInAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The product downloader (ProductDownloader -> ProductDownloader2 -> FileDownloader2) and the engine reading its package. */
@RunWith(RobolectricTestRunner.class)
public class ProductPackageTest {
    static final String TERM_URL = "https://resources.example/Doc/9001/term.html";
    static final String TERM = "<html><body>第一条 保险责任</body></html>";

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> {
        messages.add(Message.obtain(m));
        return true;
    });

    @Before
    public void setUp() {
        Backend.reset();
        ProductDataApi data = Backend.state(ProductDataApi.class);
        data.product(9001, "{\"productObj\":["
                + node("PIAge", "EInt", "30") + "," + node("PISex", "EInt", "0") + ","
                + node("Coverage", "EDouble", "150000") + "," + node("Premium", "EDouble", "0") + ","
                + node("policyTermURL", "EString", "\"" + TERM_URL + "\"") + ","
                + node("DeathBenefit", "EUmbrellaBenefit",
                "{\"name\":\"身故保险金\",\"sortNo\":1,\"dictation\":\"身故给付!max_e(<Coverage>,200000)!元\"}")
                + "]}", 3, 2);
        data.file(TERM_URL, TERM.getBytes(StandardCharsets.UTF_8));
        data.file("https://resources.example/Doc/9001/autoexplain.xml", "<Explains/>".getBytes(StandardCharsets.UTF_8));
    }

    private static String node(String field, String type, String value) {
        return "{\"fieldName\":\"" + field + "\",\"eDataType\":\"" + type + "\",\"valueJsonStr\":"
                + Backend.GSON.toJson("{\"eDataType\":\"" + type + "\",\"value\":" + value + "}") + "}";
    }

    private static ProductDatainfo product() {
        ProductDatainfo info = new ProductDatainfo();
        info.Id = 9001;
        info.ProductId = 9001;
        info.CompanyId = 9;
        return info;
    }

    private Message waitForEnd() {
        SignedInAgent.waitFor(() -> messages.stream().anyMatch(m -> m.what == 26 || m.what == 27));
        return messages.stream().filter(m -> m.what == 26 || m.what == 27).findFirst().get();
    }

    @Test
    public void downloadsThePackageAndTheEngineCalculatesOnIt() {
        assertFalse(ProductDownloader.isProductResExist(9, 9001));

        ProductDownloader.downloadProduct(product(), handler);

        Message end = waitForEnd();
        assertEquals(26, end.what);
        assertEquals(3, end.getData().getInt("ProductVersion"));
        assertEquals(2, end.getData().getInt("ResourceVersion"));
        // the package is kept encrypted with the device's id, term file beside the product json
        String uid = EBTGetAdviceInfo.getUid();
        assertEquals(TERM, new EBTFileOption().EBTReadFile(EBTFilePathHelper.getTermFileName("9", "9001"), uid));
        assertTrue(new EBTFileOption().EBTReadFile(EBTFilePathHelper.getJsonFileName("9", "9001"), uid).contains("DeathBenefit"));
        assertTrue(ProductDownloader.isProductResExist(9, 9001));

        // the engine (loaded from the asset engine_dex.jar) works out the benefit's formula
        InsuranceObj insurance = new InsuranceObj(null, product());
        insurance.validate();
        insurance.init();
        assertEquals(150000, insurance.getCoverage(), 0);
        assertEquals("身故给付200000元", insurance.getDictation("DeathBenefit"));
    }

    @Test
    public void withoutANetworkTheDownloadEndsInAnError() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);

        ProductDownloader.downloadProduct(product(), handler);

        Message end = waitForEnd();
        assertEquals(27, end.what);
        assertEquals("网络异常，请检查手机网络设置", end.getData().getString("error"));
    }
}
