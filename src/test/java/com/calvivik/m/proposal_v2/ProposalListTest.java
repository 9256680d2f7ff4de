/*
 * Checks the proposal list screen with its status tabs. seed stores a sent proposal and a draft
 * for the signed-in agent through ProposalsApi, the list activity is opened, and rows reads the
 * proposal rows that each ViewPager page shows. The draft is then deleted through its row's button
 * and a confirmation dialog, and the test checks that it is gone from the backend, the toast and
 * the tab's empty text.
 */
package com.calvivik.m.proposal_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.ui.ActProposalList;
import com.calvivik.m.view.ProposeItemView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** PV-1: the proposal list with its status tabs, and deleting a draft. */
@RunWith(RobolectricTestRunner.class)
public class ProposalListTest extends ProposalScreens {

    private String seed(String applicant, int status) {
        // The applicant's name is spliced into the JSON text as is, and is used for the single
        // insured too, who holds main product 101.
        JsonObject p = JsonParser.parseString("{\"proposalName\":\"安康终身寿险\",\"totalPremium\":\"1000\",\"totalCoverage\":\"100000\","
                + "\"applicant\":{\"name\":\"" + applicant + "\",\"sex\":1,\"age\":30},"
                + "\"insured\":[{\"name\":\"" + applicant + "\",\"relation\":0,\"risk\":[{\"productId\":101,\"productName\":\"安康终身寿险\",\"isMain\":1}]}]}")
                .getAsJsonObject();
        // The value returned is the key that proposals.proposal later looks up.
        return proposals.add(agent, p, status);
    }

    /** The proposal rows shown on a tab (the pager makes the five pages in tab order). */
    private static List<ProposeItemView> rows(ActProposalList a, int tab) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_content);
        // Laying out the list first makes its rows exist as child views.
        RecyclerView list = laidOut(find(pager.getChildAt(tab), RecyclerView.class));
        List<ProposeItemView> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only ProposeItemView children count; any other child view is skipped.
            if (list.getChildAt(i) instanceof ProposeItemView) {
                rows.add((ProposeItemView) list.getChildAt(i));
            }
        }
        return rows;
    }

    @Test
    public void listsProposalsByStatusAndDeletesADraft() {
        seed("张三", ProposalsApi.SENT);
        String draft = seed("李四", ProposalsApi.DRAFT);
        ActProposalList list = open(ActProposalList.class, new Intent());
        // Tab 0 is expected to show both proposals, tab 1 only the draft.
        waitFor(() -> rows(list, 0).size() == 2);
        ((ViewPager) list.findViewById(R.id.vp_content)).setCurrentItem(1);
        waitFor(() -> rows(list, 1).size() == 1);
        click(rows(list, 1).get(0).findViewById(R.id.btn_delete));
        // The delete button opens a confirmation dialog; its confirm_submit performs the delete.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_submit));
        // Waits until the backend has dropped the draft and the tab has no rows left.
        waitFor(() -> proposals.proposal(draft) == null && rows(list, 1).isEmpty());
        assertEquals("删除计划书成功", toast());
        ViewPager pager = (ViewPager) list.findViewById(R.id.vp_content);
        // An emptied draft tab shows its empty-state text.
        assertEquals("暂无草稿哦", ((TextView) pager.getChildAt(1).findViewById(R.id.tv_empty)).getText().toString());
    }
}
