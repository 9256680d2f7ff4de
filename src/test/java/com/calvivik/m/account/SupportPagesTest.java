package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvivik.m.R;
import com.calvivik.m.activity.ProductsAnalysisActivity;
import com.calvivik.m.fragment.SupportAnalysisFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support pages: the analysis entries and the agent's compare reports from the server. */
@RunWith(RobolectricTestRunner.class)
public class SupportPagesTest extends AccountScreens {

    @Test
    public void theProductAnalysisEntryOpensItsScreenTheOthersNothing() {
        SupportAnalysisFragment page = host(new SupportAnalysisFragment());
        click(page.getView().findViewById(R.id.gap_analysis_container));
        assertEquals(null, shadowOf(page.getActivity()).peekNextStartedActivity());

        click(page.getView().findViewById(R.id.product_analysis_container));
        Intent next = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(ProductsAnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("险种分析", open(ProductsAnalysisActivity.class, next).getTitle().toString());
    }
}
