/*
 * Checks importing phone contacts as customers, with a fake contacts provider standing in for the
 * address book. The provider answers the contact list and per-contact phone queries from a fixed
 * table of two people. The first test registers it and grants the contacts permission, then
 * watches the customer tab's badge count. It imports all contacts and runs the started service by
 * hand before checking the stored customers. The second test draws a BadgeView with native
 * graphics and samples a pixel to check its fill.
 */
package com.calvivik.m.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.calvivik.m.R;
import com.calvivik.m.activity.MainActivity;
import com.calvivik.m.customer.service.FetchCustomerService;
import com.calvivik.m.customer.ui.ActivityCustomerImport;
import com.calvivik.m.customer.view.BadgeView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** CU-6: contacts of the phone imported as customers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerImportTest extends CustomerScreens {

    /** The phone's address book: two contacts with a mobile number each. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row holds a display name, a contact id and a mobile number. The id links the
         * contact query to the phone query.
         */
        private static final String[][] PEOPLE = {{"王小明", "11", "13700000011"}, {"刘洋", "12", "13700000012"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection, and each row below supplies two values. A
            // projection of another size makes MatrixCursor reject the row.
            MatrixCursor c = new MatrixCursor(projection);
            for (String[] p : PEOPLE) {
                // The URI path picks the query. Contact lists return name and id, and phone
                // queries return only the number of the contact whose id is args[0]. Any other
                // path yields an empty cursor.
                if (uri.getPath().startsWith("/contacts")) {
                    c.addRow(new Object[]{p[0], p[1]});
                } else if (uri.getPath().startsWith("/data/phones") && p[1].equals(args[0])) {
                    c.addRow(new Object[]{p[2], "2"});   // mobile
                }
            }
            return c;
        }

        /**
         * The provider is read-only: writes do nothing and report no rows touched.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void importsTheChosenContacts() {
        // Registering under the contacts authority routes ContentResolver queries for contacts
        // here.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        MainActivity main = customerTab();
        View badge = tab(main).findViewById(R.id.badge_view);                 // the contacts not yet customers
        // The badge's text has no public getter here, so it is read by reflection. 2 means both
        // contacts are not customers yet.
        waitFor(() -> "2".equals(ReflectionHelpers.getField(badge, "text")) && badge.getVisibility() == View.VISIBLE);
        click(tab(main).findViewById(R.id.customer_import));
        ActivityCustomerImport screen = follow(main, ActivityCustomerImport.class);
        ListView contacts = (ListView) screen.findViewById(R.id.fragment_customer_import_lv_content);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
        // Everyone is selected before import, so both contacts are sent.
        click(screen.findViewById(R.id.tv_import_all));
        click(screen.findViewById(R.id.fragment_customer_import_btn_import));

        // Robolectric records a started service without running it, so the intent is taken and
        // handled manually below.
        Intent job = shadowOf(screen).getNextStartedService();
        assertEquals(FetchCustomerService.class.getName(), job.getComponent().getClassName());
        Robolectric.buildIntentService(FetchCustomerService.class, job).handleIntent();
        waitFor(() -> customers.mine(agent).size() == 2);
        // The stored order is not assumed; the customer is found by name.
        JsonObject c = customers.mine(agent).stream().filter(d -> "刘洋".equals(d.get("name").getAsString())).findFirst().get();
        assertTrue(c.toString(), c.toString().contains("13700000012"));
        // With both contacts now customers, the badge's count drops and it hides.
        waitFor(() -> badge.getVisibility() != View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                                  // drawn pixels, as on a phone
    public void aBadgeOfTheOtherStyleIsDrawnAsAnOval() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        BadgeView badge = new BadgeView(RuntimeEnvironment.getApplication());
        // Style 1 is the style the test name calls the other one.
        badge.setStyle(1);
        badge.setText("2");
        parent.addView(badge);
        layout(parent);
        // A full-screen-sized bitmap is large enough to hold the whole badge.
        Bitmap shown = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(shown));
        // The pixel is read in the badge's own coordinates, which match the bitmap only while the
        // badge sits at the parent's origin. At a fifth of the width and half the height it lies
        // inside an oval ((0.2 − 0.5) / 0.5)² = 0.36 < 1, yet clear of the centered number.
        assertEquals(BadgeView.COLORS[0], shown.getPixel(badge.getWidth() / 5, badge.getHeight() / 2));   // its fill, left of the number
    }
}
