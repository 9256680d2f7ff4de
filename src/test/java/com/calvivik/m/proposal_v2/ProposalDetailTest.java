/*
 * Exercises the proposal detail screen, reached the way a user reaches it: seedUnsent stores one
 * unsent proposal on the test backend, and openFromList opens the list, waits for its first row
 * and clicks it. Every detail test calls the two in that order and then works on the id the seed
 * returned. The tests drive the preview web view, the send button's share dialog and the voice
 * dialog, and check both the views and the backend's record of the proposal. The last test stands
 * apart and checks TapTipDialog on a bare FragmentActivity host.
 */
package com.calvivik.m.proposal_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.calvivik.backend.Files;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.calvivik.m.proposal_v2.ui.ProposalDetailActivity;
import com.calvivik.m.proposal_v2.voice.view.RecordingView;
import com.calvivik.m.proposal_v2.widget.dialog.ProposalTapDialog;
import com.calvivik.m.proposal_v2.widget.dialog.TapTipDialog;
import com.calvivik.m.view.ProposeItemView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

/** PV-5 the proposal's preview, share and send; PV-6 its voice message. */
@RunWith(RobolectricTestRunner.class)
public class ProposalDetailTest extends ProposalScreens {

    /**
     * Builds a proposal with one applicant and one insured person holding a single main risk,
     * product 101, and stores it for the signed-in agent as UNSENT. The returned string is the id
     * that the preview URL and the backend lookups use.
     */
    private String seedUnsent() {
        JsonObject p = JsonParser.parseString("{\"proposalName\":\"安康终身寿险\",\"totalPremium\":\"1000\",\"totalCoverage\":\"100000\","
                + "\"applicant\":{\"name\":\"张三\",\"sex\":1,\"age\":30},"
                + "\"insured\":[{\"name\":\"张三\",\"relation\":0,\"risk\":[{\"productId\":101,\"productName\":\"安康终身寿险\",\"isMain\":1}]}]}")
                .getAsJsonObject();
        return proposals.add(agent, p, ProposalsApi.UNSENT);
    }

    /** The list's first row, opened. */
    private ProposalDetailActivity openFromList() {
        ActProposalList list = open(ActProposalList.class, new Intent());
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_content);
        // A RecyclerView creates its row views only during layout, so the wait lays the first page
        // out before searching it. A search made right after opening can find no row yet.
        waitFor(() -> find(laidOut(find(pager.getChildAt(0), RecyclerView.class)), ProposeItemView.class) != null);
        ProposeItemView row = find(find(pager.getChildAt(0), RecyclerView.class), ProposeItemView.class);
        // The click goes to the row's content view; follow then returns the detail activity the
        // list started from it.
        click(row.findViewById(R.id.content));
        return follow(list, ProposalDetailActivity.class);
    }

    @Test
    public void previewsTheProposalAndSendsItWhenShared() {
        String pickNum = seedUnsent();
        ProposalDetailActivity detail = openFromList();
        WebView web = (WebView) detail.findViewById(R.id.proposal_detail_webView);
        // The preview URL is loaded after the activity starts, so the test waits for any load
        // before checking it. An unsent proposal's page carries isShowShareBtn=0 and shows the
        // proposal_detail_bottom view.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/proposal/preview/" + pickNum));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("isShowShareBtn=0"));
        View bottom = detail.findViewById(R.id.proposal_detail_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());

        click(detail.findViewById(R.id.proposal_detail_send));
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        click(share.findViewById(R.id.share_unit_qq));
        // Sharing through share_unit_qq sets the backend status to SENT and hides the bottom view.
        // Both happen asynchronously, so a single wait covers them together.
        waitFor(() -> proposals.proposal(pickNum).get("status").getAsInt() == ProposalsApi.SENT && bottom.getVisibility() == View.GONE);
    }

    @Test
    public void linksOfTheProposalsSiteStayInThePageAndOthersOpenInTheBrowser() {
        seedUnsent();
        ProposalDetailActivity detail = openFromList();
        WebView web = (WebView) detail.findViewById(R.id.proposal_detail_webView);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The same-site address is built from the loaded page's scheme and authority, so it
        // matches whatever host the test backend serves on.
        Uri page = Uri.parse(shadowOf(web).getLastLoadedUrl());
        String sameSite = page.getScheme() + "://" + page.getAuthority() + "/proposal/terms";
        // For a same-site link the client returns true and loads the address in the same WebView,
        // which is why the last loaded URL changes to it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(sameSite)));
        assertEquals(sameSite, shadowOf(web).getLastLoadedUrl());

        // An outside link is also consumed (true) but not loaded there. The last loaded URL stays
        // the same-site one, and an ACTION_VIEW intent carrying the address is started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request("https://insurer.example/about")));
        assertEquals(sameSite, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://insurer.example/about", browser.getDataString());
    }

    /**
     * A minimal WebResourceRequest for the request-based shouldOverrideUrlLoading overload: a
     * main-frame GET with a user gesture, no redirect and no headers, so only the URL varies
     * between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void sharingNeedsTheAgentsCard() {
        seedUnsent();
        AppContext.getCurrentUser().setCardInfo(null);   // the server gave no card
        ProposalDetailActivity detail = openFromList();
        // With no card, pressing send shows the alert_fill_info toast; the test checks that toast
        // alone.
        click(detail.findViewById(R.id.proposal_detail_send));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.alert_fill_info), toast());
    }

    private static TextView voiceText(ProposalDetailActivity d) {
        return (TextView) d.findViewById(R.id.proposal_detail_voice_text);
    }

    @Test
    public void recordsUploadsPlaysBackAndDeletesAVoiceMessage() {
        String pickNum = seedUnsent();
        // The permission is granted before the screen opens so the recorder can start on the touch
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ProposalDetailActivity detail = openFromList();
        click(detail.findViewById(R.id.proposal_detail_voice));
        ProposalTapDialog tap = dialog(detail, "performVoice");
        RecordingView recorder = (RecordingView) tap.getView().findViewById(R.id.dialogTap_record);
        long t = SystemClock.uptimeMillis();
        // The recorder is pressed, the main looper runs for three seconds, and the press is
        // released, giving a recording with length. After that the dialog shows its audio row.
        recorder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        recorder.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertEquals(View.VISIBLE, tap.getView().findViewById(R.id.dialogTap_audio).getVisibility());
        // The positive footer button uploads the recording. The label then reads its prefix
        // followed by digits and a double quote, and the backend holds exactly one message whose
        // fileId points at a stored file with data.
        click(tap.getView().findViewById(R.id.EBTDialogFooter_positive));
        waitFor(() -> "上传语音成功".equals(toast()));
        assertTrue(voiceText(detail).getText().toString(), voiceText(detail).getText().toString().matches("语音\\d+\""));
        JsonArray saved = proposals.messages(pickNum);
        assertEquals(1, saved.size());
        long fileId = saved.get(0).getAsJsonObject().get("fileId").getAsLong();
        assertTrue(Files.class.cast(com.calvivik.backend.Backend.state(Files.class)).file(fileId).data.length > 0);

        // opened again, the message comes down from the server and can be deleted there
        detail.finish();
        // On the second screen the label gains more than the bare prefix once the message list
        // comes back from the backend, and that is what the wait checks.
        ProposalDetailActivity again = openFromList();
        waitFor(() -> voiceText(again).getText().toString().startsWith("语音") && voiceText(again).getText().length() > 2);
        click(again.findViewById(R.id.proposal_detail_voice));
        ProposalTapDialog replay = dialog(again, "performVoice");
        // Closing the audio row asks for confirmation in a separate dialog. Confirming deletes on
        // the server, which removes both the message and its stored file and resets the label to
        // the bare prefix.
        click(replay.getView().findViewById(R.id.audio_close));
        com.calvivik.m.proposal_v2.widget.dialog.EBTConfirmDialog confirm = dialog(again, "deleteTap");
        click(confirm.getView().findViewById(R.id.EBTDialogFooter_positive));
        waitFor(() -> "删除语音成功".equals(toast()));
        assertEquals(0, proposals.messages(pickNum).size());
        assertEquals(null, com.calvivik.backend.Backend.state(Files.class).file(fileId));
        assertEquals("语音", voiceText(again).getText().toString());
    }

    @Test
    public void aTipLeftInTheBackgroundClosesWithoutACrash() {
        org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> host =
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
        // The tip is shown through the support FragmentManager and the looper is idled, so the tip
        // is added before the host goes to the background.
        new TapTipDialog().showTip("录音时间太短").show(host.get().getSupportFragmentManager(), "Tip");
        idle();
        host.pause().saveInstanceState(new android.os.Bundle()).stop();   // the user switches apps
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Once state is saved, a plain fragment commit throws IllegalStateException. The test
        // therefore passes only if the tip's timed dismissal removes it without crashing, and no
        // fragment is left under "Tip".
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("Tip"));
        host.destroy();
    }
}
