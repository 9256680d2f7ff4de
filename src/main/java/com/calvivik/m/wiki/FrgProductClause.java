/*
 * Shows product clause text in a ClauseWebView inside a lazily created fragment. newInstance
 * stores the string array in the arguments, onCreateViewLazy inflates the layout and starts data
 * sync, and onDataSyncStart reads the array back and passes it to the view.
 */
package com.calvivik.m.wiki;

import android.os.Bundle;
import android.view.View;

import com.calvivik.m.R;
import com.calvivik.m.fragment.LazyFragment;
import com.calvivik.m.wiki.view.ClauseWebView;

public class FrgProductClause extends LazyFragment
{
    private String[] clauseData;

    public static FrgProductClause newInstance(String[] data)
    {
        FrgProductClause fragment = new FrgProductClause();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);

        View view = inflater.inflate(R.layout.wiki_frg_product_clause, null);
        clauseWebView = (ClauseWebView) view.findViewById(R.id.wiki_tab3_webview);

        setContentView(view);
        // onDataSyncStart writes to clauseWebView, so the view is looked up before sync is
        // started.
        onDataSyncPost();
    }

    private ClauseWebView clauseWebView;


    @Override
    protected void onDataSyncStart() {
        super.onDataSyncStart();

        // The array is read back from the same "data" key that newInstance stored it under.
        clauseData = (String[]) getArguments().getStringArray("data");
        clauseWebView.setData(clauseData, false);

    }
}
