/*
 * A custom View that draws a time-axis chart of nodes which the user can drag, pinch-zoom
 * horizontally and jump through with an eased animation. Every onDraw hands the shared offsetX,
 * offsetY, scaleX and scaleY to NodesHandle for node layout and drawing, to OtherObjects for grid,
 * borders, labels and center line, and to Mark for the bottom ruler. A touch-down puts a probe
 * point into a HotCheckThread, which selects the node hit there. That thread is created in
 * onSizeChanged, so it must exist before touch or refresh calls run. Jumps run on an AnimThread
 * that moves offsetX and scaleX toward targets and posts redraws through MyHandler, while the
 * animating flag blocks panning, pinching and the control buttons.
 */
package com.calvivik.graph.heartbeat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calvivik.graph.umbrella.ResourceUtil;

public class HeartBeatView extends View {

	@SuppressWarnings("unused")
	private View view = null;
	@SuppressWarnings("unused")
	private Config config = null;
	private Activity activity = null;
	private MyHandler handler = null;

	// 当前把整个心电图区域移动过了多少像素
	private volatile float offsetX = 0;
	/**
	 * Every clamp pins this to 0 because both vertical offset bounds are 0.
	 */
	private float offsetY = 0;

	// 缩放因子（用于X轴，Y轴）
	private volatile float scaleX = 1;
	/**
	 * Both scaleY bounds are 1, so a clamp always restores 1.
	 */
	private float scaleY = 1;

	// 缩放因子上下限（用于X轴,Y轴）
	private float minScaleX = 0.0003f;
	private float maxScaleX = 20;

	private float minScaleY = 1;
	private float maxScaleY = 1;

	// 偏移量上下限（用于X轴,Y轴）
	private float minOffsetX = -3.4e+38f;
	private float maxOffsetX = 3.4e+38f;

	private float minOffsetY = 0;
	private float maxOffsetY = 0;

	/**
	 * The canvas from the last onDraw, kept so refreshWithScale and the node jumps can call
	 * updateNodes outside drawing; it is null before the first draw.
	 */
	private Canvas canvas = null;

	/**
	 * Placeholder size until onDraw replaces it with the canvas or heartbeatLayout size.
	 */
	private int viewWidth = 100;
	private int viewHeight = 100;

	private NodesHandle nodesHandle = null;
	private Mark mark = null;
	private OtherObjects otherObjects = null;

	private float firstPointerX;
	private float firstPointerY;
	private float secondPointerX;
	private float secondPointerY;

	/**
	 * Created in onSizeChanged; refreshWithScale returns early while it is still null.
	 */
	private HotCheckThread hotCheckThread = null;

	// 记录上一次触摸事件的XY坐标
	private float lastTouchX;
	private float lastTouchY;

	/**
	 * Finger separation at pinch start divided by the scale then, so the new scale is simply
	 * current separation over this base; e.g. fingers 200 px apart at scaleX 2 give a base of 100,
	 * and spreading them to 300 px gives scaleX 3.
	 */
	private float pinchBaseDistX = 0;
	private float pinchBaseDistY = 0;

	/**
	 * Midpoint of the fingers at pinch start, held as the zoom anchor for the whole gesture.
	 */
	private float pinchCenterX = 0;
	private float pinchCenterY = 0;

	/**
	 * Scale applied at the previous pinch step, so each offset correction covers only the change
	 * since that step.
	 */
	private float pinchStartScaleX = 1;
	private float pinchStartScaleY = 1;

	/**
	 * True until the first two-finger move of a gesture captures the pinch base values; ACTION_UP
	 * sets it back to true.
	 */
	private boolean firstPinchMove = true;

	/**
	 * Highest pointer count seen in the current gesture. Panning needs it to be 1 and pinching
	 * needs 2, so a gesture that once had two fingers does not pan after one lifts, and three
	 * fingers turn off both until ACTION_UP resets it.
	 */
	private int maxPointerCount = 0;

	/**
	 * Set in setNodeToAnim before the thread starts, so a click that arrives before run() begins
	 * is already refused; AnimThread clears it when its loop ends.
	 */
	private volatile boolean animating = false;

	public HeartBeatView(Activity activity, View view, Config config) {
		super(activity);
		this.view = view;
		this.config = config;
		this.activity = activity;
		this.offsetX = config.getHeight();
		nodesHandle = new NodesHandle(view, config);
		mark = new Mark(view, config);
		otherObjects = new OtherObjects(view, config);

		// Wires the mode-cycling button, then checks the radio button that matches the current
		// Config.displayMode.
		setActionTipbinto();

		updateMarkModeRadio();
		// The no-argument MyHandler binds to the Looper of the constructing thread, here the UI
		// thread, so its invalidate() calls run where views may be redrawn.
		initHandler(true);
	}

	/**
	 * With true the handler uses the current thread's Looper; with false a new HandlerThread named
	 * handler_thread is started and its Looper passed in. This class only calls it with true.
	 */
	private void initHandler(boolean isOnCreate) {
		if (isOnCreate) {
			handler = new MyHandler();
		} else {
			HandlerThread t = new HandlerThread("handler_thread");
			t.start();
			handler = new MyHandler(t.getLooper());
		}
	}

	/**
	 * Each click raises Config.displayMode by one with no wrap-around; updateMarkModeRadio then
	 * leaves the radios unchanged for values outside 1 to 6.
	 */
	public void setActionTipbinto() {
		((Button) view.findViewById(ResourceUtil.getViewId(activity,
				"a_02_tipbinto"))).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Config.displayMode++;
				HeartBeatView.this.updateMarkModeRadio();
			}

		});
	}

	/**
	 * Maps displayMode 1 to 6 onto the year, month, week, day, hour and minute radios. Once setPan
	 * has registered the group listener, checking a radio also triggers that listener, which
	 * stores the mode and refreshes.
	 */
	public void updateMarkModeRadio() {
		switch (Config.displayMode) {
		case 1: {
			((RadioButton) view.findViewById(ResourceUtil.getViewId(activity,
					"a_02_markmodeyear"))).setChecked(true);
			break;
		}
		case 2: {
			((RadioButton) view.findViewById(ResourceUtil.getViewId(activity,
					"a_02_markmodemonth"))).setChecked(true);
			break;
		}
		case 3: {
			((RadioButton) view.findViewById(ResourceUtil.getViewId(activity,
					"a_02_markmodeweek"))).setChecked(true);
			break;
		}
		case 4: {
			((RadioButton) view.findViewById(ResourceUtil.getViewId(activity,
					"a_02_markmodeday"))).setChecked(true);
			break;
		}
		case 5: {
			((RadioButton) view.findViewById(ResourceUtil.getViewId(activity,
					"a_02_markmodehour"))).setChecked(true);
			break;
		}
		case 6: {
			((RadioButton) view.findViewById(ResourceUtil.getViewId(activity,
					"a_02_markmodeminute"))).setChecked(true);
			break;
		}
		}
	}

	/**
	 * Relays out the nodes at the current view state, clears the probe point and selection, then
	 * animates so the current node lands at x = config.getHeight() at the new scale. It logs and
	 * returns when nodesHandle or hotCheckThread is missing.
	 */
	public void refreshWithScale(float newScaleX) {
		if (nodesHandle == null || hotCheckThread == null) {
			Log.i("my", "有空值。");
			return;
		}
		nodesHandle.updateNodes(canvas, viewWidth, viewHeight, offsetX, offsetY,
				scaleX, scaleY);
		// Clearing the probe keeps the checker from reselecting the node under the last touch
		// while the animation selects its own target.
		hotCheckThread.resetCheck();
		hotCheckThread.unselectAll();

		this.setNodeToAnim(nodesHandle.getCurrentNode(), config.getHeight(),
				newScaleX);
		Log.i("my",
				"getSelectedNode()= " + nodesHandle.getCurrentNode());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.i("my", "onSizeChanged");
		Node.nodeCount = 0;

		super.onSizeChanged(w, h, oldw, oldh);

		// setNodes copies nodesHandle's list into the checker's own Vector before the thread
		// starts its loop.
		hotCheckThread = new HotCheckThread();
		hotCheckThread.setNodes(nodesHandle.getNodes());
		hotCheckThread.start();
	}

	/**
	 * Only raises the flag; the checker leaves its loop after its current 30 ms sleep.
	 */
	public void stopHotCheck() {
		Log.i("my2", "onMyDestroyed");
		if (hotCheckThread != null) {
			hotCheckThread.setStopped(true);
			Log.i("my2", "hotCheckThread != null");
		} else {
			Log.i("my2", "hotCheckThread == null");
		}
	}

	@Override
	public void destroyDrawingCache() {
		super.destroyDrawingCache();
		Log.i("my2", "destroyDrawingCache");
		// Ties the checker's shutdown to destruction of the drawing cache.
		stopHotCheck();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Kept so later updateNodes calls outside onDraw have a canvas.
		this.canvas = canvas;

		if (canvas != null) {
			canvas.drawColor(config.getTextColor());

			viewWidth = canvas.getWidth();
			viewHeight = canvas.getHeight();

			// When the heartbeatLayout container is present, its size replaces the canvas size for
			// all layout below.
			ViewGroup vg = (ViewGroup) view.findViewById(ResourceUtil.getViewId(
					activity, "heartbeatLayout"));
			if (vg != null) {
				viewWidth = vg.getWidth();
				viewHeight = vg.getHeight();
			}

			// Positions are updated first so every drawing step below uses the new offset and
			// scale. Grid and ruler are drawn under the nodes; borders, labels and center line go
			// on top.
			nodesHandle.updateNodes(canvas, viewWidth, viewHeight, offsetX,
					offsetY, scaleX, scaleY);// 调整每一个节点的位置

			// 画上网格线
			otherObjects.drawGridLines(canvas, viewWidth, viewHeight, offsetX,
					offsetY, scaleX, scaleY);

			// 画上在最下方的标尺刻度
			mark.drawMarks(canvas, viewWidth, viewHeight, offsetX, offsetY,
					scaleX, scaleY);

			// 画上节点、连线
			nodesHandle.drawAll(canvas, viewWidth, viewHeight, offsetX, offsetY,
					scaleX, scaleY);

			// 画上细边框
			otherObjects.drawBorders(canvas, viewWidth, viewHeight);

			// 画上与节点连线的标注
			otherObjects.drawLabels(canvas, viewWidth, viewHeight, offsetX,
					offsetY, scaleX, scaleY);

			// 画上中线
			otherObjects.drawCenterLine(canvas, viewWidth, viewHeight, offsetX,
					offsetY, scaleX, scaleY);
		}else{
			Log.i("my", "canvas==null");
		}
	}

	/**
	 * When pan is true, adds a right-aligned row of three image buttons to linearLayout (reset to
	 * scale 1, zoom in by 2, zoom out by 2). It also wires the previous-node and next-node buttons
	 * and the mark-mode radio group. When pan is false none of these get listeners from this
	 * class.
	 */
	@SuppressWarnings("deprecation")
	public void setPan(boolean pan, ViewGroup linearLayout) {
		if (!pan) {
			return;
		}

		LinearLayout linearLayout4 = new LinearLayout(activity);
		linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout4.setGravity(Gravity.RIGHT);
		linearLayout.addView(linearLayout4);

		// A relative name resolves against Config's package on the classpath, so the images must
		// sit under image/ beside Config.
		Bitmap bitmap = BitmapFactory.decodeStream(Config.class
				.getResourceAsStream("image/zoom_in.png"));
		Bitmap bitmap2 = BitmapFactory.decodeStream(Config.class
				.getResourceAsStream("image/zoom_out.png"));
		Bitmap bitmap3 = BitmapFactory.decodeStream(Config.class
				.getResourceAsStream("image/zoom-1.png"));

		ImageButton imageButton = new ImageButton(activity);
		imageButton.setImageBitmap(bitmap3);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks during an animation are ignored, so these buttons never start a second
				// AnimThread over a running one.
				if (!animating) {
					refreshWithScale(1);
				}

			}
		});
		linearLayout4.addView(imageButton);

		ImageButton imageButton3 = new ImageButton(activity);
		imageButton3.setImageBitmap(bitmap);
		imageButton3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!animating) {
					// Target is double the current scale, e.g. 1.5 becomes 3; the animation eases
					// toward it.
					refreshWithScale(scaleX * 2);
				}
			}
		});
		linearLayout4.addView(imageButton3);

		ImageButton imageButton2 = new ImageButton(activity);
		imageButton2.setImageBitmap(bitmap2);
		imageButton2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!animating) {
					refreshWithScale(scaleX / 2);
				}
			}
		});
		linearLayout4.addView(imageButton2);

		Button bt = (Button) view.findViewById(ResourceUtil.getViewId(activity,
				"a_02_toprenode"));
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!animating) {
					// Raises the index, capped at size - 1; e.g. with 5 nodes index 4 stays 4. An
					// empty list gives -1.
					int tmp = nodesHandle.getCurrentIndex() + 1;
					if (tmp > config.getNodes().size() - 1) {
						tmp = config.getNodes().size() - 1;
					}
					Log.i("my", "toPrenodeB  selectedId= " + tmp);
					nodesHandle.setCurrentIndex(tmp);

					setNodeToAnim(nodesHandle.getCurrentNode(), config
							.getHeight(), scaleX);
				}
			}
		});

		bt = (Button) view.findViewById(ResourceUtil.getViewId(activity,
				"a_02_tonextnode"));
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!animating) {
					// Lowers the index, never below 0.
					int tmp = nodesHandle.getCurrentIndex() - 1;
					if (tmp < 0) {
						tmp = 0;
					}
					Log.i("my", "toNextnodeB  selectedId= " + tmp);
					nodesHandle.setCurrentIndex(tmp);

					setNodeToAnim(nodesHandle.getCurrentNode(),
							config.getHeight(), scaleX);
				}
			}
		});

		// Maps the checked radio id to displayMode 1 to 6. It then re-animates at the current
		// scale so the ruler and node position follow the new mode. An unknown id leaves the mode
		// as it was but still refreshes. During an animation the change is ignored even though the
		// radio stays checked.
		RadioGroup rg = (RadioGroup) view.findViewById(ResourceUtil.getViewId(
				activity, "a_02_markmode"));
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int radioOptionId) {
				if (!animating) {
					if (radioOptionId == ResourceUtil.getViewId(activity,
							"a_02_markmodeyear")) {
						Log.i("my", "年");
						Config.displayMode = 1;
					} else if (radioOptionId == ResourceUtil.getViewId(activity,
							"a_02_markmodemonth")) {
						Log.i("my", "月");
						Config.displayMode = 2;
					} else if (radioOptionId == ResourceUtil.getViewId(activity,
							"a_02_markmodeweek")) {
						Log.i("my", "周");
						Config.displayMode = 3;
					} else if (radioOptionId == ResourceUtil.getViewId(activity,
							"a_02_markmodeday")) {
						Log.i("my", "日");
						Config.displayMode = 4;
					} else if (radioOptionId == ResourceUtil.getViewId(activity,
							"a_02_markmodehour")) {
						Log.i("my", "时");
						Config.displayMode = 5;
					} else if (radioOptionId == ResourceUtil.getViewId(activity,
							"a_02_markmodeminute")) {
						Log.i("my", "分");
						Config.displayMode = 6;
					}

					refreshWithScale(scaleX);
				}
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// getAction() is not masked, so extra fingers going down or up carry a pointer index and
		// match no case. This is why pinch start is detected on the first two-finger move through
		// firstPinchMove.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// A one-finger down clears old selection and sets the probe, so the checker's next
			// pass selects whatever node sits under the finger.
			if (event.getPointerCount() == 1) {
				hotCheckThread.unselectAll();
				lastTouchX = event.getX();
				lastTouchY = event.getY();

				hotCheckThread.setCheckX(lastTouchX);
				hotCheckThread.setCheckY(lastTouchY);
			}

			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			// Any move clears the probe, so a node is selected only if the checker runs between
			// down and the first move, in practice a tap.
			hotCheckThread.resetCheck();
			int pointerCount = event.getPointerCount();
			if (this.maxPointerCount < pointerCount) {
				this.maxPointerCount = pointerCount;
			}

			// One-finger pan: the finger's movement since the last event is added to the offsets;
			// offsetY is then clamped back to 0.
			if (!animating && maxPointerCount == 1 && pointerCount == 1) {
				float mx = event.getX();
				float my = event.getY();
				float dx = mx - lastTouchX;
				float dy = my - lastTouchY;
				lastTouchX = mx;
				lastTouchY = my;

				offsetX += dx;
				offsetY += dy;
				clampOffsetX();
				clampOffsetY();
			}

			if (!animating && maxPointerCount == 2 && pointerCount == 2) {
				firstPointerX = event.getX(0);
				firstPointerY = event.getY(0);
				secondPointerX = event.getX(1);
				secondPointerY = event.getY(1);
				if (this.firstPinchMove) {
					this.firstPinchMove = false;
					this.pinchBaseDistX = Math.abs(secondPointerX
							- firstPointerX)
							/ scaleX;
					this.pinchBaseDistY = Math.abs(secondPointerY
							- firstPointerY)
							/ scaleY;
					this.pinchCenterX = (firstPointerX + secondPointerX) / 2;
					this.pinchCenterY = (firstPointerY + secondPointerY) / 2;
					this.pinchStartScaleX = scaleX;
					this.pinchStartScaleY = scaleY;
				}

				float distX = Math.abs(secondPointerX - firstPointerX);
				float distY = Math.abs(secondPointerY - firstPointerY);

				// Zoom on an axis is skipped when the base separation is 10 or less, which keeps a
				// tiny divisor from causing a huge scale jump.
				if (pinchBaseDistX > 10) {
					// 缩放比例计算
					scaleX = distX / pinchBaseDistX;
					clampScaleX();

					// 偏移量计算
					float delta2X = ((pinchCenterX - offsetX)
							/ pinchStartScaleX * scaleX + offsetX)
							- pinchCenterX;
					offsetX = offsetX - delta2X;
					pinchStartScaleX = scaleX;
					clampOffsetX();
				}

				// With both scaleY bounds at 1, scaleY stays 1, delta2Y is 0 and offsetY ends at
				// 0.
				if (pinchBaseDistY > 10) {
					// 缩放比例计算
					scaleY = distY / pinchBaseDistY;
					clampScaleY();

					// 偏移量计算
					float delta2Y = ((pinchCenterY - offsetY)
							/ pinchStartScaleY * scaleY + offsetY)
							- pinchCenterY;
					offsetY = offsetY - delta2Y;
					pinchStartScaleY = scaleY;
					clampOffsetY();
				}

			}

			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// Ends the gesture: the next two-finger move starts a new pinch and the pointer
			// maximum starts again from 0.
			this.firstPinchMove = true;
			this.maxPointerCount = 0;

			lastTouchX = -1;
			lastTouchY = -1;

			hotCheckThread.resetCheck();
			invalidate();
			break;
		}

		// Always consuming the event keeps the following move and up events coming to this view.
		return true;
	}

	/**
	 * Sets the base calendar to the node's, relays out the nodes, then sets offsetX so speedX *
	 * scaleX + offsetX equals toOffsetX. E.g. toOffsetX 400, speedX 50, scaleX 2 gives offsetX
	 * 300. It then selects the node and redraws.
	 */
	public void setNodeTo(Node selectedNode, double toOffsetX) {
		Config.setBaseCalendar(selectedNode.getCalendar());
		nodesHandle.updateNodes(canvas, viewWidth, viewHeight, offsetX, offsetY,
				scaleX, scaleY);
		offsetX = (float) ((0 + toOffsetX - (double) selectedNode.getSpeedX() * scaleX));
		this.hotCheckThread.selectNode(selectedNode);
		invalidate();
	}

	/**
	 * Animated form of setNodeTo. It computes the final offset and hands it to an AnimThread with
	 * toScaleX; e.g. toOffsetX 400, speedX 50, toScaleX 4 gives a target offset of 200.
	 */
	public void setNodeToAnim(Node selectedNode, double toOffsetX,
			float toScaleX) {
		Config.setBaseCalendar(selectedNode.getCalendar());
		nodesHandle.updateNodes(canvas, viewWidth, viewHeight, offsetX, offsetY,
				scaleX, scaleY);
		// The target offset uses the scale the animation ends at, toScaleX.
		float cToOffsetX = (float) ((0 + toOffsetX - (double) selectedNode.getSpeedX()
				* toScaleX));
		Log.i("my", "Activity-->" + Thread.currentThread().getId());
		animating = true;
		(new AnimThread(selectedNode, cToOffsetX, toScaleX)).start();
	}

	/**
	 * Target x is half the view width, so the node ends centered horizontally at the current
	 * scale.
	 */
	public void setMiddleX(Node selectedNode) {
		this.setNodeToAnim(selectedNode, this.getWidth() / 2, this.scaleX);
	}

	private void clampOffsetX() {
		if (offsetX < minOffsetX) {
			offsetX = minOffsetX;
		} else if (offsetX > maxOffsetX) {
			offsetX = maxOffsetX;
		}
	}

	private void clampOffsetY() {
		if (offsetY < minOffsetY) {
			offsetY = minOffsetY;
		} else if (offsetY > maxOffsetY) {
			offsetY = maxOffsetY;
		}
	}

	private void clampScaleX() {
		if (scaleX <= minScaleX) {
			scaleX = minScaleX;
		} else if (scaleX >= maxScaleX) {
			scaleX = maxScaleX;
		}
	}

	private void clampScaleY() {
		if (scaleY <= minScaleY) {
			scaleY = minScaleY;
		} else if (scaleY >= maxScaleY) {
			scaleY = maxScaleY;
		}
	}

	/**
	 * Redraws on its thread for each message with arg1 == 0 and ignores other values. AnimThread
	 * sends these because invalidate() must be called on the UI thread.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper L) {
		}

		// 子类必须重写此方法,接受数据
		@Override
		public void handleMessage(Message msgsub) {
			super.handleMessage(msgsub);
			switch (msgsub.arg1) {
			case 0: {
				Log.i("my", "handler-->" + Thread.currentThread().getId());
				invalidate();
				break;
			}
			}
		}
	}

	/**
	 * Every 30 ms moves offsetX and scaleX a quarter of their remaining distance, e.g. an offset
	 * gap of 100 shrinks to 75, then 56.25. Each step posts a redraw. It ends by selecting the
	 * node once both reach their targets, or when interrupted or stopped.
	 */
	public class AnimThread extends Thread {
		private boolean stopped = false;
		private Node n = null;
		private float toOffsetX = 0;// 令点在最左的位置 Offset
		private float toScaleX = 1;

		public AnimThread(Node n, float toOffsetX, float toScaleX) {
			this.n = n;
			this.toOffsetX = toOffsetX;
			this.toScaleX = toScaleX;
		}

		public boolean isStopped() {
			return stopped;
		}

		public void setStopped(boolean stopped) {
			this.stopped = stopped;
		}

		@Override
		public void run() {

			animating = true;

			try {

				while (true) {

					float cha = toOffsetX - offsetX;
					Log.i("my", "cha = " + cha + ",toOffsetX= " + toOffsetX
							+ ",offsetX= " + offsetX);
					// Snapping within 2 px, and within 0.01 for scale, makes the values exactly
					// equal to the targets. Quarter steps alone only approach them, so the
					// equality test below could never end the loop.
					if (Math.abs(cha) < 2) {
						offsetX = toOffsetX;
					} else {
						offsetX += cha / 4;
					}

					float cha2 = toScaleX - scaleX;
					Log.i("my", "cha2 = " + cha2 + ",toScaleX= " + toScaleX
							+ ",scaleX= " + scaleX);
					if (Math.abs(cha2) < 0.01) {
						scaleX = toScaleX;
					} else {
						scaleX += cha2 / 4;
					}

					// Redraw is requested through the handler because this loop runs off the UI
					// thread.
					Message msgsub = new Message();
					msgsub.arg1 = 0;
					handler.sendMessage(msgsub);// 传递信息到handler线程

					if (offsetX == toOffsetX && scaleX == toScaleX) {
						hotCheckThread.selectNode(n);
						break;
					}
					Thread.sleep(30);// 休眠
					if (Thread.currentThread().isInterrupted() || stopped) {
						break;
					}
				}

			} catch (Exception e) {
				// Any exception in the loop, including an InterruptedException thrown by sleep,
				// logs and ends the whole process.
				e.printStackTrace();
				Log.i("my", "AnimThread---run---Exception");
				System.exit(1);
			}

			// Reached after the target is hit, an interrupt or stop, which lets the buttons and
			// gestures work again.
			animating = false;

		}
	}

}
