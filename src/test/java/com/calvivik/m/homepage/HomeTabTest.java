package com.calvivik.m.homepage;

import static com.calvivik.m.homepage.SignedInAgent.signIn;
import static com.calvivik.m.homepage.SignedInAgent.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.backend.Backend;
import com.calvivik.backend.CustomerApi;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.AuthenticationActivity;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.activity.WebBaseActivity;
import com.calvivik.m.msgnote.view.MsgCenterActivity;
import com.calvivik.m.wiki.ActSpecProductLibSearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home tab: this month's activity and performance cards, the search box, the push dot, the message centre and the company check. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Test
    public void theCardsShowTheAgentsMonthAndLeadOnToTheirPages() {
        Account agent = signIn(true);
        CustomerApi customers = Backend.state(CustomerApi.class);
        String customer = customers.create(agent, Backend.obj("name", "张三"));
        customers.dynamic(customers.get(customer), 7, Backend.obj("talkTime", "60", "phoneNo", "13900000000"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView calls = (TextView) main.findViewById(R.id.phone_count);
        waitFor(() -> "1个".equals(calls.getText().toString()));
        assertEquals("1个", calls.getText().toString());
        assertEquals("0个", ((TextView) main.findViewById(R.id.proposal_count)).getText().toString());
        TextView contracts = (TextView) main.findViewById(R.id.newcatractCount);
        waitFor(() -> "0".equals(contracts.getText().toString()));
        assertEquals("0", contracts.getText().toString());

        main.findViewById(R.id.performance_content).findViewById(R.id.content).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBaseActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Backend.url() + "/erp/newContract", web.getStringExtra("web_type_link"));

        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.search_view).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ActSpecProductLibSearch.class.getName(), search.getComponent().getClassName());
        assertEquals(99, search.getIntExtra("Flag", 0));

        // a custom push message of type 1 lights the dot; the message icon opens the message centre and clears it
        View dot = main.findViewById(R.id.new_message);
        main.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("com.calvivik.m")
                .putExtra("cn.jpush.android.MESSAGE", "{\"topic\":\"NewMessage\",\"dataJson\":{}}"));
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dot.getVisibility());
        SignedInAgent.find(main.findViewById(R.id.toolbar), ImageButton.class).performClick();
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void anAgentWhoseCompanyAuthenticationIsGoneIsSentToAuthenticate() {
        Account agent = signIn(true);
        agent.validateStatus = 0;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue("the stored session is not updated from the lapsed answer", AppContext.getUserInfo().isRegisterCompany());
    }
}
