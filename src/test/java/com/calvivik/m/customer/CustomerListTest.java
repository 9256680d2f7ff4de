/*
 * Robolectric tests drive the customer tab of MainActivity and the screens it opens, checking
 * results both on screen and in the backend state reached through the inherited customers and
 * agent fields. Each test seeds customers, opens a screen, then polls with waitFor until the
 * asynchronous answer shows in an adapter, a toast or the backend before asserting. RecyclerViews
 * are measured and laid out by hand so that getChildAt has rows to return. Two tests leave the
 * recent and policy screens before their data arrives, and one drives
 * CustomerDataThreadPoolManager directly with two queued tasks.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.db.CustomerDBManager;
import com.calvivik.m.customer.entity.CustomerSimple;
import com.calvivik.m.customer.task.CustomerDataThreadPoolManager;
import com.calvivik.m.customer.ui.ActivityCustomerActive;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.ui.ActivityCustomerPolicy;
import com.calvivik.m.customer.ui.ActivityCustomerSearch;
import com.calvivik.m.customer.ui.DialogCustomerChoose;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** CU-1 list, CU-2 batch delete, CU-3 search, CU-12 recent and policy customers, CU-14 the picker. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest extends CustomerScreens {

    /**
     * The view is looked up again on every call instead of being kept, so each poll reads whatever
     * RecyclerView the tab holds at that moment.
     */
    private static RecyclerView list(MainActivity main) {
        return (RecyclerView) tab(main).findViewById(R.id.rv);
    }

    @Test
    public void showsTheServerListAndKeepsItLocally() {
        seed("王五", "13900000003");
        seed("张三", "13900000001");
        MainActivity main = customerTab();
        // the header row (recent / policy customers) and one row per customer, in pinyin order
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
        // A RecyclerView has no child views until it is measured and laid out; 1080x1920 is large
        // enough for all three rows, and child 0 is the header, so the customers sit at indexes 1
        // and 2.
        list(main).measure(0, 0);
        list(main).layout(0, 0, 1080, 1920);
        assertEquals("王五", ((TextView) list(main).getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("张三", ((TextView) list(main).getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        // The local database is filled separately from the screen, so it gets its own poll; a size
        // of 2 is the two seeded customers, and null is tolerated until the first save.
        waitFor(() -> {
            List<CustomerSimple> local = CustomerDBManager.getInstance().getSimpleCustomers(RuntimeEnvironment.getApplication());
            return local != null && local.size() == 2;
        });
    }

    @Test
    public void batchDeleteRemovesTheSelectedCustomers() {
        seed("张三", "13900000001");
        seed("李四", "13900000002");
        MainActivity main = customerTab();
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
        // Multi-edit, select all, then the bottom bar deletes the selection; the count label is
        // checked in between to prove that select-all picked exactly the two seeded customers.
        click(tab(main).findViewById(R.id.tv_multi_edit));
        click(main.findViewById(R.id.multi_select_all));
        assertEquals("已选择2个", ((TextView) main.findViewById(R.id.multi_select_count)).getText().toString());
        click(main.findViewById(R.id.multi_select_bottom));
        // Both sides are polled together: the server list must be empty and the adapter back to 1,
        // which leaves only the header row.
        waitFor(() -> customers.mine(agent).isEmpty() && list(main).getAdapter().getItemCount() == 1);
        assertTrue(toasted("客户批量删除成功"));
    }

    @Test
    public void searchFindsTheCustomerAndOpensIt() throws Exception {
        String id = seed("张三", "13900000001");
        seed("李四", "13900000002");
        MainActivity main = customerTab();
        click(tab(main).findViewById(R.id.search));
        ActivityCustomerSearch search = follow(main, ActivityCustomerSearch.class);
        ((TextView) search.findViewById(R.id.et_search)).setText("王");
        // The first search uses a character no seeded name contains, so it must end with the
        // no-result toast before the real search runs.
        click(search.findViewById(R.id.btn_search));
        waitFor(() -> toasted("没有搜索到客户"));
        Thread.sleep(1000);                       // the button takes one tap in 500 ms
        ((TextView) search.findViewById(R.id.et_search)).setText("张");
        click(search.findViewById(R.id.btn_search));
        RecyclerView results = (RecyclerView) search.findViewById(R.id.rv);
        // Only 张三 matches, so exactly one result row is awaited before the list is laid out to
        // create it.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        // Tapping the single result opens the detail screen, which must carry the id that seed
        // returned as customerUuid together with a customer_detail extra.
        click(results.getChildAt(0).findViewById(R.id.rl_item_view));
        ActivityCustomerAll detail = follow(search, ActivityCustomerAll.class);
        assertEquals(id, detail.getIntent().getStringExtra("customerUuid"));
        assertTrue(detail.getIntent().hasExtra("customer_detail"));
    }

    @Test
    public void theHeaderOpensTheRecentAndThePolicyCustomers() throws Exception {
        String zhang = seed("张三", "13900000001");                       // both new: both recently active
        seed("李四", "13900000002");
        customers.get(zhang).addProperty("tag", 3);                       // 张三 holds a policy
        MainActivity main = customerTab();
        waitFor(() -> list(main).getAdapter().getItemCount() == 3);
        shown(list(main));
        click(tab(main).findViewById(R.id.rl_item_view_30));
        ActivityCustomerActive active = follow(main, ActivityCustomerActive.class);
        // 李四 is awaited in the pager first; once it shows, 张三 is read from the same pages without
        // waiting.
        waitFor(() -> shown(active.findViewById(R.id.view_pager)).contains("李四"));
        assertTrue(texts(active.findViewById(R.id.view_pager)).contains("张三"));

        click(tab(main).findViewById(R.id.rl_item_view_policy));
        ActivityCustomerPolicy holders = follow(main, ActivityCustomerPolicy.class);
        // Only the customer given tag 3 may appear on the policy screen, so 李四 must be absent once
        // 张三 is listed.
        waitFor(() -> shown(holders.findViewById(R.id.list_view)).contains("张三"));
        assertFalse(texts(holders.findViewById(R.id.list_view)).contains("李四"));
    }

    @Test
    public void thePolicyCustomersLeftWhileLoadingAreNotFilledAfterwards() throws Exception {
        // One policy holder is seeded so that a late server answer would add a row if the closed
        // screen still accepted it.
        customers.get(seed("张三", "13900000001")).addProperty("tag", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCustomerPolicy.class).putExtra("from", 0);
        ActivityController<ActivityCustomerPolicy> screen = Robolectric.buildActivity(ActivityCustomerPolicy.class, intent).setup();
        // The RecyclerView is located by type inside the list_view view.
        RecyclerView list = find(screen.get().findViewById(R.id.list_view), RecyclerView.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));  // the list asks the server
        // The count is read after the request has had time to start but before its answer, so any
        // later change could only come from that answer.
        int before = list.getAdapter().getItemCount();
        screen.pause().stop().destroy();                                      // back before the answer
        // Real time passes for the answer, then idle runs whatever it posted to the main looper;
        // an unchanged count means nothing reached the destroyed screen's adapter.
        Thread.sleep(1500);                                                   // the answer comes meanwhile
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, list.getAdapter().getItemCount());
    }

    @Test
    public void theRecentCustomersLeftAtOnceDoNotCrashTheApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCustomerActive.class).putExtra("from", 0);
        // No assertion: the test passes if nothing throws while the main looper runs the load that
        // was due after the screen was destroyed.
        Robolectric.buildActivity(ActivityCustomerActive.class, intent).setup().pause().stop().destroy();   // back at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));  // when the list would load
    }

    @Test
    public void theDataPoolRunsTheQueuedTasksAndShutsDown() throws Exception {
        // Each task counts the latch down once, so reaching zero proves both queued tasks ran.
        CountDownLatch ran = new CountDownLatch(2);
        CustomerDataThreadPoolManager pool = CustomerDataThreadPoolManager.getInstance();
        pool.addTask(ran::countDown);
        pool.addTask(ran::countDown);
        // start runs on a daemon thread with a 5 s join, so a start that never returns fails on
        // isAlive instead of hanging the test run.
        Thread starter = new Thread(pool::start);
        starter.setDaemon(true);
        starter.start();
        starter.join(5000);
        assertFalse(starter.isAlive());                                       // start came back
        // The pool is already shut down when start returns, while its tasks may still be running,
        // hence the latch is awaited afterwards.
        assertTrue(pool.isShutdown());
        assertTrue(ran.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void aProposalTakesItsApplicantFromThePicker() {
        seed("张三", "13900000001");
        JsonObject form = new JsonObject();   // 李四 as the app's form makes a customer: no birthday given, so no isConfirm
        form.addProperty("name", "李四");
        form.addProperty("sex", 1);
        form.addProperty("careerCategory", 0);
        // Created through customers.create rather than seed, so the picker must list a customer
        // shaped the way the form shapes one.
        customers.create(agent, form);
        MakeProposalActivity make = open(MakeProposalActivity.class, new Intent());
        View applicant = make.findViewById(R.id.proposal_make_applicant);
        click(applicant.findViewById(R.id.module_header_import_customer));
        // The picker is a dialog fragment found by its tag on the proposal screen's fragment
        // manager.
        DialogCustomerChoose picker = (DialogCustomerChoose) make.getSupportFragmentManager().findFragmentByTag("DialogCustomerChoose");
        RecyclerView rows = (RecyclerView) picker.getView().findViewById(R.id.recycler_view);
        waitFor(() -> shown(rows).contains("李四"));
        // Only the row whose texts contain 李四 is clicked; the loop covers whichever rows are
        // currently laid out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("李四")) {
                click(rows.getChildAt(i).findViewById(R.id.rl_item_view));
            }
        }
        EditText name = (EditText) applicant.findViewById(R.id.person_name_input);
        // Choosing the customer fills the applicant's name input, which may happen after a load,
        // so it is polled.
        waitFor(() -> "李四".equals(name.getText().toString()));
    }
}
