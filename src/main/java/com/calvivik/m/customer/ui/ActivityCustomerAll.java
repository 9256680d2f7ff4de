/*
 * Shows one customer's detail screen and drives the actions on it: editing, deleting, writing a
 * note, starting a proposal or policy, and uploading attachments. The customer id comes from the
 * launching intent. A summary built from the intent is bound to the header and content views at
 * once, and a server fetch through the API replaces it when the reply arrives, or closes the
 * screen on an empty or error reply. Attachments from the camera, gallery or file browser are
 * checked, copied into a cache directory, uploaded to OSS and then registered with the server.
 * Each outcome goes through the handler, which tracks per-file results in uploadResults; once none
 * is pending, it closes the progress dialog and posts refresh events. EventBus events received
 * here show or hide the floating button, re-fetch the customer and trigger the same menu actions
 * as the button.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvivik.m.ApiManager;
import com.calvivik.m.R;
import com.calvivik.m.activity.BaseActivity;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.dialog.FakeDialog;
import com.calvivik.m.customer.dialogutil.FakeDialogUtils;
import com.calvivik.m.customer.entity.CustomerAtta;
import com.calvivik.m.customer.entity.CustomerDetail;
import com.calvivik.m.customer.event.EventCustomerAction;
import com.calvivik.m.customer.event.EventCustomerFloatingButtonAction;
import com.calvivik.m.customer.event.EventCustomerListRefresh;
import com.calvivik.m.customer.event.EventFloatingActionButton;
import com.calvivik.m.customer.event.EventRefreshAttachment;
import com.calvivik.m.customer.helper.CustomerConverter;
import com.calvivik.m.customer.helper.CustomerNavigator;
import com.calvivik.m.customer.helper.InteractionHelper;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.CustomerModelNew;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.customer.net.json.CustomerCRUDRetJson;
import com.calvivik.m.customer.net.json.CustomerDetailJson;
import com.calvivik.m.customer.view.CustomerAllContentView;
import com.calvivik.m.customer.view.CustomerAllHeaderView;
import com.calvivik.m.customer.view.Dialog4CustomerAttachmentRename;
import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;
import com.calvivik.m.proposal_v2.utils.ProposalUtils;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.utils.AnalyticsUtils;
import com.calvivik.m.utils.CameraUtils;
import com.calvivik.m.utils.ImageUtils;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.widget.ActionSheet;
import com.calvivik.m.widget.image_chooser.ImageChooserActivity;
import com.calvivik.m.commons.buscomponent.permission.PermissionRequester;
import com.jakewharton.rxbinding2.view.RxView;
import com.tendcloud.tenddata.TCAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityCustomerAll extends BaseActivity {
    private Intent intent;
    private Bundle mBundle;
    private int sex = 0;
    private String avatarUrl;
    /**
     * Id of the customer on screen, used by every action here: edit, note, proposal, policy,
     * delete and the default customer id on uploads. When it is empty, init closes the screen, and
     * openEdit and confirmDeleteCustomer do nothing.
     */
    private String customerUuid;
    /**
     * Passed unchanged to the content view in showCustomerDetail; nothing in this class reassigns
     * it.
     */
    private String detailSourceTag = "customer_detail_add";
    private CustomerAllHeaderView headerView;
    private CustomerAllContentView contentView;
    private ActionSheet attachmentMenu;
    /**
     * Path the camera writes its picture to. It is set just before the camera starts and kept in
     * the saved-instance bundle, because onActivityResult for request code 2 reads it, possibly
     * after the activity was recreated.
     */
    private String cameraPath;
    private File cameraFile;
    private PermissionRequester permissionHelper;
    private CustomerModelNew customerModel;
    private CustomerDetail customerDetail;
    private EBTProgressDialog progressDialog;
    private FloatingActionButton floatingButton;
    /**
     * The order of these items is the menu order. The floating dialog reports a 1-based index into
     * this list, so item 1 is fabItems.get(0).
     */
    private ArrayList<FakeDialog.FakeDialogItem> fabItems = new ArrayList<>();
    /**
     * Tab index handed to the content view. It stays 5 unless the VIEW_PAGER_INDEX extra supplies
     * another value in init.
     */
    private int viewPagerIndex = 5;
    /**
     * Upload bookkeeping keyed by the local source path: null means pending, true means uploaded
     * and registered, false means failed. Files with the same path share one entry.
     */
    private HashMap<String, Boolean> uploadResults = new HashMap<>();
    /**
     * Assigned only in readIntentExtras, so every api call below needs that method to have run
     * first.
     */
    private EBTAPI api = null;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the activity, the main
     * thread. All result updates to uploadResults arrive here as messages, so they run one at a
     * time, after the call that queued them returns.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Codes: 100 is a missing source file, 110 is a file over the size limit, 120 is no
            // network, 130 is one file failed and 140 is one file succeeded. The last two carry
            // the source path in msg.obj.
            switch (msg.what) {
                case 100:
                    ToastMessages.showToast(msg.obj + "附件不存在，请重新选择附件");
                    break;
                case 110:
                    ToastMessages.showToast(msg.obj + " 文件过大，请重新选择文件");
                    break;
                case 120:
                    ToastMessages.showToast(getString(R.string.network_fail));
                    break;
                case 130:
                    String failedPath = (String) msg.obj;
                    uploadResults.put(failedPath, false);
                    // The batch is finished once no entry is still null. For example, with three
                    // files after two results, 2 true-or-false entries against a size of 3 means
                    // keep waiting; the third result gives 3 == 3.
                    int hasHandleCountFailed = countByResult(true) + countByResult(false);
                    if (hasHandleCountFailed == uploadResults.size()) {
                        hideProgress();
                        // Posted whether the batch ends with a failure or not, so listeners
                        // refresh notes, actions and the attachment list either way. Only the
                        // success branch also shows a toast.
                        EventBus.getDefault().post(new EntityCustomerNote());
                        EventBus.getDefault().post(new EventCustomerAction(4));
                        EventBus.getDefault().post(new EventRefreshAttachment(false));
                    }
                    break;
                case 140:
                    String successPath = (String) msg.obj;
                    uploadResults.put(successPath, true);
                    int hasHandleCountSuccess = countByResult(true) + countByResult(false);
                    if (hasHandleCountSuccess == uploadResults.size()) {
                        hideProgress();
                        ToastMessages.showToast("附件上传成功");
                        EventBus.getDefault().post(new EntityCustomerNote());
                        EventBus.getDefault().post(new EventCustomerAction(4));
                        EventBus.getDefault().post(new EventRefreshAttachment(false));
                    }
                    break;
            }
            // Returning false means the message is not marked handled by the callback. The
            // Handler's own handleMessage then also runs; here it has no override.
            return false;
        }
    });

    /**
     * Counts entries whose value is non-null and equal to result, so pending (null) entries are
     * never counted. For example, {a=true, b=null, c=false} gives 1 for true and 1 for false.
     */
    private int countByResult(boolean result) {
        int count = 0;
        for (String key : uploadResults.keySet()) {
            Boolean _result = uploadResults.get(key);
            if (_result != null && result == _result) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The OSS client is prepared here, before any attachment can be uploaded through
        // OssTransferClient.
        OssTransferClient.init(getApplicationContext());

        readIntentExtras();

        // Registration makes the @Subscribe methods below live; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public void init() {
        // 设置布局
        setContentView(R.layout.activity_customer_all);
        getSupportActionBar().hide();

        // bindViews must run before showCustomerDetail, further down, because that method
        // dereferences headerView and contentView.
        bindActionButtons();
        initFab();
        bindViews();

        // The "customerUuid" extra, when present, replaces any id taken from customer_data in
        // readIntentExtras.
        intent = getIntent();
        // A "customerUuid" string extra wins over the id found in customer_data; without it, the
        // id from readIntentExtras stays.
        if (intent != null) {
            String uuidExtra = intent.getStringExtra("customerUuid");
            if (uuidExtra != null) {
                this.customerUuid = uuidExtra;
            }
            this.viewPagerIndex = intent.getIntExtra("VIEW_PAGER_INDEX", 5);
        }

        // With no id there is nothing to load or act on. The screen shows a "customer not saved"
        // toast and closes after exitWithDelay's one second.
        if (TextUtils.isEmpty(customerUuid)) {
            showToast("客户未保存");
            exitWithDelay();
        } else {
            // The fetch runs asynchronously; its reply goes to showCustomerDetail, or closes the
            // screen, in getCustomerDetailSubscriber.
            api.getCustomerDetail(customerUuid)
                    .compose(RxTransformers.forActivity(this))
                    .subscribe(getCustomerDetailSubscriber());
        }

        // Binds the local summary from customer_data right away, before the server reply arrives.
        // When no customer_data extra was given, customerDetail is null and nothing is bound yet.
        showCustomerDetail(customerDetail);
    }

    private void bindViews() {
        headerView = (CustomerAllHeaderView) findViewById(R.id.header_view);
        contentView = (CustomerAllContentView) findViewById(R.id.content_view);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Reads the raw extras. getIntent() is dereferenced directly, so this method expects the
        // activity to have a launching intent.
        sex = intent.getIntExtra("SEX", 0);
        avatarUrl = intent.getStringExtra("URL_AVATAR");
        mBundle = intent.getExtras();

        // When customer_data is present, a partial CustomerDetail is built from its name, avatar,
        // sex, tag and id. The views can then show something before the full detail is fetched.
        customerModel = (CustomerModelNew) intent.getSerializableExtra("customer_data");
        if (customerModel != null) {
            CustomerDetail detail = new CustomerDetail();
            detail.setName(customerModel.name);
            detail.setPortraitPath(customerModel.avatarUrl);
            detail.setSex(customerModel.sex);
            detail.setTag(customerModel.tag);
            detail.setCustomerId(customerModel.getCustomerUuid());
            customerDetail = detail;
            // Keeps an id that is already set; otherwise the model's id becomes the current
            // customer.
            if (customerUuid == null) {
                customerUuid = customerModel.getCustomerUuid();
            }
        }

        api = ApiManager.getApi();
    }

    /**
     * Each button's click stream is throttled to the first tap per 500 ms, so a double tap opens
     * one dialog or screen, not two.
     */
    private void bindActionButtons() {
        // 删除
        RxView.clicks(findViewById(R.id.btn_delete))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onDeleteClicked(o));
        // 编辑
        RxView.clicks(findViewById(R.id.btn_edit))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onEditClicked(o));
        // 取消
        RxView.clicks(findViewById(R.id.btn_cancel))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onCancelClicked(o));
    }

    private void onDeleteClicked(Object o) {
        confirmDeleteCustomer();
    }

    private void onEditClicked(Object o) {
        openEdit();
    }

    private void onCancelClicked(Object o) {
        onBackPressed();
    }

    /**
     * Fills the floating-button menu with four entries: attachment, note, proposal and insurance
     * policy. Taps open that menu through onFabClicked.
     */
    private void initFab() {
        this.floatingButton = (FloatingActionButton) findViewById(R.id.floating_action_button);

        fabItems.add(new FakeDialog.FakeDialogItem(getString(R.string.customer_fab_attachment), R.drawable.ic_action_atta));
        fabItems.add(new FakeDialog.FakeDialogItem(getString(R.string.customer_fab_note), R.drawable.ic_action_note));
        fabItems.add(new FakeDialog.FakeDialogItem(getString(R.string.customer_fab_proposal), R.drawable.ic_action_prop));
        fabItems.add(new FakeDialog.FakeDialogItem(getString(R.string.customer_fab_insurance), R.drawable.ic_action_insu));

        RxView.clicks(floatingButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> onFabClicked(o));
    }

    private void onFabClicked(Object o) {
        FakeDialogUtils.toggle(this, floatingButton, fabItems, null, false,
                new FakeDialog.OnFakeDialogClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        // Analytics gets the text of the tapped item, found with index - 1 because
                        // the dialog's index starts at 1.
                        AnalyticsUtils.onEvent("customer_fab_click", fabItems.get(index - 1).text);
                        switch (index) {
                            // 1.上传附件
                            case 1:
                                showAttachmentMenu();
                                break;
                            // 2.写跟进笔记
                            case 2:
                                openNote();
                                break;
                            // 3.做产品计划书
                            case 3:
                                openProposal();
                                break;
                            // 4.添加保单
                            case 4:
                                openPolicy();
                                break;
                        }
                    }

                    @Override
                    public void onBackgroundClick() {
                        // do nothing
                    }
                });
    }

    /**
     * Handles replies to getCustomerDetail, both from init and from the list-refresh event. A
     * transport error is only printed and leaves whatever is on screen.
     */
    private Observer<CustomerDetailJson> getCustomerDetailSubscriber() {
        return new Observer<CustomerDetailJson>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(CustomerDetailJson customerDetailJson) {
                // An empty reply, an error field or a missing data payload each close the screen
                // after one second; only the "null reply" case shows the "customer does not exist"
                // toast.
                if (customerDetailJson == null) {
                    showToast("客户不存在");
                    exitWithDelay();
                } else if (customerDetailJson.error != null) {
                    exitWithDelay();
                } else if (customerDetailJson.error == null) {
                    if (customerDetailJson.data == null) {
                        exitWithDelay();
                        return;
                    }
                    CustomerDetail customerDetail = customerDetailJson.data;
                    // A valid reply replaces the current detail and rebinds both views, including
                    // the local summary shown earlier.
                    showCustomerDetail(customerDetail);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    private void showToast(String msg) {
        Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Also stores the detail in the field. A null argument therefore clears customerDetail and
     * leaves the views as they were.
     */
    private void showCustomerDetail(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
        if (this.customerDetail != null) {
            headerView.bindDetail(this.customerDetail);
            // The content view receives the source tag, customer id and starting tab along with
            // the detail.
            contentView.setData(this.customerDetail, detailSourceTag, customerUuid, viewPagerIndex);

            // 头像和用户名用户单击事件监听设置
            RxView.clicks(headerView.getAvatarView())
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onAvatarClicked(o));
            RxView.clicks(headerView.getTextViewName())
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(o -> onNameClicked(o));
        }
    }

    private void onAvatarClicked(Object o) {
        openEdit();
    }

    private void onNameClicked(Object o) {
        openEdit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The slide-in-from-left, slide-out-to-right pair mirrors the right-in/left-out transition
        // used when screens are opened from here.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    // //////////////////////////////////////////////////////////////////////////////////////////
    // Fab菜单项相关跳转方法

    /**
     * 新建笔记
     */
    private void openNote() {
        // Without a connection, the note editor is not opened and a network-failure toast is shown
        // instead.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastMessages.showToast(getString(R.string.network_fail));
            return;
        }
        Intent intent = new Intent(this, ActivityCustomerNote.class);
        intent.putExtra("customerUuid", customerUuid);
        intent.putExtra("NOTE_MODE", "mode_add");
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 新建产品计划书
     */
    private void openProposal() {
        this.contentView.getCustomerDetail();
        HashMap<String, String> map = new HashMap<>();
        map.put("customerUuid", customerUuid);
        // The proposal flow is started from the customer id alone; the local map built above is
        // not passed along.
        ProposalUtils.makeProposalWithCustomer(this, customerUuid);
    }

    /**
     * 新建保单
     */
    private void openPolicy() {
        // The policy editor gets Flag 0 and the customer id in its extras bundle.
        Intent intent = new Intent(this, PolicyEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("Flag", 0);
        bundle.putString("CustomerId", customerUuid);
        intent.putExtras(bundle);
        this.startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * 处理附件上传方式
     */
    private void showAttachmentMenu() {
        // The sheet is built once and reused on later taps. Its listener therefore keeps working,
        // because it calls back into this activity's methods.
        if (attachmentMenu == null) {
            String[] items = {"拍照", "图库", "其他"};
            attachmentMenu = new ActionSheet.ActionSheetBuilder(this)
                    .setItems(items)
                    .setItemClickListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onItemClick(int position) {
                            // Positions follow the items array: 0 opens the camera, 1 opens the
                            // gallery picker (request code 3) and 2 opens the file browser
                            // (request code 1). Each answer is handled in onActivityResult.
                            switch (position) {
                                case 0:
                                    takePhoto();
                                    break;
                                case 1:
                                    pickFromGallery();
                                    break;
                                case 2:
                                    Intent intent0 = new Intent();
                                    intent0.setClass(ActivityCustomerAll.this,
                                            ActivityFileExplore.class);
                                    startActivityForResult(intent0, 1);
                                    break;
                                default:
                                    break;
                            }
                            // The analytics event is logged for every tapped position, including
                            // the default branch.
                            TCAgent.onEvent(getApplicationContext(), "add_attachment");
                        }
                    })
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .create();
        }
        attachmentMenu.show();
    }

    /**
     * 相机处理
     */
    public void takePhoto() {
        // The permission requester is created lazily and reused on later photo requests.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.request(Manifest.permission.CAMERA)
                .subscribe(isGranted -> onCameraPermissionResult(isGranted));
    }

    private void onCameraPermissionResult(Boolean isGranted) {
        // A granted permission still needs external storage: a null or empty storage path stops
        // with an "SD card not present" toast.
        if (isGranted) {
            String path = CameraUtils.getSdCardPath();
            if (path == null || "".equals(path)) {
                Toast.makeText(this.getApplicationContext(), "SD卡不存在", Toast.LENGTH_SHORT).show();
            } else {
                String fileName = CameraUtils.createFileName(0, null);
                // The path is stored before the camera starts, because the camera result carries
                // no path and onActivityResult case 2 rebuilds the File from this field.
                cameraPath = path + "/" + fileName;
                cameraFile = CameraUtils.createFile(path, fileName);
                // Request code 2 routes the result to the photo branch of onActivityResult.
                CameraUtils.startCamera(this, cameraFile, 2);
            }
        } else {
            UiUtils.showToastSafe(this, "请在设置中为" + getResources().getString(R.string.app_name) + "开启相机权限");
        }
    }

    /**
     * 图片选择器
     */
    public void pickFromGallery() {
        // The picker is limited to nine images and answers on request code 3 with a "selectedImgs"
        // path list.
        Intent intent = new Intent(this, ImageChooserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("maxCount", 9);
        intent.putExtras(bundle);
        startActivityForResult(intent, 3);
    }

    /**
     * 附件列表增加附件
     */
    private void addFilesAsAttachments(ArrayList<String> paths) {
        // Turns picked image paths into attachments and uploads them as one batch, with no rename
        // step.
        ArrayList<File> selectFiles = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            selectFiles.add(new File(paths.get(i)));
        }
        // 设置上传附件信息
        EntityCustomerAttachment[] attachments = new EntityCustomerAttachment[selectFiles.size()];
        for (int i = 0; i < selectFiles.size(); i++) {
            File file = selectFiles.get(i);
            EbtFile ebtFile = FileUtils.toEbtFile(file);
            // A file that FileUtils cannot describe, or whose path is null, leaves a null slot in
            // the array. The slot is dropped below.
            if (ebtFile != null && ebtFile.path != null) {
                EntityCustomerAttachment attachment = new EntityCustomerAttachment();
                attachment.setPath(ebtFile.path);
                // Content holds the size in bytes as text, unless a package name is present; then
                // it becomes "package@activity" instead.
                attachment.setContent(ebtFile.size + "");
                attachment.setFileName(file.getName());
                attachment.setFileType(String.valueOf(ebtFile.type.getValue()));
                attachment.setRemark(file.getName());
                if (!TextUtils.isEmpty(ebtFile.packageName)) {
                    attachment.setContent(ebtFile.packageName + "@" + ebtFile.activityName);
                }
                attachments[i] = attachment;
            }
        }
        // Compacts the array by skipping null slots. For example, [a, null, c] becomes [a, c], and
        // all-null input gives an empty array.
        ArrayList<EntityCustomerAttachment> converted = new ArrayList<>();
        for (EntityCustomerAttachment a : attachments) {
            if (a != null) {
                converted.add(a);
            }
        }
        attachments = converted.toArray(new EntityCustomerAttachment[0]);
        // An empty result uploads nothing and shows no message.
        if (attachments.length > 0) {
            uploadAttachments(attachments);
        }
    }

    private void showRenameDialog(Context context, File file) {
        // A file with an empty name gets no dialog and is not uploaded.
        if (StringUtils.isEmpty(file.getName())) {
            return;
        }
        // The suffix is taken from the original name and appended to whatever name the user types.
        // The user edits only the base name; typing "report" yields "report" followed by that
        // suffix.
        final String backupSuffix = FileUtils.getSuffixFromUrl(file.getName());
        final Dialog4CustomerAttachmentRename renameDialog = Dialog4CustomerAttachmentRename
                .newInstance(file.getName());

        renameDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renameDialog.dismissAllowingStateLoss();
            }
        });

        // The positive button validates and uploads in onRenameConfirmed. The negative button just
        // dismisses, so the file is dropped.
        renameDialog.setPositiveButton("确定", v -> onRenameConfirmed(file, renameDialog, backupSuffix, context, v));

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(renameDialog, "change_file_name");
        // commitAllowingStateLoss lets the dialog be added even after the activity's state was
        // saved, such as right after returning from the camera, instead of throwing.
        ft.commitAllowingStateLoss();
    }

    private void onRenameConfirmed(File file, Dialog4CustomerAttachmentRename renameDialog, String backupSuffix, Context context, View v) {
        EbtFile ebtFile = FileUtils.toEbtFile(file);

        // Without the dialog's content view the fields cannot be read, so the tap is ignored and
        // the dialog stays open.
        View view = renameDialog.getmContentView();
        if (view == null) {
            return;
        }
        EditText editText = (EditText) view.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
        EditText remarkTextView = (EditText) view.findViewById(R.id.customer_add_attachment_dialog_file_remark_et);

        // A blank name, or a file FileUtils cannot describe, keeps the dialog open with a "please
        // enter a file name" toast.
        if (ebtFile == null || TextUtils.isEmpty(editText.getText().toString().trim())) {
            Toast.makeText(context, "请输入文件名称", Toast.LENGTH_SHORT).show();
            return;
        }

        // Paths of 200 characters or more are refused with the same toast as a null path, and the
        // dialog stays open.
        if (ebtFile.path == null || ebtFile.path.length() >= 200) {
            Toast.makeText(context, "文件路径为空，存储失败", Toast.LENGTH_SHORT).show();
            return;
        }

        EntityCustomerAttachment attachment = new EntityCustomerAttachment();
        attachment.setPath(ebtFile.path);
        attachment.setContent(ebtFile.size + "");
        String fileName = editText.getText().toString().trim();
        // The final name is the trimmed input plus the original suffix; the remark is the trimmed
        // remark field.
        fileName = fileName + backupSuffix;
        attachment.setFileName(fileName);
        attachment.setFileType(String.valueOf(ebtFile.type.getValue()));
        attachment.setRemark(remarkTextView.getText().toString().trim());
        if (!TextUtils.isEmpty(ebtFile.packageName)) {
            attachment.setContent(ebtFile.packageName + "@" + ebtFile.activityName);
        }
        // Goes through the single-file path, which has its own size and network checks. The dialog
        // is dismissed right after the call returns, even if a confirmation sheet was opened.
        uploadAttachment(attachment);

        renameDialog.dismissAllowingStateLoss();
    }

    private void uploadAttachments(EntityCustomerAttachment[] attachments) {
        // The batch path checks connectivity first; with no connection, code 120 shows the
        // network-failure toast and nothing is uploaded.
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            Message msg = handler.obtainMessage();
            msg.what = 120;
            handler.sendMessage(msg);
            return;
        }
        int size = attachments.length;
        // Every file is checked before any upload starts. The first missing file (code 100) or
        // file over 10,000,000 bytes (code 110) aborts the whole batch, so nothing from it is
        // uploaded.
        for (int i = 0; i < size; i++) {
            CustomerAtta atta = CustomerConverter.toCustomerAtta(attachments[i]);
            String customerId;
            if (TextUtils.isEmpty(atta.getCustomerId())) {
                // customerId 没有值时，默认为当前客户的编码
                customerId = customerUuid;
                atta.setCustomerId(customerId);
            }
            String selectFilePath = atta.getPath();
            String targetFilePath = CustomerConstants.AttachmentCacheKeys.attachmentCacheKey
                    + File.separator + System.currentTimeMillis() + "_"
                    + atta.getFileName();
            if (TextUtils.isEmpty(selectFilePath)
                    || !new File(selectFilePath).exists()) {
                Message msg = handler.obtainMessage();
                msg.what = 100;
                msg.obj = selectFilePath;
                handler.sendMessage(msg);
                return;
            } else if (new File(selectFilePath).length() > 10 * 1000 * 1000) {
                Message msg = handler.obtainMessage();
                msg.what = 110;
                msg.obj = selectFilePath;
                handler.sendMessage(msg);
                return;
            }
        }

        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(getApplicationContext());
        // On Wi-Fi, or when the type is reported as NONE, the batch starts at once. Any other
        // network type first shows the total size and asks for confirmation.
        if (networkType == NetworkUtils.NetworkType.NONE || networkType == NetworkUtils.NetworkType.WIFI) {
            startUploads(attachments);
        } else {
            // 检测 attachments 中附件大小的总额
            long total = 0;
            for (EntityCustomerAttachment attachment: attachments) {
                CustomerAtta atta = CustomerConverter.toCustomerAtta(attachment);
                String path = atta.getPath();
                total += new File(path).length();
            }

            // The size is whole mebibytes, rounded down. For example, 5,500,000 bytes / 1,048,576
            // gives 5, shown as "5M".
            final String totalSize = String.valueOf(total/ (1024 * 1024)) + "M";
            // 移动网络下进行上传前确认提醒
            String[] items = {"选中的文件大小为" + totalSize + ", 确定在移动网络下上传？"};
            new ActionSheet.ActionSheetBuilder(this)
                    .setItems(items)
                    .setTitle("文件上传提醒")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the positive button starts the batch; the negative button does
                            // nothing, so the selection is dropped.
                            startUploads(attachments);
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    private void startUploads(EntityCustomerAttachment[] attachments) {
        showProgress();
        // Clearing first lets the handler's all-done check count only this batch's entries.
        uploadResults.clear();
        for (EntityCustomerAttachment attachment : attachments) {
            CustomerAtta atta = CustomerConverter.toCustomerAtta(attachment);
            String customerId;
            if (TextUtils.isEmpty(atta.getCustomerId())) {
                // customerId 没有值时，默认为当前客户的编码
                customerId = customerUuid;
                atta.setCustomerId(customerId);
            }
            String selectFilePath = atta.getPath();
            String targetFilePath = CustomerConstants.AttachmentCacheKeys.attachmentCacheKey
                    + File.separator + System.currentTimeMillis() + "_"
                    + atta.getFileName();
            uploadToOss(selectFilePath, targetFilePath, atta);
        }
    }

    private void uploadAttachment(EntityCustomerAttachment attachment) {
        CustomerAtta atta = CustomerConverter.toCustomerAtta(attachment);
        String customerId;
        if (TextUtils.isEmpty(atta.getCustomerId())) {
            // customerId 没有值时，默认为当前客户的编码
            customerId = customerUuid;
            atta.setCustomerId(customerId);
        }
        String selectFilePath = atta.getPath();
        String targetFilePath = CustomerConstants.AttachmentCacheKeys.attachmentCacheKey
                + File.separator + System.currentTimeMillis() + "_"
                + atta.getFileName();
        if (TextUtils.isEmpty(selectFilePath)
                || !new File(selectFilePath).exists()) {
            Message msg = handler.obtainMessage();
            msg.what = 100;
            msg.obj = selectFilePath;
            handler.sendMessage(msg);
            return;
        }
        // The single-file path rejects files over 10,000,000 bytes with a toast directly, not
        // through the handler.
        if (new File(selectFilePath).length() > 10 * 1000 * 1000) {
            ToastMessages.showToast("文件过大，请重新选择文件");
            return;
        }
        // Files up to 1,000,000 bytes skip the network checks below and upload at once; larger
        // files need a connection and, off Wi-Fi, confirmation.
        if (new File(selectFilePath).length() > 1000 * 1000) {
            // 如果附件 size 大于 1M

            if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
                ToastMessages.showToast(getString(R.string.network_fail));
                return;
            }

            if (!NetworkUtils.isWifiConnected(getApplicationContext())) {
                final long byteSize = new File(selectFilePath).length();
                // Shown rounded down to whole mebibytes. For example, a 3,000,000-byte file on
                // mobile data gives 3,000,000 / 1,048,576 = 2, so the prompt reads "2M".
                final String totalSize = String.valueOf(byteSize / (1024*1024)) + "M";
                // 移动网络下进行上传前确认提醒
                String[] items = {"选中的文件大小为" + totalSize + ", 确定在移动网络下上传？"};
                new ActionSheet.ActionSheetBuilder(this)
                        .setItems(items)
                        .setTitle("文件上传提醒")
                        .setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                uploadResults.clear();
                                showProgress();
                                uploadToOss(selectFilePath, targetFilePath, atta);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                return;
            }
        }
        // Resets the bookkeeping so the single file is the only entry the handler waits for.
        uploadResults.clear();
        showProgress();
        uploadToOss(selectFilePath, targetFilePath, atta);
    }

    /**
     * 调用OSS接口进行上传
     *
     * @param selectFilePath 源文件路径
     * @param targetFilePath 存储文件路径
     */
    private void uploadToOss(String selectFilePath, String targetFilePath, CustomerAtta atta) {
        // Marks the file as pending under its source path before anything else. The handler then
        // counts it until a 130 or 140 message arrives.
        uploadResults.put(atta.getPath(), null);
        // The source is copied into the cache target, and the copy is what goes to OSS. On a
        // failed copy the partial target is deleted and code 130 records the file as failed.
        if (FileUtils.nioTransferCopy(new File(selectFilePath), new File(targetFilePath))) {
            OssTransferClient.uploadAttachment(targetFilePath, new UploadCallback(atta));
        } else {
            FileUtils.deleteFile(new File(targetFilePath));
            Message msg = handler.obtainMessage();
            msg.what = 130;
            msg.obj = atta.getPath();
            handler.sendMessage(msg);
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new EBTProgressDialog(this);
            // The dialog cannot be cancelled by the user. It closes only through hideProgress,
            // from the handler's all-done check or from an OSS failure.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the server reply after a successful OSS upload. originalPath is the local source
     * path, matching the key used in uploadResults.
     */
    private Observer<CustomerCRUDRetJson> createAttaCallback(final String originalPath) {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Message msg = handler.obtainMessage();
                msg.what = 130;
                msg.obj = originalPath;
                handler.sendMessage(msg);
            }

            @Override
            public void onNext(CustomerCRUDRetJson customerCRUDRetJson) {
                // A thrown error, a null reply, an error field or missing data all count as
                // failure (130). Only a reply with data and no error counts as success (140).
                if (customerCRUDRetJson == null
                        || customerCRUDRetJson.error != null
                        || customerCRUDRetJson.data == null) {
                    Message msg = handler.obtainMessage();
                    msg.what = 130;
                    msg.obj = originalPath;
                    handler.sendMessage(msg);
                } else {
                    Message msg = handler.obtainMessage();
                    msg.what = 140;
                    msg.obj = originalPath;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    // 保存拍照信息
    private void saveCameraTarget(Bundle bundle) {
        // Nothing is saved when no photo was requested, so a restore leaves cameraPath unchanged.
        if (!TextUtils.isEmpty(cameraPath)) {
            bundle.putString("CameraTarget", cameraPath);
        }
    }

    // 恢复拍照信息
    private void restoreCameraTarget(Bundle bundle) {
        String t = bundle.getString("CameraTarget");
        // Restores the camera target after recreation, so the photo result can still find its
        // file.
        if (!TextUtils.isEmpty(t)) {
            cameraPath = t;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveCameraTarget(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreCameraTarget(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results of every request code are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择文件
            case 1:
                Bundle bundle = data.getExtras();
                // The file browser returns the chosen File as the "file" serializable extra; it
                // then goes through the rename dialog.
                File file = (File) bundle.getSerializable("file");
                showRenameDialog(this, file);
                break;
            case 2:
                File cameraFile = new File(cameraPath);
                if (cameraFile.exists()) {
                    // The photo is decoded at up to 480x800 only to read and apply its rotation;
                    // upload still uses the file on disk.
                    Bitmap bitmap = ImageUtils.decodeBitmapFromPath(cameraPath, 480, 800);
                    if (bitmap != null) {
                        int degree = CameraUtils.readPictureDegree(cameraPath);
                        // When the camera reports a positive rotation, the rotated bitmap
                        // overwrites the same file, so the uploaded image is upright.
                        if (degree > 0) {
                            Bitmap rotatedBitmap = CameraUtils.rotateBitmap(degree, bitmap);
                            CameraUtils.saveBitmap(rotatedBitmap, cameraPath);
                        }
                    }
                    // The rename dialog opens whenever the file exists, even if decoding failed
                    // and no rotation was applied.
                    showRenameDialog(this, cameraFile);
                }
                break;
            case 3:
                // 选择图片的回调
                if (data != null) {
                    // The picker returns a list of paths that is uploaded as one batch, bypassing
                    // the rename dialog.
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("selectedImgs");
                    addFilesAsAttachments(paths);
                }
                break;
        }
    }

    /**
     * 编辑客户资料
     */
    private void openEdit() {
        // Does nothing without a customer id; otherwise opens the editor with the same forward
        // slide used by the other screens.
        if (!TextUtils.isEmpty(customerUuid)) {
            CustomerNavigator.openDetailEdit(ActivityCustomerAll.this, customerUuid);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * 确定删除客户
     */
    private void confirmDeleteCustomer() {
        // Asks for confirmation first; with no customer id the button does nothing.
        if (!TextUtils.isEmpty(customerUuid)) {
            String[] items = {"确定删除此客户？"};
            new ActionSheet.ActionSheetBuilder(this)
                    .setItems(items)
                    .setTitle("删除客户")
                    .setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    })
                    .setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The local database work runs on a new thread. Only the navigation
                            // fallback is sent back with runOnUiThread.
                            new Thread() {
                                @Override
                                public void run() {
                                    if (!TextUtils.isEmpty(customerUuid)) {
                                        CustomerData customerData = new CustomerData(
                                                getApplicationContext());
                                        Customer customer = customerData
                                                .getCustomerByUUID(customerUuid);
                                        // The pending flag, state equal to 1, is read before the
                                        // local rows are marked deleted, so it reflects the record
                                        // as it was.
                                        boolean isPending = customer != null
                                                && customer.getState() != null
                                                && customer.getState() == 1;
                                        // The customer row and its rows in customer_contact and
                                        // customer_from_contact, matched on customerUuid, are all
                                        // marked deleted locally before the server is called.
                                        customerData
                                                .pretendDeleteACustomerByUuid(customerUuid);
                                        customerData
                                                .pretendDeleteByColumeNameAndValue("customer_contact",
                                                        "customerUuid", customerUuid);
                                        customerData
                                                .pretendDeleteByColumeNameAndValue("customer_from_contact",
                                                        "customerUuid", customerUuid);
                                        InteractionHelper.removeCustomerInteraction(
                                                getApplicationContext(), customerUuid,
                                                isPending);
                                        // The server delete is subscribed from this background
                                        // thread; every outcome ends in finishAfterDelete.
                                        api.deleteCustomerById(customerUuid)
                                                .compose(RxTransformers.forActivity(ActivityCustomerAll.this))
                                                .subscribe(deleteCallback());
                                    } else {
                                        // If the id became empty in the meantime, the screen just
                                        // closes; onBackPressed has to run on the main thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                onBackPressed();
                                            }
                                        });
                                    }
                                }
                            }.start();
                            // Logged as soon as the user confirms, without waiting for the
                            // background thread or the server.
                            TCAgent.onEvent(getApplicationContext(), "delete_customer");
                        }
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    private Observer<CustomerCRUDRetJson> deleteCallback() {
        return new Observer<CustomerCRUDRetJson>() {
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                showToast(getResources().getString(R.string.network_fail));
                finishAfterDelete();
            }

            @Override
            public void onNext(CustomerCRUDRetJson customerCRUDRetJson) {
                // Only a reply with data and no error shows the success toast. Every other case
                // shows the network-failure toast, yet still leaves the screen.
                if (customerCRUDRetJson == null) {
                    showToast(getResources().getString(R.string.network_fail));
                    finishAfterDelete();
                } else if (customerCRUDRetJson.error != null) {
                    showToast(getResources().getString(R.string.network_fail));
                    finishAfterDelete();
                } else if (customerCRUDRetJson.error == null) {
                    if (customerCRUDRetJson.data == null) {
                        showToast(getResources().getString(R.string.network_fail));
                        finishAfterDelete();
                        return;
                    }
                    ToastMessages.showToast("客户删除成功");
                    finishAfterDelete();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        };
    }

    /**
     * Waits 300 ms, then posts the list refresh and goes back. This activity is still registered,
     * so its own refresh handler also receives the event before onBackPressed runs.
     */
    private void finishAfterDelete() {
        View decorView = getWindow().getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // post event with delay
                EventBus.getDefault().post(new EventCustomerListRefresh());
                onBackPressed();
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The recorder is a shared instance. If isPlaying throws IllegalStateException, it is
        // treated as not playing and left alone; otherwise the player is released only when
        // something is playing.
        TapeRecorder recorder = TapeRecorder.getInstance();
        boolean isPlaying = false;
        try {
            isPlaying = recorder.isPlaying();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            recorder = null;
        }
        if (isPlaying && recorder != null) {
            recorder.releasePlayer();
        }
    }

    // ----------------------------------------------------------------
    // EventBus **********************************************************
    // ----------------------------------------------------------------

    /**
     * 控制悬浮按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventFloatingActionButton event) {
        if (event == null) return;
        // The event's visible flag picks between sliding the button back into place and sliding it
        // off screen.
        if (event.visible) {
            showFab();
        } else {
            hideFab();
        }
    }

    /**
     * 收到客户列表刷新事件，刷新当前客户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerListRefresh event) {
        if (event == null) return;
        // Re-fetches the detail for the current id; replies are handled like the first load, so an
        // error reply also closes this screen.
        if (this.customerUuid != null) {
            api.getCustomerDetail(customerUuid).compose(RxTransformers.forActivity(ActivityCustomerAll.this))
                    .subscribe(getCustomerDetailSubscriber());
        }
    }

    /**
     * 处理悬浮按钮菜单项事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCustomerFloatingButtonAction event) {

        if (event == null) return;

        // Unlike the floating dialog, this event uses a 0-based index: 0 attachment, 1 note, 2
        // proposal, 3 policy. Other values are ignored.
        switch (event.index) {
            case 0:
                showAttachmentMenu();
                break;
            case 1:
                openNote();
                break;
            case 2:
                openProposal();
                break;
            case 3:
                openPolicy();
                break;
            default:
                break;
        }
    }

    // ----------------------------------------------------------------
    // Floating Action Button **********************************************************
    // ----------------------------------------------------------------


    int fabOffset = 0;

    /**
     * Animates back to the resting position with deceleration. The offset is measured first, in
     * case hideFab has not run yet.
     */
    public void showFab() {
        measureFabOffset();
        floatingButton.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2f))
                .start();
    }

    /**
     * Slides the button down by fabOffset with acceleration, moving it past the bottom of the
     * display.
     */
    public void hideFab() {
        measureFabOffset();
        floatingButton.animate()
                .translationY(fabOffset)
                .setInterpolator(new AccelerateInterpolator(2f))
                .start();
    }

    /**
     * Measured once and cached in fabOffset; a value of 0 means "not yet measured", so a measured
     * 0 is recomputed on the next call.
     */
    private void measureFabOffset() {
        if (fabOffset == 0) {
            Display display = ((WindowManager) getApplicationContext().getSystemService(
                    Context.WINDOW_SERVICE)).getDefaultDisplay();
            int windowHeight = display.getHeight();
            int[] location = new int[2];
            floatingButton.getLocationOnScreen(location);
            // The distance from the button's top edge to the bottom of the display. For example, a
            // 1920-pixel display with the button's top at 1700 gives 220.
            fabOffset = windowHeight - location[1];
        }
    }

    /**
     * 延时退出当前页面
     */
    private void exitWithDelay() {
        // Leaves the screen after one second, which leaves time for a toast shown just before to
        // be seen.
        View decorView = getWindow().getDecorView();
        decorView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        }, 1000);
    }

    /**
     * Receives the OSS result for one file. Both outcomes end in a handler message keyed by the
     * source path.
     */
    private class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        private CustomerAtta attachment;
        private String originalPath;

        public UploadCallback(CustomerAtta attachment) {
            this.attachment = attachment;
            // The source path is captured here because onSuccess later replaces the attachment's
            // path with the signed URL.
            this.originalPath = attachment.getPath();
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (request != null) {
                // On success, the attachment's path becomes a signed URL for the uploaded object,
                // and the record is created on the server. createAttaCallback then reports the
                // result to the handler.
                String url = OssTransferClient.signUrl(request.getBucketName(), request.getObjectKey());
                attachment.setPath(url);
                api.createAtta(attachment).compose(RxTransformers.forActivity(ActivityCustomerAll.this))
                        .subscribe(createAttaCallback(originalPath));
            }
        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
            // Hides the progress dialog at once, without waiting for the handler's all-done check,
            // then records the file as failed.
            hideProgress();

            Message msg = handler.obtainMessage();
            msg.what = 130;
            msg.obj = originalPath;
            handler.sendMessage(msg);

            // A client exception covers local faults such as a lost connection; a service
            // exception carries the OSS error code, request id, host id and raw message, which are
            // logged.
            if (clientExcepion != null) {
                // 本地异常如网络异常等
                clientExcepion.printStackTrace();
            }

            if (serviceException != null) {
                // 服务异常
                Log.e("ErrorCode", serviceException.getErrorCode());
                Log.e("RequestId", serviceException.getRequestId());
                Log.e("HostId", serviceException.getHostId());
                Log.e("RawMessage", serviceException.getRawMessage());
            }
        }
    }
}
