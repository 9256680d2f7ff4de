/*
 * Builds a themed dialog from a custom layout. Builder collects a title or title view, an icon, a
 * message or content view, a close-button flag, and up to two button texts with their listeners.
 * create() makes the dialog and, in applyToDialog, fills the inflated dialog_normal_layout from
 * those fields. Nothing is applied until create(), so setters called afterwards do not change a
 * dialog already made. Clicking a button only calls its listener; the close icon is the one
 * control here that dismisses the dialog.
 */
package com.calvivik.app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ebao.view.R;

public class EbtAlertDialog extends Dialog {

    public EbtAlertDialog(Context context) {
        super(context);
    }

    public EbtAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String positiveText;
        private String negativeText;
        private String titleText;
        private String messageText;
        private OnClickListener positiveListener, negativeListener;
        /**
         * Defaults to false, so the close icon stays hidden unless this is set; it is ignored when
         * a title view is supplied.
         */
        private boolean closeButtonVisible;  //close button
        private View contentView;
        /**
         * When non-null, replaces everything inside the title row, so the icon, title text and
         * close-button settings are not applied.
         */
        private View titleView;
        /**
         * Zero means no icon: applyToDialog hides the icon view for it.
         */
        private int iconResId;

        public Builder(Context context) {
            this.context = context;
        }

        public EbtAlertDialog.Builder setCloseButtonVisible(boolean visible) {
            this.closeButtonVisible = visible;
            return this;
        }

        /**
         * Set the Dialog message from String
         */
        public EbtAlertDialog.Builder setMessage(String message) {
            // A non-null message wins over any content view, so the two are never shown together.
            this.messageText = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public EbtAlertDialog.Builder setMessage(int message) {
            // getString is used because getText returns a Spanned if the resource text carries
            // styling spans. The same applies to the other
            // int-resource setters.
            this.messageText = context.getString(message);
            return this;
        }

        public EbtAlertDialog.Builder setTitle(int title) {
            this.titleText = context.getString(title);
            return this;
        }

        public EbtAlertDialog.Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public EbtAlertDialog.Builder setTitleView(View v) {
            this.titleView = v;
            return this;
        }

        public EbtAlertDialog.Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public EbtAlertDialog.Builder setPositiveButton(int positiveButtonText,
                                                        OnClickListener listener) {
            this.positiveText = context.getString(positiveButtonText);
            // The listener may be null; the button then still shows its text, but this builder
            // attaches no click handler to it.
            this.positiveListener = listener;
            return this;
        }

        public EbtAlertDialog.Builder setPositiveButton(String positiveButtonText,
                                                        OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public EbtAlertDialog.Builder setNegativeButton(int negativeButtonText,
                                                        OnClickListener listener) {
            this.negativeText = context.getString(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public EbtAlertDialog.Builder setNegativeButton(String negativeButtonText,
                                                        OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public EbtAlertDialog.Builder setIcon(int resId) {
            this.iconResId = resId;
            return this;
        }

        /**
         * Create the custom dialog
         */
        public EbtAlertDialog create() {
            // instantiate the EbtAlertDialog with the custom Theme
            EbtAlertDialog dialog = new EbtAlertDialog(context, R.style.Dialog);
            // Uses the R.style.Dialog theme; create(int) takes a caller-chosen theme instead.
            applyToDialog(dialog);
            return dialog;
        }

        /**
         * Create the custom dialog
         */
        public EbtAlertDialog create(int theme) {
            // instantiate the EbtAlertDialog with the custom Theme
            EbtAlertDialog dialog = new EbtAlertDialog(context, theme);
            applyToDialog(dialog);
            return dialog;
        }

        private void applyToDialog(final Dialog dialog) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so its layout params come from the addContentView call
            // below.
            View vNormalDialog = inflater.inflate(
                    R.layout.dialog_normal_layout, null);

            // Attached at full width and wrapped height before any of its child views are filled
            // in.
            dialog.addContentView(vNormalDialog, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the content title
			 if(titleView == null)
			 {
			 	// Example: never calling setIcon, or calling setIcon(0), leaves iconResId at 0 and
			 	// hides the icon; any other id shows it with that image.
			 	if (iconResId == 0) {
					((ImageView)vNormalDialog.findViewById(R.id.iv_icon_alert)).setVisibility(View.GONE );
				} else {
					((ImageView)vNormalDialog.findViewById(R.id.iv_icon_alert)).setVisibility(View.VISIBLE);
					((ImageView)vNormalDialog.findViewById(R.id.iv_icon_alert)).setImageResource(iconResId);
				}
				// TextUtils.isEmpty already covers null, so a null or "" title hides the title
				// view; otherwise the title text is set and the layout's own visibility is kept.
				if (titleText == null || TextUtils.isEmpty(titleText)) {
					((TextView)vNormalDialog.findViewById(R.id.title)).setVisibility(View.GONE);
				} else {
					((TextView)vNormalDialog.findViewById(R.id.title)).setText(titleText);
				}
				// The close icon's click dismisses the dialog directly, without calling either
				// button listener.
				if (closeButtonVisible) {
					((ImageView)vNormalDialog.findViewById(R.id.iv_icon_close)).setVisibility(View.VISIBLE);
					((ImageView)vNormalDialog.findViewById(R.id.iv_icon_close)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					((ImageView)vNormalDialog.findViewById(R.id.iv_icon_close)).setVisibility(View.GONE);
				}
			 } else {
				 ((LinearLayout) vNormalDialog.findViewById(R.id.ll_title)).removeAllViews();
				 ((LinearLayout) vNormalDialog.findViewById(R.id.ll_title)).addView(titleView, new ViewGroup.LayoutParams(
						 ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			 }


            // set the confirm button
            if (positiveText != null) {
                ((Button) vNormalDialog.findViewById(R.id.positiveButton))
                        .setText(positiveText);
                // The listener receives the dialog and BUTTON_POSITIVE, but nothing here dismisses
                // the dialog, so the listener must call dismiss if the dialog should close.
                if (positiveListener != null) {
                    ((Button) vNormalDialog.findViewById(R.id.positiveButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                vNormalDialog.findViewById(R.id.positiveButton).setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeText != null) {
                ((Button) vNormalDialog.findViewById(R.id.negativeButton))
                        .setText(negativeText);
                // Wired the same way as the positive button, passing BUTTON_NEGATIVE instead.
                if (negativeListener != null) {
                    ((Button) vNormalDialog.findViewById(R.id.negativeButton))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                vNormalDialog.findViewById(R.id.negativeButton).setVisibility(
                        View.GONE);
            }

            // This tests emptiness, not null. Example: a positive text of "" with a null negative
            // text hides the whole bar. A positive text of "" with a negative text of "取消" keeps
            // the bar and shows an empty positive button.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                ((LinearLayout) vNormalDialog.findViewById(R.id.ll_bottom_btn)).setVisibility(View.GONE);
			}

            // set the content message
            if (messageText != null) {
				((TextView) vNormalDialog.findViewById(R.id.message))
                    .setText(messageText);
            } else if (contentView != null) {
				((LinearLayout) vNormalDialog.findViewById(R.id.content)).removeAllViews();
				((LinearLayout) vNormalDialog.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Hands the filled layout to the dialog as its content view once every field has been
            // applied.
            dialog.setContentView(vNormalDialog);
        }
    }

}
