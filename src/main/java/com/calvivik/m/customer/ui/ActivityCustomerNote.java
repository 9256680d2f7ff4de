/*
 * Screen for creating or editing a customer note made of trimmed text plus voice recordings, with
 * recording refused once four tape entries are held. On start it reads the customer id, note id
 * and mode from the intent; in edit mode it fetches the note, downloads remote recordings missing
 * from the local cache through the OSS client, and shows one TapeView per available tape.
 * RecorderView callbacks add new tapes marked ADD, while deleting a tape drops an ADD entry or
 * marks a loaded one DELETE, all in the shared tapeWrappers list. On Done, collectSaveData turns
 * text and tape states into an action code that saveNote carries out: local recordings are
 * uploaded first, their paths swapped for signed remote URLs, and the note is created, updated or
 * deleted through the API once every pending upload has a remote address. Uploads and downloads
 * finish asynchronously and are tracked through shared maps keyed by each tape's original file
 * path.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.calvivik.m.ApiManager;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.commons.log.RxTransformers;
import com.calvivik.m.commons.widgets.BaseWidgetActivity;
import com.calvivik.m.customer.constant.CustomerConstants;
import com.calvivik.m.customer.helper.AppContextManager;
import com.calvivik.m.customer.helper.AttachmentPathUtils;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.helper.ToastMessages;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.model2.CustomerTapeJsonWrapper;
import com.calvivik.m.customer.net.json.CustomerNoteDetailJson;
import com.calvivik.m.customer.net.json.CustomerNoteJson;
import com.calvivik.m.customer.net.json.CustomerTapeJson;
import com.calvivik.m.customer.net.remote.OssTransferClient;
import com.calvivik.m.customer.view.RecorderView;
import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.customer.view.TapeView;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.data.rxModel.api.EBTAPI;
import com.calvivik.m.homepage.CustomerEvent;
import com.calvivik.m.utils.DateUtils3;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.MaterialishProgressDialog;
import com.jakewharton.rxbinding2.view.RxView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Implements RecorderView.RecorderListener so the recorder button's start, slide-to-cancel,
 * resume, release and finish events arrive as the onRecord callbacks further down; each of those
 * callbacks checks the four-tape limit.
 */
public class ActivityCustomerNote extends BaseWidgetActivity implements RecorderView.RecorderListener {

    /**
     * Message code that hides the recording hint container; it is sent with a 1 s delay after a
     * save and a 2 s delay after a cancel.
     */
    private static final int MSG_WHAT_SHOW_TOAST = 0x02;
    private RecorderView recorderView;
    private ScrollView mScrollView;
    private TextView addTimeTextView;
    private TextView toastTextView;
    private TextView countdownTextView;

    private EditText mEditText;

    /**
     * Views built for loaded tapes by refreshTapeViews; views for tapes recorded in this session
     * are inserted straight into addLinearLayout and are not added to this list.
     */
    private ArrayList<TapeView> tapeViews;

    private String customerUuid;
    private String noteUuid;
    /**
     * Either "mode_add" for a new note or any other value for editing an existing one;
     * loadNoteData calls equals on it, so the intent has to supply it.
     */
    private String noteMode;
    private Intent intent;
    private CustomerNoteDetailJson noteDetail;
    private EBTAPI apiService;

    private LinearLayout addLinearLayout;
    private RelativeLayout toastContainer;

    private AppContextManager appContextManager;

    private TapeRecorder tapeRecorder;
    /**
     * Vertical margin above and below each TapeView, 4 dp converted to pixels in initViews.
     */
    private int tapeMargin = 0;
    private MaterialishProgressDialog progressDialog;

    /**
     * Working list of all tapes for this note, each tagged ORIGINAL (loaded), ADD (recorded here)
     * or DELETE (loaded, then removed by the user). DELETE entries stay in the list, so its size
     * includes them for the four-tape limit and the emptiness checks in collectSaveData.
     */
    private ArrayList<CustomerTapeJsonWrapper> tapeWrappers = new ArrayList<>();
    // 用于判断是否有录音记录变化（删除或者新增）
    private int originalTapeCount = 0;
    // !用于判断是否文字有变化
    private String originalDescription;

    /**
     * Handles delete, play and pause requests from every TapeView. Deletion finds the entry in
     * tapeWrappers by tape uuid: a tape recorded in this session is removed outright, while any
     * other is only marked DELETE so the update leaves it out. The view is hidden rather than
     * removed from the layout.
     */
    private TapeView.TapeOperateListener tapeOperateListener = new TapeView.TapeOperateListener() {
        @Override
        public void onTapeDelete(TapeView v, BeanCustomerTapeWrapper wrapper) {
            if (wrapper == null) {
                return;
            }
            if (wrapper.getState() == BeanCustomerTapeWrapper.State.ADD) {
                updateTapeState(wrapper.getTape().getUuid(), tapeWrappers, false);
            } else {
                updateTapeState(wrapper.getTape().getUuid(), tapeWrappers, true);
            }
            v.setVisibility(View.GONE);
        }

        @Override
        public void onTapePlay(TapeView v, BeanCustomerTapeWrapper wrapper, float play) {
            // isPlaying can throw IllegalStateException when the player is in an invalid state;
            // the singleton is then fetched again and treated as idle so the new tape can still
            // start.
            boolean playing;
            try {
                playing = tapeRecorder.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                tapeRecorder = null;
                tapeRecorder = TapeRecorder.getInstance();
                playing = false;
            }
            // Only one tape plays at a time: any current playback is released before the new file
            // starts, and the tapped view becomes the completion listener.
            if (playing) {
                tapeRecorder.releasePlayer();
            }
            // Plays the file that resolveLocalPath gives for the tape path and note cache key; for
            // remote tapes bindTapeList and onDownloadFinished keep only those whose cached file
            // exists or was just downloaded.
            tapeRecorder.playRecordFile(AttachmentPathUtils.resolveLocalPath(
                    wrapper.getTape().getFilePath(), CustomerConstants.CustomerCacheKeys.cacheKey));
            tapeRecorder.setCompletionListener(v);
        }

        @Override
        public void onTapePause(TapeView v, BeanCustomerTapeWrapper wrapper, float pausePlace) {
            tapeRecorder.pausePlaying();
        }
    };

    /**
     * Per-save map from a tape's local file path to a state code: 1 for tapes recorded in this
     * session, ORIGINAL's ordinal for loaded tapes whose path is still local. Cleared and refilled
     * by each save attempt and handed to every UploadCallback of that attempt.
     */
    private HashMap<String, Integer> tapeStateMap = new HashMap<>();
    // 待上传列表, value为阿里云OSS上传之后返回的真实地址
    private HashMap<String, String> pendingUploadMap = new HashMap<>();
    // 待下载列表, value用于保存下载操作的结果, "FAIL"为下载失败, "SUCCESS"为下载成功
    private HashMap<String, String> downloadResultMap = new HashMap<>();

    /**
     * Created with the activity on the main thread, so its messages run on the main looper and may
     * touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 延时关闭录音提示
                case MSG_WHAT_SHOW_TOAST:
                    toastContainer.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private int tapeWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The OSS transfer client is set up before anything else because loading a note can
        // trigger downloads and saving triggers uploads through it.
        OssTransferClient.init(getApplicationContext());
        // A title-less window must be requested before setContentView, which initViews calls, so
        // setupWindow has to run first.
        setupWindow();
        initViews();
        loadNoteData();
    }

    public void setupWindow() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void initViews() {
        setContentView(R.layout.activity_customer_note);
        mScrollView = (ScrollView) findViewById(R.id.scrollView);
        mEditText = (EditText) findViewById(R.id.fragment_customer_note_add_edit_text);
        addTimeTextView = (TextView) findViewById(R.id.fragment_customer_note_add_time);
        addLinearLayout = (LinearLayout) findViewById(R.id.fragment_customer_note_add_linearlayout);
        recorderView = (RecorderView) findViewById(R.id.recorder_view);
        toastTextView = (TextView) findViewById(R.id.toast_textview);
        countdownTextView = (TextView) findViewById(R.id.countdown_textview);
        toastContainer = (RelativeLayout) findViewById(R.id.toast_container);

        recorderView.setVisibility(View.VISIBLE);
        recorderView.setOnRecoderClickListener(this);
        tapeMargin = DisplayUtils.dip2px(this, 4);

        // Example: on a 1080 px wide screen each tape is drawn 756 px wide (1080 × 0.7, truncated
        // to int).
        tapeWidth = calculateTapeWidth();

        // throttleFirst ignores further clicks within 500 ms of the first, so a quick double tap
        // cannot start two saves or two back navigations.
        RxView.clicks(findViewById(R.id.btn_cancel)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o -> {
            onCancelClicked(o);
        }));
        RxView.clicks(findViewById(R.id.btn_done)).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((o -> {
            onDoneClicked(o);
        }));
    }

    private void onCancelClicked(Object o) {
        onBackPressed();
    }

    private void onDoneClicked(Object o) {
        saveNote();
    }

    private int calculateTapeWidth() {
        return (int) ((double) DisplayUtils.getScreenWidth(this) * 0.7);
    }

    /**
     * Reads the note parameters from the intent, then prepares either a blank note stamped with
     * the current time (add mode) or an asynchronous fetch of the stored note, and finally asks
     * for the microphone permission. The fetched note arrives later through createDetailObserver
     * and bindNoteDetail.
     */
    public void loadNoteData() {
        apiService = ApiManager.getApi();
        intent = getIntent();
        if (intent != null) {
            customerUuid = intent.getStringExtra("customerUuid");
            noteUuid = intent.getStringExtra("uuid");
            noteMode = intent.getStringExtra("NOTE_MODE");

            // Optional prefilled text; the cursor is moved to its end so typing continues after
            // it.
            String defaultDescription = intent.getStringExtra("customer_detail_note_default_value");
            if (!StringUtils.isEmpty(defaultDescription)) {
                mEditText.setText(defaultDescription);
                mEditText.setSelection(mEditText.getText().length());
            }
        }
        appContextManager = AppContextManager.getInstance().setAppContext((AppContext) getApplicationContext());
        tapeRecorder = TapeRecorder.getInstance();
        if (noteMode.equals("mode_add")) {
            addTimeTextView.setText(DateUtils3.format(DateUtils3.now()));
            noteDetail = new CustomerNoteDetailJson();
            noteDetail.data = new CustomerNoteJson();
        } else {
            // Edit mode without a note id cannot load anything, so a toast reports it and no
            // request is made.
            if (TextUtils.isEmpty(noteUuid)) {
                ToastMessages.showToast("出错了，笔记id为空");
            } else {
                apiService.getNoteContentByCustomerId(noteUuid)
                        .compose(RxTransformers.forActivity(this))
                        .subscribe(createDetailObserver());

            }
        }
        requestRecordPermission();
    }

    /**
     * Finds the first wrapper whose tape uuid equals uuid. With isOriginal true the entry is kept
     * but marked DELETE, so collectSaveData sees a change and the update omits it; otherwise it is
     * removed. The loop breaks right after the removal, so shifted indices are never visited.
     */
    private void updateTapeState(String uuid, ArrayList<CustomerTapeJsonWrapper> list, boolean isOriginal) {
        if (TextUtils.isEmpty(uuid) || list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            CustomerTapeJsonWrapper wrapper = list.get(i);
            if (uuid.equals(wrapper.getTape().getUuid())) {
                if (isOriginal) {
                    list.get(i).setState(CustomerTapeJsonWrapper.State.DELETE);
                } else {
                    list.remove(i);
                }
                break;
            }
        }
    }

    /**
     * Observer for the note fetch: a transport error or a response carrying an error shows the
     * network-failure toast, a null response or null data is ignored silently, and valid data goes
     * to bindNoteDetail.
     */
    private Observer<CustomerNoteDetailJson> createDetailObserver() {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerNoteDetailJson json) {
                handleDetail(json);
            }

            public void handleDetail(CustomerNoteDetailJson json) {
                if (json == null) {
                    return;
                }
                if (json.error != null) {
                    UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                    return;
                }
                if (json.error == null) {
                    if (json.data == null) {
                        return;
                    } else {
                        bindNoteDetail(json);
                    }
                }
            }
        };
    }

    /**
     * Fills the editor and time label from the fetched note and remembers the original text, which
     * collectSaveData compares against to detect an unchanged note, then resolves the tape list.
     * createTime is read as epoch milliseconds.
     */
    private void bindNoteDetail(CustomerNoteDetailJson noteDetail) {
        this.noteDetail = noteDetail;
        if (noteDetail == null || noteDetail.data == null) {
            ToastMessages.showToast("笔记内容为空");
            return;
        }
        mEditText.setText(noteDetail.data.description);
        originalDescription = noteDetail.data.description;
        if (noteDetail.data.description != null) {
            mEditText.setSelection(noteDetail.data.description.length());
        }
        if (noteDetail.data.createTime != null) {
            addTimeTextView.setText(DateUtils3.format(DateUtils3.fromMillis(noteDetail.data.createTime)));
        }
        bindTapeList(noteDetail.data.listCustomerNoteTape);

    }

    /**
     * Sorts loaded tapes into three groups: remote tapes already in the local cache and existing
     * local files go straight into tapeWrappers, remote tapes not yet cached go to downloadList,
     * and tapes with an empty path or a missing local file are dropped. Views are built at once
     * when nothing needs downloading; otherwise onDownloadFinished builds them after every
     * download has reported.
     */
    private void bindTapeList(List<CustomerTapeJson> jsonList) {
        ArrayList<CustomerTapeJsonWrapper> list = wrapTapeList(jsonList);
        ArrayList<CustomerTapeJsonWrapper> downloadList = new ArrayList<>();
        for (CustomerTapeJsonWrapper wrapper : list) {
            if (wrapper == null) {
                continue;
            }
            CustomerTapeJson tape = wrapper.getTape();
            if (tape != null && !TextUtils.isEmpty(tape.filePath)) {
                // 远程录音需要下载,检查本地是否缓存过
                if (AttachmentPathUtils.isHttpUrl(tape.filePath)) {
                    String localPath = AttachmentPathUtils.resolveLocalPath(
                            tape.filePath, CustomerConstants.CustomerCacheKeys.cacheKey);
                    File localFile = new File(localPath);
                    if (!localFile.exists()) {
                        downloadList.add(wrapper);
                    } else {
                        tapeWrappers.add(wrapper);
                    }
                } else if (new File(wrapper.getTape().filePath).exists()) { // 本地录音，检查本地是否存在
                    tapeWrappers.add(wrapper);
                }
            }
        }
        if (downloadList.size() == 0) {
            refreshTapeViews();
        } else {
            downloadTapes(downloadList, downloadResultMap);
        }

    }

    /**
     * Runs on the UI thread once every download in the batch has a result. Example: results {a:
     * SUCCESS, b: FAIL} give counts {1, 1}, a toast reports one failed recording, and only tape a
     * joins tapeWrappers before the views are built.
     */
    private void onDownloadFinished(ArrayList<CustomerTapeJsonWrapper> wrappers, HashMap<String, String> resultMap) {
        dismissProgressDialog();

        int[] numbers = countDownloadResults(resultMap);

        if (numbers[1] > 0) {
            ToastMessages.showToast(String.valueOf(numbers[1]) + "个录音下载失败");
        }

        if (wrappers == null) {
            return;
        }
        for (CustomerTapeJsonWrapper wrapper : wrappers) {
            if (resultMap.containsKey(wrapper.getTape().filePath)) {
                if ("SUCCESS".equals(resultMap.get(wrapper.getTape().filePath))) {
                    tapeWrappers.add(wrapper);
                }
            }
        }
        refreshTapeViews();
    }

    /**
     * Stores how many tapes are present after loading, the figure isAllOriginal compares against
     * to spot an added or removed recording. Add mode never reaches this method, so the count
     * stays 0 there.
     */
    private void refreshTapeViews() {
        if (tapeWrappers != null) {
            originalTapeCount = tapeWrappers.size();
        }
        tapeViews = createTapeViews(tapeWrappers);
        addTapeViews(tapeViews, addLinearLayout);
    }

    private void addTapeViews(ArrayList<TapeView> views, ViewGroup parentGroup) {
        if (views == null) {
            return;
        }
        for (TapeView view : views) {
            addTapeView(view, parentGroup);
        }
    }

    private void addTapeView(TapeView view, ViewGroup parentGroup) {
        if (view == null) {
            return;
        }
        parentGroup.addView(view);

    }


    /**
     * Builds one TapeView per wrapper, all sharing tapeOperateListener; a null list yields an
     * empty list rather than null.
     */
    private ArrayList<TapeView> createTapeViews(ArrayList<CustomerTapeJsonWrapper> list) {
        ArrayList<TapeView> views = new ArrayList<>();
        if (list == null) {
            return views;
        }

        for (CustomerTapeJsonWrapper wrapper : list) {
            views.add(createTapeView(wrapper, tapeOperateListener));
        }
        return views;
    }

    /**
     * 包装录音,状态都为ORIGINAL
     */
    private ArrayList<CustomerTapeJsonWrapper> wrapTapeList(List<CustomerTapeJson> list) {
        ArrayList<CustomerTapeJsonWrapper> wrappers = new ArrayList<>();
        wrappers.addAll(wrapTapeJsonList(list));
        return wrappers;
    }

    /**
     * Wraps every Tape json object in the list with state ORIGINAL.
     *
     * @return wrapped list of tapes
     */
    private List<CustomerTapeJsonWrapper> wrapTapeJsonList(List<CustomerTapeJson> jsons) {
        List<CustomerTapeJsonWrapper> wrappers = new ArrayList<>();
        if (jsons != null) {
            for (CustomerTapeJson json : jsons) {
                wrappers.add(wrapTape(json));
            }
        }
        return wrappers;
    }

    private CustomerTapeJsonWrapper wrapTape(CustomerTapeJson tape) {
        return new CustomerTapeJsonWrapper(tape, CustomerTapeJsonWrapper.State.ORIGINAL);
    }

    /**
     * Carries out the action code from collectSaveData: 1 create, 2 update, 3 delete, 4 unchanged,
     * 5 empty. Actions 1 to 3 need the network and stop with a toast without it; 4 and 5 only show
     * a toast and leave the screen.
     */
    private void saveNote() {
        Object[] data = collectSaveData();
        if (data == null || data.length != 3) {
            return;
        }
        CustomerNoteDetailJson noteDetailJson = (CustomerNoteDetailJson) data[0];
        ArrayList<CustomerTapeJsonWrapper> tapeList = (ArrayList<CustomerTapeJsonWrapper>) data[1];
        int action = (int) data[2];
        switch (action) {
            case 1: // 创建新笔记
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastMessages.showToast(getString(R.string.network_fail));
                    return;
                }
                if (noteDetailJson == null) {
                    return;
                }
                if (noteDetailJson.data == null) {
                    noteDetailJson.data = new CustomerNoteJson();
                }
                // Every tape of a new note is local, so each path is queued with an empty remote
                // address and state 1. With no tapes both maps stay empty, uploadAndSave finds
                // nothing to upload and posts the note straight away.
                if (tapeList != null) {
                    List<CustomerTapeJson> fullTapeList = new ArrayList<>();
                    pendingUploadMap.clear();
                    tapeStateMap.clear();
                    for (CustomerTapeJsonWrapper wrapper : tapeList) {
                        if (wrapper.getTape() != null) {
                            fullTapeList.add(wrapper.getTape());
                            pendingUploadMap.put(wrapper.getTape().filePath, "");
                            tapeStateMap.put(wrapper.getTape().filePath, 1);
                        }
                    }
                    noteDetailJson.data.listCustomerNoteTape = fullTapeList;
                    uploadAndSave(true, noteDetailJson.data, tapeStateMap, pendingUploadMap);
                } else {
                    apiService.createNote(noteDetailJson.data).compose(RxTransformers.forActivity(this)).subscribe(createSaveObserver("创建"));
                }
                break;
            case 2: { // 更新笔记
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastMessages.showToast(getString(R.string.network_fail));
                    return;
                }
                // The update request is built fresh from the current text, the note id and the
                // customer id instead of resending the fetched object.
                CustomerNoteJson noteJson = new CustomerNoteJson();
                noteJson.description = noteDetailJson.data.description;
                noteJson.noteId = noteDetailJson.data.noteId;
                noteJson.customerId = customerUuid;
                List<CustomerTapeJson> fullTapeList = new ArrayList<>();
                pendingUploadMap.clear();
                tapeStateMap.clear();
                // Tapes marked DELETE fall into the default branch and are left out of
                // fullTapeList, so the update carries only kept tapes. ORIGINAL tapes whose path
                // is still local rather than an http URL are queued for upload together with the
                // new ones.
                for (CustomerTapeJsonWrapper wrapper : tapeWrappers) {
                    switch (wrapper.getState()) {
                        case ADD:
                            pendingUploadMap.put(wrapper.getTape().filePath, "");
                            tapeStateMap.put(wrapper.getTape().filePath, 1);
                            fullTapeList.add(wrapper.getTape());
                            break;
                        case ORIGINAL:
                            if (!AttachmentPathUtils.isHttpUrl(wrapper.getTape().filePath)) {
                                pendingUploadMap.put(wrapper.getTape().filePath, "");
                                tapeStateMap.put(wrapper.getTape().filePath, CustomerTapeJsonWrapper.State.ORIGINAL.ordinal());
                            }
                            fullTapeList.add(wrapper.getTape());
                            break;
                        default:
                            break;
                    }
                }
                noteJson.listCustomerNoteTape = fullTapeList;
                // Uploads run first only when some tape still has a local path; otherwise the note
                // goes out directly. Example: if the text was cleared and the only loaded tape
                // deleted, the description and fullTapeList are both empty, so the note is deleted
                // instead of updated.
                if (noteJson.listCustomerNoteTape != null && noteJson.listCustomerNoteTape.size() > 0 && pendingUploadMap.size() > 0) {
                    uploadAndSave(false, noteJson, tapeStateMap, pendingUploadMap);
                } else {
                    if (TextUtils.isEmpty(noteJson.description) && fullTapeList.size() == 0) {
                        apiService.deleteNoteById(noteJson.noteId)
                                .compose(RxTransformers.forActivity(this))
                                .subscribe(createDeleteObserver());
                    } else {
                        apiService.updateNote(noteJson).compose(RxTransformers.forActivity(this)).subscribe(createSaveObserver("更新"));
                    }
                }
                break;
            }
            case 3:
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    ToastMessages.showToast(getString(R.string.network_fail));
                    return;
                }
                // Reached when an edited note has no text and no tape entries; deleteNote reports
                // the result through the save observer with the delete label.
                ToastMessages.showToast("删除笔记");
                deleteNote(noteUuid);
                break;
            case 4:
                ToastMessages.showToast("笔记未修改");
                onBackPressed();
                break;
            case 5:
                ToastMessages.showToast("笔记为空");
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Observer for the delete started from the update branch. On success it posts both
     * EntityCustomerNote and CustomerEvent on the default EventBus and leaves the screen; a
     * transport error, a null response, an error field or null data gives the network-failure
     * toast and keeps the screen open.
     */
    private Observer<CustomerNoteDetailJson> createDeleteObserver() {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(CustomerNoteDetailJson json) {
                handleDelete(json);
            }

            public void handleDelete(CustomerNoteDetailJson json) {
                if (json == null) {
                    UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                    return;
                }
                if (json.error != null) {
                    UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                    return;
                }
                if (json.error == null) {
                    if (json.data == null) {
                        UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                    } else {
                        EventBus.getDefault().post(new EntityCustomerNote());
                        EventBus.getDefault().post(new CustomerEvent());
                        ActivityCustomerNote.this.onBackPressed();
                    }
                }
            }
        };
    }


    /**
     * Starts one OSS upload for each tape whose path is in uploadMap with an empty value, then
     * returns; the uploads finish asynchronously in UploadCallback, and the callback that fills
     * the last value sends the note. When count stays 0 no callback will fire, so the note is sent
     * through createNote here, labelled create or update by isCreate.
     */
    private void uploadAndSave(boolean isCreate, CustomerNoteJson noteJson, HashMap<String, Integer> stateMap, HashMap<String, String> uploadMap) {
        showProgressDialog("正在上传录音");
        int count = 0;
        // key为录音的本地地址, value为上传后远程返回的地址
        for (CustomerTapeJson tape : noteJson.listCustomerNoteTape) {
            // 只上传value为空（尚未上传）的录音
            if (uploadMap.containsKey(tape.filePath) && TextUtils.isEmpty(uploadMap.get(tape.filePath))) {
                count++;
                uploadTape(isCreate, tape.filePath, noteJson, stateMap, uploadMap);
            }
        }
        if (count == 0) {
            updateProgressDialog("正在上传笔记");
            apiService.createNote(noteJson).compose(RxTransformers.forActivity(this))
                    .subscribe(createSaveObserver(isCreate ? "创建" : "更新"));
        }
    }

    private void uploadTape(boolean isCreate, String key, CustomerNoteJson noteJson, HashMap<String, Integer> stateMap, HashMap<String, String> uploadMap) {
        OssTransferClient.uploadTape(key, new UploadCallback(isCreate, noteJson, key, stateMap, uploadMap));
    }

    /**
     * Every path is marked pending with an empty result before any download starts, so
     * allValuesFilled cannot report completion while later downloads have not even begun.
     */
    private void downloadTapes(ArrayList<CustomerTapeJsonWrapper> list, HashMap<String, String> resultMap) {
        if (list == null || list.size() == 0) {
            return;
        }
        showProgressDialog("正在下载录音");
        for (CustomerTapeJsonWrapper wrapper : list) {
            resultMap.put(wrapper.getTape().filePath, "");
        }
        for (CustomerTapeJsonWrapper wrapper : list) {
            // 只下载value为空（尚未下载）的录音
            if (resultMap.containsKey(wrapper.getTape().filePath) && TextUtils.isEmpty(resultMap.get(wrapper.getTape().filePath))) {
                downloadTape(list, wrapper.getTape().filePath, resultMap);
            }
        }
    }

    private void downloadTape(ArrayList<CustomerTapeJsonWrapper> list, String key, HashMap<String, String> resultMap) {
        // Only the file name part of the remote path is passed to the client as the object to
        // fetch.
        OssTransferClient.downloadTape(AttachmentPathUtils.getFileNameFromPath(key), new DownloadCallback(list, key, resultMap));
    }

    /**
     * Copies the stream to the file in 8 KB chunks until read returns -1, then closes both
     * streams. An IOException propagates to the caller, which deletes the partial file.
     */
    public void writeStreamToFile(InputStream input, File file) throws IOException {
        OutputStream output = new FileOutputStream(file);
        byte[] buffer = new byte[8 * 1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
        output.close();
        input.close();
    }

    /**
     * True when every value is non-empty; an empty map also passes because 0 total equals 0
     * filled, and a null map returns false. Example: {a: SUCCESS, b: ""} returns false as soon as
     * b is reached.
     */
    private boolean allValuesFilled(HashMap<String, String> uploadMap) {
        if (uploadMap == null) {
            return false;
        }
        int totalValues = uploadMap.size();
        int filledValues = 0;
        for (Map.Entry<String, String> entry : uploadMap.entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue().toString())) {
                filledValues++;
            } else {
                return false;
            }
        }
        return totalValues == filledValues;
    }


    /**
     * Returns {successes, failures}: a null or "FAIL" value counts as a failure and any other
     * value, such as "SUCCESS", as a success.
     */
    private int[] countDownloadResults(HashMap<String, String> resultMap) {
        if (resultMap == null) {
            return new int[]{0, 0};
        }
        int totalValues = resultMap.size();
        int successfulDownloads = 0;
        int fails = 0;
        for (Map.Entry<String, String> entry : resultMap.entrySet()) {
            if (entry.getValue() == null) {
                fails++;
            } else if ("FAIL".equals(entry.getValue().toString())) {
                fails++;
            } else {
                successfulDownloads++;
            }
        }
        return new int[]{successfulDownloads, fails};
    }

    /**
     * The dialog is created once and reused; its message is set only at creation, so a later call
     * with different text still shows the first message, and updateProgressDialog is the way to
     * change it.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new MaterialishProgressDialog.Builder(this)
                    .setShowTitle(false)
                    .setShowButtons(false)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(message)
                    .create();
        }
        progressDialog.show();
    }

    /**
     * Like showProgressDialog but always applies newMessage, creating the dialog if needed and
     * showing it again if it was dismissed.
     */
    private void updateProgressDialog(String newMessage) {
        if (progressDialog == null) {
            progressDialog = new MaterialishProgressDialog.Builder(this)
                    .setShowTitle(false)
                    .setShowButtons(false)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(newMessage)
                    .create();
            progressDialog.show();
        } else {
            progressDialog.setMessage(newMessage);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Deletes the note by id; on success the save observer shows a delete toast, posts
     * EntityCustomerNote and leaves the screen.
     */
    private void deleteNote(String uuid) {
        apiService.deleteNoteById(uuid).compose(RxTransformers.forActivity(this)).subscribe(createSaveObserver("删除"));
    }

    /**
     * Shared observer for create, update and the explicit delete; operate is the word placed
     * before the success toast. Every outcome dismisses the progress dialog, and success also
     * posts EntityCustomerNote on the default EventBus before leaving the screen.
     */
    private Observer<CustomerNoteDetailJson> createSaveObserver(String operate) {
        return new Observer<CustomerNoteDetailJson>() {
            @Override
            public void onNext(CustomerNoteDetailJson json) {
                handleSave(json);
            }

            @Override
            public void onComplete() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            public void handleSave(CustomerNoteDetailJson json) {
                dismissProgressDialog();
                if (json == null) {
                    UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                    return;
                }
                if (json.error != null) {
                    UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                    return;
                }
                if (json.error == null) {
                    if (json.data == null) {
                        UiUtils.showToastSafe(ActivityCustomerNote.this, getString(R.string.network_fail));
                        return;
                    }
                    ToastMessages.showToast(operate + "笔记成功");
                    EventBus.getDefault().post(new EntityCustomerNote());
                    ActivityCustomerNote.this.onBackPressed();
                }
            }
        };
    }

    /**
     * Cancel, successful saves and the system back key all pass through here, so the slide-out
     * animation is applied to every exit from this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tapeRecorder != null)
            tapeRecorder.stopPlaying();
    }

    /**
     * Playback stops whenever the screen leaves the foreground, not only when it is destroyed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (tapeRecorder != null)
            tapeRecorder.stopPlaying();
    }

    /**
     * Hides the recording hint before the toast asks the user to grant the microphone permission
     * in settings.
     */
    private void showRecordPermissionHint() {
        if (toastContainer != null) {
            toastContainer.setVisibility(View.GONE);
        }
        ToastMessages.showToast("请在\"设置\"中为此应用授予录音权限");
    }

    /**
     * Called by RecorderView when a recording ends and is to be kept; it returns true in both
     * cases, and at the tape limit nothing is saved.
     */
    @Override
    public boolean onRecordComplete(String day) {
        if (isTapeLimitReached()) {
            return true;
        }

        saveRecording(day);
        return true;
    }

    /**
     * Any pending hide message is removed first so the success text stays visible a full second.
     * The recorder is stopped before its file path is read. Duration runs from recordStartTime and
     * is capped at 60000 ms, so 61234 ms is stored as 60000.
     */
    private void saveRecording(String day) {
        handler.removeMessages(MSG_WHAT_SHOW_TOAST);
        toastTextView.setText("语音笔记保存成功");
        handler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_TOAST, 1000);
        tapeRecorder.stopRecord();
        CustomerTapeJson tape = new CustomerTapeJson();

        tape.setNoteId(noteUuid);
        tape.setFilePath(tapeRecorder.getRecordFilePath());
        tape.setCreateTime(DateUtils3.currentTime());
        // tapeDuration单位为毫秒
        long duration = System.currentTimeMillis() - recordStartTime;
        if (duration > 60000) {
            duration = 60000;
        }
        tape.setTapeDuration(duration);
        // The wrapper in tapeWrappers and the one bound to the view are separate objects around
        // the same tape; the delete listener matches them by tape uuid.
        addTapeToList(tape, tapeWrappers);
        // 创建添加录音的view时,先设置listener,再设置其他属性
        TapeView tapeView = createTapeView(new CustomerTapeJsonWrapper(tape, CustomerTapeJsonWrapper.State.ADD), tapeOperateListener);
        // Inserted at index 1, right after the layout's first child, so each new recording appears
        // above the tapes already shown.
        addLinearLayout.addView(tapeView, 1);

        // getY is only meaningful after layout, so the scroll runs in a posted runnable once the
        // new view has been laid out.
        addLinearLayout.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, (int) tapeView.getY());
            }
        });
    }

    /**
     * Each view spans the parent width with tapeMargin above and below; bindTapeJson receives
     * tapeWidth for the drawn tape itself.
     */
    private TapeView createTapeView(CustomerTapeJsonWrapper tapeWrapper, TapeView.TapeOperateListener tapeOperateListener) {
        TapeView tapeView = new TapeView(this);
        tapeView.setTapeOperate(tapeOperateListener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, tapeMargin, 0, tapeMargin);
        tapeView.bindTapeJson(tapeWrapper, tapeWidth);
        tapeView.setLayoutParams(lp);
        return tapeView;
    }

    /**
     * 往 tapeWrappers里添加录音
     */
    private CustomerTapeJson addTapeToList(CustomerTapeJson tapeJson, ArrayList<CustomerTapeJsonWrapper> list) {
        // Appends a wrapper marked ADD and returns the same tape object that was passed in.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(new CustomerTapeJsonWrapper(tapeJson, CustomerTapeJsonWrapper.State.ADD));
        return tapeJson;
    }

    /**
     * Set in onRecordStart; saveRecording subtracts it from the current time to get the stored
     * duration.
     */
    private long recordStartTime;

    /**
     * Called when a recording is abandoned: type 0 means too short, types 1 and 2 share the plain
     * cancelled text, and any other type leaves the hint blank. The recorder is stopped, its file
     * deleted, and the hint hides after 2 s.
     */
    @Override
    public boolean onRecordFinish(String day, int type) {
        if (isTapeLimitReached()) {
            return true;
        }
        String text = "";
        switch (type) {
            case 0:
                text = "语音笔记已取消，录音时间过短，未保存";
                break;
            case 1:
                text = "语音笔记已取消";
                break;
            case 2:
                text = "语音笔记已取消";
                break;
            default:
                break;
        }
        toastTextView.setText(text);

        handler.sendEmptyMessageDelayed(MSG_WHAT_SHOW_TOAST, 2000);
        tapeRecorder.stopRecord();
        tapeRecorder.deleteRecordFile(tapeRecorder.getRecordFilePath());
        return true;
    }

    /**
     * Hint shown while releasing would cancel; onRecordResume restores the slide-up hint when the
     * finger moves back.
     */
    @Override
    public void onRecordCancelPending(String day) {
        if (isTapeLimitReached()) {
            return;
        }
        toastTextView.setText("松开手指取消语音笔记");
    }

    @Override
    public void onRecordResume(String day) {
        if (isTapeLimitReached()) {
            return;
        }
        toastTextView.setText("手指上划，取消语音笔记");
    }

    /**
     * Four entries is the limit, DELETE-marked ones included because they remain in tapeWrappers.
     */
    private boolean isTapeLimitReached() {
        return tapeWrappers != null && tapeWrappers.size() >= 4;
    }

    /**
     * Returns false to refuse the recording when the microphone permission is missing on API 23 or
     * later, or when the recorder fails to start. At the limit it shows a toast and returns true
     * without starting the recorder.
     */
    @Override
    public boolean onRecordStart(String day) {
        if (Build.VERSION.SDK_INT > 22 && !hasRecordPermission) {
            showRecordPermissionHint();
            return false;
        }
        if (isTapeLimitReached()) {
            ToastMessages.showToast("单条笔记最多存储4条录音");
            return true;
        }
        handler.removeMessages(MSG_WHAT_SHOW_TOAST);
        toastTextView.setText("手指上划\n取消语音笔记");

        if (toastContainer.getVisibility() == View.GONE) {
            toastContainer.setVisibility(View.VISIBLE);
        }
        recordStartTime = System.currentTimeMillis();

        // Countdown fields are reset so the previous recording's last value cannot suppress the
        // first countdown display of this one.
        countdownSeconds = 0;
        lastCountdownSeconds = 0;
        // A new record listener is installed on every start so ticks and the finish event belong
        // to this recording.
        tapeRecorder.setRecordListener(new TapeRecorder.RecordListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 4800 ms remaining becomes 4 whole seconds.
                countdownSeconds = (int) (millisUntilFinished / 1000);
                recordInSeconds(countdownSeconds);
            }

            @Override
            public void onFinish() {
                // When the recorder's time runs out, a synthetic ACTION_UP at the centre of the
                // recorder view is dispatched so the view handles it like the finger being lifted,
                // then the countdown label is cleared and hidden.
                MotionEvent cancel = MotionEvent.obtain(
                        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP, recorderView.getWidth() / 2, recorderView.getHeight() / 2, 0));
                recorderView.dispatchTouchEvent(cancel);
                if (countdownTextView != null) {
                    countdownTextView.setText("");
                    countdownTextView.setVisibility(View.GONE);
                }
            }
        });

        try {
            tapeRecorder.startRecord(day);
            return true;
        } catch (Exception e) {
            // 录音无法开始时按无录音权限处理
            e.printStackTrace();
            showRecordPermissionHint();
            return false;
        }
    }

    /**
     * Updates the countdown label only when the whole-second value changes and is at most 5.
     * Example: ticks of 6, 5, 5, 4 show nothing, then "5", skip the repeated 5, then "4"; reaching
     * 5 also calls informRecordExceed60seconds.
     */
    private void recordInSeconds(int secondsLeft) {
        // 剩余不超过5秒时显示倒计时
        if (secondsLeft != lastCountdownSeconds && secondsLeft <= 5) {
            if (countdownTextView != null) {
                countdownTextView.setVisibility(View.VISIBLE);
                countdownTextView.setText("剩余" + secondsLeft + "秒");
            }
            if (secondsLeft == 5) {
                informRecordExceed60seconds();
            }
        }
        lastCountdownSeconds = secondsLeft;
    }

    private void informRecordExceed60seconds() {
    }

    // ----------------- 倒计时数值 ------------------

    private int countdownSeconds = 0; // 录音剩余秒数
    private int lastCountdownSeconds = 0; // 上一次的录音剩余秒数

    private boolean hasRecordPermission = false;

    /**
     * The check is posted to the decor view so it runs once the activity's window is set up. Below
     * API 23 nothing happens here, and onRecordStart ignores the flag on those versions; request
     * code 99 is matched in onRequestPermissionsResult.
     */
    private void requestRecordPermission() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT > 22) {
                    int permiss = ContextCompat.checkSelfPermission(ActivityCustomerNote.this,
                            Manifest.permission.RECORD_AUDIO);
                    if (permiss != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 99);
                    } else {
                        hasRecordPermission = true;
                    }
                }
            }
        });


    }

    /**
     * Handles only request 99. A denial or an empty result array clears the flag and hides the
     * recorder view, so no recording can be started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 99) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                hasRecordPermission = true;
            } else {
                hasRecordPermission = false;
                if (recorderView != null) {
                    recorderView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True for a null list or a list of size zero.
     */
    private <E> boolean isListEmpty(List<E> list) {
        return !(list != null && list.size() != 0);
    }

    /**
     * True when the list has the same size as after loading and every entry is still ORIGINAL.
     * Example: two loaded tapes plus one new recording give size 3 against 2, so false; deleting
     * that new tape removes it again, restoring size 2 with all ORIGINAL.
     */
    private boolean isAllOriginal(List<CustomerTapeJsonWrapper> list) {
        if (list != null && list.size() != originalTapeCount) {
            return false;
        }
        for (CustomerTapeJsonWrapper wrapper : list) {
            if (wrapper.getState() != CustomerTapeJsonWrapper.State.ORIGINAL) {
                return false;
            }
        }
        return true;
    }

    /**
     * 收集需要存储的数据
     *
     * @return [noteDetail, tapes, action]
     */
    private Object[] collectSaveData() {
        // Without a data object there is nothing to save, so null is returned and saveNote does
        // nothing.
        Object[] data = new Object[3];
        if (noteDetail == null) {
            noteDetail = new CustomerNoteDetailJson();
        }
        if (noteDetail.data == null) {
            return null;
        }
        // The trimmed editor text and customer id are copied in before any decision, so
        // whitespace-only text counts as empty.
        fillNoteDetail(noteDetail);
        if ("mode_add".equals(noteMode)) {
            if (TextUtils.isEmpty(noteDetail.data.description) && isListEmpty(tapeWrappers)) {
                data[2] = 5;// 新建笔记时，笔记为空，不创建
            } else {
                data[2] = 1;
                // 客户id为空时不创建
                if (TextUtils.isEmpty(customerUuid)) {
                    data[2] = 5;
                }
                if (noteDetail.data.description == null) {
                    noteDetail.data.description = "";
                }
                noteDetail.data.noteId = noteUuid;
            }
        } else {
            // 如果是更新笔记时，先检查笔记是否为空，然后检查是否有修改
            if (TextUtils.isEmpty(noteDetail.data.description) && isListEmpty(tapeWrappers)) {
                data[2] = 3;// 更新笔记时，如果笔记为空，则删除笔记
            } else if (noteDetail.data.description.equals(originalDescription) && isAllOriginal(tapeWrappers)) {
                data[2] = 4; // 更新笔记时，如果笔记没有修改，则取消
            } else {
                data[2] = 2;// 更新笔记，笔记不为空，且存在修改
            }
        }
        data[0] = noteDetail;
        data[1] = tapeWrappers;
        return data;
    }

    /**
     * Writes the current trimmed text and customer id into the given note; its data object must be
     * non-null.
     */
    public void fillNoteDetail(CustomerNoteDetailJson noteDetail) {
        noteDetail.data.description = mEditText.getText().toString().trim();
        noteDetail.data.customerId = customerUuid;

    }

    /**
     * Completion callback for one tape download, sharing the result map with every download of the
     * same batch; whichever callback fills the last value hands the batch to onDownloadFinished on
     * the UI thread.
     */
    private class DownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {


        /**
         * 待下载的录音列表
         */
        private ArrayList<CustomerTapeJsonWrapper> wrappers;
        /**
         * 录音的原始地址
         */
        private String filePath;
        /**
         * 下载结果, "SUCCESS"或"FAIL"
         */
        private HashMap<String, String> downloadResultMap;

        public DownloadCallback(ArrayList<CustomerTapeJsonWrapper> wrappers, String filePath, HashMap<String, String> resultMap) {
            this.wrappers = wrappers;
            this.filePath = filePath;
            downloadResultMap = resultMap;
        }

        @Override
        public void onSuccess(GetObjectRequest request, GetObjectResult result) {
            // A stale file at the cache path is removed before writing, and a failed write deletes
            // the partial file, so only a fully written file is left behind.
            InputStream inputStream = result.getObjectContent();
            String localFilePath = AttachmentPathUtils.buildLocalPath(filePath, CustomerConstants.CustomerCacheKeys.cacheKey);
            File file = new File(localFilePath);
            if (file.exists()) {
                file.delete();
            }
            try {
                writeStreamToFile(inputStream, file);
                downloadResultMap.put(filePath, "SUCCESS");
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                downloadResultMap.put(filePath, "FAIL");
            }

            if (allValuesFilled(downloadResultMap)) {
                runOnUiThread(() -> onDownloadFinished(wrappers, downloadResultMap));
            }
        }

        @Override
        public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // A failed download counts toward completion just like a success, so a mixed batch
            // still finishes and its views are built.
            downloadResultMap.put(filePath, "FAIL");
            if (allValuesFilled(downloadResultMap)) {
                runOnUiThread(() -> onDownloadFinished(wrappers, downloadResultMap));
            }

            if (clientException != null) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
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

    /**
     * Completion callback for one tape upload. All callbacks of a save share noteJson and the
     * pending map; each swaps its tape's path for the signed remote URL, and the one that leaves
     * no empty value in the map sends the create or update request.
     */
    private class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {


        /**
         * 用于判断该请求是创建笔记还是更新笔记
         */
        private boolean isCreate;
        /**
         * 待保存的笔记
         */
        private CustomerNoteJson noteJson;
        /**
         * 本地文件的初始地址
         */
        private String filePath;
        /**
         * 录音状态
         */
        private HashMap<String, Integer> tapeStateMap;
        /**
         * 已经被阿里云上传成功的文件的远程阿里云地址
         */
        private HashMap<String, String> pendingUploadMap;

        public UploadCallback(boolean isCreate, CustomerNoteJson noteJson, String filePath,
                              HashMap<String, Integer> tapeStateMap, HashMap<String, String> pendingUploadMap) {
            this.isCreate = isCreate;
            this.noteJson = noteJson;
            this.filePath = filePath;
            this.tapeStateMap = tapeStateMap;
            this.pendingUploadMap = pendingUploadMap;
        }

        @Override
        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            if (request == null) {
                return;
            }
            // The signed URL of the uploaded object becomes the address stored for the tape.
            String remoteUrl = OssTransferClient.signUrl(request.getBucketName(), request.getObjectKey());

            // The map entry is filled only when the last path segment of the remote URL equals the
            // local file name; if they differ the value stays empty and allValuesFilled keeps the
            // note from being sent.
            String[] remoteSplit = remoteUrl.split("/");
            if (remoteSplit != null && remoteSplit.length > 0) {
                String remoteFileName = remoteSplit[remoteSplit.length - 1];
                if (!TextUtils.isEmpty(remoteFileName)) {
                    String[] localSplit = filePath.split(File.separator);
                    String localFileName = null;
                    if (localSplit != null && localSplit.length > 0) {
                        localFileName = localSplit[localSplit.length - 1];
                    }
                    if (remoteFileName.equals(localFileName)) {
                        pendingUploadMap.put(filePath, remoteUrl);
                    }
                }
            }

            // 上传录音, 把文件的地址修改成远程地址
            for (CustomerTapeJson tape : noteJson.listCustomerNoteTape) {
                // The loop stops at the first match, so only one tape per local path is rewritten.
                if (filePath.equals(tape.filePath)) {
                    tape.filePath = remoteUrl;
                    break;
                }
            }

            if (allValuesFilled(pendingUploadMap)) {
                if (isCreate) {
                    apiService.createNote(noteJson).compose(RxTransformers.forActivity(ActivityCustomerNote.this))
                            .subscribe(createSaveObserver("创建"));
                } else {
                    apiService.updateNote(noteJson).compose(RxTransformers.forActivity(ActivityCustomerNote.this))
                            .subscribe(createSaveObserver("更新"));
                }
                // Clearing the shared map after sending means the next save attempt starts from an
                // empty map.
                pendingUploadMap.clear();
            }

        }

        @Override
        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
            // A failed upload closes the dialog and leaves its map value empty, so this batch
            // never sends the note.
            dismissProgressDialog();
            ToastMessages.showToast("录音上传失败");
            if (clientException != null) {
                // 本地异常如网络异常等
                clientException.printStackTrace();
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
