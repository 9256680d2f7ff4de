/*
 * Shows a bottom dialog for adding, editing or viewing a customer note made of free text plus at
 * most three voice recordings ("tapes"). The newInstance method packs the proposal uuid, note uuid
 * and mode into arguments, and onCreate reads them. Next, onCreateView binds views and runs
 * initViews and initData, which load the existing note and its tapes according to the mode and
 * then ask for the record permission. RecorderView callbacks drive TapeRecorder. Each finished
 * recording becomes an ADD wrapper in both tapes and deletedTapes, and deleting from a TapeView
 * removes it from tapes and records it in deletedTapes. The saveNote method uses buildSaveState to
 * decide whether to insert, update or mark the note deleted, hands deletedTapes to RecordManager,
 * reports a count to OnNoteSavedListener and dismisses.
 */
package com.calvivik.m.proposal;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.interfaces.AttachmentSelectionListener;
import com.calvivik.m.customer.sync.CustomerAttachmentSync;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.customer.view.RecorderView;
import com.calvivik.m.customer.view.TapeView;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.DBConstant;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DialogFragAddVoice extends DialogFragment implements RecorderView.RecorderListener {


    /**
     * Must be set through setSaveListener before the user saves, because saveNote calls it
     * directly on every path that writes.
     */
    OnNoteSavedListener saveListener;

    public interface OnNoteSavedListener {
        /**
         * noteCount is the number of remaining tapes plus 1 when the text box is non-empty. After
         * a delete-save it is only the text part, 0 or 1.
         */
        void onNoteSaved(int noteCount);
    }

    public void setSaveListener(OnNoteSavedListener listener) {
        this.saveListener = listener;
    }


    private String proposalUuid;

    private EntityCustomerNote note;

    private String noteUuid;
    private String noteMode;

    //录音保存成功后的过度时间
    private final static long PROMPT_TIMEOUT = 1000;
    @BindView(R.id.toast_container)
    RelativeLayout mRelativeLayoutToast;

    @BindView(R.id.toast_textview)
    TextView mTextViewToast;
    @BindView(R.id.countdown_textview)
    TextView mTextViewCount;
    /**
     * Message code posted to messageHandler to hide the prompt container after a delay.
     */
    private final static int MSG_RESET_TOAST = 0x2;
    private RecordManager tapeManager;
    private CustomerData customerData;

    /**
     * Arguments are attached only when propuuid is non-empty. Without them onCreate leaves all
     * three fields null and generates a random noteUuid.
     */
    public static DialogFragAddVoice newInstance(String propuuid, String noteUuid, String noteMode) {
        DialogFragAddVoice f = new DialogFragAddVoice();
        if (!TextUtils.isEmpty(propuuid)) {
            Bundle args = new Bundle();
            args.putString("PROPOSAL_UUID", propuuid);
            args.putString("uuid",noteUuid);
            args.putString("NOTE_MODE",noteMode);
            f.setArguments(args);
        }
        return f;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            proposalUuid = getArguments().getString("PROPOSAL_UUID");
            noteUuid = getArguments().getString("uuid");
            noteMode = getArguments().getString("NOTE_MODE");
        }
        // Guarantees a non-null noteUuid for later queries. In mode_add, initData replaces it with
        // a fresh one anyway.
        if (TextUtils.isEmpty(noteUuid)) {
            noteUuid = UUID.randomUUID().toString();
        }
    }


    @BindView(R.id.recorder_view)
    RecorderView recorder_view;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.et_msg_text)
    EditText et_msg_text;
    @BindView(R.id.ll_tape_notes)
    LinearLayout ll_tape_notes;
    @BindView(R.id.iv_save_voice)
    ImageView iv_save;
    @BindView(R.id.iv_cancel_add_voice)
    ImageView iv_cancel_add_voice;
    @BindView(R.id.positiveButton)
    Button positiveButton;

    /**
     * ButterKnife.bind must run before initViews and initData, since both use the bound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The title is removed before the layout is inflated and returned, and the window resizes
        // when the keyboard opens so the text field stays reachable.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View v = inflater.inflate(R.layout.proposal_add_voice, container, false);
        ButterKnife.bind(this, v);
        initViews();
        initData();

        return v;
    }


    public void initViews() {
        // Makes this fragment the receiver of the RecorderListener callbacks (onRecordStart,
        // onRecordComplete and the rest) implemented below.
        recorder_view.setOnRecoderClickListener(this);
        recorder_view.setVisibility(View.VISIBLE);
        recorder_view.setOnRecoderClickListener(this);
        // itemMargin (5dp) becomes the top and bottom margin of each TapeView. itemWidth (70% of
        // the screen width) is passed to bindTapeWrapper.
        itemMargin = DisplayUtils.dp2px(getContext(), 5);
        itemWidth = calcItemWidth();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing happens in onResume, after the dialog window exists. For example, a 1080x1920
        // screen gives a 1080x960 dialog.
        int[] screenSize = getScreenSize();
        setDialogSize(screenSize[0], (int) (screenSize[1] * 0.5));
    }

    //弹窗宽度铺满屏幕，高度为屏幕一半，贴底显示
    private void setDialogSize(int width, int height) {
        Dialog dialog = getDialog();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.width = width;
        attributes.height = height;
        attributes.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(attributes);
        dialog.getWindow().setBackgroundDrawable(null);
    }

    private int[] getScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private Context mContext;

    public void initData() {
        mContext = getActivity();

        // RecordManager is a shared instance; it is given the application context before
        // queryTapes is used in loadExistingNote.
        tapeManager = RecordManager.getInstance().setAppContext((AppContext) getContext().getApplicationContext());
        voiceRecorder = TapeRecorder.getInstance();
        tapeHeight = ToastUtil.dp2px(getContext(), 48);


        // A host activity that implements AttachmentSelectionListener gets this fragment
        // registered with it.
        if (mContext instanceof AttachmentSelectionListener) {
            ((AttachmentSelectionListener) mContext).register(this);
        }
        customerData = new CustomerData(mContext);

        // mode_show hides the recorder and save button, disables the text and loads the note
        // read-only. mode_add always starts a new uuid. mode_edit loads the note editable. Any
        // other value loads nothing.
        if(noteMode.equals("mode_show")) {//显示笔记模式
            recorder_view.setVisibility(View.GONE);
            et_msg_text.setEnabled(false);
            positiveButton.setVisibility(View.GONE);
            loadExistingNote();
        }else if(noteMode.equals("mode_add")){
            noteUuid = UUID.randomUUID().toString();
        }else if(noteMode.equals("mode_edit")){
            loadExistingNote();
        }
        // Runs in every mode, including read-only display.
        requestRecordPermission();

    }

    /**
     * Fills the text box and the tape list from storage. It keeps originalNote and
     * originalTapeCount as the baseline that buildSaveState and isTapesUnchanged compare against
     * to detect edits.
     */
    private void loadExistingNote() {
        note = customerData.getNoteByUuid(noteUuid);
        if (note != null) {
            if(!TextUtils.isEmpty(note.description)) {
                et_msg_text.setText(note.description);
                et_msg_text.setSelection(note.description.length());
            }else{
                // An empty description in show mode hides the text field entirely instead of
                // showing an empty, disabled box.
                if(noteMode.equals("mode_show"))
                    et_msg_text.setVisibility(View.GONE);
            }
            try {
                originalNote = (EntityCustomerNote) note.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        // Replaces the tapes list with the stored tapes, all wrapped in ORIGINAL state.
        tapes = this.loadTapeWrappers(noteUuid);
        if (tapes != null) {
            originalTapeCount = tapes.size();
        }
        tapeViews = this.createTapeViews(tapes);
        this.addTapeViews(tapeViews, this.ll_tape_notes);
    }

    /**
     * Returns a new list each call, built from RecordManager's query for this note uuid.
     */
    private ArrayList<BeanCustomerTapeWrapper> loadTapeWrappers(String noteUuid) {
        ArrayList<BeanCustomerTapeWrapper> tapeWrappers = new ArrayList<>();
        tapeWrappers.clear();
        List<BeanCustomerTape> tapeList = tapeManager.queryTapes(noteUuid);
        tapeWrappers.addAll(wrapTapes(tapeList));
        return tapeWrappers;
    }

    private List<BeanCustomerTapeWrapper> wrapTapes(List<BeanCustomerTape> rawTapes) {
        List<BeanCustomerTapeWrapper> wrappedTapes = new ArrayList<>();
        for (BeanCustomerTape rawTape : rawTapes) {
            wrappedTapes.add(this.wrapOriginalTape(rawTape));
        }
        return wrappedTapes;
    }

    private BeanCustomerTapeWrapper wrapOriginalTape(BeanCustomerTape tape) {
        return new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ORIGINAL);
    }

    /**
     * A null input yields an empty list, so addTapeViews always gets a list from here.
     */
    private ArrayList<TapeView> createTapeViews(ArrayList<BeanCustomerTapeWrapper> tapes) {
        ArrayList<TapeView> tapeViews = new ArrayList<>();
        if (tapes != null) {
            for (BeanCustomerTapeWrapper tape : tapes) {
                tapeViews.add(createTapeView(tape, this.tapeHeight, this.tapeOperateListener));
            }
        }
        return tapeViews;
    }

    //将生成的小票视图批量添加到指定父视图
    private void addTapeViews(ArrayList<TapeView> tapeViews,
                              ViewGroup parentView) {
        if (tapeViews != null) {
            for (TapeView tapeView : tapeViews) {
                addTapeView(tapeView, parentView);
            }
        }
    }

    //将生成的小票视图添加到指定父视图
    private void addTapeView(TapeView tapeView, ViewGroup parentView) {
        if (tapeView != null) {
            parentView.addView(tapeView);
        }
    }


    /**
     * Each tape row has a fixed height of tapeHeight (48dp in initData), full width, and
     * itemMargin above and below. In mode_show the row is switched to its show mode.
     */
    private TapeView createTapeView(BeanCustomerTapeWrapper tapeWrapper, int tapeHeight,
                                        TapeView.TapeOperateListener listener) {
        TapeView tapeView = new TapeView(getContext());
        //为小票中的各个按钮绑定事件
        tapeView.setTapeOperate(listener);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, tapeHeight);
        params.setMargins(0, itemMargin, 0, itemMargin);
        tapeView.bindTapeWrapper(tapeWrapper, itemWidth);
        tapeView.setLayoutParams(params);
        if(noteMode.equals("mode_show"))
            tapeView.setShowMode();
        return tapeView;
    }

    /**
     * Both save controls run the same saveNote. Cancel stops playback and dismisses without
     * writing. A click on the recorder does nothing here, because recording is handled through the
     * RecorderListener callbacks.
     */
    @OnClick({R.id.iv_save_voice,R.id.positiveButton, R.id.iv_cancel_add_voice, R.id.recorder_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_save_voice:
                this.saveNote();

                break;
            case R.id.positiveButton:
                this.saveNote();

                break;
            case R.id.iv_cancel_add_voice:
                if(voiceRecorder!=null)
                voiceRecorder.releasePlayer();
                dismiss();
                break;
            case R.id.recorder_view:
                break;
        }
    }

    private void showPermissionDeniedToast() {
        if (mRelativeLayoutToast != null)
            mRelativeLayoutToast.setVisibility(View.GONE);
        Toast.makeText(getActivity().getApplicationContext(), "请在\"设置\"中为此应用授予录音权限", Toast.LENGTH_LONG).show();
    }


    /**
     * The permission flag is checked only on API 23 and above. When the three-tape limit is
     * reached, it shows a limit toast and returns true without starting the recorder. If
     * startRecord throws, the permission toast is shown and false is returned.
     */
    @Override
    public boolean onRecordStart(String filePath) {
        boolean isStart = false;
        //如果是android6.0以上的设备并且没有录音权限
        if (Build.VERSION.SDK_INT > 22 && !hasRecordPermission) {
            showPermissionDeniedToast();
            isStart = false;
        } else if (this.isTapeLimitReached()) {
            Toast.makeText(getContext(), "单条笔记最多存储3条录音", Toast.LENGTH_LONG).show();
            isStart = true;
        } else {

            // Cancels any pending hide from an earlier recording, so that message does not close
            // the prompt during this one.
            messageHandler.removeMessages(MSG_RESET_TOAST);
            mTextViewToast.setText("手指上划\n取消语音笔记");

            if (mRelativeLayoutToast.getVisibility() == View.GONE)
                mRelativeLayoutToast.setVisibility(View.VISIBLE);
            // recordStartTime is later used by onRecordComplete to compute the tape duration.
            recordStartTime = System.currentTimeMillis();
            countdownSeconds = 0;
            lastCountdownSeconds = countdownSeconds;
            voiceRecorder.setRecordListener(new TapeRecorder.RecordListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Remaining milliseconds are truncated to whole seconds (5400 ms becomes 5).
                    // The countdown text is updated only when the second changes and is 5 or less.
                    countdownSeconds = (int) (millisUntilFinished / 1000);
                    if (countdownSeconds != lastCountdownSeconds && countdownSeconds <= 5) {
                        if (mTextViewCount != null) {
                            mTextViewCount.setVisibility(View.VISIBLE);
                            mTextViewCount.setText("剩余" + countdownSeconds + "秒");
                        }
                        if (countdownSeconds == 5) {
                            onCountdownWarning();
                        }
                    }
                    lastCountdownSeconds = countdownSeconds;
                }

                @Override
                public void onFinish() {
                    //模拟“录音”控件收到“抬起”事件，迫使录音结束
                    MotionEvent evt = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                            recorder_view.getWidth() / 2, recorder_view.getHeight() / 2, 0);
                    // A copy of the synthesized event is what gets dispatched to the recorder
                    // view.
                    MotionEvent evt2 = MotionEvent.obtain(evt);
                    recorder_view.dispatchTouchEvent(evt2);
                    if (mTextViewCount != null) {
                        mTextViewCount.setText("");
                        mTextViewCount.setVisibility(View.GONE);
                    }
                }
            });
            try {
                voiceRecorder.startRecord(filePath);
                isStart = true;
            } catch (Exception e) {
                e.printStackTrace();
                showPermissionDeniedToast();
            }
        }
        return isStart;
    }

    /**
     * Returns true without saving once three tapes exist. Otherwise it shows the saved prompt for
     * PROMPT_TIMEOUT, stops the recorder and turns the file into a new tape for the current note.
     */
    @Override
    public boolean onRecordComplete(String filePath) {
        if (this.isTapeLimitReached()) {
            return true;
        }
        //设置MSG_RESET_TOAST消息在PROMPT_TIMEOUT毫秒之后发送,如果PROMPT_TIMEOUT毫秒内，messageHandler调用了removeMessages(MSG_RESET_TOAST)。
        //则Msg不会被发送，否则会去调用mRelativeLayoutToast.setVisibility(View.GONE)
        messageHandler.removeMessages(MSG_RESET_TOAST);
        mTextViewToast.setText("语音笔记保存成功");
        messageHandler.sendEmptyMessageDelayed(MSG_RESET_TOAST, PROMPT_TIMEOUT);
        voiceRecorder.stopRecord();

        BeanCustomerTape tape = new BeanCustomerTape();
        tape.setUuid(java.util.UUID.randomUUID().toString());
        tape.setNoteUuid(noteUuid);
        tape.setFilePath(voiceRecorder.getRecordFilePath());
        tape.setCreateTime(new Date());
        //录音时间
        long duration = System.currentTimeMillis() - recordStartTime;
        // Duration is capped at 60 s and truncated to whole seconds. For example, 75000 ms gives
        // 60 and 2500 ms gives 2.
        if (duration > 60 * 1000) {
            duration = 60 * 1000;
        }
        tape.setTapeDuration((int) duration / 1000);
        // Records the new tape as ADD in deletedTapes so that addTapes persists it. If the
        // tape is deleted before saving, recordDeletedTape drops that entry.
        this.recordDeletedTape(new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ADD));
        // Adding to tapes is what makes isTapeLimitReached and the saved count include this
        // recording.
        this.addTapeToList(tape, tapes);

        final TapeView tapeView = this.createTapeView(new BeanCustomerTapeWrapper(tape,
                BeanCustomerTapeWrapper.State.ADD), tapeHeight, tapeOperateListener);
        // Inserted at index 1 of the container, right after its first child, so the newest
        // recording appears above older ones added later in the list.
        this.ll_tape_notes.addView(tapeView, 1);

        // Posted so the scroll runs after layout, when tapeView.getY() has its real position.
        ll_tape_notes.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, (int) tapeView.getY());
            }
        });
        return true;
    }

    /**
     * Called when a recording is abandoned. source 0 means too short, and 1 and 2 give the plain
     * cancelled prompt. Any other value leaves the prompt empty. The prompt hides after twice
     * PROMPT_TIMEOUT, and the recorded file is deleted.
     */
    @Override
    public boolean onRecordFinish(String filePath, int source) {
        if (this.isTapeLimitReached()) {
            return true;
        }
        String prompt = "";
        switch (source) {
            case 0://太短
                prompt = "语音笔记已取消，录音时间过短，未保存";
                break;
            case 1:
                prompt = "语音笔记已取消";
                break;
            case 2:
                prompt = "语音笔记已取消";
                break;
        }

        mTextViewToast.setText(prompt);
        messageHandler.sendEmptyMessageDelayed(MSG_RESET_TOAST, PROMPT_TIMEOUT * 2);
        voiceRecorder.stopRecord();
        voiceRecorder.deleteRecordFile(voiceRecorder.getRecordFilePath());
        return true;
    }

    @Override
    public void onRecordCancelPending(String filePath) {
        if (this.isTapeLimitReached()) {
            return;
        }
        mTextViewToast.setText("松开手指取消语音笔记");
    }

    @Override
    public void onRecordResume(String filePath) {
        if (this.isTapeLimitReached()) {
            return;
        }
        mTextViewToast.setText("手指上划，取消语音笔记");
    }

    /**
     * True once the current tape list holds MAX_TAPE_SIZE (3) or more entries. Deleted tapes are
     * removed from tapes and stop counting.
     */
    private boolean isTapeLimitReached() {
        if (this.tapes != null && this.tapes.size() >= MAX_TAPE_SIZE) {
            return true;
        }
        return false;
    }

    private int itemMargin = 0;
    private int itemWidth = 0;
    //小票中操作按钮代码
    private TapeView.TapeOperateListener tapeOperateListener = new TapeView.TapeOperateListener() {
        @Override
        public void onTapeDelete(final TapeView tapeView, BeanCustomerTapeWrapper tapeWrapper) {
            // Either branch removes the tape from tapes. Marking it DELETE and recording it lets
            // recordDeletedTape drop an unsaved ADD entry or keep a DELETE for a stored tape. The
            // row is hidden, not removed from the layout.
            if (tapeWrapper != null) {
                if (tapeWrapper.getState() == BeanCustomerTapeWrapper.State.ADD) {
                    removeTapeByUuid(tapeWrapper.getTape().getUuid(), tapes);
                } else {
                    removeTapeByUuid(tapeWrapper.getTape().getUuid(), tapes);
                }
                tapeWrapper.setState(BeanCustomerTapeWrapper.State.DELETE);
                recordDeletedTape(tapeWrapper);
                tapeView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onTapePlay(TapeView tapeView, BeanCustomerTapeWrapper tapeWrapper, float progress) {
            // If isPlaying throws IllegalStateException, the recorder reference is fetched again
            // from TapeRecorder.getInstance before playing.
            boolean isPlaying = false;
            try {
                isPlaying = voiceRecorder.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                voiceRecorder = null;
                voiceRecorder = TapeRecorder.getInstance();
            }
            if (isPlaying) {
                voiceRecorder.stopPlaying();

            }
            // Any current playback is stopped first, then this tape's file plays and its view is
            // told when playback completes.
            voiceRecorder.playRecordFile(tapeWrapper.getTape().getFilePath());
            voiceRecorder.setCompletionListener(tapeView);
        }

        /**
         * 播放暂停
         * @param tapeView
         * @param tapeWrapper
         * @param progress
         */
        @Override
        public void onTapePause(final TapeView tapeView, BeanCustomerTapeWrapper tapeWrapper, float progress) {
            voiceRecorder.pausePlaying();
        }
    };


    /**
     * Holds pending tape changes for this dialog: ADD wrappers for new recordings and DELETE
     * wrappers for removed stored ones. saveNote passes it to RecordManager.
     */
    private ArrayList<BeanCustomerTapeWrapper> deletedTapes = new ArrayList<>();
    private int countdownSeconds = 0;
    private int lastCountdownSeconds = 0;
    private final static int MAX_TAPE_SIZE = 3;

    /**
     * Only MSG_RESET_TOAST is handled; it hides the prompt container after a recording is saved or
     * cancelled.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_TOAST://录音保存、取消之后自动关闭提示信息
                    mRelativeLayoutToast.setVisibility(View.GONE);
                    break;
            }
        }
    };

    private void onCountdownWarning() {

    }

    /**
     * On API 23 and above the check runs after the decor view is posted. A granted permission sets
     * hasRecordPermission directly; otherwise a request with code 99 is made and answered in
     * onRequestPermissionsResult. Below API 23 the flag stays false, but onRecordStart does not
     * check it there.
     */
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT > 22) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    int hasRecordPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                    if (hasRecordPermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 99);
                    } else {
                        DialogFragAddVoice.this.hasRecordPermission = true;
                    }
                }
            });
        }

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 99 is handled, and only the first result decides the flag. A denial or
        // an empty result leaves recording blocked.
        if (requestCode == 99) {
            if (grantResults != null && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.hasRecordPermission = true;
            } else {
                this.hasRecordPermission = false;
            }
        }
    }

    private boolean hasRecordPermission = false;

    private long recordStartTime;

    //语音小票
    private ArrayList<TapeView> tapeViews;

    private int tapeHeight = 0;
    private ArrayList<BeanCustomerTapeWrapper> tapes = new ArrayList<>();

    private int originalTapeCount = 0;
    private EntityCustomerNote originalNote;

    /**
     * 录音
     */
    private TapeRecorder voiceRecorder;

    /**
     * For example, a 1080 px wide screen gives a tape width of 756.
     */
    private int calcItemWidth() {
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        return (int) (0.7 * screenWidth);
    }


    /**
     * Returns [note, tapes, saveType]. saveType 1 means insert a new note, 2 update changed
     * content, 3 mark deleted, 4 unchanged, and 5 nothing to save (empty add, or no proposal
     * uuid). The note's description is refreshed from the text box first.
     */
    private Object[] buildSaveState(){
        Object[] result = new Object[3];
        if (this.note == null) {
            this.note = new EntityCustomerNote();
        }
        this.fillDescription(note);
        if(noteMode.equals("mode_add")) {
            if(TextUtils.isEmpty(note.description) && this.isEmptyList(tapes)){
                result[2] = 5;
            } else {
                result[2] = 1;
                // Without a proposal uuid, a non-empty new note still gets type 5, so it is not
                // inserted.
                if (TextUtils.isEmpty(proposalUuid)) {
                    result[2] = 5;
                } else {//非新建客户
                    note.customerUuid = proposalUuid;
                }
                if(note.description == null) {
                    note.description = "";
                }
                note.uuid = noteUuid;

                note.lastUpdateTime = new Date();
                note.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_ADD;
            }
        } else {//修改笔记时
            // Edit or show mode: emptying both the text and all tapes turns the save into a
            // delete.
            if(TextUtils.isEmpty(note.description) && this.isEmptyList(tapes)){
                //将标记改为删除
                result[2] = 3;
            } else {
                // Needs originalNote from loadExistingNote. Content counts as unchanged only when
                // the text matches and every tape is still ORIGINAL with the same count.
                if(note.description.equals(originalNote.description) && this.isTapesUnchanged(tapes)) {//内容没有更改
                    result[2] = 4;
                } else {//内容有更改
                    result[2] = 2;
                    // A note still awaiting its first sync keeps its ADD status, so the edit is
                    // sent as a creation.
                    if (originalNote.ChangeStatus != DBConstant.COLUMN_CHANGE_STATUS_ADD) {
                        note.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_EDIT;
                    }
                }
                note.lastUpdateTime = new Date();
            }
        }
        result[0] = note;
        result[1] = tapes;
        return result;
    }
    private void saveNote(){
        EntityCustomerNote note;
        ArrayList<BeanCustomerTapeWrapper> tapes;
        Object[] states = this.buildSaveState();
        // A null type returns before any write. Types not handled below, such as 5, fall to
        // default and leave the dialog open.
        Integer saveType = (Integer) states[2];
        if (saveType == null) {
            return;
        }
        switch (saveType) {
            case 1:
                note = (EntityCustomerNote)states[0];
                long result = customerData.insertEntityCustomerNote(note);
                tapes = (ArrayList<BeanCustomerTapeWrapper>) states[1];
                if (result > 0) {
                    // New tapes are stored only when the insert returned a positive result. The
                    // listener is still notified and the dialog dismissed either way.
                    RecordManager.getInstance().addTapes(deletedTapes);
                }
                saveListener.onNoteSaved(tapes.size() + this.getDescriptionCount());
                this.dismiss();
                break;
            case 2:
            case 4:
                note = (EntityCustomerNote)states[0];
                customerData.updateEntityCustomerNoteWithChangeStatus(note);
                tapes = (ArrayList<BeanCustomerTapeWrapper>) states[1];
                // Types 2 and 4 both update the note and apply pending tape changes; an unchanged
                // note is still rewritten.
                RecordManager.getInstance().addTapes(deletedTapes);
                saveListener.onNoteSaved(tapes.size() + this.getDescriptionCount());
                this.dismiss();
                break;
            case 3:
                note = (EntityCustomerNote)states[0];
                // The note row is marked deleted instead of removed, a sync of the deletion is
                // started, and the pending tape entries are passed to removeTapes.
                customerData.pretendDeleteAnObject("customer_note", note.uuid);
                CustomerAttachmentSync.syncDeletedNote(mContext, note.uuid);
                RecordManager.getInstance().removeTapes(deletedTapes);
                saveListener.onNoteSaved(this.getDescriptionCount());
                this.dismiss();
                break;
            default:
                //什么也不干
                break;
        }
    }

    private int getDescriptionCount() {
        // 1 when the text box has any text, else 0. It feeds the count sent to the listener.
        return (TextUtils.isEmpty(et_msg_text.getText().toString())) ? 0 : 1;
    }

    public void fillDescription(EntityCustomerNote note) {
        String description = this.et_msg_text.getText().toString();
        note.description = description;
    }

    private <E> boolean isEmptyList(List<E> list) {
        if (list == null || list.size() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Different size from the stored count means changed. Otherwise any non-ORIGINAL wrapper means
     * changed. For example, 2 stored tapes with one deleted and one recorded is still size 2 but
     * has an ADD entry, so the result is false.
     */
    private boolean isTapesUnchanged(List<BeanCustomerTapeWrapper> tapes) {
        if (tapes != null && tapes.size() != this.originalTapeCount) {
            return false;
        }
        for (BeanCustomerTapeWrapper tape : tapes) {
            if (tape.getState() != BeanCustomerTapeWrapper.State.ORIGINAL) {
                return false;
            }
        }
        return true;
    }

    /**
     * Appends the tape wrapped in ADD state and returns the same tape.
     */
    private BeanCustomerTape addTapeToList(BeanCustomerTape tape,
                                           ArrayList<BeanCustomerTapeWrapper> tapes) {
        if (tapes == null) {
            tapes = new ArrayList<>();
        }
        tapes.add(new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ADD));
        return tape;
    }

    /**
     * Removes only the first wrapper whose tape uuid matches, and breaks at once so the shrinking
     * list is never indexed past its end. An empty uuid or a null list does nothing.
     */
    private void removeTapeByUuid(String tapeUuid,
                                  ArrayList<BeanCustomerTapeWrapper> tapes) {
        if (!TextUtils.isEmpty(tapeUuid) && tapes != null) {
            int size = tapes.size();
            for (int i = 0; i < size; i++) {
                if (tapeUuid.equals(tapes.get(i).getTape().getUuid())) {
                    tapes.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (voiceRecorder != null) {
            voiceRecorder.releasePlayer();
        }
    }

    /**
     * Matches by tape uuid, not by wrapper identity, because delete events carry a different
     * wrapper object than the one recorded on completion.
     */
    private BeanCustomerTapeWrapper findDeletedTape(BeanCustomerTapeWrapper tape) {
        if (this.deletedTapes == null || this.deletedTapes.size() == 0) {
            return null;
        }
        if (tape != null) {
            for (BeanCustomerTapeWrapper deletedTape : this.deletedTapes) {
                if (deletedTape != null && deletedTape.getTape().getUuid().equals(tape.getTape().getUuid())) {
                    return deletedTape;
                }
            }
        }
        return null;
    }

    /**
     * Adds the wrapper if no entry with the same tape uuid exists. If an ADD entry meets a DELETE,
     * both cancel out, so a recording deleted before saving is never stored. In every other repeat
     * the existing entry is kept and the new one ignored.
     */
    private void recordDeletedTape(BeanCustomerTapeWrapper tape) {
        if (tape == null) {
            return;
        }
        BeanCustomerTapeWrapper deletedTape = this.findDeletedTape(tape);
        if (deletedTape == null) {
            this.deletedTapes.add(tape);
        } else {
            if (deletedTape.getState() == BeanCustomerTapeWrapper.State.ADD && tape.getState() == BeanCustomerTapeWrapper.State.DELETE) {
                this.deletedTapes.remove(deletedTape);
            }
        }
    }

}
