/*
 * Serves product 101 from the test backend, with the life-product data and the explain and term
 * files that ProductDetailTest defines. It then checks two screens. One is the FrgProductTable
 * benefit table, built from the product object that ActProductDetail loads. The other is the
 * ActProductDetailNew detail, with its tab count, sums and follow button.
 */
package com.calvivik.m.wiki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calvivik.backend.Backend;
import com.calvivik.backend.ProductDataApi;
import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductBridgeObj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The older benefit tab (FrgProductTable) and the older product detail (ActProductDetailNew). */
@RunWith(RobolectricTestRunner.class)
public class ProductTableTest extends WikiScreens {

    /** Product 101 (ProductDetailTest's whole-life product) served with its package. */
    private void serveProduct() {
        // Company 7 is the signed-in agent's company; 3 and 安康人寿 are the brand id and name.
        catalogue.addProduct(101, "安康终身寿险", 7, 3, "安康人寿");
        ProductDataApi packages = Backend.state(ProductDataApi.class);
        packages.product(101, ProductDetailTest.lifeProduct(), 2, 1);
        // Each URL is answered with these bytes when the app fetches it; the explain file is an
        // empty Explains document.
        packages.file("https://resources.example/Doc/101/autoexplain.xml", "<Explains/>".getBytes());
        packages.file(ProductDetailTest.TERM_URL, "<html><body>第一条 保险责任</body></html>".getBytes());
    }

    @Test
    public void theTableTabShowsABenefitRowForEveryAge() {
        serveProduct();
        ActProductDetail detail = open(ActProductDetail.class, new Intent().putExtra("productId", 101));
        // ActProductDetail is opened only for its loaded ProductBridgeObj, read from the private
        // field by reflection once the load has set it.
        waitFor(() -> ReflectionHelpers.getField(detail, "productBridgeObj") != null);
        ProductBridgeObj product = ReflectionHelpers.getField(detail, "productBridgeObj");
        android.support.v4.app.FragmentActivity screen = host(FrgProductTable.newInstance(product, false));
        View root = screen.getWindow().getDecorView();
        waitForText(root, "年龄");
        assertNotNull(text(screen.findViewById(R.id.ll_benifit_titles), "身故保险金"));
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.lvTableBenifits);
        // 105 − 30 + 1 = 76 rows, one per age.
        assertEquals(76, rows.getAdapter().getItemCount());   // ages 30 to 105
        // Rows only exist as children after a layout pass, which the text search needs.
        layout(rows);
        assertNotNull(text(rows, "100,000"));   // the sum at 30
    }

    @Test
    public void theOlderDetailShowsTheProductAndFollowsIt() {
        serveProduct();
        ActProductDetailNew detail = open(ActProductDetailNew.class, new Intent().putExtra("productId", 101));
        ViewPager tabs = (ViewPager) detail.findViewById(R.id.wiki_corp_vp);
        waitFor(() -> tabs.getAdapter() != null);
        // The pager holds four pages for this product.
        assertEquals(4, tabs.getAdapter().getCount());
        // The sums are shown with grouping commas: coverage 100,000 and premium 2,400.
        assertEquals("100,000", ((TextView) detail.findViewById(R.id.coverage)).getText().toString());
        assertEquals("2,400", ((TextView) detail.findViewById(R.id.premium)).getText().toString());
        waitForText(detail.getWindow().getDecorView(), "身故保险金");   // the description tab
        TextView follow = (TextView) detail.findViewById(R.id.fav_txt);
        waitFor(() -> follow.getVisibility() == View.VISIBLE);   // the server's follow state arrived
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        // The label changes only after the server answers, so it is polled. The toast is read once
        // it has changed.
        waitFor(() -> "取消关注".equals(follow.getText().toString()));
        assertEquals("关注成功", toast());
    }
}
