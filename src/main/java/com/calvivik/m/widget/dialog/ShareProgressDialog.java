/*
 * Untitled dialog showing a fixed layout with an optional text line.
 */
package com.calvivik.m.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calvivik.m.R;

public class ShareProgressDialog extends Dialog {

    String text;

	public ShareProgressDialog(Context context) {
		super(context, R.style.loading_dialog);
        // Must precede setting content, which happens later in onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
    /**
     * Takes effect only before the first show, since onCreate copies it into the view once.
     */
    public void setText(String text){
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.share_progress_dialog);
        if(text!=null){
            TextView tv = (TextView)findViewById(R.id.text);
            tv.setText(text);
        }
    }

}
