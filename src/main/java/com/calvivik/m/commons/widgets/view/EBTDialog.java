/*
 * Dialog fragment that shows an optional title, a text message or a custom view, an optional close
 * button and up to two bottom buttons. The setters only store fields. onCreateView inflates the
 * layout, looks up the widgets, registers this class as their click listener and calls
 * updateViews, which turns the stored fields into text and visibility. Values set after the view
 * exists do not show until the view is built again. Each of the three buttons dismisses the
 * dialog, and the bottom buttons then call their stored listener.
 */
package com.calvivik.m.commons.widgets.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.app.commons.AppResources;
import com.calvivik.m.commons.widgets.BaseRxDialogFragment;

public class EBTDialog extends BaseRxDialogFragment implements View.OnClickListener {

  private String title;
  private String message;
  private View customView;


  private String firstButtonText;
  private View.OnClickListener firstButtonListener;

  private String negativeButtonText;
  private View.OnClickListener negativeButtonListener;

  private String positiveButtonText;
  private View.OnClickListener positiveButtonListener;

  /**
   * Off by default; the close button shows only when this is true, whatever the title.
   */
  private boolean showCloseButton = false;

  ////////////////////////widgets////////////////////////////
  TextView titleView;
  ImageButton closeButton;  // 右上角的关闭按钮
  TextView messageView; // 显示内容
  FrameLayout contentContainer; // 可自定义显示内容 (该项显示时 messageView 不显示)
  Button firstButton;
  View bottomDivider; // 底部按钮的分割线
  Button secondButton;
  LinearLayout bottomContainer;

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog().getWindow();
    // A transparent window background means only the inflated layout's own background is visible.
    window.setBackgroundDrawableResource(android.R.color.transparent);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // This has to run before the dialog's content is set, which happens after onCreateView
    // returns; it removes the system title bar.
    getDialog().requestWindowFeature(STYLE_NO_TITLE);
    // Touches outside the dialog do not dismiss it.
    getDialog().setCanceledOnTouchOutside(false);
    View dialogView = inflater.inflate(AppResources.Layouts.layout_base_dialog, null);
    titleView = (TextView) dialogView.findViewById(AppResources.Ids.dialog_title);
    closeButton = (ImageButton) dialogView.findViewById(AppResources.Ids.dialog_close);
    messageView = (TextView) dialogView.findViewById(AppResources.Ids.dialog_message);
    contentContainer = (FrameLayout) dialogView.findViewById(AppResources.Ids.content_container);
    firstButton = (Button) dialogView.findViewById(AppResources.Ids.btn1);
    bottomDivider = dialogView.findViewById(AppResources.Ids.bottom_divider);
    secondButton = (Button) dialogView.findViewById(AppResources.Ids.btn2);
    bottomContainer = (LinearLayout) dialogView.findViewById(AppResources.Ids.bottom_container);
    firstButton.setOnClickListener(this);
    secondButton.setOnClickListener(this);
    closeButton.setOnClickListener(this);
    // Applies the fields stored by the setters, which may have been called before any view
    // existed.
    updateViews();
    return dialogView;
  }

  /**
   * Steps run in a fixed order and later steps override earlier ones for the same view. For
   * example, the custom view hides the message, and showCloseButton sets the close button's
   * visibility even after a title has hidden it.
   */
  private void updateViews() {
    if (!TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
      closeButton.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(message)) {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(message);
    } else {
      messageView.setVisibility(View.GONE);
    }

    if (null != customView) {
      messageView.setVisibility(View.GONE);
      contentContainer.setVisibility(View.VISIBLE);
      contentContainer.removeAllViews();
      // A view can have only one parent, and addView throws if it still has one, so the view is
      // first detached from a previous container, for example when the dialog view is recreated.
      if (null != customView.getParent()) {
        ((ViewGroup) (customView.getParent())).removeAllViews();
      }
      contentContainer.addView(customView);
    } else {
      contentContainer.setVisibility(View.GONE);
    }

    if (showCloseButton) {
      closeButton.setVisibility(View.VISIBLE);
    } else {
      closeButton.setVisibility(View.GONE);
    }

    // The button bar hides only when all three button texts are empty.
    if (TextUtils.isEmpty(firstButtonText) && TextUtils.isEmpty(negativeButtonText) && TextUtils.isEmpty(positiveButtonText)) {
      bottomContainer.setVisibility(View.GONE);
    } else {
      bottomContainer.setVisibility(View.VISIBLE);
    }

    // 有第一个按钮时只显示该按钮
    if (!TextUtils.isEmpty(firstButtonText) && firstButtonListener != null) {
      // This needs both text and a listener; text without a listener falls through to the negative
      // and positive pair.
      firstButton.setText(firstButtonText);
      firstButton.setVisibility(View.VISIBLE);
      bottomDivider.setVisibility(View.GONE);
      secondButton.setVisibility(View.GONE);
      firstButton.setTextColor(getResources().getColor(AppResources.Colors.common_bg_bar));
    } else {
      // The negative button reuses the first button slot, with #333333 text instead of the
      // single-button colour.
      if (!TextUtils.isEmpty(negativeButtonText) && negativeButtonListener != null) {
        firstButton.setText(negativeButtonText);
        firstButton.setVisibility(View.VISIBLE);
        firstButton.setTextColor(Color.parseColor("#333333"));
      }

      if (!TextUtils.isEmpty(positiveButtonText) && positiveButtonListener != null) {
        secondButton.setText(positiveButtonText);
        secondButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
      } else {
        secondButton.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
      }
    }

  }

  public void setMessage(String message) {
    this.message = message;
  }

  /**
   * Ignores empty text or a null listener and leaves any earlier pair in place; setPositiveButton
   * follows the same rule.
   */
  public void setNegativeButton(String text, View.OnClickListener clickListener) {
    if (!TextUtils.isEmpty(text) && clickListener != null) {
      negativeButtonText = text;
      negativeButtonListener = clickListener;
    }
  }

  public void setPositiveButton(String text, View.OnClickListener clickListener) {
    if (!TextUtils.isEmpty(text) && clickListener != null) {
      positiveButtonText = text;
      positiveButtonListener = clickListener;
    }
  }

  @Override
  public void onClick(View v) {
    int vid = v.getId();
    if (vid == AppResources.Ids.dialog_close) {
      dismiss();
    } else if (vid == AppResources.Ids.btn1) {
      // Dismiss comes before the callback. The first-button listener takes priority over the
      // negative one, matching the order in updateViews.
      dismiss();
      if (firstButtonListener != null) {
        firstButtonListener.onClick(v);
      } else if (negativeButtonListener != null) {
        negativeButtonListener.onClick(v);
      }
    } else if (vid == AppResources.Ids.btn2) {
      dismiss();
      if (positiveButtonListener != null) {
        positiveButtonListener.onClick(v);
      }
    }
  }
}
