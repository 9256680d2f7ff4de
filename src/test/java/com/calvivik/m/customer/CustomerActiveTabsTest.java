/*
 * Hosts ActiveAllFragment and ActivePolicyFragment through the CustomerScreens helpers and checks
 * that each loads the seeded backend data into its list. seed returns the customer id, and the
 * policy tab is created with that id.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.m.R;
import com.calvivik.m.customer.fragment.ActiveAllFragment;
import com.calvivik.m.customer.fragment.ActivePolicyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tabs of the other version's recent-active screen, each hosted as its pager would show it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerActiveTabsTest extends CustomerScreens {

    @Test
    public void allTabListsTheRecentlyActiveCustomers() {
        seed("张三", "13900000001");
        ActiveAllFragment all = ActiveAllFragment.newInstance();
        host(all);
        RecyclerView list = (RecyclerView) all.getView().findViewById(R.id.recycler_view);
        // The list fills after hosting, so the adapter count is polled until the seeded customer
        // appears.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The rows shown serve as the failure message, so a failing check prints what the list
        // held.
        assertTrue(shown(list), shown(list).contains("张三"));
        assertEquals(View.GONE, all.getView().findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void policyTabListsTheCustomersPolicies() {
        String id = seed("李四", "13900000002");
        // The policy is attached to the seeded customer's id, and its brandName is what the row
        // must show as the company.
        customers.addPolicy(id, Backend.obj("brandId", "7", "brandName", "安康人寿", "insuranceName", "安康终身寿险",
                "premium", 3000));
        ActivePolicyFragment policies = ActivePolicyFragment.newInstance(id);
        host(policies);
        ListView list = (ListView) policies.getView().findViewById(R.id.customer_active_policy_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // The row is inflated straight from the adapter, so the check does not need the ListView
        // to be laid out.
        TextView company = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_customer_policy_companyName);
        assertEquals("安康人寿", company.getText().toString());
        // Besides filling the list, a successful load is announced with a toast.
        assertTrue(toasted("获取保单列表成功"));
    }
}
