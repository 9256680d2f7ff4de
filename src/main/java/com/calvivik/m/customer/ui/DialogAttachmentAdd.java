/*
 * Collects a display name and remark for a file and hands a new EntityCustomerAttachment to the
 * registered listener. The caller sets the file first, through setEbtFile or loadEbtFile, because
 * onCreate prefills the name field from it. On OK, the click handler checks the name and path,
 * then builds the entity from the file's path, type and optional package and activity names and
 * passes it on. Any click closes the dialog.
 */
package com.calvivik.m.customer.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.customer.listener.OnAttachmentAddedListener;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.utils.file.FileUtils;

import java.io.File;

public class DialogAttachmentAdd extends Dialog implements View.OnClickListener {
    private static final String TAG = "DialogAttachmentAdd";

    /**
     * Paths must be strictly shorter than this, so a 200-character path gets a toast instead of
     * being stored.
     */
    private static final int MAX_PATH_LENGTH = 200;

    private Context context;

    private Button okButton;
    private Button cancelButton;

    private EditText fileNameEdit;
    private EditText remarkEdit;

    private OnAttachmentAddedListener listener;

    private File localFile;
    private EbtFile ebtFile;
    private EntityCustomerAttachment attachment;

    public DialogAttachmentAdd(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    public void setAttachment(EntityCustomerAttachment attachment) {
        this.attachment = attachment;
    }

    public void setEbtFile(EbtFile ebtFile) {
        this.ebtFile = ebtFile;
    }

    /**
     * Converts the file through FileUtils and replaces any file set earlier with setEbtFile.
     */
    public void loadEbtFile(File file) {
        this.ebtFile = FileUtils.toEbtFile(file);
    }

    public void setOnAttachmentAddedListener(OnAttachmentAddedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_customer_add_attachment);
        initViews();
        setListeners();
    }

    private void initViews() {
        okButton = (Button) findViewById(R.id.customer_add_attachment_dialog_ok);
        cancelButton = (Button) findViewById(R.id.customer_add_attachment_dialog_cancel);
        fileNameEdit = (EditText) findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        remarkEdit = (EditText) findViewById(R.id.customer_add_attachment_dialog_file_remark_et);
        // Requires ebtFile to be set before the dialog is shown, since this dereference runs
        // during onCreate.
        fileNameEdit.setText(ebtFile.name);
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_add_attachment_dialog_ok:
                // Without a listener nothing is checked or built, and the dialog simply closes.
                if (listener != null) {
                    if (ebtFile != null && !TextUtils.isEmpty(fileNameEdit.getText().toString())) {
                        // 限制字符串长度
                        if (ebtFile.path != null && ebtFile.path.length() < MAX_PATH_LENGTH) {
                            // A fresh entity replaces whatever was passed to setAttachment, so
                            // only the file and the two text fields shape the result.
                            attachment = new EntityCustomerAttachment();
                            attachment.setPath(ebtFile.path);
                            attachment.setFileName(fileNameEdit.getText().toString());
                            attachment.setFileType(String.valueOf(ebtFile.type.getValue()));
                            attachment.setRemark(remarkEdit.getText().toString());
                            // The content field is written only when a package name exists, and
                            // joins it to the activity name as package@activity.
                            if (!TextUtils.isEmpty(ebtFile.packageName)) {
                                attachment.setContent(ebtFile.packageName + "@" + ebtFile.activityName);
                            }
                            listener.onAttachmentAdded(attachment);
                        } else if (ebtFile.path != null) {
                            Toast.makeText(context, "文件路径过长，存储失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "文件路径为空，存储失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "请输入文件名称", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
        // Runs after every click, so the dialog also closes when a check failed and only a toast
        // was shown.
        dismiss();
    }
}
