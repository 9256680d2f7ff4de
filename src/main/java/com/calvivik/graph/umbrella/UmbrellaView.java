/*
 * Plays umbrella frame animations in response to touch gestures and drives a Control that steps
 * through nodes. Both bitmap sequences are decoded once in the constructor. Each animation runs on
 * a new background thread that posts frame indices to MyHandler, which sets the bitmap and picks
 * the turn or open set from actionMode. The actioning flag both blocks new animations and ends
 * each thread's loop. setWikiTab2View must run before any gesture, since it creates the Control
 * and sets the initial mode from the config.
 */
package com.calvivik.graph.umbrella;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvivik.graph.component.Sound;
import com.example.umbrellalib.R;

public class UmbrellaView extends FrameLayout {
	/**
	 * Created with the no-argument Handler constructor, so messages are delivered on the looper of
	 * the thread that constructs this view.
	 */
	private MyHandler handler = new MyHandler();
	private Context context;
	/**
	 * Resolved to drawable ids by loadBitmaps; every index sent to the handler in turn mode must
	 * stay within 0 to 8.
	 */
	private String[] turnImageNames = {"umbrella_turn0", "umbrella_turn1", "umbrella_turn2", "umbrella_turn3", "umbrella_turn4", "umbrella_turn5", "umbrella_turn6", "umbrella_turn7", "umbrella_turn8"};
	private String[] openImageNames = {"umbrella_open0", "umbrella_open1", "umbrella_open2", "umbrella_open3", "umbrella_open4"};
	private Bitmap[] turnBitmaps;
	private Bitmap[] openBitmaps;
	private View rootView;
	/**
	 * Each animation thread sets this when it starts and clears it after its last frame; every
	 * gesture method returns early while it is true.
	 */
	private boolean actioning = false;
	private Control control;
    private UmbrellaConfig config;
    /** 控制器模式，0：开，1：关 */
    private int actionMode = 0;
    
	/**
	 * Pause in milliseconds between frames, so a full nine-frame turn takes about 720 ms and a
	 * five-frame open or close about 400 ms.
	 */
	private long turnDelay = 80;
	private long openDelay = 80;
    
	private VelocityTracker velocityTracker;
	private int maxFlingVelocity;
	/**
	 * Compared with velocities that handleFling computes in pixels per second.
	 */
	private float xFlingThreshold = 1000.0f;
	private float yFlingThreshold = 1000.0f;
    
	private float downX, downY = 0;
	/**
	 * Raw pixel distance, not scaled for density, that a finger must travel between down and up to
	 * count as a swipe.
	 */
	private final int swipeDistance = 200;
	LinearLayout wikiTab2View;
	
    /**
     * Same values as actionMode uses for its open and closed modes.
     */
    public static final int STATE_OPEN = 0;
    public static final int STATE_CLOSED = 1;

    public UmbrellaView(Context context) {
        this(context, null);
    }
    
    public UmbrellaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public UmbrellaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        
        // The layout is inflated as children of this view, so the findViewById calls through
        // rootView search those children.
        inflate(context,R.layout.umbrella_layout, this);
        rootView = this;
        
        // Bitmaps are loaded before any listener exists, so the handler never indexes empty
        // arrays.
        loadBitmaps();
		setEvents();
		initVelocityTracker();
    }
    
    /**设置初始状态*/
    private void setInitState() {
    	ImageView act = (ImageView)rootView.findViewById(ResourceUtil.getViewId(context, "a_umbrella_san"));
    	
    	// An offset of 0 starts the view closed, showing open frame 0, which is the frame
    	// closeUmbrella ends on.
    	if(config.getOffset() == 0) {
    		actionMode = 1;
    		control.setEnable(false);
    		act.setImageBitmap(openBitmaps[0]);
    	}
    	else {
    		actionMode = 0;
    		control.setEnable(true);
    		act.setImageBitmap(turnBitmaps[0]);
    	}
    }
    
    private void setEvents() {
    	this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
				}
				
				velocityTracker.addMovement(event);
				switch(event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("my", "ACTION_MOVE");
					break;
				// Horizontal movement wins when it exceeds the threshold. For example, dx = -250
				// calls turnForward, while dx = 150 with dy = -300 calls openUmbrella.
				case MotionEvent.ACTION_UP:
					float dx = event.getX() - downX;
					if(Math.abs(dx) > swipeDistance) {
						handleHorizontalSwipe(dx);
					} else {
						float dy = event.getY() - downY;
						handleVerticalSwipe(dy);
					}
					break;
				}
				// Consuming every event keeps the MOVE and UP events of the same gesture coming to
				// this listener.
				return true;
			}
		});
	}
    
	public void initVelocityTracker() {
		maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
		
		if(velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
	}
	
	/**
	 * X velocity is tested before Y, so a diagonal fast enough on both axes counts as a turn. A
	 * positive (rightward) X velocity turns backward.
	 */
	public void handleFling() {
		velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
		if(velocityTracker.getXVelocity() > xFlingThreshold) {	// 右
			turnBackward();
		} else if(velocityTracker.getXVelocity() < -xFlingThreshold) {		// 左
			turnForward();
		} else if(velocityTracker.getYVelocity() > yFlingThreshold) {	// 下
			closeUmbrella();
		} else if(velocityTracker.getYVelocity() < -yFlingThreshold) {	// 上
			openUmbrella();
		}
	}
	
	public void handleHorizontalSwipe(float distance) {
		if(distance > swipeDistance) {
			turnBackward();
		} else if(distance < -swipeDistance) {
			turnForward();
		}
	}
	
	public void handleVerticalSwipe(float distance) {
		if(distance > swipeDistance) {
			closeUmbrella();
		} else if(distance < -swipeDistance) {
			openUmbrella();
		}
	}
	
	/**
	 * Plays |to - from| full turn cycles without stepping the Control. Each cycle sleeps turnDelay
	 * / |diff|, so the total stays near one cycle's time. For from = 1 and to = 4, diff = 3 gives
	 * 27 frames of 8 down to 0 at 26 ms each. A diff of 0 plays nothing.
	 */
	public void animateBetween(final int from, final int to) {
		if (actioning) {
			return;
		}
		if(actionMode != 0){
			return;
		}
		final int diff = to - from;
		if(diff < 0) {
			new Thread( new Runnable() {
				private int frame = 0;
				private int passes = 0;
				
				@Override
				public void run() {
					actioning = true;
					while(actioning) {
						Message msg = new Message();
						
						// In this branch the frame counter runs past 8, and the modulo folds 9
						// back to 0 so each nine frames counts as one pass.
						frame %= turnImageNames.length;
						msg.arg1 = frame;
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(turnDelay / Math.abs(diff));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						frame++;
						if(frame >= turnImageNames.length) {
							passes--;
							if(passes == diff) {
								actioning = false;
							}
						}
					}
				}
			}).start();
		} else if (diff > 0) {
			new Thread( new Runnable() {
				private int frame = turnImageNames.length - 1;
				private int passes = 0;
				
				@Override
				public void run() {
					actioning = true;
					while(actioning) {
						Message msg = new Message();
						
						frame %= turnImageNames.length;
						msg.arg1 = frame;
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(turnDelay / Math.abs(diff));
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						frame--;
						if(frame < 0) {
							frame += turnImageNames.length;
							passes++;
							if(passes == diff) {
								actioning = false;
							}
						}
					}
				}
			}).start();
		}
	}
	
	/** 伞向前翻页动画 */
	private void turnForward() {
		if (actioning) {
			return;
		}
		if(actionMode != 0){
			return;
		}
		// At index 0 there is no earlier node, so the animation bounces instead. It sends frames
		// 0,1,2,3,4,3,2,1 (the direction flips at 9 / 2 = 4) and the index does not change.
		if(control.getIndex() == 0) {
			new Thread( new Runnable() {
				private int frame = 0;
				private boolean reverse = false;
				
				@Override
				public void run() {
					actioning = true;
					while(actioning) {
						Message msg = new Message();
						
						frame %= turnImageNames.length;
						msg.arg1 = frame;
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(turnDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						if(reverse) {
							frame--;
						} else {
							frame++;
						}
						
						if(frame == turnImageNames.length / 2) {
							reverse = !reverse;
						}
						
						if(frame == 0) {
							actioning = false;
						}
					}
				}
			}).start();
		} else {
			new Thread( new Runnable() {
				private int frame = 0;
				
				@Override
				public void run() {
					actioning = true;
					while(actioning) {
						Message msg = new Message();
						
						frame %= turnImageNames.length;
						msg.arg1 = frame;
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(turnDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						frame++;
						if(frame >= turnImageNames.length) {
							actioning = false;
						}
					}
				}
			}).start();
			// The step runs right away on the calling thread, not after the animation finishes.
			control.step(-1);
		}
	}
	
	private void turnBackward() {
		if (actioning) {
			return;
		}
		if(actionMode != 0){
			return;
		}
		// At the last node it bounces the other way, sending 8,7,6,5,4,5,6,7, and leaves the index
		// unchanged.
		if(control.getIndex() == control.getNodes().size() - 1) {
			new Thread( new Runnable() {
				private int frame = turnImageNames.length - 1;
				private boolean reverse = false;
				
				@Override
				public void run() {
					actioning = true;
					while(actioning) {
						Message msg = new Message();
						
						frame %= turnImageNames.length;
						msg.arg1 = frame;
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(turnDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						if(reverse) {
							frame++;
						} else {
							frame--;
						}
						
						if(frame == turnImageNames.length / 2) {
							reverse = !reverse;
						}
						if(frame == turnImageNames.length - 1) {
							actioning = false;
						}
					}
				}
			}).start();
		} else {
			new Thread( new Runnable() {
				private int frame = turnImageNames.length - 1;
				
				@Override
				public void run() {
					actioning = true;
					while(actioning) {
						Message msg = new Message();
						
						frame %= turnImageNames.length;
						msg.arg1 = frame;
						handler.sendMessage(msg);
						
						try {
							Thread.sleep(turnDelay);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						frame--;
						if(frame < 0) {
							frame += turnImageNames.length;
							actioning = false;
						}
					}
				}
			}).start();
			// The step runs right away, as in turnForward.
			control.step(1);
		}
	}
	
	/**
	 * Allowed only in closed mode. actionMode changes to 0 only after frame 4 has been sent, so
	 * the handler draws from openBitmaps for the whole animation.
	 */
	public void openUmbrella() {
		if (actioning) {
			return;
		}
		if(actionMode != 1){
			return;
		}
		new Thread( new Runnable() {
			private int frame = 0;
			
			@Override
			public void run() {
				actioning = true;
				while(actioning) {
					Message msg = new Message();
					
					frame %= openImageNames.length;
					msg.arg1 = frame;
					handler.sendMessage(msg);
					
					try {
						Thread.sleep(openDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					frame++;
					if(frame >= openImageNames.length) {
						actioning = false;
						actionMode = 0;
					}
				}
			}
		}).start();
		// The Control is enabled and the label background is swapped at once, before the animation
		// ends.
		control.setEnable(true);
		TextView tvUmbrella = (TextView)rootView.findViewById(R.id.tv_umbrella);
		tvUmbrella.setBackgroundResource(R.drawable.umbrella_person_open);
		
	}
	
	private void closeUmbrella() {
		if (actioning) {
			return;
		}
		if(actionMode != 0){
			return;
		}
		// Switching the mode before the thread starts makes the handler draw frames 4 down to 0
		// from openBitmaps.
		actionMode = 1;
		new Thread( new Runnable() {
			private int frame = openImageNames.length - 1;
			
			@Override
			public void run() {
				actioning = true;
				while(actioning) {
					Message msg = new Message();
					
					frame %= openImageNames.length;
					msg.arg1 = frame;
					handler.sendMessage(msg);
					
					try {
						Thread.sleep(openDelay);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					frame--;
					
					if(frame < 0) {
						frame += openImageNames.length;
						actioning = false;
					}
				}
			}
		}).start();
		control.setEnable(false);
		TextView tvUmbrella = (TextView)rootView.findViewById(R.id.tv_umbrella);
		tvUmbrella.setBackgroundResource(R.drawable.umbrella_person);
	}
	
	/**
	 * Reads actionMode when each message arrives, so the mode decides which bitmap array the frame
	 * index selects.
	 */
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int frame = msg.arg1;
			ImageView act = (ImageView)rootView.findViewById(ResourceUtil.getViewId(context, "a_umbrella_san"));
			if(actionMode == 0){
				act.setImageBitmap(turnBitmaps[frame]);
			}else if(actionMode == 1){
				act.setImageBitmap(openBitmaps[frame]);
			}
		}
	}
	
	private void loadBitmaps() {
		turnBitmaps = new Bitmap[turnImageNames.length];
		for(int i = 0; i < turnBitmaps.length; i ++) {
			turnBitmaps[i] = loadBitmap(turnImageNames[i]);
		}
		
		openBitmaps = new Bitmap[openImageNames.length];
		for(int i = 0; i < openBitmaps.length; i ++) {
			openBitmaps[i] = loadBitmap(openImageNames[i]);
		}
	}
	
	/**
	 * The drawable is looked up by name at runtime, then decoded at full size.
	 */
	public Bitmap loadBitmap(String imageName) {
		int resourceId = ResourceUtil.getDrawableId(context, imageName);
		return BitmapFactory.decodeResource(context.getResources(), resourceId);
	}
	
	public void onIdle() {
	}
	
	/** 复位伞，停止语音 */
	public void resetUmbrella() {
		stopPlayback();
		control.setEnable(false);
		closeUmbrella();
	}
	
	/** 停止语音 */
	public void stopPlayback(){
		Sound sound = control.getSound();
		sound.requestStop();
	}
	
	/**
	 * After this, getControl returns null, so no gesture or reset that reads control may run.
	 */
	public void release(){
		stopPlayback();
		control = null;
	}
	
	public Control getControl() {
		return control;
	}
	public void setControl(Control control) {
		this.control = control;
	}

	public boolean isActioning() {
		return actioning;
	}
	/**
	 * Clearing the flag from outside ends a running animation loop after its current sleep.
	 */
	public void setActioning(boolean actioning) {
		this.actioning = actioning;
	}
	public int getActionMode() {
		return actionMode;
	}

	public UmbrellaConfig getConfig() {
		return config;
	}

	public LinearLayout getWikiTab2View() {
		return wikiTab2View;
	}

	/**
	 * Builds the Control from the given view and config and attaches the sound. It then sets the
	 * mode and first bitmap from the config's offset, and needs config to be non-null.
	 */
	public void setWikiTab2View(LinearLayout wikiTab2View,UmbrellaConfig config,Sound sound) {
		this.wikiTab2View = wikiTab2View;
		this.config = config;
		control = new Control(context,this,wikiTab2View,config);
		control.setSound(sound);
		setInitState();
	}
}
