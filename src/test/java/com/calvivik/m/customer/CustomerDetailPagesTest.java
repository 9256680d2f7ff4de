/*
 * Checks the customer detail pages by hosting each fragment directly rather than through its
 * activity. withArgs fills in the arguments a fragment reads: the customer id and a starting page.
 * Each test seeds a customer and puts a note or a dynamic in the customer store. It then hosts the
 * fragment and waits for asynchronous loads to land in the views before asserting. The timeline
 * adapter test needs no host and observes data-change notifications directly.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.calvivik.backend.Backend;

import com.calvivik.m.R;
import com.calvivik.m.customer.ui.FragmentCustomerAll;
import com.calvivik.m.customer.ui.FragmentCustomerInteraction2;
import com.calvivik.m.customer.ui.FragmentCustomerNoteAdd;
import com.calvivik.m.customer.net.json.CustomerDynamicJson;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.view.timeline.TimelineAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** The detail pages of another version: the six-page FragmentCustomerAll, the timeline and the note editor. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailPagesTest extends CustomerScreens {

    /**
     * Gives the fragment the same two argument keys the detail activity's tests pass as intent
     * extras. It returns the fragment it was given so the call can wrap a constructor. It must run
     * before the fragment is hosted, because setArguments is refused once the fragment's state has
     * been saved.
     */
    private static <T extends Fragment> T withArgs(T f, String customerId, int page) {
        Bundle args = new Bundle();
        args.putString("customerUuid", customerId);
        args.putInt("VIEW_PAGER_INDEX", page);
        f.setArguments(args);
        return f;
    }

    @Test
    public void allPagesOpenOnTheNotesOfTheCustomer() {
        String id = seed("孙七", "13900000005");
        customers.addNote(id, "下周三回访");
        FragmentCustomerAll all = withArgs(new FragmentCustomerAll(), id, 4);
        FragmentActivity host = host(all);
        ViewPager pages = (ViewPager) all.getView().findViewById(R.id.fragment_customer_all_view_pager);
        // Page 4 was asked for, so the pager must open there rather than on its first page.
        assertEquals(6, pages.getAdapter().getCount());
        assertEquals(4, pages.getCurrentItem());
        // The notes fragment is looked up by its container id in the host's manager. It and its
        // view may not exist yet, and the note text arrives later, so all three are checked inside
        // the wait.
        waitFor(() -> {
            Fragment notes = host.getSupportFragmentManager().findFragmentById(R.id.view_customer_tab_note_fragment);
            return notes != null && notes.getView() != null && shown(notes.getView()).contains("下周三回访");
        });
        // The check runs on the whole fragment view, so it covers the notes page label as well as
        // its content.
        assertTrue(shown(all.getView()).contains("笔记"));
    }

    @Test
    public void theOtherTimelineShowsTheCustomersDynamics() {
        String id = seed("周八", "13900000006");
        customers.dynamic(customers.get(id), 7, Backend.obj("talkTime", "35秒", "phoneNo", "13900000006"));   // a phone call
        FragmentCustomerInteraction2 timeline = FragmentCustomerInteraction2.newInstance(id);
        host(timeline);
        // The rows are read from the hosted fragment's own RecyclerView, which exists only after
        // host has created the view.
        RecyclerView rows = (RecyclerView) timeline.getView().findViewById(R.id.content_view);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);   // the new customer and the call
        // The toast shows the query returned before the rows are checked for the call text.
        assertTrue(toasted("动态查询成功"));
        // The shown text doubles as the assertion message, so a failure prints what the rows
        // actually held.
        assertTrue(shown(rows), shown(rows).contains("拨打了一个电话，通话时长为35秒"));
    }

    @Test
    public void aTimelineWithoutAnEmptyViewTellsItsListOfNewDynamics() {
        // An empty list with a null third argument, the case the test name describes; no activity
        // hosts the adapter.
        TimelineAdapter adapter = new TimelineAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(), null);
        // A one-element array lets the anonymous observer record the call while the local stays
        // effectively final.
        boolean[] told = {false};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        CustomerDynamicJson call = new CustomerDynamicJson();
        // activeTime is the only field set on the dynamic. A current timestamp keeps it an
        // ordinary recent entry.
        call.activeTime = System.currentTimeMillis();
        adapter.setData(new ArrayList<>(Collections.singletonList(call)));
        assertTrue(told[0]);
    }

    @Test
    public void noteEditorHandsItsHostTheTypedNote() {
        String id = seed("吴九", "13900000007");
        // Page 0 is passed only because withArgs takes one; the editor is checked for the customer
        // id it carries.
        FragmentCustomerNoteAdd editor = withArgs(new FragmentCustomerNoteAdd(), id, 0);
        host(editor);
        assertEquals(5, editor.getNoteData()[2]);                                  // nothing to save yet
        ((EditText) editor.getView().findViewById(R.id.fragment_customer_note_add_edit_text)).setText("约了周五见面");
        // The note data is read again after typing, because the earlier result was taken with an
        // empty field.
        Object[] data = editor.getNoteData();
        assertEquals(1, data[2]);                                                  // a new note
        EntityCustomerNote note = (EntityCustomerNote) data[0];
        assertEquals("约了周五见面", note.description);
        // The customer id in the note comes from the arguments withArgs set, not from anything
        // typed.
        assertEquals(id, note.customerUuid);
    }
}
