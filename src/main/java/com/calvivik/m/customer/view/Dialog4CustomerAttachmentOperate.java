/*
 * Shows a bottom sheet of actions for one customer attachment: open the locally cached copy or
 * start a download, rename it, or delete it. init builds the body and picks open or download by
 * whether the cached file exists. Rename opens a second dialog whose confirm button sends the new
 * name to the server. Delete sends a request whose observer also removes the cached file. A
 * successful rename or delete posts EventRefreshAttachment and EventCustomerAction on EventBus and
 * then closes this sheet; request errors show a toast and leave it open.
 */
package com.calvivik.m.customer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.commons.log.ActivityLauncher;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.entity.CustomerAttaName;
import com.calvivik.m.customer.event.EventCustomerAction;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.ui.ActivityAttachmentDoload;
import com.calvivik.m.customer.ui.ActivityCustomerAll;
import com.calvivik.m.customer.helper.AttachmentPathUtils;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.proposal_v2.widget.dialog.EBTBottomDialogBase;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.file.FileUtils;
import com.tendcloud.tenddata.TCAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class Dialog4CustomerAttachmentOperate extends EBTBottomDialogBase {
    private Context mContext;
    private EntityCustomerAttachment attachment;

    /**
     * The attachment travels in the fragment arguments under "Data", which the framework keeps
     * when it recreates the fragment, so init reads it back from there.
     */
    public static Dialog4CustomerAttachmentOperate newInstance(EntityCustomerAttachment data) {
        Dialog4CustomerAttachmentOperate dialog = new Dialog4CustomerAttachmentOperate();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Data", data);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void init() {
        mContext = getContext();
        attachment = (EntityCustomerAttachment) getArguments().getSerializable("Data");

        if (attachment != null) {
            setTitle(attachment.fileName);
        }


        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_customer_attachment_operate, null, false);

        View openButton = contentView.findViewById(R.id.btn_open);
        View downloadButton = contentView.findViewById(R.id.btn_download);
        View renameButton = contentView.findViewById(R.id.btn_rename);
        View removeButton = contentView.findViewById(R.id.btn_remove);

        // The cached copy lives at the path AttachmentPathUtils.resolveLocalPath builds from the
        // attachment's path and the cache key folder. Whether that file exists decides which one
        // of the open and download buttons is shown.
        File path = new File(AttachmentPathUtils.resolveLocalPath(attachment.path, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator));
        boolean fileExists = path.exists();
        if (fileExists) {
            openButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        } else {
            openButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }


        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开本地文件
                File path = new File(AttachmentPathUtils.resolveLocalPath(attachment.path, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator));
                // The path is resolved again at click time because the file may have been removed
                // since the sheet was built. If it is gone, nothing opens and the sheet just
                // closes.
                if (path.exists()) {
                    try {
                        FileUtils.openFile(getContext(), path);
                    } catch (Exception e) {
                        // Any exception from FileUtils.openFile ends here with a toast instead of
                        // propagating, and the sheet still closes below.
                        UiUtils.showToastSafe(mContext, "无法打开此文件格式");
                        e.printStackTrace();
                    }
                }

                dismiss();
            }
        });


        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 开始下载任务
                Intent intent = new Intent(getContext(), ActivityAttachmentDoload.class);
                // The download screen receives the whole attachment under the "data" extra, a
                // different key from the "Data" argument used by this dialog.
                intent.putExtra("data", attachment);
                getContext().startActivity(intent);

                dismiss();
            }
        });


        // This sheet stays open while the rename dialog is shown. renameAttachment closes both
        // only when the rename succeeds or the name is left empty.
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重命名
                showRenameDialog();
            }
        });


        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an attachment there is no uuid, so the click is ignored. Otherwise
                // deleteAtta is sent by uuid and createDeleteObserver handles the reply.
                if (attachment == null) {
                    return;
                }

                // 删除附件
                ApiManager.getEbtApiService().deleteAtta(attachment.getUuid())
                        .compose(RxTransformers.applySchedulers())
                        .subscribe(createDeleteObserver(attachment));
            }
        });

        addDialogBody(contentView);

        // Only the negative button is used; onResume hides the positive one.
        setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 展示重命名对话框
     */
    private void showRenameDialog() {
        // Without a file name there is nothing to prefill or take a suffix from, so no rename
        // dialog opens.
        if (StringUtils.isEmpty(attachment.fileName)) {
            return;
        }

        // The rename dialog edits the name without its last extension. This suffix, as
        // FileUtils.getSuffixFromUrl returns it, is appended back to whatever the user types.
        String suffix = FileUtils.getSuffixFromUrl(attachment.fileName);

        Dialog4CustomerAttachmentRename dialog = Dialog4CustomerAttachmentRename.newInstance(attachment.fileName);
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissAllowingStateLoss();
            }
        });

        dialog.setPositiveButton("确定", view -> {
            renameAttachment(dialog, suffix, view);
        });

        // The fragment manager comes from the hosting activity, so this cast requires the sheet to
        // be shown inside ActivityCustomerAll. commitAllowingStateLoss lets the dialog be added
        // even after the activity has saved its state.
        ActivityCustomerAll activity = (ActivityCustomerAll) mContext;
        if (activity != null) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(dialog, "change_file_name");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 重命名附件
     */
    private void renameAttachment(Dialog4CustomerAttachmentRename dialog, String suffix, View view) {
        // The content view is null when the rename dialog built no body, and then the confirm
        // click does nothing.
        View contentView = dialog.getmContentView();
        if (contentView == null)
            return;

        EditText editText = (EditText) contentView.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        String newName = editText.getText().toString().trim();
        // An empty name cancels without a request: the keyboard is hidden and both dialogs close.
        if (StringUtils.isEmpty(newName)) {
            // 文件名为空时直接关闭对话框
            UiUtils.hideSoftInputFromView(editText);
            dialog.dismissAllowingStateLoss();
            dismiss();

            return;
        }

        final String newFileName = newName + suffix;
        // Names are compared ignoring case, so "Report.pdf" against "report.pdf" counts as
        // unchanged. No request is sent and both dialogs stay open for another try.
        if (newFileName.equalsIgnoreCase(attachment.getFileName())) {
            UiUtils.hideSoftInputFromView(editText);
            UiUtils.showToastSafe(getContext(), "相同的文件名");

            return;
        }

        CustomerAttaName customerAttaName = new CustomerAttaName();
        customerAttaName.fileName = newFileName;

        ApiManager.getEbtApiService().updateAttaName(attachment.getUuid(), customerAttaName)
                .compose(RxTransformers.applySchedulers())
                .subscribe(new Observer<CustomerCRUDRetJson>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CustomerCRUDRetJson customerCRUDRetJson) {
                        // A reply without data.attachmentId is not treated as success: nothing is
                        // shown and both dialogs stay open.
                        if (customerCRUDRetJson == null ||
                                customerCRUDRetJson.data == null ||
                                customerCRUDRetJson.data.attachmentId == null) {
                            return;
                        }

                        UiUtils.showToastSafe(getContext(), "重命名成功");

                        // Listeners of these two events refresh their views, and only then do both
                        // dialogs close.
                        EventBus.getDefault().post(new EventRefreshAttachment(true));
                        EventBus.getDefault().post(new EventCustomerAction(4));

                        dialog.dismissAllowingStateLoss();
                        dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // On error both dialogs stay open so the user can retry.
                        UiUtils.showToastSafe(getContext(), "重命名失败");
                    }

                    @Override
                    public void onComplete() {
                        // do nothing
                    }
                });
    }

    /**
     * Builds the observer for the delete request, taking the attachment so the reply handler can
     * find its cached file. A null reply, a set error field or missing data each show the
     * network_fail string and leave the sheet open.
     */
    private Observer<CustomerCRUDRetJson> createDeleteObserver(final EntityCustomerAttachment attachment) {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onSubscribe(Disposable d) {
                // empty
            }

            @Override
            public void onNext(CustomerCRUDRetJson t) {
                if (t == null) {
                    ToastMessages.showToast(mContext.getString(R.string.network_fail));
                    return;
                } else if (t.error != null) {
                    ToastMessages.showToast(mContext.getString(R.string.network_fail));
                    return;
                }

                // 删除成功后,清除本地文件
                if (t.error == null) {
                    if (t.data == null) {
                        ToastMessages.showToast(mContext.getString(R.string.network_fail));
                        return;
                    }

                    // Once the server has deleted the attachment, the cached copy at the same
                    // resolved path is removed too, if it exists.
                    File path = new File(AttachmentPathUtils.resolveLocalPath(attachment.path, CustomerConstants.AttachmentCacheKeys.attachmentCacheKey + File.separator));
                    if (path.exists()) {
                        path.delete();
                    }

                    ToastMessages.ignoreMessage("附件删除成功");
                    // Reports the delete through TCAgent under "attachment_operation".
                    TCAgent.onEvent(mContext, "attachment_operation", "delete");

                    EventBus.getDefault().post(new EventRefreshAttachment(true));
                    EventBus.getDefault().post(new EventCustomerAction(4));

                    // Qualified with the outer class because this code runs inside the anonymous
                    // Observer.
                    Dialog4CustomerAttachmentOperate.this.dismiss();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ToastMessages.showToast(mContext.getString(R.string.network_fail));
            }

            @Override
            public void onComplete() {

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // The height is half of the second value from ActivityLauncher.getScreenSize, e.g. 1920
        // gives 960. It is set in onResume, so it is reapplied each time the sheet returns.
        resetDialogHeight((int) (ActivityLauncher.getScreenSize(getActivity())[1] * 0.5));
        // The positive button is hidden, since the sheet's actions are its own buttons plus 取消.
        setPositiveShown(false);
    }
}
