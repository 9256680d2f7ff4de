/*
 * Fragment screen for creating or editing one customer note made of free text plus up to four
 * voice recordings. The three lifecycle steps must run in order: onCreate reads the mode and ids
 * from the arguments, onCreateView inflates the views, and onActivityCreated loads any existing
 * note and its tapes into the shared tapes list as ORIGINAL wrappers. RecorderView callbacks drive
 * TapeRecorder; a finished recording becomes an ADD wrapper and a new TapeView, while deleting a
 * tape drops ADD wrappers or marks others DELETE. getNoteData then returns the note, that list and
 * a status code for the host to persist.
 */
package com.calvivik.m.customer.ui;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.customer.helper.DisplayUtils;
import com.calvivik.m.customer.interfaces.NoteRecordCallback;
import com.calvivik.m.customer.model2.BeanCustomerTapeWrapper;
import com.calvivik.m.customer.util.RecordManager;
import com.calvivik.m.customer.view.RecorderView;
import com.calvivik.m.customer.view.TapeRecorder;
import com.calvivik.m.customer.view.TapeView;
import com.calvivik.m.fileExplore.callback.FragmentHost;
import com.calvivik.m.data.CustomerData;
import com.calvivik.m.data.bean.BeanCustomerTape;
import com.calvivik.m.data.entity.DBConstant;
import com.calvivik.m.data.entity.EntityCustomerNote;
import com.calvivik.m.utils.DateFormatter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 语音笔记
 */
public class FragmentCustomerNoteAdd extends Fragment implements View.OnClickListener, NoteRecordCallback, RecorderView.RecorderListener {

    //语音
    private RecordManager tapeManager;
    /**
     * Singleton recorder used for both recording and playback; onTapePlay replaces it with a fresh
     * getInstance() result if isPlaying throws IllegalStateException.
     */
    private TapeRecorder audioRecorder;
    /**
     * Set in loadNoteData to 60dp in pixels and passed to createTapeItemView for every tape view.
     */
    private int tapeItemWidth = 0;
    /**
     * Working tape list shared by loading, recording, deleting and saving: loaded tapes are
     * ORIGINAL, tapes recorded here are ADD, and loaded tapes the user deleted stay in the list as
     * DELETE so the saved data still carries them.
     */
    private ArrayList<BeanCustomerTapeWrapper> tapes = new ArrayList<BeanCustomerTapeWrapper>();
    /**
     * Size of the tapes list right after loading, compared by isAllOriginal to detect added tapes.
     */
    private int originalTapeCount = 0;//原始tape的个数
    /**
     * 4dp in pixels, set in inflateView and used as the top and bottom margin of each tape view.
     */
    private int tapeMargin = 0;

    //Toast显示对象
    private RelativeLayout mRelativeLayoutToast;
    private TextView mTextViewToast;
    /**
     * Shows the remaining seconds during the last five seconds of a recording.
     */
    private TextView mTextViewCount;//倒计时

    //语音显示
    private Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mRelativeLayoutToast.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private TapeView.TapeOperateListener tapeItemListener = new TapeView.TapeOperateListener() {

        @Override
        public void onTapeDelete(TapeView view, BeanCustomerTapeWrapper wrapper) {//删除
            // ADD tapes were never stored, so they leave the list entirely; any other state is
            // marked DELETE for the caller to remove from storage. The view is only hidden, not
            // removed from the container.
            if (wrapper != null) {
                if (wrapper.getState() == BeanCustomerTapeWrapper.State.ADD) {
                    removeTape(wrapper.getTape().getUuid(), tapes, false);
                } else {
                    removeTape(wrapper.getTape().getUuid(), tapes, true);
                }
                view.setVisibility(View.GONE);

            }

        }

        @Override
        public void onTapePlay(TapeView view, BeanCustomerTapeWrapper wrapper, float durationRatio) {//播放
            // If isPlaying throws, the recorder is fetched again and isPlaying stays false, so the
            // stop step is skipped.
            boolean isPlaying = false;
            try {
                isPlaying = audioRecorder.isPlaying();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                audioRecorder = null;
                audioRecorder = TapeRecorder.getInstance();
            }
            // Stops current playback before starting the chosen file, so only one tape plays at a
            // time; durationRatio is not used here.
            if (isPlaying) {
                audioRecorder.stopPlaying();
            }
            audioRecorder.playRecordFile(wrapper.getTape().getFilePath());

        }

        @Override
        public void onTapePause(TapeView view, BeanCustomerTapeWrapper wrapper, float durationRatio) {//暂停
            audioRecorder.pausePlaying();
        }
    };

    //录音时间
    private long recordStartTime;
    private Context mContext;
    private View mContentView;
    private Bundle arguments;

    private String customerUuid;
    /**
     * "mode_add" (the default when the argument is absent) means a new note; any other value is
     * handled as editing the note with noteUuid.
     */
    private String noteMode;
    /**
     * For a new note this is replaced by a random UUID in loadNoteData and stamped on every
     * recorded tape.
     */
    private String noteUuid;


    /**
     * Note being edited; stays null in add mode until buildSaveData creates it.
     */
    private EntityCustomerNote note;
    /**
     * Clone taken when the note is loaded; buildSaveData compares its description and ChangeStatus
     * against the edited note.
     */
    private EntityCustomerNote originalNote;


    private EditText mEditText;
    private CustomerData customerData;

    private ScrollView mScrollView;
    private TextView timeView;
    private LinearLayout tapeContainer;
    private RecorderView recorderView;
    /**
     * 70% of the screen width, passed to each TapeView when binding its wrapper.
     */
    private int contentWidth = 0;

    //录音权限
    private boolean hasRecordPermission = false;//是否有录音权限
    //录音倒计时
    private int countdownSeconds = 0;
    /**
     * Previous whole-second value from onTick, so the countdown label is rewritten only when the
     * second changes.
     */
    private int lastCountdownSeconds = 0;

    /**
     * Linear search by tape uuid acting on the first match only; returning right after remove
     * matters because size is cached and the loop would otherwise read past the shortened list.
     * Empty uuid or null list does nothing.
     */
    private void removeTape(String tapeUuid, ArrayList<BeanCustomerTapeWrapper> list, boolean markDelete) {
        if (TextUtils.isEmpty(tapeUuid)) {
            return;
        }
        if (list == null) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (tapeUuid.equals(list.get(i).getTape().getUuid())) {
                if (markDelete) {
                    list.get(i).setState(BeanCustomerTapeWrapper.State.DELETE);
                } else {
                    list.remove(i);
                }
                return;
            }
        }
    }

    /**
     * Appends the tape as an ADD wrapper and returns the same tape.
     */
    private BeanCustomerTape addTape(BeanCustomerTape tape, ArrayList<BeanCustomerTapeWrapper> list) {
        if (list == null) {
            list = new ArrayList<BeanCustomerTapeWrapper>();
        }
        list.add(new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ADD));
        return tape;
    }

    /**
     * Builds a full-width, wrap-content TapeView with tapeMargin above and below, bound to the
     * wrapper at contentWidth and wired to the given listener.
     */
    private TapeView createTapeItemView(BeanCustomerTapeWrapper wrapper, int duration, TapeView.TapeOperateListener tapeItemListener) {
        TapeView tapeItemView = new TapeView(getContext());
        tapeItemView.setTapeOperate(tapeItemListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, tapeMargin, 0, tapeMargin);
        tapeItemView.bindTapeWrapper(wrapper, contentWidth);
        tapeItemView.setLayoutParams(layoutParams);
        return tapeItemView;
    }

    /**
     * Arguments are read here so noteMode and noteUuid are set before loadNoteData runs in
     * onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflateView(inflater, container);
        contentWidth = calculateContentWidth();
        return mContentView;
    }


    /**
     * Data loading waits until here because it needs the inflated views, the activity context and
     * the arguments read in onCreate.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadNoteData();
    }

    private void readArguments() {
        arguments = getArguments();
        if (arguments != null) {
            customerUuid = arguments.getString("customerUuid");
            noteUuid = arguments.getString("uuid");
            noteMode = arguments.getString("NOTE_MODE", "mode_add");
        }
    }

    /**
     * Inflates the layout and caches every view the fragment touches later; the recorder view is
     * forced visible and may be hidden again if permission is denied.
     */
    public View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_customer_note_add, null);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        mEditText = (EditText) view.findViewById(R.id.fragment_customer_note_add_edit_text);
        timeView = (TextView) view.findViewById(R.id.fragment_customer_note_add_time);
        tapeContainer = (LinearLayout) view.findViewById(R.id.fragment_customer_note_add_linearlayout);
        recorderView = (RecorderView) view.findViewById(R.id.recorder_view);
        mTextViewToast = (TextView) view.findViewById(R.id.toast_textview);
        mTextViewCount = (TextView) view.findViewById(R.id.countdown_textview);
        mRelativeLayoutToast = (RelativeLayout) view.findViewById(R.id.toast_container);
        recorderView.setVisibility(View.VISIBLE);

        recorderView.setOnRecoderClickListener(this);
        tapeMargin = DisplayUtils.dpToPx(getContext(), 4);
        return view;
    }


    /**
     * Only the tape container id opens the keyboard; other views are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_customer_note_add_linearlayout:
                showKeyboard();
                break;
        }
    }

    /**
     * Example: a 1080 px wide screen gives (int)(1080 * 0.7) = 756.
     */
    private int calculateContentWidth() {
        int screenWidth = DisplayUtils.getScreenWidth(getActivity());
        return (int) (screenWidth * 0.7);
    }


    /**
     * Makes the editor focusable and focused first, since showSoftInput needs a focused view to
     * open the keyboard.
     */
    public void showKeyboard() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        InputMethodManager mKeyboard = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mKeyboard.showSoftInput(mEditText, 0);
    }

    /**
     * Gets the input method manager through the static peekInstance method by reflection; it
     * returns without action when no instance exists, hides only if the editor is the active input
     * target, and any reflection failure is printed and ignored.
     */
    public void hideKeyboard() {//关闭软键盘
        try {
            Class<?> c = Class.forName("android.view.inputmethod.InputMethodManager");
            Method m = c.getMethod("peekInstance");
            m.setAccessible(true);
            Object imm = m.invoke(null);
            if (imm == null)
                return;
            InputMethodManager imm2 = (InputMethodManager) imm;
            if (imm2 != null && imm2.isActive(mEditText)) {
                imm2.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets up the recorder singletons and registers with a FragmentHost activity, then branches:
     * add mode shows the current time and creates a new uuid with no tapes; edit mode fills the
     * text with the cursor at the end, clones the note and builds views for its stored tapes.
     * Permission is requested last in both cases.
     */
    public void loadNoteData() {
        mContext = getActivity();
        tapeManager = RecordManager.getInstance().setAppContext((AppContext) getContext().getApplicationContext());
        audioRecorder = TapeRecorder.getInstance();
        tapeItemWidth = dpToPx(getContext(), 60);
        if (mContext instanceof FragmentHost) {
            ((FragmentHost) mContext).setCurrentFragment(this);
        }
        customerData = new CustomerData(mContext);
        if (noteMode.equals("mode_add")) {//新建
            Date date = new Date();
            timeView.setText(DateFormatter.format(date));
            noteUuid = UUID.randomUUID().toString();
        } else {
            note = customerData.getNoteByUuid(noteUuid);
            if (note != null) {
                mEditText.setText(note.description);
                if (note.description != null) {
                    mEditText.setSelection(note.description.length());
                }
                timeView.setText(DateFormatter.format(note.lastUpdateTime));
                try {
                    originalNote = (EntityCustomerNote) note.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
            // Tapes come from RecordManager by note uuid, all wrapped as ORIGINAL; their count
            // becomes the baseline for change detection.
            tapes = loadTapes(noteUuid);
            if (tapes != null) {
                originalTapeCount = tapes.size();
            }
            tapeItemViews = createTapeItemViews(tapes);
            addTapeItemViews(tapeItemViews, tapeContainer);
        }

        requestRecordPermission();
    }


    /**
     * Runtime permission only exists above API 22; the check is posted to the decor view so it
     * runs once the window is laid out. Request code 99 is matched in onRequestPermissionsResult.
     */
    private void requestRecordPermission() {
        if (Build.VERSION.SDK_INT > 22) {
            getActivity().getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    int rs = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                    if (rs != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                99);
                    } else {
                        hasRecordPermission = true;
                    }
                }
            });
        }
    }

    /**
     * A denial, or an empty result array from an interrupted request, clears the flag and hides
     * the recorder view so recording cannot be started.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 99) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasRecordPermission = true;
                } else {
                    hasRecordPermission = false;
                    if (recorderView != null) {
                        recorderView.setVisibility(View.GONE);
                    }
                }
            } else {
                hasRecordPermission = false;
                if (recorderView != null) {
                    recorderView.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Returns a new list, so the fragment's tapes field is replaced rather than filled.
     */
    private ArrayList<BeanCustomerTapeWrapper> loadTapes(String noteUuid) {
        ArrayList<BeanCustomerTapeWrapper> list = new ArrayList<BeanCustomerTapeWrapper>();
        list.clear();
        list.addAll(wrapTapes(tapeManager.queryTapes(noteUuid)));

        return list;
    }

    /**
     * Wraps each stored tape as ORIGINAL, keeping the query order.
     */
    private List<BeanCustomerTapeWrapper> wrapTapes(List<BeanCustomerTape> tapes) {
        List<BeanCustomerTapeWrapper> wrapped = new ArrayList<BeanCustomerTapeWrapper>();
        for (BeanCustomerTape tape : tapes) {
            wrapped.add(wrapTape(tape));
        }

        return wrapped;
    }

    private void addTapeItemViews(ArrayList<TapeView> tapeItemViews, ViewGroup tapeContainer) {
        if (tapeItemViews != null) {
            for (TapeView tapeItemView : tapeItemViews) {
                addTapeItemView(tapeItemView, tapeContainer);
            }
        }
    }

    private void addTapeItemView(TapeView tapeItemView, ViewGroup tapeContainer) {
        if (tapeItemView != null) {
            tapeContainer.addView(tapeItemView);
        }
    }


    private BeanCustomerTapeWrapper wrapTape(BeanCustomerTape tape) {
        return new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ORIGINAL);
    }

    /**
     * Views for the tapes loaded in edit mode; views for new recordings are added to the container
     * directly and not kept here.
     */
    private ArrayList<TapeView> tapeItemViews;

    private ArrayList<TapeView> createTapeItemViews(ArrayList<BeanCustomerTapeWrapper> tapeWrappers) {
        ArrayList<TapeView> list = new ArrayList<TapeView>();
        if (tapeWrappers != null) {
            for (BeanCustomerTapeWrapper wrapper : tapeWrappers) {
                list.add(createTapeItemView(wrapper, tapeItemWidth, tapeItemListener));
            }
        }
        return list;
    }

    public Object[] getSaveData() {
        return buildSaveData();
    }

    /**
     * Returns {note, tapes, code}. Add mode: code 5 when both text and tape list are empty or the
     * customer uuid is missing, else 1. Edit mode: 3 when both are empty, 4 when text and tapes
     * are unchanged, else 2. Example: edit mode, same text, two loaded tapes plus one new
     * recording gives size 3 against originalTapeCount 2, so code 2.
     */
    private Object[] buildSaveData() {

        Object[] item = new Object[3];

        if (note == null) {
            note = new EntityCustomerNote();
        }
        setDescriptionFromInput(note);
        if (noteMode.equals("mode_add")) {
            if (TextUtils.isEmpty(note.description) && isEmpty(tapes)) {
                item[2] = 5;
            } else {
                item[2] = 1;
                // A missing customer uuid overrides code 1 with 5, but uuid, time and status below
                // are still filled in.
                if (TextUtils.isEmpty(customerUuid)) {
                    item[2] = 5;
                } else {
                    note.customerUuid = customerUuid;
                }
                if (note.description == null) {
                    note.description = "";
                }
                note.uuid = noteUuid;
                note.lastUpdateTime = new Date();
                note.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_ADD;
            }
        } else {
            if (TextUtils.isEmpty(note.description) && isEmpty(tapes)) {
                item[2] = 3;
            } else {
                if (note.description.equals(originalNote.description) && isAllOriginal(tapes)) {//没有修改
                    item[2] = 4;
                } else {//修改
                    item[2] = 2;
                    // A note still marked ADD keeps that status so it is inserted rather than
                    // updated; any other status becomes EDIT.
                    if (originalNote.ChangeStatus != DBConstant.COLUMN_CHANGE_STATUS_ADD) {//如果是新建的，状态不变为编辑
                        note.ChangeStatus = DBConstant.COLUMN_CHANGE_STATUS_EDIT;
                    }

                }

                // The update time is refreshed for both code 4 and code 2.
                note.lastUpdateTime = new Date();
            }
        }
        item[0] = note;
        item[1] = tapes;//语音
        return item;
    }

    private <E> boolean isEmpty(List<E> list) {
        return (list == null || list.size() == 0);
    }

    /**
     * True only when the list is back to its loaded size and every wrapper is ORIGINAL. Deleting a
     * loaded tape keeps the size but leaves a DELETE wrapper, giving false; recording and then
     * deleting a new tape removes it, giving true.
     */
    private boolean isAllOriginal(List<BeanCustomerTapeWrapper> tapes) {

        if (tapes == null || tapes.size() == originalTapeCount) {
            for (BeanCustomerTapeWrapper tape : tapes) {
                if (!(tape.getState() == BeanCustomerTapeWrapper.State.ORIGINAL)) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    public void setDescriptionFromInput(EntityCustomerNote note) {
        note.description = mEditText.getText().toString();
    }


    /**
     * Hides the keyboard before the host reads the note data.
     */
    @Override
    public Object[] getNoteData() {
        hideKeyboard();
        return getSaveData();
    }

    /**
     * Counts every wrapper, including DELETE-marked ones; example: four loaded tapes with one
     * deleted still count as 4 and block recording.
     */
    private boolean isTapeLimitReached() {//语音是否达到限量数
        int MAX_TAPE_COUNT = 4;
        if (tapes != null && tapes.size() >= MAX_TAPE_COUNT) {
            return true;
        }
        return false;
    }



    // -------------------------- 录音的实现逻辑 ----------------------------


    @Override
    public boolean onRecordStart(String path) {//开始
        // Returns false when permission is missing (API above 22) or startRecord throws. At the
        // limit it shows a toast and returns true without recording; the later callbacks also
        // check the limit, so nothing is saved or deleted.
        boolean result = false;
        if (Build.VERSION.SDK_INT > 22) {
            if (!hasRecordPermission) {
                showPermissionDenied();
                return result;
            }
        }

        if (isTapeLimitReached()) {//达到限制
            Toast.makeText(getContext(), "单条笔记最多存储4条录音", Toast.LENGTH_LONG).show();
            result = true;
            return result;
        }

        // Cancels any pending hide from an earlier toast before showing the new prompt.
        toastHandler.removeMessages(2);
        mTextViewToast.setText("手指上划\n取消语音笔记");
        if (mRelativeLayoutToast.getVisibility() == View.GONE) {
            mRelativeLayoutToast.setVisibility(View.VISIBLE);
        }
        recordStartTime = System.currentTimeMillis();
        countdownSeconds = 0;
        lastCountdownSeconds = 0;
        // onTick gives milliseconds left; integer division makes 4800 ms show "剩余4秒", and the
        // label appears only at five seconds or less.
        audioRecorder.setRecordListener(new TapeRecorder.RecordListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds = (int) (millisUntilFinished / 1000);

                if (countdownSeconds != lastCountdownSeconds) {
                    if (countdownSeconds <= 5) {
                        if (mTextViewCount != null) {
                            mTextViewCount.setVisibility(View.VISIBLE);
                            mTextViewCount.setText("剩余" + countdownSeconds + "秒");
                        }
                        if (countdownSeconds == 5) {
                            onCountdownLow();
                        }
                    }
                }
                lastCountdownSeconds = countdownSeconds;
            }

            @Override
            public void onFinish() {
                // When the recording time runs out, a synthetic ACTION_UP at the centre of the
                // recorder view ends the gesture as if the finger were lifted, so RecorderView
                // runs its normal release path.
                long downTimeMillis = SystemClock.uptimeMillis();
                long upTimeMillis = downTimeMillis;
                MotionEvent motionEvent = MotionEvent.obtain(downTimeMillis,
                        upTimeMillis,
                        MotionEvent.ACTION_UP,
                        recorderView.getWidth() / 2,
                        recorderView.getHeight() / 2, 0);
                MotionEvent newEvent = MotionEvent.obtain(motionEvent);
                recorderView.dispatchTouchEvent(newEvent);
                if (mTextViewCount != null) {
                    mTextViewCount.setText("");
                    mTextViewCount.setVisibility(View.GONE);
                }
            }
        });
        // A failure to start recording is reported to the user as a missing permission.
        try {
            audioRecorder.startRecord(path);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            showPermissionDenied();
        }
        return result;
    }


    private void onCountdownLow() {

    }

    /**
     * Hides the recording toast and shows a long toast asking the user to grant the permission in
     * settings.
     */
    private void showPermissionDenied() {
        if (mRelativeLayoutToast != null) {
            mRelativeLayoutToast.setVisibility(View.GONE);
        }
        Toast.makeText(getActivity().getApplicationContext(), "请在\"设置\"中为此应用授予录音权限", Toast.LENGTH_LONG).show();
    }

    /**
     * Saves only when under the limit, so a gesture started at the limit stores nothing; it always
     * returns true.
     */
    @Override
    public boolean onRecordComplete(String path) {//结束
        if (!isTapeLimitReached()) {
            saveRecordedTape(path);
        }
        return true;
    }


    /**
     * Stops the recorder before reading its file path, builds a tape for noteUuid, stores it as
     * ADD in tapes and inserts its view at index 1 of the container. Duration is clamped: 75 s
     * gives 60, and 400 ms gives 0 seconds, raised to 1.
     */
    private void saveRecordedTape(String path) {
        //提示
        toastHandler.removeMessages(2);
        mTextViewToast.setText("语音笔记保存成功");
        toastHandler.sendEmptyMessageDelayed(2, 1000);
        audioRecorder.stopRecord();
        //语音
        BeanCustomerTape tape = new BeanCustomerTape();
        tape.setUuid(UUID.randomUUID().toString());
        tape.setNoteUuid(noteUuid);
        tape.setFilePath(audioRecorder.getRecordFilePath());
        tape.setCreateTime(new Date());
        long deltaTime = System.currentTimeMillis() - recordStartTime;
        if (deltaTime > 60000) {//最大为60秒
            deltaTime = 60 * 1000;
        }
        int seconds = (int) (deltaTime / 1000);
        if (seconds == 0) {
            seconds = 1;
        }
        tape.setTapeDuration(seconds);
        addTape(tape, tapes);
        // This wrapper is a separate instance from the one in tapes; deleting still works because
        // removeTape matches by uuid.
        final TapeView tapeItemView = createTapeItemView(new BeanCustomerTapeWrapper(tape, BeanCustomerTapeWrapper.State.ADD), tapeItemWidth, tapeItemListener);
        tapeContainer.addView(tapeItemView, 1);
        // Scrolling is posted so it runs after layout, when the new view's Y position is known.
        tapeContainer.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(0, (int) tapeItemView.getY());
            }
        });
    }

    /**
     * Reason 0 reports a too-short recording and reasons 1 and 2 a cancel; any other reason leaves
     * the text empty. The partial file is stopped and deleted, and the toast hides after 2
     * seconds.
     */
    @Override
    public boolean onRecordFinish(String path, int reason) {
        if (!isTapeLimitReached()) {
            String tips = "";
            switch (reason) {
                case 0:
                    tips = "语音笔记已取消，录音时间过短，未保存";
                    break;
                case 1:
                    tips = "语音笔记已取消";
                    break;
                case 2:
                    tips = "语音笔记已取消";
                    break;
            }
            mTextViewToast.setText(tips);
            toastHandler.sendEmptyMessageDelayed(2, 2000);
            audioRecorder.stopRecord();
            audioRecorder.deleteRecordFile(audioRecorder.getRecordFilePath());
        }

        return true;
    }


    /**
     * Shown while the finger is in the cancel zone of the swipe-up gesture.
     */
    @Override
    public void onRecordCancelPending(String path) {
        if (!isTapeLimitReached()) {//没有达到限制
            mTextViewToast.setText("松开手指取消语音笔记");
        }
    }

    /**
     * Restores the swipe-up hint when the finger leaves the cancel zone.
     */
    @Override
    public void onRecordResume(String path) {
        if (!isTapeLimitReached()) {//没有达到限制
            mTextViewToast.setText("手指上划，取消语音笔记");
        }
    }


    /**
     * Adds 0.5 before truncating so the result rounds; example: 60 dp at density 2.75 gives 165.5,
     * cast to 165.
     */
    private int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Releases the playback resources when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (audioRecorder != null) {
            audioRecorder.releasePlayer();
        }
    }

    /**
     * Playback resources are also released on pause, so leaving the screen stops audio.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (audioRecorder != null) {
            audioRecorder.releasePlayer();
        }
    }

}
