/*
 * Full-screen dialog that searches products as the user types and passes the tapped result to a
 * listener. Each text change segments the text with Jieba in index mode on an IO thread and asks
 * the provider for matching products, using the saved company id. The result is shown back on the
 * main thread, and an empty text only shows a toast. The products list is shared with the adapter
 * and refilled in place. A tap reports the item and dismisses the dialog only when a listener was
 * set with setProductChooseListener.
 */
package com.calvivik.m.proposal;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.data.entity.ProductInfo;
import com.calvivik.m.data.provider.WikiProvider;
import com.calvivik.m.proposal.adapter.AdapterFavorProduct;
import com.calvivik.m.utils.StateManager;
import com.huaban.analysis.jieba.JiebaSegmenter;
import com.huaban.analysis.jieba.SegToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DialogFrgSearchProduct extends DialogFragment implements View.OnClickListener {

    WikiProvider wikiProvider;
    AdapterFavorProduct adapter;

    TextView emptyView;
    ProgressBar progressBar;
    ListView resultList;
    /**
     * Set by the caller after newInstance; it is not kept in the arguments bundle.
     */
    ProductChooseListener listener;

    private List<ProductInfo> products;

    /**
     * Holds the latest search, so the next keystroke can cancel it.
     */
    private Subscription searchSubscription;

    public interface ProductChooseListener {
        void onProductChosen(ProductInfo product);

        void onChooseCancelled();
    }

    public void setProductChooseListener(ProductChooseListener listener) {
        this.listener = listener;
    }

    public static DialogFrgSearchProduct newInstance() {
        Bundle args = new Bundle();

        DialogFrgSearchProduct fragment = new DialogFrgSearchProduct();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen light theme without an action bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen);
        wikiProvider = new WikiProvider(getContext());
        //查询到的产品list
        products = new ArrayList<>();
        adapter = new AdapterFavorProduct(getContext(), null, products);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pro_search_product, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_product);
        SearchView searchView = (SearchView) view.findViewById(R.id.sv_searchProduct);
        resultList = (ListView) view.findViewById(R.id.lv_searchResult);
        // The list shows emptyView by itself when the adapter is empty; showResults also sets its
        // visibility directly.
        resultList.setEmptyView(emptyView);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (listener != null) {
                    // position indexes products, the same list the adapter displays.
                    listener.onProductChosen(products.get(position));
                    dismiss();
                }
            }
        });
        // The search field opens expanded instead of as an icon.
        searchView.setIconified(false);
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true consumes the close, so the search field stays expanded.
                return true;
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting does nothing, because a search already runs on every text change.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the field shows a toast and keeps the last results on screen.
                if (TextUtils.isEmpty(newText)) {
                    Toast.makeText(getContext(), "查询内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    searchProducts(newText);
                }

                return false;
            }
        });

        // Changes the host activity's window so the keyboard is shown and the layout resizes
        // around it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return view;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    ////////////////////////////////////////////// LOGIC ////////////////////////////////////////////

    public void searchProducts(String query) {
        // Results arrive on the main thread, and an error is shown as an empty list. The
        // previous search is cancelled, so only the latest query's result is shown.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        // Because of subscribeOn, the map step (segmentation and the database lookup) runs on the
        // IO scheduler, and observeOn brings the result back to the main thread.
        searchSubscription = Observable.just(query)
                .map(s -> searchFavoriteProducts(query, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchResult, this::onSearchError);

    }

    /**
     * Segments s into index-mode tokens and passes two lists holding the same tokens to the
     * provider, together with the saved company id, which is -1 when none is saved.
     */
    final List searchFavoriteProducts(String query, String s) {
        List<SegToken> tokens = new ArrayList<>();
        List<SegToken> tokens2 = new ArrayList<>();
        JiebaSegmenter segmenter = new JiebaSegmenter();
        for (SegToken token : segmenter.process(s, JiebaSegmenter.SegMode.INDEX)) {
            tokens.add(token);
            tokens2.add(token);
        }

        int companyId = StateManager.getInstance(getContext()).getIntOrDefault("WIKI_CHOOSED_COMPANY_ID", -1);
        return wikiProvider.getProductFavListBySearch(tokens, tokens2, companyId);
    }

    private void onSearchError(Throwable throwable) {
        // A failed search is shown as an empty result.
        showResults(null);
    }

    final void onSearchResult(List result) {
        showResults(result);
    }

    /**
     * Runs on the main thread. A null or empty result shows the empty view, and the old items are
     * always cleared before any new ones are added.
     */
    public void showResults(List<ProductInfo> result) {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(result == null || result.size() <= 0 ? View.VISIBLE : View.GONE);
        products.clear();
        if (result != null) {
            products.addAll(result);
        }
        adapter.notifyDataSetChanged();
    }
}
