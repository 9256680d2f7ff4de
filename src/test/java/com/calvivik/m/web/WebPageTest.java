/*
 * Tests WebBaseActivity and the EbtJsBridge object its WebView exposes to page script. setUp signs
 * an agent in and opens the activity on the backend's /h5/sign page with a title, a hidden toolbar
 * and a fragment type, keeping the WebView and the bridge. Each test then calls bridge methods or
 * the view's WebViewClient and WebChromeClient callbacks directly, as the page script or the
 * WebView would. It checks the URLs loaded, the intents started, the dialogs shown and the
 * backend's state. pick and chooseAlbumAndReturn act for the user in the bridge's picture sheet
 * and the album, and tearDown destroys the activity after each test.
 */
package com.calvivik.m.web;

import static com.calvivik.m.Screens.find;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Backend;
import com.calvivik.backend.Files;
import com.calvivik.backend.IdPictures;
import com.calvivik.backend.OnlinePolicyApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.homepage.SignedInAgent;
import com.calvivik.m.policy.ActChoosePolicy;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.calvivik.m.utils.jsbridge.WebJsBridge;
import com.calvivik.m.wiki.ActProductDetail;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Web pages (WebBaseActivity) and what their script asks of the app through EbtJsBridge. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private Account agent;
    private org.robolectric.android.controller.ActivityController<WebBaseActivity> controller;
    private WebBaseActivity page;
    private WebView web;
    private WebJsBridge bridge;

    @Before
    public void setUp() {
        agent = SignedInAgent.signIn(false);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WebBaseActivity.class)
                .putExtra("web_type_title", "保单签收").putExtra("web_type_link", Backend.url() + "/h5/sign")
                .putExtra("web_type_hide_toolbar", true).putExtra("web_type_fragment", 111);
        controller = Robolectric.buildActivity(WebBaseActivity.class, open).setup();
        page = controller.get();
        // Runs 200 ms of main-looper time so that work the activity posted during setup has run
        // before the WebView is searched for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        web = find(page.getWindow().getDecorView(), WebView.class);
        // The bridge is the object registered under EbtJsBridge, so calling it takes the same path
        // as a call from the page script.
        bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("EbtJsBridge");
    }

    @After
    public void tearDown() {
        controller.destroy(); // its bridge leaves the EventBus
    }

    @Test
    public void thePageOpensWithTheBridgesAndLearnsWhoIsSignedIn() throws Exception {
        // The link, title and hide-toolbar extras show up as the first loaded URL, the activity
        // title and a hidden action bar. A second interface, __EBAO_JSSDK, is registered beside
        // the bridge.
        assertEquals(Backend.url() + "/h5/sign", shadowOf(web).getLastLoadedUrl());
        assertEquals("保单签收", page.getTitle().toString());
        assertFalse(page.getSupportActionBar().isShowing());
        assertNotNull(shadowOf(web).getJavascriptInterface("__EBAO_JSSDK"));
        // getToken and getAgentId answer with JSON strings. The agent id arrives as a string,
        // hence String.valueOf on the numeric user id.
        assertEquals(AppContext.getCurrentUser().getAccessToken(), new JSONObject(bridge.getToken()).getString("token"));
        assertEquals(String.valueOf(AppContext.getCurrentUser().getUserId()), new JSONObject(bridge.getAgentId()).getString("agentId"));

        // WeChat pay opens from a page of the merchant's address (the Referer the pay page wants), once
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&package=2&redirect_url=https%3A%2F%2Fshop.example%2Fpaid";
        // The first time the pay address is seen, the client consumes it and, once the main looper
        // runs, loads generated HTML with the merchant base URL. A second call with the same
        // address returns false, leaving the load to the WebView.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://wx.merchant.example/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
    }

    @Test
    public void aPayReturnAddressWithAQuoteReachesThePayPageWhole() throws Exception {
        // %22 in the encoded return address decodes to a double quote, so the decoded address ends
        // in a"b.
        String pay = "https://wx.tenpay.com/cgi-bin/mmpayweb-bin/checkmweb?prepay_id=wx1&package=2"
                + "&redirect_url=https%3A%2F%2Fshop.example%2Fpaid%3Fnote%3Da%22b";
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pay));
        shadowOf(Looper.getMainLooper()).idle();
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The address sits in the generated script between href= and the next semicolon and
        // newline. JSONTokener reads that text as a JSON string literal, so the assert passes only
        // if the quote is escaped there and decoding gives back the whole address.
        String literal = html.substring(html.indexOf("href=") + 5, html.indexOf(";\n", html.indexOf("href=")));
        assertEquals("https://shop.example/paid?note=a\"b", new JSONTokener(literal).nextValue());
    }

    @Test
    public void sharingForSigningMarksThePolicyAndOpensTheNextPage() {
        // With cbTag shareSigning, the share dialog hides share_unit_qq. Choosing
        // share_unit_wechat marks policy 88 as signing on the backend and loads the redirectUrl in
        // the page.
        bridge.shareCallBack("{\"url\":\"" + Backend.url() + "/h5/policy/88\",\"title\":\"保单\",\"cbTag\":\"shareSigning\","
                + "\"policyId\":\"88\",\"redirectUrl\":\"" + Backend.url() + "/h5/signed\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, share.findViewById(R.id.share_unit_qq).getVisibility());
        share.findViewById(R.id.share_unit_wechat).performClick();
        waitFor(() -> (Backend.url() + "/h5/signed").equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(Backend.state(OnlinePolicyApi.class).isSigning("88"));
        assertEquals(Backend.url() + "/h5/signed", shadowOf(web).getLastLoadedUrl());

        // A plain share keeps share_unit_qq visible, which ties the hiding above to the signing
        // tag.
        bridge.share(Backend.url() + "/h5/news", "新闻", "摘要", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.share_unit_qq).getVisibility());

        // With an empty image array, shareWithImgs calls the page back: the callback name and
        // cbParams become javascript:onShared(7).
        bridge.shareWithImgs("{\"imgsArr\":[],\"callback\":\"onShared\",\"cbParams\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onShared(7)", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void picturesFromTheAlbumAreUploadedAndHandedToThePage() throws Exception {
        // The bytes come from a fixed Base64 string; only their identity with what the backend
        // stores is checked.
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        java.nio.file.Files.write(picture.toPath(), png);

        // uploadImg opens the bridge's picture sheet. The picked file is stored in the
        // ossBucketName bucket with the same bytes, and the page callback gets back the identify
        // value, with data.id naming the stored file.
        bridge.uploadImg("{\"ossBucketName\":\"proposal\",\"ossDiskPath\":\"tap/\",\"identify\":\"tap1\",\"cbUploadImg\":\"onUpload\"}");
        JSONObject sent = pick(picture, 2222, "onUpload");
        assertEquals("tap1", sent.getString("identify"));
        Files.StoredFile stored = Backend.state(Files.class).file(sent.getJSONObject("data").getLong("id"));
        assertEquals("proposal", stored.bucket);
        assertArrayEquals(png, stored.data);

        // The OCR upload goes to the given api address. The callback's data carries the side and
        // the id under which IdPictures holds the same bytes.
        bridge.uploadImgOcr("{\"api\":\"" + Backend.url() + "/ocr/idcard\",\"side\":\"front\",\"identify\":\"holder\",\"cbUploadImg\":\"onCard\"}");
        sent = pick(picture, 4444, "onCard");
        assertEquals("holder", sent.getString("identify"));
        assertEquals("front", sent.getJSONObject("data").getString("side"));
        assertArrayEquals(png, Backend.state(IdPictures.class).picture(sent.getJSONObject("data").getLong("id")).data);

        // the page's file input opens the camera itself once the page asked for it (openCamera), else a chooser
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Registering an activity for ACTION_IMAGE_CAPTURE gives the PackageManager a camera app
        // to resolve. The next test shows that without one the page gets the chooser instead.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();   // a camera app on the phone
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // Before openCamera the file input opens a chooser; after it, the same call starts the
        // capture intent directly.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        bridge.openCamera("{}");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera app writes the photo through the app's FileProvider, as Android 7 and later require
        assertEquals("content", ((Uri) capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void aPageAskingForTheCameraGetsTheChooserWhenThePhoneHasNoCameraApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The camera permission is granted, but no app answers ACTION_IMAGE_CAPTURE, so even after
        // openCamera the file input opens the chooser.
        bridge.openCamera("{}");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aPictureFromTheFileChooserReachesThePage() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // A one-slot array holds the callback's result, because a lambda can only change the
        // contents of an effectively final variable.
        Uri[][] given = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The chooser result's data URI reaches the page callback as a one-element array,
        // unchanged.
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertArrayEquals(new Uri[]{Uri.fromFile(picture)}, given[0]);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // decodes as a phone does
    public void aLargeFileThatIsNoPictureReachesThePageAsPicked() throws Exception {
        File document = new File(RuntimeEnvironment.getApplication().getCacheDir(), "contract.pdf");
        // 3 MB of zeros under a .pdf name: a large file that is not a picture.
        java.nio.file.Files.write(document.toPath(), new byte[3 * 1024 * 1024]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Uri[][] given = new Uri[1][];
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, null);
        Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
        // The content URI from FileUriUtils is what the picker returns, and the assertion requires
        // the callback to receive that same URI.
        Uri picked = com.calvivik.m.utils.FileUriUtils.getUriFromFile(document);
        shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, given[0]);
    }

    @Test
    public void anUploadTheServerRefusesShowsItsMessage() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "empty.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{1});
        // Resetting the backend drops the signed-in session, so the server refuses the upload. The
        // page shows network_fail, and its loaded URL stays the sign page, meaning no callback was
        // loaded into it.
        Backend.reset(); // the session is gone on the server
        bridge.uploadImg("{\"identify\":\"tap1\",\"cbUploadImg\":\"onUpload\"}");
        chooseAlbumAndReturn(picture, 2222);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.network_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(Backend.url() + "/h5/sign", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void nativeScreensOpenFromThePage() {
        bridge.openNativeProList();
        assertEquals(ActChoosePolicy.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // createProposal passes proid as the productId string of an ArgProposalMake under the
        // "param" extra; with proid 0, no activity is started.
        bridge.createProposal("{\"proid\":301}");
        Intent make = shadowOf(page).getNextStartedActivity();
        assertEquals(MakeProposalActivity.class.getName(), make.getComponent().getClassName());
        assertEquals("301", ((ArgProposalMake) make.getSerializableExtra("param")).productId);
        bridge.createProposal("{\"proid\":0}");
        assertNull(shadowOf(page).getNextStartedActivity());

        // The product screen is started through the application context, so its intent is read
        // from the application's shadow rather than the page's.
        bridge.toProductNativePage(301);
        Intent product = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActProductDetail.class.getName(), product.getComponent().getClassName());
        assertEquals(301, product.getIntExtra("productId", 0));

        // notifyTokenInvalid starts LoginActivity from the page.
        bridge.notifyTokenInvalid();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Picks "图库" in the bridge's sheet, returns the picture from the album; the JSON the page's callback gets. */
    private JSONObject pick(File picture, int requestCode, String callback) throws Exception {
        chooseAlbumAndReturn(picture, requestCode);
        // String.valueOf turns a null last URL into "null", so the wait keeps polling instead of
        // failing. The callback JSON is cut from between the first ( and the last ) of the
        // javascript: URL.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + callback + "("));
        String js = shadowOf(web).getLastLoadedUrl();
        return new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
    }

    private void chooseAlbumAndReturn(File picture, int requestCode) {
        // Idling lets the sheet dialog the bridge posted appear before its views are searched.
        shadowOf(Looper.getMainLooper()).idle();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "图库").performClick();
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // Returns RESULT_OK with a file URI to the album request, as an album app would after a
        // pick.
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /**
     * A depth-first search in child order that returns the first TextView whose text equals the
     * given string, or null. contentEquals compares any CharSequence, styled text included.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = byText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
