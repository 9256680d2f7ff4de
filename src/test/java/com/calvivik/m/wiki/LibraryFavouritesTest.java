/*
 * Checks the FrgMainFavs page against cProduct rows written directly: two favourites, one of them
 * of another company, and one browsed product with a b_time. It hosts the page, sees all three,
 * switches to edit mode, selects the second favourite and deletes it through the popup bar. It
 * then checks the isFav column and the list.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.data.DatabaseManager;
import com.calvivik.m.data.entity.CompanyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older library's favourites page (FrgMainFavs): local favourites and browsed products. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFavouritesTest extends WikiScreens {

    private static SQLiteDatabase db() {
        return DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * Reads isFav of the row with that Id, with NULL read as 0; the test asks only for ids it
     * inserted.
     */
    private static int isFav(int id) {
        try (Cursor c = db().rawQuery("select ifnull(isFav,0) from cProduct where Id=" + id, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void theFavouritesAndTheBrowsedShowAndACheckedFavouriteIsDeleted() {
        db().execSQL("delete from cProduct");
        // isFav 1 marks 101 and 102 as favourites, and 103 with isFav 0 and b_time 1000 is the
        // browsed one. 102 belongs to company 4 yet is shown on company 7's page.
        db().execSQL("insert into cProduct (Id, ProductName, CompanyId, Weight, isFav, b_time) values"
                + " (101, '安康终身寿险', 7, 1, 1, 0), (102, '福寿年金', 4, 2, 1, 0), (103, '安康意外险', 7, 3, 0, 1000)");
        CompanyInfo company = new CompanyInfo();
        company.Id = 7;
        company.ShortName = "测试保险公司";
        FrgMainFavs page = FrgMainFavs.newInstance(company);
        host(page);
        page.setUserVisibleHint(true);   // as the pager shows it
        View root = page.getView();
        waitForText(root, "福寿年金");
        assertNotNull(text(root, "安康终身寿险"));
        waitForText(root, "安康意外险");   // browsed
        // The six-character ShortName 测试保险公司 is shown cut to its first four characters followed by
        // "...".
        assertEquals("测试保险...", ((TextView) root.findViewById(R.id.txt_left)).getText().toString());

        click(root.findViewById(R.id.ok));   // edit mode: the bottom bar
        ListView favs = root.findViewById(R.id.listview);
        layout(root);
        // Row 1 of the favourites list is 福寿年金 (102, Weight 2), so the delete applies to that
        // product only.
        click(favs.getChildAt(1).findViewById(R.id.wiki_product_select));
        // The bottom bar is a PopupWindow, so it is reached through Robolectric's latest popup
        // window, not through the page's view tree.
        View bar = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(bar.findViewById(R.id.delete));
        assertEquals("已删除", toast());
        assertEquals(0, isFav(102));
        assertEquals(1, isFav(101));
        // The database is checked first; the list updates afterwards, so it is polled.
        waitFor(() -> text(root, "福寿年金") == null);   // the deleted row leaves the list
        assertNotNull(text(root, "安康终身寿险"));
    }
}
