/*
 * Wraps one MediaPlayer in a small state machine of idle, stopped, playing and paused. The public
 * request methods post message codes to a Handler, which then runs play, pause, stop or halt on
 * the thread that built this object, in the order the messages were sent. A file must be loaded
 * and prepared first, because each transition checks the loaded flag. While playing, a Timer task
 * pushes the position every 100 ms to an attached SeekBar and listener. The SeekBar listener
 * shares the seeking flag to hold those updates back while the user drags.
 */
package com.calvivik.graph.component;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Sound {
	/**
	 * The stop, play and pause codes also serve as Handler message codes, so MSG_LOAD and MSG_HALT
	 * take other values to keep every switch case distinct.
	 */
	public static final int STATE_IDLE = -1;// 闲置状态
	public static final int STATE_STOPPED = 0;// 停止状态
	public static final int STATE_PLAYING = 1;// 播放状态
	public static final int STATE_PAUSED = 2;// 暂停状态

	public static final int MSG_LOAD = 3;
	public static final int MSG_HALT = 4;
	/**
	 * Only sent to the listener by resetState; the state field itself becomes STATE_IDLE at that
	 * point.
	 */
	public static final int EVENT_RESET = 5;

	public static boolean debug = false;
	private MediaPlayer player;
	private boolean looping;
	private SeekBar seekBar;
	private String tag = "Sound";
	/**
	 * Set only by a successful prepare in loadFile or by setLoaded; play, pause and stop leave the
	 * state alone while it is false.
	 */
	private boolean loaded;
	private boolean started = false;
	private int state = STATE_IDLE;
	/**
	 * One Timer for the object's lifetime; each play schedules a new task, and old tasks cancel
	 * themselves once the state leaves playing.
	 */
	private Timer progressTimer = new Timer();
	private SoundStateListener stateListener;
	/**
	 * Written by the SeekBar listener and read by the timer task on the Timer's own thread.
	 */
	private boolean seeking = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * that thread needs one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case STATE_PLAYING:
				play();
				break;
			case STATE_PAUSED:
				pause();
				break;
			case STATE_STOPPED:
				stop();
				break;
			case MSG_LOAD:
				// obj must be a String array of folder and file name, which loadFile joins.
				String[] objs = (String[]) msg.obj;
				loadFile(objs[0], objs[1]);
				break;
			case MSG_HALT:
				halt();
				break;
			}
		}
	};

	public Sound() {
		initPlayer();
	}

	public Sound(SoundStateListener stateListener) {
		// Set before initPlayer so the EVENT_RESET from resetState already reaches the listener.
		this.stateListener = stateListener;
		initPlayer();
	}

	public int getState() {
		return state;
	}

	// start进度条任务
	private void startProgressTask() {
		// Without a SeekBar no task is scheduled, so the listener then gets no onProgress calls
		// either.
		if (seekBar != null) {

			// Max is the duration in milliseconds, so bar progress and player position share one
			// unit.
			seekBar.setMax(player.getDuration());
			TimerTask pl = new TimerTask() {
				public void run() {
					// Skipping ticks while dragging keeps the bar from snapping back under the
					// user's finger.
					if (!seeking) {
						// 停止滚动条状态
						if (state != STATE_PLAYING) {
							Log.i("my", "cancel TimerTask");
							this.cancel();
							// A pause leaves the bar where it is; a stop or reset puts it back to
							// 0.
							if (state == STATE_STOPPED || state == STATE_IDLE) {
								seekBar.setProgress(0);
							}
						} else {
							seekBar.setProgress(player.getCurrentPosition());
							if (stateListener != null) {
								stateListener.onProgress(player.getDuration(),
										player.getCurrentPosition());
							}
						}
					}
				}
			};
			// purge removes tasks that already cancelled themselves from the Timer queue.
			progressTimer.purge();
			// No delay, then a tick every 100 ms; a 3000 ms track gets about 30 updates.
			progressTimer.schedule(pl, 0, 100); // 100ms刷新进度条位置
		}
	}

	/**
	 * 初始化播放器
	 */
	private void initPlayer() {
		resetState();
		player = new MediaPlayer();
		player.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
			}
		});
		player.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
			}

		});
		player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
			}
		});
		player.setOnCompletionListener(new OnCompletionListener() {
			// 播放完成
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Going through stop re-prepares the player at position 0, so the next play starts
				// over.
				stop();
			}
		});
		player.setOnSeekCompleteListener(new OnSeekCompleteListener() {

			@Override
			public void onSeekComplete(MediaPlayer mp) {
			}
		});
		player.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false leaves the error unhandled, which makes MediaPlayer call the
				// completion listener and so stop.
				return false;
			}
		});
		player.setOnInfoListener(new OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return false;
			}
		});
	}

	/**
	 * 加载声音文件
	 */
	public void loadFile(String fileName) {
		// The reset comes first so loaded stays false during prepare and after any failure.
		resetState();
		try {
			// reset returns the player to its idle state, so setDataSource is accepted even after
			// an earlier load.
			player.reset();
			player.setDataSource(fileName);
			// This prepare is synchronous: the calling thread waits until the source is ready or
			// an exception is thrown.
			player.prepare();
			loaded = true;
		} catch (Exception e) {
			// Failures are only logged; callers learn the outcome from isLoaded.
			loaded = false;
			Log.e(tag, "Sound---loadFile is " + fileName);
		}
	}

	public void loadFile(String rawFolder, String fileName) {
		// Plain concatenation with no separator added, so "sounds/" + "a.mp3" gives
		// "sounds/a.mp3".
		String path = rawFolder + fileName;
		loadFile(path);
	}

	/**
	 * 重置状态
	 */
	private void resetState() {
		loaded = false;
		// Only the flags and the bar are reset; the player itself is left as it is.
		state = STATE_IDLE;
		if (stateListener != null) {
			stateListener.onStateChanged(EVENT_RESET);
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
	}

	private void play() {
		Log.i(tag, "Sound---play");
		// Runs from stopped or paused; a paused player resumes where it was, and a stopped one
		// starts from 0.
		if (state != STATE_PLAYING && loaded) {
			state = STATE_PLAYING;
			try {
				player.start();
				Log.i(tag, "Sound---loop is " + looping);
				// Looping is reapplied on every start so the latest setLooping value holds.
				player.setLooping(looping);
			} catch (Exception e) {
				Log.e(tag, "Sound---play error");
				e.printStackTrace();
			}
			if (stateListener != null) {
				stateListener.onStateChanged(STATE_PLAYING);
			}
			// Each start schedules a fresh progress task.
			startProgressTask();
		}
	}

	private void pause() {
		// Only a playing sound can pause; other states ignore the call.
		if (state == STATE_PLAYING && loaded) {
			state = STATE_PAUSED;
			try {
				player.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (stateListener != null) {
				stateListener.onStateChanged(STATE_PAUSED);
			}
		}
	}

	private void stop() {
		if (state != STATE_STOPPED && loaded) {
			state = STATE_STOPPED;
			try {
				// After stop a MediaPlayer refuses start, so prepare and seekTo(0) put it back
				// into a playable state at the beginning without reloading.
				player.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				player.prepare();
				player.seekTo(0);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (stateListener != null) {
				stateListener.onStateChanged(STATE_STOPPED);
			}
		} else if (player.isPlaying()) {
			player.stop();
		}
	}

	private void halt() {
		// Same effect as stop, reached through MSG_HALT.
		stop();
	}

	public void requestPlay() {
		Message msg = new Message();
		msg.what = STATE_PLAYING;
		msg.obj = null;
		// Asynchronous: the state changes when the Handler processes the message, not before this
		// method returns.
		handler.sendMessage(msg);
	}

	public void requestPause() {
		Message msg = new Message();
		msg.what = STATE_PAUSED;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	public void requestStop() {
		Message msg = new Message();
		msg.what = STATE_STOPPED;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	// 软停
	public void requestHalt() {
		Message msg = new Message();
		msg.what = MSG_HALT;
		msg.obj = null;
		handler.sendMessage(msg);
	}

	public boolean isStarted() {
		return started;
	}

	public boolean isLooping() {
		return looping;
	}

	public void setLooping(boolean looping) {
		this.looping = looping;
		// Applied to the player at once and also remembered for the next play.
		player.setLooping(looping);
	}

	public MediaPlayer getPlayer() {
		return player;
	}

	public void setPlayer(MediaPlayer player) {
		// The new player gets none of the listeners set in initPlayer, and a SeekBar listener made
		// earlier keeps the old player.
		this.player = player;
	}

	public SoundStateListener getStateListener() {
		return stateListener;
	}

	public void setStateListener(SoundStateListener stateListener) {
		this.stateListener = stateListener;
	}

	public SeekBar getSeekBar() {
		return seekBar;
	}

	// 设置对象（初始化进度条）
	public void setSeekBar(SeekBar seekBar) {
		this.seekBar = seekBar;
		// The seek listener captures the player present at this call.
		if (seekBar != null && player != null) {
			// 设置滚动球响应事件
			seekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener(
					player, seekBar));
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		// Overrides the flag that play, pause and stop check.
		this.loaded = loaded;
	}

	// 进度条响应事件
	class MyOnSeekBarChangeListener implements OnSeekBarChangeListener {
		private MediaPlayer player;
		private SeekBar seekBar;

		public MyOnSeekBarChangeListener(MediaPlayer player, SeekBar seekBar) {
			this.player = player;
			this.seekBar = seekBar;
		}

		/**
		 * Empty: dragging does not move playback until the touch ends.
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		// 开始滚动
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			seeking = true;
		}

		// 停止滚动
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Progress is in milliseconds because max was set to the duration, so it maps directly
			// to seekTo; clearing seeking lets the timer updates resume.
			player.seekTo(this.seekBar.getProgress());
			seeking = false;
		}

	}

}
