/*
 * Checks both message-centre screens against a reset backend with a signed-in agent. The type list
 * shows unread counts, and a type's screen lists messages under date headers; opening a message
 * starts its web page and marks it read on the server. The opportunity list builds its title and
 * text from a proposal message and marks it on opening. The old notice detail is built straight
 * from an EBTMessage extra. Each screen is built from the intent recorded for it, as the system
 * would deliver it.
 */
package com.calvivik.m.msgnote;

import static com.calvivik.m.homepage.SignedInAgent.signIn;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Backend;
import com.calvivik.backend.HomeApi;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.Screens;
import com.calvivik.m.activity.MessageCenterActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.data.bean.EBTMessage;
import com.calvivik.m.dynamic.ActMsgDetail;
import com.calvivik.m.homepage.SignedInAgent;
import com.calvivik.m.msgnote.bean.MsgTypeBean;
import com.calvivik.m.msgnote.view.MsgCenterActivity;
import com.calvivik.m.msgnote.view.TypeMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The message centre: the types with unread counts, one type's messages by date, opening one marks it read; opportunities; the old notice detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    @Test
    public void aTypesMessagesOpenTheirPageAndAreMarkedRead() {
        Account agent = signIn(true);
        HomeApi home = Backend.state(HomeApi.class);
        home.message(agent, HomeApi.SYSTEM, "系统维护", "今晚维护", null);
        // One system message and one proposal message, so marking the proposal read can be checked
        // against a system count still at 1.
        home.message(agent, HomeApi.PROPOSAL, "计划书提醒", "张三查看了您的计划书", Backend.url() + "/trace/1");

        MsgCenterActivity center = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        RecyclerView types = find(center.findViewById(R.id.msgTypeListView));
        // The list fills asynchronously; the proposal type is at position 1.
        waitFor(() -> types.getChildCount() == 3);
        assertEquals("计划书消息", text(types.getChildAt(1), R.id.tv_msg_title));
        // The description is built from the latest message's title.
        assertEquals("您收到新的计划书提醒提醒", text(types.getChildAt(1), R.id.tv_msg_desc));
        types.getChildAt(1).findViewById(R.id.rlItemViewMsg).performClick();
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(TypeMsgActivity.class.getName(), open.getComponent().getClassName());

        // The recorded intent is reused, so the type screen gets exactly the extras the centre put
        // on it.
        TypeMsgActivity type = Robolectric.buildActivity(TypeMsgActivity.class, open).setup().get();
        assertEquals("计划书消息", text(type.getWindow().getDecorView(), R.id.tv_msg_headtitle));
        RecyclerView messages = find(type.findViewById(R.id.msgTypeListView));
        // At least two children, because row 0 is a date header and the message follows it.
        waitFor(() -> messages.getChildCount() >= 2);
        assertEquals("今天", text(messages.getChildAt(0), R.id.tvDate));
        // The red dot marks the message as unread before it is clicked.
        assertEquals(View.VISIBLE, messages.getChildAt(1).findViewById(R.id.ivCircleRed).getVisibility());
        messages.getChildAt(1).findViewById(R.id.rlItemViewMsg).performClick();
        Intent web = shadowOf(type).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.url() + "/trace/1", web.getStringExtra("web_type_link"));
        // The web title comes from a string resource, not from the message's own title.
        assertEquals(type.getString(R.string.guijichakan), web.getStringExtra("web_type_title"));
        waitFor(() -> unread(HomeApi.PROPOSAL) == 0);
        assertEquals(0, unread(HomeApi.PROPOSAL));
        // Only the opened type's count changes; the system message stays unread.
        assertEquals(1, unread(HomeApi.SYSTEM));
    }

    @Test
    public void anOpportunityShowsWhoReadTheProposalAndOpeningItMarksItRead() {
        Account agent = signIn(true);
        // In the opportunity list the message's text becomes the row title and its title is quoted
        // in the row content.
        Backend.state(HomeApi.class).message(agent, HomeApi.PROPOSAL, "养老计划", "张三", Backend.url() + "/trace/3");

        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        RecyclerView list = find(center.findViewById(R.id.message_view));
        waitFor(() -> list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.message_title) != null);
        assertEquals("张三", text(list.getChildAt(0), R.id.message_title));
        assertEquals(" 查看了《养老计划》", text(list.getChildAt(0), R.id.message_content));
        list.getChildAt(0).findViewById(R.id.item_root).performClick();
        assertEquals(Backend.url() + "/trace/3", shadowOf(center).getNextStartedActivity().getStringExtra("web_type_link"));
        // The status change reaches the server after the web screen starts, so the first
        // opportunity's status is polled until it is 1.
        waitFor(() -> ApiManager.getApi().getOpportunities(1, 10).blockingFirst().getData().get(0).getStatus() == 1);
        assertEquals(1, ApiManager.getApi().getOpportunities(1, 10).blockingFirst().getData().get(0).getStatus());
    }

    @Test
    public void theOldNoticeDetailShowsItsKindAndOpensItsPageInTheBrowser() {
        EBTMessage message = new EBTMessage();
        message.setTitle("新产品上线");
        message.setType(3);
        message.setCreateTime(new Date());
        message.setOpenType("1");
        message.setContentUrl("www.example.com/notice/1");
        ActMsgDetail detail = Robolectric.buildActivity(ActMsgDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ActMsgDetail.class).putExtra("EBTMessage", message)).setup().get();
        assertEquals("新产品上线", text(detail.getWindow().getDecorView(), R.id.desktop_message_detail_title_2));
        // Type 3 is shown under the proposal category string, read from resources so the test does
        // not depend on the locale text.
        assertEquals(detail.getString(R.string.msg_type_proposal), text(detail.getWindow().getDecorView(), R.id.desktop_message_detail_category_name));
        detail.findViewById(R.id.btn_openWithBrowser).performClick();
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.example.com/notice/1", browser.getDataString());
    }

    /**
     * Returns -1 when the type is missing from the list, so a missing type cannot pass for a read
     * count of 0.
     */
    private static int unread(int type) {
        for (MsgTypeBean bean : ApiManager.getApi().getMsgCenterList().blockingFirst().getData()) {
            if (bean.getType() == type) {
                return bean.getUnReadCount();
            }
        }
        return -1;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first RecyclerView under the view, because the ids used point at containers
     * rather than at the lists themselves.
     */
    private static RecyclerView find(View view) {
        return Screens.find(view, RecyclerView.class);
    }
}
