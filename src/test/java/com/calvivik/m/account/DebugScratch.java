package com.calvivik.m.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.calvivik.backend.Backend;
import com.calvivik.backend.ProposalsApi;
import com.calvivik.m.R;
import com.calvivik.m.activity.ProductSearchActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugScratch extends AccountScreens {
    static void dump(View v, String ind) {
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String extra = v instanceof RecyclerView ? " n=" + (((RecyclerView) v).getAdapter()==null?-1:((RecyclerView) v).getAdapter().getItemCount()) : "";
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + t + extra);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
    @Test
    public void debug() throws Exception {
        ProposalsApi catalogue = Backend.state(ProposalsApi.class);
        catalogue.addProduct(1001, "安康终身寿险", 7, 71, "测试人寿");
        catalogue.addProduct(1002, "安心医疗保险", 7, 72, "测试健康");
        ProductSearchActivity search = open(ProductSearchActivity.class, null);
        try { waitFor(() -> false); } catch (AssertionError e) { }
        type(search, R.id.search_view, "医疗");
        click(search, R.id.btn_search);
        try { waitFor(() -> false); } catch (AssertionError e) { }
        System.out.println("DUMP toast=" + toast());
        dump(search.findViewById(R.id.dropDownMenu), "");
    }
}
