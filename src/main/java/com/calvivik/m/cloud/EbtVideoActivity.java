/*
 * Plays a video whose path and title come from the launching intent's extras, with a title bar, a
 * controller bar (play/pause, seek bar, time labels) and vertical drag gestures for brightness and
 * volume. onCreate binds the views, starts playback and starts a self-repeating UPDATE_UI message
 * that refreshes the seek bar and time labels every 500 ms; dragging the seek bar, pausing and
 * onPause remove it, and seeking or resuming sends it again. A touch release toggles both bars,
 * and a Timer then posts a hide message every 3 s to a second handler. onDestroy cancels the
 * timer, suspends the video and clears the bindings.
 */
package com.calvivik.m.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calvivik.m.R;
import com.calvivik.m.cloud.view.MyVideoView;
import com.calvivik.m.customer.helper.DisplayUtils;

import java.util.Timer;
import java.util.TimerTask;

public class EbtVideoActivity extends AppCompatActivity {
    /**
     * True once landscape has been requested; bt_switch flips it along with the orientation.
     */
    private boolean isFullScreen = false;
    @BindView(R.id.vv_videoView)
    MyVideoView mVvVideoView;
    @BindView(R.id.sb_progress_seekbar)
    SeekBar mSbProgressSeekbar;
    @BindView(R.id.bt_start_pause)
    ImageView mBtStartPause;
    @BindView(R.id.tv_time_current)
    TextView mTvTimeCurrent;
    @BindView(R.id.tv_time_total)
    TextView mTvTimeTotal;
    @BindView(R.id.bt_switch)
    Button mBtSwitch;
    @BindView(R.id.ll_controllerBar_layout)
    LinearLayout mLlControllerBarLayout;
    @BindView(R.id.img_title)
    ImageView timgTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.title_area)
    RelativeLayout titleArea;
    Unbinder unbinder;
    @BindView(R.id.ll_left_layout)
    LinearLayout mLlLeftLayout;
    @BindView(R.id.fl_content)
    LinearLayout mFlContent;
    private AudioManager mAudioManager;
    /**
     * Each code is handled by its own Handler, which ignores any other code.
     */
    private static final int UPDATE_UI = 11;
    private static final int UPDATE_CONTROLLER_UI = 22;
    private static final int TIMER_CONTROLLER_UI = 33;

    @BindView(R.id.operation_bg)
    ImageView mOperationBg;
    @BindView(R.id.operation_percent)
    View mOperationPercent;
    /**
     * Read once in onCreate; the width splits the screen into brightness and volume halves, the
     * height scales drag distances.
     */
    private int screen_width;
    private int screen_height;

    /**
     * Survives between move events: true means the current drag is vertical and adjusts brightness
     * or volume, false means it is horizontal and is ignored.
     */
    private boolean isEMove = false;
    private float lastX;
    private float lastY;
    /**
     * Pixel threshold: a move of at most this many pixels along an axis counts as no movement on
     * that axis.
     */
    private int Num =5 ;

    /**
     * mBrightness is reloaded from the window on every change, while mVolumeRemainder carries the
     * fraction of a volume step left over between move events.
     */
    private float mBrightness;
    private float mVolumeRemainder;

    /**
     * Each UPDATE_UI message sends the next one 500 ms later, so the refresh keeps running until
     * removeMessages(UPDATE_UI) cuts the chain.
     */
    private Handler refreshUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_UI) {
                //提取当前进度条的毫秒值
                int currentPosition = mVvVideoView.getCurrentPosition();
                //提取视频的总时长毫秒值
                int duration = mVvVideoView.getDuration();
                //更新当前时间
                updateTime(mTvTimeCurrent, currentPosition);
                //更新总时长
                updateTime(mTvTimeTotal, duration);
                //同步进度条
                mSbProgressSeekbar.setMax(duration);
                // The max is set first because a SeekBar clamps progress to its current max; e.g.
                // at 45000 of 90000 ms the bar sits at half.
                mSbProgressSeekbar.setProgress(currentPosition);
                //延迟500毫秒，即每个0.5秒才更新一次
                refreshUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);

            }
        }
    };


    /**
     * Each bar is flipped from its own current visibility, so a tap shows hidden bars and hides
     * visible ones.
     */
    private Handler showOrHideControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == UPDATE_CONTROLLER_UI) {
                if (mLlControllerBarLayout.getVisibility() == View.GONE) {
                    mLlControllerBarLayout.setVisibility(View.VISIBLE);
                } else {
                    mLlControllerBarLayout.setVisibility(View.GONE);
                }
                if (titleArea.getVisibility() == View.GONE){
                    titleArea.setVisibility(View.VISIBLE);
                }else{
                    titleArea.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Only hides the bars. The Timer runs on its own thread, so it posts here to change the views
     * on the thread that owns them.
     */
    private Handler timerHideControllerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIMER_CONTROLLER_UI) {
                if (mLlControllerBarLayout.getVisibility() == View.VISIBLE) {
                    mLlControllerBarLayout.setVisibility(View.GONE);
                }
                if (titleArea.getVisibility() == View.VISIBLE){
                    titleArea.setVisibility(View.GONE);
                }
            }
        }
    };

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Creates the Timer and task only if missing and schedules the task with a 3000 ms delay and
     * period, so the hide message repeats every 3 s until stopTimer.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (timerHideControllerHandler != null) {
                        Message msg = Message.obtain(timerHideControllerHandler, TIMER_CONTROLLER_UI);
                        timerHideControllerHandler.sendMessage(msg);
                    }
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, 3000, 3000);
        }
    }

    /**
     * Both are cancelled and nulled so that the next startTimer builds a new Timer and task; a
     * cancelled Timer cannot accept a task again.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_video_player);
        // Binding must follow setContentView, since the views are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        initScreenWidthAndHeight();//获取设备屏幕的宽高

        // If permission is missing, the request runs asynchronously and its answer arrives in
        // onRequestPermissionsResult.
        requestSDpermission();

        initLocalVideoPath();
        initAudioManager();
        // Starts playback at once; the first refresh of the controls follows 500 ms later.
        initVideoPlay();
        synchScrollSeekBarAndTime();
        initGesture();
        // A switch of orientation creates the screen again, so the state is read back from the
        // orientation that was asked for.
        isFullScreen = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    private void initGesture() {

        // Returning true from onTouch consumes every event, so this view gets the move and release
        // events of each gesture it starts.
        mVvVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                float x = event.getX();
                float y = event.getY();

                //触屏事件
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //微小的移动不做处理，滑动手势在OK的范围才被允许
                        //移动后的坐标 减 触屏位置的坐标
                        float offsetX = x - lastX;
                        float offsetY = y - lastY;

                        float absoluteX = Math.abs(offsetX);
                        float absoluteY = Math.abs(offsetY);

                        // Classifies the drag: offsets (3, 12) give vertical, (12, 3) horizontal,
                        // and (8, 6) is above 5 on both axes with X larger, so horizontal. An
                        // offset of exactly 5 matches no branch and keeps the previous isEMove.
                        if (absoluteX > Num && absoluteY > Num) {
                            //绝对偏移量X小于Y时 认为是竖直滑动，调节亮度和声音
                            if (absoluteX < absoluteY){
                                isEMove = true;
                            }else{
                                isEMove = false;
                            }
                        }else if (absoluteX<Num && absoluteY>Num){
                            //for. 竖直方向的滑动手势
                            isEMove = true;
                        }else if (absoluteX>Num && absoluteY <Num){
                            //for : 水平方向的滑动手势
                            isEMove = false;
                        }

                        if (isEMove){
                            //for:判断是在左边还是在右边
                            int leftRigth = screen_width/2;
                            if (x < leftRigth){
                                //如果滑动的触点在左边
                                //调节亮度
                                changeBright(-(offsetY));//向上滑动亮度增加,向下亮度减

                            }else{
                                Log.e("Emove", "onTouch: 手势在右边" );
                                //声音增加
                                changeVolume(-offsetY);
                            }

                        }
                        // The last point is updated after every move, so each offset is the step
                        // since the previous event, not since the touch began.
                        lastX = x;
                        lastY = y;
                        break;
                    // On release the indicator is hidden, the bars are toggled and the timer is
                    // restarted; stopTimer comes first because a TimerTask can be scheduled only
                    // once.
                    case MotionEvent.ACTION_UP:
                        //tip.消失掉
                        mFlContent.setVisibility(View.GONE);
                        //显示或隐藏控制条
                        showOrHideControllerHandler.sendEmptyMessage(UPDATE_CONTROLLER_UI);
                        //3秒后隐藏工具条
                        stopTimer();
                        startTimer();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void initScreenWidthAndHeight() {
        // These are taken at creation; since a change of orientation creates the screen again,
        // they match the current orientation.
        screen_width = this.getResources().getDisplayMetrics().widthPixels;
        screen_height = this.getResources().getDisplayMetrics().heightPixels;

    }

    /**
     * Both extras are optional, and a missing key leaves its view unchanged.
     */
    private void initLocalVideoPath() {
        Bundle extras = this.getIntent().getExtras();

        if (extras != null) {
            String path = extras.getString("video_path");
            if (path != null) {
                mVvVideoView.setVideoPath(path);
            }
            String titleName = extras.getString("title");
            if (titleName != null) {
                tvTitle.setText(titleName);
            }
        }

    }

    private void initAudioManager() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }


    private void initVideoPlay() {
        mVvVideoView.start();
        refreshUIHandler.sendEmptyMessageDelayed(UPDATE_UI, 500);
    }

    /**
     * onProgressChanged fires for user drags and for the refresh loop, so the current-time label
     * follows either source.
     */
    private void synchScrollSeekBarAndTime() {
        mSbProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //进度变化时更新当前时间
                updateTime(mTvTimeCurrent, progress);//更新开始时间
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //拖动期间停止UI定时更新
                refreshUIHandler.removeMessages(UPDATE_UI);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //松开后跳转到拖动位置，并重新开启UI定时更新
                int progress = seekBar.getProgress();
                // Progress is in milliseconds because the refresh loop sets the max to the
                // duration in ms, so it can go straight to seekTo.
                mVvVideoView.seekTo(progress);
                refreshUIHandler.sendEmptyMessage(UPDATE_UI);

            }
        });
    }

    /**
     * Called through the listeners set up by the view binder; the view id selects the action.
     */
    @OnClick({R.id.bt_start_pause, R.id.bt_switch, R.id.img_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.bt_start_pause:
                //设置视频的播放和暂停
                if (mVvVideoView.isPlaying()) {
                    mBtStartPause.setImageResource(R.drawable.ic_play_arrow_white_36dp);
                    mVvVideoView.pause();
                    //暂停时取消时间的更新
                    refreshUIHandler.removeMessages(UPDATE_UI);
                } else {
                    mBtStartPause.setImageResource(R.drawable.ic_pause_white_36dp);
                    mVvVideoView.start();
                    refreshUIHandler.sendEmptyMessage(UPDATE_UI);
                }
                break;
            case R.id.bt_switch:
                //切换横竖屏
                if (isFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    isFullScreen = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    isFullScreen = true;
                }
                break;
            case R.id.img_title:
                finish();
                break;
        }
    }

    private void setVideoViewScale(int width, int hight) {
        ViewGroup.LayoutParams layoutParams = mVvVideoView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = hight;
        mVvVideoView.setLayoutParams(layoutParams);
    }

    //滑动改变声音大小
    private void changeVolume(float offsetY) {
        final int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        //offsetY 已由调用方取反，向上滑的时候为正
        mVolumeRemainder += offsetY / screen_height * maxVolume * 3;
        // The step grows by maxVolume*3 per screen height of drag. With height 1920 and max 15, a
        // 64 px upward move adds 1.5: index becomes 1 and 0.5 is kept, so a second such move
        // raises the volume by 2. Casting truncates toward zero, so -1.5 gives -1 and keeps -0.5.
        int index = (int) mVolumeRemainder;
        mVolumeRemainder -= index;
        // The volume cannot go below 0.
        int volume = Math.max(currentVolume + index, 0);

        // Flags of 0 make the change without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        if (mFlContent.getVisibility() == View.GONE) {
            mFlContent.setVisibility(View.VISIBLE);
        }
        mOperationBg.setImageResource(R.drawable.ic_vol);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The indicator fills a 94 dp track in proportion; volume 6 of 15 fills 40% of it.
        lp.width = (int) ((float) DisplayUtils.dip2px(this, 94) * volume / maxVolume);
        mOperationPercent.setLayoutParams(lp);

    }

    //调节屏幕的亮度
    private void changeBright(float offsetY) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // A negative screenBrightness means the window follows the system setting, so that setting
        // (0 to 255, default 255 if absent) is read and scaled to 0..1.
        mBrightness = attributes.screenBrightness;
        if (mBrightness < 0) {
            mBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255) / 255f;
        }

        // A drag over the whole screen height changes brightness by one third; e.g. 320 px on a
        // 1920 px screen adds about 0.056.
        float index = offsetY / screen_height / 3;

        mBrightness += index;

        // Kept within 0.01..1.0.
        if (mBrightness > 1.0f) {
            mBrightness = 1.0f;
        }
        if (mBrightness < 0.01) {
            mBrightness = 0.01f;
        }
        attributes.screenBrightness = mBrightness;

        if (mFlContent.getVisibility() == View.GONE) {
            mFlContent.setVisibility(View.VISIBLE);
        }

        mOperationBg.setImageResource(R.drawable.bright);
        ViewGroup.LayoutParams layoutParams = mOperationPercent.getLayoutParams();
        int i = DisplayUtils.dip2px(this, 94);
        layoutParams.width = (int) (i * mBrightness);
        mOperationPercent.setLayoutParams(layoutParams);

        // The new brightness takes effect only when the attributes are set back on the window.
        getWindow().setAttributes(attributes);
    }

    //根据传递进来的textView和更新时间视频的时间
    public void updateTime(TextView textView, int millisecond) {

        // e.g. 3725000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05", while 65000
        // ms has hour 0 and shows "01:05". Integer division turns -1 into 0, so a negative input
        // shows "00:00".
        int second = millisecond / 1000;
        int hour = second / 3600;
        int minutes = (second % 3600) / 60;
        int scend = second % 60;

        String totalTime = "";

        if (hour == 0) {
            totalTime = String.format("%02d:%02d", minutes, scend);
        } else {
            totalTime = String.format("%02d:%02d:%02d", hour, minutes, scend);
        }
        textView.setText(totalTime);

    }

    /**
     * Request code 1 is the one onRequestPermissionsResult checks.
     */
    private void requestSDpermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }else{
            initLocalVideoPath();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is interrupted, counts as a denial
                // and closes the screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initLocalVideoPath();
                } else {
                    Toast.makeText(this, "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:

        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops the 500 ms refresh chain while the screen is not in the foreground.
        refreshUIHandler.removeMessages(UPDATE_UI);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the views are unbound, so the hide task stops posting
        // messages.
        stopTimer();
        if (mVvVideoView != null) {
            mVvVideoView.suspend();
        }
        unbinder.unbind();
    }
}
