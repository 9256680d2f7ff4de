/*
 * Lets the user view, add and batch-delete the attachments of one customer, hosting an attachment
 * list fragment and tracking which list rows are selected. Button clicks are not handled directly
 * but queued to a Handler with a 100 ms delay, whose message codes close the screen, toggle the
 * add menu, run the deletion on a worker thread, and then apply the result to the list on the main
 * thread. Adding goes through the camera, the gallery or a file browser, whose results arrive in
 * onActivityResult, are confirmed in a naming dialog, and are stored through CustomerData before
 * an EventBus notification and a sync call. The selection map drives both the delete-count button
 * and back-key handling.
 */
package com.calvivik.m.customer.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.R;
import com.calvivik.m.data.bean.EbtFile;
import com.calvivik.m.customer.interfaces.AttachmentListAdapter;
import com.calvivik.m.customer.interfaces.AttachmentSelectionListener;
import com.calvivik.m.fileExplore.callback.FragmentHost;
import com.calvivik.m.customer.interfaces.NoteRecordCallback;
import com.calvivik.m.customer.sync.CustomerAttachmentSync;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.data.entity.EntityCustomerAttachment;
import com.calvivik.m.fileExplore.ui.ActivityFileExplore;
import com.calvivik.m.utils.ImageUtils;
import com.calvivik.m.utils.file.FileUtils;
import com.calvivik.m.widget.ActionDialog;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityCustomerAttachment extends FragmentActivity implements View.OnClickListener, AttachmentSelectionListener,FragmentHost{
    private RelativeLayout cancelLayout;
    private Button addButton, deleteCountButton;
    private ActionDialog actionDialog;
    private String customerUuid;
    private Customer customer;
    private Intent intent;
    private CustomerData customerData;
    private TextView titleTextView;


    /**
     * Absolute path of the file handed to the camera; it is kept across recreation through
     * onSaveInstanceState so that the camera result (request code 2) can still find the file.
     */
    private String pendingPhotoPath;

    /**
     * Adapter positions the user has marked for deletion; only the keys matter, every stored value
     * is true, and the map's size is the count shown on the delete button.
     */
    private HashMap<Integer, Boolean> selectedItems = new HashMap<>();
    private FragmentCustomerAttachment attachmentFragment;
    /**
     * The fragment last registered through FragmentHost; handleBackKey reads it to decide whether
     * the back key is consumed.
     */
    private Fragment currentFragment;

    /**
     * Message codes: 0 finishes the activity, 1 toggles the add menu, 2 starts batch deletion, and
     * 3 applies a finished deletion to the list. Codes 0 to 2 are sent from onClick; code 3 is
     * sent only by the deletion thread, so adapter changes run on the main thread.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    finish();
                    break;
                case 1:
                    if(actionDialog.isShowing()){
                        actionDialog.dismiss();
                    }else{
                        actionDialog.show();
                    }
                    break;
                case 2:
                    new Thread(){
                        @Override
                        public void run() {
                            // Selected keys are adapter positions, so each is resolved to its
                            // attachment entity here to collect its uuid; for example, a selection
                            // of {0, 3} yields the uuids of rows 0 and 3 and the index list [0,
                            // 3].
                            ListAdapter adapter = (ListAdapter) getAttachmentAdapter();
                            ArrayList<String> entityUuidList = new ArrayList<>();
                            ArrayList<Integer> adapterIndexess = new ArrayList<>();
                            for (Map.Entry<Integer, Boolean> entry: selectedItems.entrySet()) {
                                Integer index = entry.getKey();

                                entityUuidList.add(((EntityCustomerAttachment)adapter.getItem(index)).uuid);
                                adapterIndexess.add(index);
                            }
                            // Marks the rows as deleted in the customer_attachment store through
                            // pretendDeleteObjects, then issues one sync deletion per uuid.
                            customerData.pretendDeleteObjects("customer_attachment", entityUuidList);

                            for (String uuid :
                                    entityUuidList) {
                                CustomerAttachmentSync.syncDeletion(getApplicationContext(), uuid);
                            }
                            EventBus.getDefault().post(new EntityCustomerAttachment());
                            // The collected positions travel back as message 3's obj, so the
                            // adapter rows are removed on the main thread only after the storage
                            // and sync work is done.
                            Message message = mHandler.obtainMessage();
                            message.what = 3;
                            message.obj = adapterIndexess;
                            mHandler.sendMessage(message);
                        }
                    }.start();
                    break;
                case 3:
                    getAttachmentAdapter().removeItems((List<Integer>)msg.obj);
                    updateDeleteButton(false);
                    EventBus.getDefault().post(new EntityCustomerAttachment());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target path when the activity is recreated, for example after being
        // killed while the camera app was in front.
        if (savedInstanceState != null) {
            pendingPhotoPath = savedInstanceState.getString("pendingPhotoPath");
        }
        // Order matters here: requestWindowFeature must run before setContentView in initViews,
        // and initData needs titleTextView, which initViews sets.
        setupWindow();
        initViews();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pendingPhotoPath", pendingPhotoPath);
    }

    public void setupWindow(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initViews(){

        setContentView(R.layout.activity_customer_attachment);
        cancelLayout = (RelativeLayout) findViewById(R.id.activity_customer_attachment_btn_cancel);
        addButton = (Button) findViewById(R.id.activity_customer_attachment_btn_add);
        titleTextView=((TextView) findViewById(R.id.iv_title_bar_left_txt));
        deleteCountButton = (Button)findViewById(R.id.activity_customer_attachment_tv_delete_count);
        cancelLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteCountButton.setOnClickListener(this);
    }

    /**
     * Reads customerUuid from the launching intent, titles the screen with the customer's name
     * when a customer is found, shows the list fragment and builds the add menu. Menu positions 0,
     * 1 and 2 map to the camera (request 2), the gallery (request 3) and the file browser (request
     * 1).
     */
    public void initData(){
        intent = getIntent();
        customerUuid = intent.getStringExtra("customerUuid");
        customerData = new CustomerData(this);
        customer = customerData.getCustomerByUUID(customerUuid);
        if(customer != null){
            titleTextView.setText(customer.getName() + "的附件");
        }

        showAttachmentFragment(customerUuid, R.id.activity_customer_attachment_fragment);

        String[] items = {"拍照", "图库", "其他"};
        actionDialog = new ActionDialog.ActionDialogBuilder(this)
                .setItems(items)
                .setOnItemClickListener(new ActionDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position){
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                pickImage();
                                break;
                            case 2:
                                Intent intent = new Intent();
                                intent.setClass(ActivityCustomerAttachment.this, ActivityFileExplore.class);
                                // The file browser's result comes back under request code 1 and
                                // carries the chosen File as the "file" extra.
                                startActivityForResult(intent, 1);
                                break;
                        }
                        // Recorded for every menu choice, including a camera choice that fails for
                        // lack of storage.
                        TCAgent.onEvent(ActivityCustomerAttachment.this, "add_attachment");
                    }
                })
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .build();
    }

    /**
     * 拍照添加附件
     */
    public void takePhoto(){
        // A null or empty photo directory means no storage is available, so the camera is not
        // opened and pendingPhotoPath keeps its previous value.
        String photoDirStr = FileUtils.getPhotoDir();
        if (photoDirStr == null || "".equals(photoDirStr)) {
            Toast.makeText(this, "SD卡不存在", Toast.LENGTH_SHORT).show();
        } else {
            String fileName = FileUtils.createFileName(0, null);
            // Saved before launching the camera because the camera result's intent is not used to
            // locate the photo; onActivityResult reads this path instead.
            pendingPhotoPath = photoDirStr + "/"
                    + fileName;
            File cameraPhoto = FileUtils.createFile(photoDirStr, fileName);
            FileUtils.openCamera(this, cameraPhoto, 2);
        }
    }


    /**
     * 添加图库图片附件
     */
    public void pickImage(){
        // The result arrives under request code 3, with the picked image's URI in the intent data.
        FileUtils.openGallery(this, 3);
    }

    /**
     * 显示附件列表
     */
    private void showAttachmentFragment(String customerUuid, int ResIdOfContainer){
        FragmentManager manager = this.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses replace rather than add, so a repeat call swaps out any fragment already in the
        // container; getAttachmentAdapter reads attachmentFragment, so it must be set before any
        // deletion runs.
        attachmentFragment = FragmentCustomerAttachment.newInstance(customerUuid);
        attachmentFragment.setUserVisibleHint(true);
        transaction.replace(ResIdOfContainer, attachmentFragment);
        transaction.commit();
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.activity_customer_attachment_btn_cancel:
                // Delayed by 100 ms like the other buttons; the actual work happens in mHandler.
                mHandler.sendEmptyMessageDelayed(0, 100);
                break;
            case R.id.activity_customer_attachment_btn_add:
                mHandler.sendEmptyMessageDelayed(1, 100);
                break;
            case R.id.activity_customer_attachment_tv_delete_count:
                // 批量删除附件
                mHandler.sendEmptyMessageDelayed(2, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 1:
                    Bundle bundle = data.getExtras();
                    File file = (File) bundle.getSerializable("file");
                    showAddAttachmentDialog(ActivityCustomerAttachment.this, file);
                    break;

                case 2:
                    // pendingPhotoPath is set in takePhoto and restored after recreation. If it is null, new File throws a
                    // NullPointerException.
                    File cameraPhoto = new File(pendingPhotoPath);
                    // cameraPhoto is never null after construction, so the existence check is what
                    // decides; the file may be missing after the camera returns.
                    if (cameraPhoto != null && cameraPhoto.exists()) {
                        // 判断照片是否需要压缩和旋转
                        Bitmap photoBitmap = ImageUtils.decodeBitmapFromPath(pendingPhotoPath, 480, 800);
                        if (photoBitmap != null) {
                            int reverseDegree = FileUtils.readPictureDegree(pendingPhotoPath);
                            if (reverseDegree > 0) {
                                FileUtils.saveBitmap(FileUtils.rotateBitmap(reverseDegree, photoBitmap), pendingPhotoPath);
                            }
                        }
                        // The dialog is shown whenever the file exists, even if decoding failed.
                        showAddAttachmentDialog(ActivityCustomerAttachment.this, cameraPhoto);
                    }
                    break;

                case 3:
                    if (data != null) {
                        // A null or empty resolved path ends the method at once, with no dialog.
                        String filePath = FileUtils.getPathFromUri(this, data.getData());
                        if (filePath==null || "".equals(filePath))
                            return;
                        File file2 = new File(filePath);
                        if (file2 != null && file2.exists()) {
                            showAddAttachmentDialog(ActivityCustomerAttachment.this, file2);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Shows a dialog prefilled with the file name from FileUtils.toEbtFile, in which the user can
     * edit the name and add a remark. The negative and neutral listeners do nothing beyond the
     * dialog's own handling; the positive listener returns false to keep the dialog open on
     * invalid input and true once the attachment is saved.
     */
    private void showAddAttachmentDialog(Context context, final File file){
        new ActionDialog.ActionDialogBuilder(context)
                .setContentLayout(R.layout.dialog_content_attachment)
                .setViewBinder(new ActionDialog.ViewBinder2() {
                    @Override
                   public void bindView(View contentView) {
                        EditText nameEditText = (EditText)contentView.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
                        EbtFile ebtFile = FileUtils.toEbtFile(file);
                        nameEditText.setText(ebtFile.name);
                    }
                })
                .setTitle("添加")
                .setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        return;
                    }
                })
                .setNeutralClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        return;
                    }
                })
                .setPositiveClickListener(new ActionDialog.PositiveClickListener() {
                    @Override
                    public boolean onPositiveClick(View v, View contentView) {
                        EbtFile ebtFile = FileUtils.toEbtFile(file);

                        EditText nameEditText = (EditText)contentView.findViewById(R.id.customer_add_attachment_dialog_file_name_et);
                        EditText remarkEditText = (EditText)contentView.findViewById(R.id.customer_add_attachment_dialog_file_remark_et);

                        if (ebtFile == null || TextUtils.isEmpty(nameEditText.getText().toString())) {
                            Toast.makeText(ActivityCustomerAttachment.this, "请输入文件名称", Toast.LENGTH_SHORT).show();
                            return false;
                        }
                        // Paths must be non-null and shorter than 200 characters: a 199-character
                        // path passes, while a 200-character one is rejected with a toast.
                        if (ebtFile.path == null || ebtFile.path.length() >= 200) {
                            if(null != ebtFile.path) {
                                Toast.makeText(ActivityCustomerAttachment.this, "文件路径过长，存储失败", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ActivityCustomerAttachment.this, "文件路径为空，存储失败", Toast.LENGTH_SHORT).show();
                            }
                            return false;
                        }

                        EntityCustomerAttachment entityCustomerAttachment = new EntityCustomerAttachment();
                        entityCustomerAttachment.setPath(ebtFile.path);
                        entityCustomerAttachment.setFileName(nameEditText.getText().toString());
                        entityCustomerAttachment.setFileType(String.valueOf(ebtFile.type.getValue()));
                        entityCustomerAttachment.setRemark(remarkEditText.getText().toString());

                        if (!TextUtils.isEmpty(ebtFile.packageName)) {
                            entityCustomerAttachment.setContent(ebtFile.packageName + "@" + ebtFile.activityName);
                        }
                        saveAttachment(ActivityCustomerAttachment.this, entityCustomerAttachment);
                        return true;
                    }
                })
                .setWidth(600)
                .build()
                .show();
    }


    /**
     * Inserts the attachment under the current customer. An empty returned uuid counts as failure,
     * so no event or sync follows. customerData is created here if initData has not set it.
     */
    private void saveAttachment(Context context, EntityCustomerAttachment entityCustomerAttachment){
        if(customerData == null){
            customerData = new CustomerData(context);
        }
        String uuid = customerData.insertEntityCustomerAttachment(entityCustomerAttachment, customerUuid);
        if(!TextUtils.isEmpty(uuid)){
            EventBus.getDefault().post(new EntityCustomerAttachment());//通知外部修改界面
            if (!TextUtils.isEmpty(entityCustomerAttachment.getPath())) {
                // The sync payload joins the path and file name with "&&&", for example
                // "/photos/p.jpg&&&p"; the 2 is passed through as given.
                CustomerAttachmentSync.syncAddition(getApplicationContext(), customerUuid, uuid, 2, entityCustomerAttachment.getPath() + "&&&" + entityCustomerAttachment.getFileName());
            }

        }
    }

    /**
     * 处理返回按键
     */
    private boolean handleBackKey(){
        // getNoteData()[1] holds the list fragment's status: 0 lets the normal back action run,
        // and 1 hides the delete button and consumes the key. A null or any other value falls
        // through to false, so the default back action runs.
        if(currentFragment != null && currentFragment instanceof NoteRecordCallback) {
            NoteRecordCallback fragment = (NoteRecordCallback) currentFragment;
            // 若当前的fragment实现NoteRecordCallback接口
            Integer attachmentStatus;
            if (fragment instanceof FragmentCustomerAttachment) {
                if ((attachmentStatus=(Integer)fragment.getNoteData()[1]) != null) {
                    switch (attachmentStatus){
                        case 0:
                            return false;
                        case 1:
                            updateDeleteButton(false);
                            return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if(!this.handleBackKey())
            super.onBackPressed();
    }

    @Override
    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void register(DialogFragment dialog) {
        // A registered dialog becomes the current fragment, so back-key handling then checks the
        // dialog instead of the list; a dialog that is not a FragmentCustomerAttachment leads to
        // the default back action.
        setCurrentFragment(dialog);
    }

    @Override
    public void selectItem(int position) {
        // Selecting the same position again keeps a single entry, so the count does not change.
        selectedItems.put(position, true);
        updateDeleteButton(true);
    }

    @Override
    public void deselectItem(int position) {
        // The button stays visible after a deselection, even when the count reaches zero.
        if(selectedItems.containsKey(position)) {
            selectedItems.remove(position);
        }
        updateDeleteButton(true);
    }

    /**
     * 更新批量删除按钮信息和状态
     * @param isDeleteMode 是否是删除状态
     */
    private void updateDeleteButton(boolean isDeleteMode){
        // In delete mode the button is shown with the current selection count, so two selected
        // rows show 2; otherwise it is set to GONE and takes no layout space. Visibility is
        // changed only when it differs from the wanted state.
        if(isDeleteMode){
            if(deleteCountButton.getVisibility() != View.VISIBLE){
                deleteCountButton.setVisibility(View.VISIBLE);
            }
            deleteCountButton.setText("选中删除数目："+selectedItems.size());
            return;
        }
        if(deleteCountButton.getVisibility() != View.GONE){
            deleteCountButton.setVisibility(View.GONE);
        }
        return;
    }

    @Override
    public boolean isItemSelected(int position) {
        return selectedItems.containsKey(position);
    }

    @Override
    public void clearSelection() {
        // Only empties the map; the delete button's text is not refreshed here.
        selectedItems.clear();
    }

    public AttachmentListAdapter getAttachmentAdapter() {
        // Depends on showAttachmentFragment having run in initData, since the adapter comes from
        // that fragment.
        return attachmentFragment.getAdapter();
    }
}
