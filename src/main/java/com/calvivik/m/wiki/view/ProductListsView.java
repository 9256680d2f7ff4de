/*
 * RelativeLayout that loads a product list and shows it in a ListView, with a progress bar and an
 * empty-state text. searchProducts shows the spinner, fetches products from WikiProvider through
 * the rx chain, and hands the list or the error to setData. setData updates the count listener,
 * the spinner and empty text, and the adapter. Tapping a row opens ActProductDetail for that
 * product. An EUpdateProducts event received through onEvent copies the IsLocal flag onto matching
 * rows. The adapter, the click handler and onEvent all read the products field, and setData
 * replaces it.
 */
package com.calvivik.m.wiki.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.adapter.ProductListAdapter;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.wiki.ActProductDetail;
import com.calvivik.m.wiki.event.EUpdateProducts;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.b_2;
import rx.schedulers.Schedulers;

public class ProductListsView extends RelativeLayout {

    protected ListView listView;
    protected TextView emptyView;
    protected ProgressBar progressBar;
    protected Context context;
    private List<ProductInfo> products = new ArrayList<ProductInfo>();
    private WikiProvider provider;
    private  ProductListAdapter adapter;
    private ProductListsView.QueryCompletedListener queryListener;

    public ProductListsView(Context context) {
        this(context,null);
    }

    public ProductListsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductListsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The click handler starts the detail screen from this context and casts it to Activity.
        // The view must therefore be created with an Activity context, or a row tap throws
        // ClassCastException.
        this.context=context;
        init(context);
        initViews();
    }

    private void init(Context context){
        provider=new WikiProvider(context);
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_product_lists,this);
        listView= (ListView) findViewById(R.id.listview);
        progressBar= (ProgressBar) findViewById(R.id.loading);
        emptyView= (TextView) findViewById(R.id.empty_view);
        listView.setEmptyView(emptyView);
        adapter=new ProductListAdapter(getContext(), products);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the current products list, which setData keeps in step with the
                // adapter. The product must be Serializable for the cast to pass.
                intent.putExtra("ProductBridgeObj", (Serializable) products.get(position));
                intent.setClass(context, ActProductDetail.class);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });
    }

    /**
     * Hides the empty text and shows the spinner before loading; setData reverses both when the
     * result or the error arrives. id is passed on as the category query together with tags.
     */
    public void searchProducts(final String id, final String[] tags) {
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        b_2.T("")
                .c(s -> queryProducts(id, tags, s))
                .d(Schedulers.io())
                .c(rx.a.b.a_2.Hz())
                .a(list -> onLoadSucceeded(list), error -> onLoadFailed(error));
    }

    final List queryProducts(String query, String[] tags, String page) {
        return provider.getProductListByCategory(query, tags, false);

    }

    /**
     * An error is shown as an empty list: the listener gets count 0 and the empty text becomes
     * visible.
     */
    final void onLoadFailed(Throwable error) {
        setData(null);

    }

    final void onLoadSucceeded(List data) {
        setData(data);

    }

    public void setData(List<ProductInfo> products) {
        // The listener hears the new count before the views change, and a null list counts as 0.
        if (queryListener != null) {
            queryListener.onCountChanged(products == null ? 0 : products.size());
        }
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(products != null && products.size() > 0 ? View.GONE : View.VISIBLE);
        // The field now points to the passed list, or to null after a failure, so onEvent and row
        // clicks read this same list.
        this.products = products;
        adapter.setData(products);
        adapter.notifyDataSetChanged();
    }

    public void setQueryCompletedListner(ProductListsView.QueryCompletedListener queryListener) {
        this.queryListener = queryListener;
    }
    public QueryCompletedListener getQueryCompletedListner() {
        return queryListener;
    }
    @Subscribe
    public void onEvent(EUpdateProducts update) {
        // Only rows whose Id matches and whose IsLocal differs are changed, and every row with
        // that Id is updated. Events that carry only newProduct are ignored.
        if (update != null && update.productInfo != null && products != null) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).Id == update.productInfo.Id && products.get(i).IsLocal != update.productInfo.IsLocal) {
                    products.get(i).IsLocal = update.productInfo.IsLocal;
                }
            }
            adapter.notifyDataSetChanged();
        }


    }

    public interface QueryCompletedListener {

        void onCountChanged(int count);
    }

}
