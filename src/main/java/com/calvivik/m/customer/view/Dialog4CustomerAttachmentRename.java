/*
 * Dialog for editing an attachment name. It shows the name without its last extension in a text
 * field with the cursor at the end, and leaves the buttons and the saving to the caller.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calvivik.m.R;
import com.calvivik.m.proposal_v2.widget.dialog.EBTDialogBase;

public class Dialog4CustomerAttachmentRename extends EBTDialogBase {
    private Context mContext;

    public static Dialog4CustomerAttachmentRename newInstance(String data) {
        Dialog4CustomerAttachmentRename dialog = new Dialog4CustomerAttachmentRename();
        Bundle bundle = new Bundle();
        bundle.putString("Data", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void init() {
        mContext = getContext();

        String data = (String) getArguments().getSerializable("Data");
        // Without a name, no body is added.
        if (data == null) {
            return;
        }

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_attachment_filename, null, false);
        EditText editText = (EditText) contentView.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        // Only the text after the last dot is dropped, so "a.b.pdf" shows "a.b" and "readme" stays
        // whole.
        String fileName = data.contains(".") ? data.substring(0, data.lastIndexOf(".")) : data;
        editText.setText(fileName);
        editText.setSelection(editText.getText().length());
        addDialogBody(contentView);
    }
}
