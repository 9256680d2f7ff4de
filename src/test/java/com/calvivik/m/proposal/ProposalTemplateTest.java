/*
 * Robolectric tests of the proposal template screen: with a signed-in agent it fills its list from
 * the backend, and without one it shows a toast, starts the login and finishes itself. Backend
 * state is reset after each test so that no sign-in or data carries over to the next one.
 */
package com.calvivik.m.proposal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.m.R;
import com.calvivik.m.activity.LoginActivity;
import com.calvivik.m.homepage.SignedInAgent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The proposal template list (ActProposalTemplate): behind the login, the templates with their insured and plan. */
@RunWith(RobolectricTestRunner.class)
public class ProposalTemplateTest {

    @After
    public void resetServer() {
        // Runs after every test, so the next test starts from the backend's initial state whatever
        // this one changed.
        Backend.reset();
    }

    @Test
    public void listsTheTemplatesOfASignedInAgent() {
        // The sign-in comes before setupActivity because the screen picks between its list and the
        // login redirect while it is being created.
        SignedInAgent.signIn(false);
        ActProposalTemplate screen = Robolectric.setupActivity(ActProposalTemplate.class);

        ListView list = (ListView) screen.findViewById(R.id.list_view);
        assertEquals(4, list.getAdapter().getCount());
        // Position 2 is the third template, so its title ends in 3; a null convertView makes the
        // adapter build a fresh row.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("测试名称3", ((TextView) row.findViewById(R.id.tv_template_title)).getText().toString());
        assertEquals("女 | 24岁 | 3类职业", ((TextView) row.findViewById(R.id.tv_template_insured)).getText().toString());
        assertEquals("幸福一生保障险种 | 保额5055元 | 保险期间5年 | 缴费期间3年",
                ((TextView) row.findViewById(R.id.tv_template_plan)).getText().toString());
    }

    @Test
    public void withoutALoginItSendsTheAgentToTheLogin() {
        ActProposalTemplate screen = Robolectric.setupActivity(ActProposalTemplate.class);

        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No list view exists, so the screen showed nothing of its own before leaving for the
        // login.
        assertEquals(null, screen.findViewById(R.id.list_view));
        // back from the login finds no empty screen
        assertTrue(screen.isFinishing());
    }
}
