/*
 * Keeps a registry of WebView instances, each stored with an auto-incremented id, the URL it was
 * opened with and an optional callback. put assigns the next id and stamps the callback with the
 * same url and id. Lookups scan the list in insertion order and return the first match, so with
 * duplicate urls the earliest entry wins. Every removal path ends in removeWebViewObject, which
 * drops the entry, calls the callback's without() and tears down the WebView; clearAll does this
 * for every entry and then sets the list to null.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.calvivik.m.proposal_v2.helper.WebViewCallback;

import java.util.ArrayList;
import java.util.List;

public class WebViewStack {

	/**
	 * 自动递增的Id
	 */
	private int mAutoInCrementId;

	/**
	 * Entries in insertion order, so ids increase along the list.
	 */
	private List<WebViewObject> mWebViewObjectStack;

	public WebViewStack() {
		mWebViewObjectStack = new ArrayList<>();
	}

	public List<WebViewObject> getWebViewObjectStack() {
		return mWebViewObjectStack;
	}

	public int size() {
		return mWebViewObjectStack == null ? 0 : mWebViewObjectStack.size();
	}

	/**
	 * Empty url or null webview returns null without using an id. Otherwise the counter is bumped
	 * before use, so ids start at 1, which is why the lookups treat id <= 0 as absent.
	 */
	public WebViewObject put(String url, WebView webview, WebViewCallback callback) {
		if (TextUtils.isEmpty(url) || webview == null) {
			return null;
		}
		mAutoInCrementId++;
		WebViewObject object = new WebViewObject();
		object.id = mAutoInCrementId;
		object.url = url;
		object.webview = webview;
		if (callback != null) {
			callback.setTag(url);
			callback.setId(mAutoInCrementId);
		}
		object.callback = callback;
		mWebViewObjectStack.add(object);
		return object;
	}

	public WebViewObject get(int id) {
		if (mWebViewObjectStack == null || (mWebViewObjectStack.size() == 0 || id <= 0)) {
			return null;
		}
		for (WebViewObject object : mWebViewObjectStack) {
			if (object != null && object.id == id) {
				return object;
			}
		}
		return null;
	}

	public WebViewObject get(String url) {
		if (mWebViewObjectStack == null || (mWebViewObjectStack.size() == 0 || TextUtils.isEmpty(url))) {
			return null;
		}
		for (WebViewObject object : mWebViewObjectStack) {
			if (object != null && object.url.equals(url)) {
				return object;
			}
		}
		return null;
	}

	public WebViewObject get(int id, String url) {
		// With id > 0 and no url it behaves as get(id); with id <= 0 and a url, as get(url); with
		// both, an entry must match both. For example get(3, "") acts as get(3), and get(3, "a")
		// succeeds only if entry 3 was put with "a". With id 0 and an empty url the loop runs but
		// finds nothing, because put never stores an empty url.
		if (mWebViewObjectStack == null || (mWebViewObjectStack.size() == 0 || (id < 0 && TextUtils.isEmpty(url)))) {
			return null;
		}
		if (id > 0 && TextUtils.isEmpty(url)) {
			return get(id);
		} else if (id <= 0 && !TextUtils.isEmpty(url)) {
			return get(url);
		}
		for (WebViewObject object : mWebViewObjectStack) {
			if (object != null && object.url.equals(url) && object.id == id) {
				return object;
			}
		}
		return null;
	}

	public synchronized void remove(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		removeWebViewObject(get(url));
	}

	public void remove(int id) {
		if (id <= 0) {
			return;
		}
		removeWebViewObject(get(id));
	}

	public void remove(int id, String url) {
		if (id <= 0 && TextUtils.isEmpty(url)) {
			return;
		}
		removeWebViewObject(get(id, url));
	}

	public void remove(WebViewObject object) {
		if (object == null) {
			return;
		}
		removeWebViewObject(object);
	}

	public void clearAll() {
		if (mWebViewObjectStack == null) {
			return;
		}
		if (mWebViewObjectStack.size() == 0) {
			// An empty list is also nulled, so afterwards size() reports 0 and every get returns
			// null.
			mWebViewObjectStack = null;
			return;
		}
		// iterate over a copy, since remove() modifies the list
		for (WebViewObject object : new ArrayList<>(mWebViewObjectStack)) {
			if (object != null) {
				remove(object);
			}
		}
		mWebViewObjectStack = null;
	}

	/**
	 * The entry leaves the list before the callback and WebView are released, so lookups can no
	 * longer find a WebView that is being destroyed.
	 */
	private void removeWebViewObject(WebViewObject object) {
		if (object != null) {
			mWebViewObjectStack.remove(object);
			if (object.callback != null) {
				object.callback.without();
			}
			if (object.webview != null) {
				destroyWebView(object.webview);
			}
		}
	}

	private void destroyWebView(WebView webview) {
		if (webview == null) {
			return;
		}
		// The view is detached from its parent and blanked, and its cache, history, find matches
		// and form data are cleared before destroy().
		ViewGroup parent = (ViewGroup) webview.getParent();
		if (parent != null) {
			parent.removeView(webview);
		}
		webview.loadUrl("about:blank");
		webview.clearCache(true);
		webview.clearHistory();
		webview.clearMatches();
		webview.clearFormData();
		webview.destroy();

	}

	/**
	 * Plain holder for one registered WebView; put fills every field.
	 */
	public static class WebViewObject {

		public int id;
		public String url;

		public WebView webview;
		public WebViewCallback callback;

	}

}
