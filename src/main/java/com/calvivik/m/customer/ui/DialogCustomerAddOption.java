/*
 * Asks the user whether to import customers or add one, and forwards the choice to an
 * ImportOrAddListener through onImport or onAdd. The window is made full screen and centred, and
 * outside touches cancel it. A press on either button dismisses it after the callback has run.
 */
package com.calvivik.m.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.calvivik.m.R;

public class DialogCustomerAddOption extends Dialog implements View.OnClickListener {
    private Context context;

    private Button importButton;
    private Button addButton;

    private ImportOrAddListener listener;

    /**
     * Optional; with no listener, a button press only closes the dialog.
     */
    public void setImportOrAddListener(ImportOrAddListener listener) {
        this.listener = listener;
    }

    public DialogCustomerAddOption(Context context) {
        super(context, R.style.dialog_trans);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_add_option);
        configureWindow();
        initViews();
    }

    /**
     * Called after setContentView in onCreate, so the window already exists when its flags and
     * gravity are set.
     */
    private void configureWindow() {
        setCanceledOnTouchOutside(true);
        // The full-screen flag hides the status bar while this dialog's window is displayed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.getWindowManager().getDefaultDisplay();
        window.setAttributes(wl);
    }

    private void initViews() {
        importButton = (Button) findViewById(R.id.dialog_customer_add_option_import);
        addButton = (Button) findViewById(R.id.dialog_customer_add_option_add);
        importButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_customer_add_option_import:
                if (listener != null) {
                    listener.onImport();
                }
                break;
            case R.id.dialog_customer_add_option_add:
                if (listener != null) {
                    listener.onAdd();
                }
                break;
        }
        // A click on either registered button ends here, after the matching callback.
        dismiss();
    }

    public interface ImportOrAddListener {
        void onImport();
        void onAdd();
    }
}
