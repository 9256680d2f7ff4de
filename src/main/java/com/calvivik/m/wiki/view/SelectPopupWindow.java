/*
 * Full-width popup showing a bottom bar of delete, compose and compare actions, and passing taps
 * on them to the caller's listener. The delete action is hidden when flag is 1. One listener
 * serves all three views, so it must tell the actions apart by view id.
 */
package com.calvivik.m.wiki.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calvivik.m.R;

public class SelectPopupWindow extends PopupWindow {

	private View contentView;
	private View deleteView;
	private View composeView;
	private View compareView;

	public SelectPopupWindow(Context context, View.OnClickListener itemsOnClick,
			int flag) {
		setOutsideTouchable(false);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The popup resizes when the soft keyboard opens.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		@SuppressWarnings("static-access")
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.wiki_bar_bottom_list, null);
		deleteView = contentView.findViewById(R.id.delete);
		composeView = contentView.findViewById(R.id.compose);
		compareView = contentView.findViewById(R.id.compare);
		if (flag == 1) {
			// A GONE view takes no taps, so the listener set on it below has no effect while it is
			// hidden.
			deleteView.setVisibility(View.GONE);
		}
		// 设置按钮监听
		deleteView.setOnClickListener(itemsOnClick);
		composeView.setOnClickListener(itemsOnClick);
		compareView.setOnClickListener(itemsOnClick);

		// 设置弹窗视图
		setContentView(contentView);
		setAnimationStyle(R.style.AnimBottom);

	}

}
