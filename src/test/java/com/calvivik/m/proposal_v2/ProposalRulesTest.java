/*
 * Tests three guards of MakeProposalActivity on top of ProposalScreens' signed-in agent of company
 * 7 and its products. An agent without company authentication gets a refusal dialog that closes
 * the screen. An insured older than the product's accMaxAge is stopped with a tip, and nothing is
 * stored. Opening a draft with no active network shows the no-network view and a toast. Each test
 * changes the shared state (the signed-in account, the product limit, connectivity) before it
 * opens the screen.
 */
package com.calvivik.m.proposal_v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.bean.ArgProposalMake;
import com.calvivik.m.proposal_v2.ui.MainProductActivity;
import com.calvivik.m.proposal_v2.ui.MakeProposalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules making a proposal rests on: the company authentication, the product's age limit, going offline. */
@RunWith(RobolectricTestRunner.class)
public class ProposalRulesTest extends ProposalScreens {

    @Test
    public void anAgentWithoutCompanyAuthenticationCannotMakeProposals() {
        // Unlike the base class's agent, this account is never passed to accounts.authenticate.
        Account other = accounts.create("agent02", "13800000002", "secret02");
        signInAs(other);
        MakeProposalActivity make = newProposal();
        DialogFragment refused = dialog(make, "preventMakeProposal");
        assertTrue(text(refused.getView()).contains(RuntimeEnvironment.getApplication().getString(R.string.no_company_register)));
        // Confirming the refusal finishes the whole making screen.
        click(button(refused.getView(), "确定"));
        assertTrue(make.isFinishing());
    }

    @Test
    public void anInsuredOlderThanTheProductAllowsIsStoppedBeforeSaving() {
        // The limit is set before the making screen opens, so the chosen product carries a maximum
        // age of 40.
        lifeProduct.accMaxAge = "40";
        MakeProposalActivity make = newProposal();
        View applicant = make.findViewById(R.id.proposal_make_applicant);
        ((EditText) applicant.findViewById(R.id.person_name_input)).setText("张三");
        click(make.findViewById(R.id.proposal_make_insurance).findViewById(R.id.btnAddInsurance));
        // Adding insurance starts the product chooser; follow opens it from the recorded intent.
        MainProductActivity choose = follow(make, MainProductActivity.class);
        waitFor(() -> {
            RecyclerView products = (RecyclerView) choose.findViewById(R.id.common_products_list);
            // The list or its adapter may not exist yet, so both are checked before counting
            // items.
            return products != null && products.getAdapter() != null && products.getAdapter().getItemCount() == 1;
        });
        click(laidOut((RecyclerView) choose.findViewById(R.id.common_products_list)).getChildAt(0));
        // Waits for the total premium to show a value beginning with 1, a sign that the chosen
        // product has reached the making screen.
        waitFor(() -> ((TextView) make.findViewById(R.id.proposal_make_totalPremium)).getText().toString().startsWith("1"));

        // the applicant, who is also the insured, is 45
        click(applicant.findViewById(R.id.person_age));
        DialogFragment ages = dialog(make, "AGE");
        RecyclerView ageList = find(ages.getView(), RecyclerView.class);
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for a position with no bound view.
        ageList.scrollToPosition(27);
        laidOut(ageList);
        click(ageList.findViewHolderForAdapterPosition(27).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_submit));

        // Submitting checks the product rules before anything is saved.
        click(make.findViewById(R.id.proposal_make_submit));
        DialogFragment tip = dialog(make, "ProposalTip");
        // The dialog's full text is the assertion message, so a failure shows what the tip said.
        assertTrue(text(tip.getView()), text(tip.getView()).contains("安康终身寿险规则:被保人年龄不能大于40岁"));
        // The refused proposal must not reach the backend.
        assertTrue(proposals.proposalsOf(agent).isEmpty());
    }

    @Test
    public void aDraftCannotBeOpenedOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        ArgProposalMake arg = new ArgProposalMake();
        // Flag_Draft with a proposalId opens a stored draft rather than a new proposal.
        arg.flag = MakeProposalActivity.Flag_Draft;
        arg.proposalId = "p-1";
        Bundle b = new Bundle();
        b.putSerializable(MakeProposalActivity.Arg, arg);
        MakeProposalActivity make = open(MakeProposalActivity.class, new Intent().putExtras(b));
        assertEquals(View.VISIBLE, make.findViewById(R.id.no_net_container).getVisibility());
        // Without a network the form stays hidden and the no-network view is shown instead.
        assertEquals(View.GONE, make.findViewById(R.id.proposal_make_scroll).getVisibility());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_fail), toast());
    }
}
