package com.calvivik.m.wiki.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;

/**
 * The product library tab's page for an agent whose company is not authenticated: the prompt and
 * the way to the authentication screen.
 */
public class RegisterPromptView extends LinearLayout {
    private Fragment fragment;
    private TextView prompt;

    public RegisterPromptView(Fragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        // Inflating with this view as root attaches the layout's views to it, so the findViewById
        // calls below find them.
        inflate(context, R.layout.wiki_register_prompt, this);
        prompt = (TextView) findViewById(R.id.prompt);
        findViewById(R.id.go_auth).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's activity is looked up at click time, not when the view is built.
                AppContext.toRegisterCompany(RegisterPromptView.this.fragment.getActivity());
            }
        });
    }

    /**
     * The constructor sets no text, so the layout's own text shows until this is called.
     */
    public void update() {
        prompt.setText(R.string.account_auth_tip);
    }
}
