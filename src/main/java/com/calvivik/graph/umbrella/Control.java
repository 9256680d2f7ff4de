/*
 * Tracks which node of an umbrella view is current and shows that node's name, description, detail
 * and sound. The index changes through list clicks, step calls and the configured start index.
 * Each change posts a Handler message, which calls the roll listener and then fills the text
 * panels and loads the node's sound. setEnable switches between showing the current node and
 * hiding the panel with the sound stopped. setSound must be called before a queued play or stop
 * message is handled.
 */
package com.calvivik.graph.umbrella;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvivik.graph.component.Sound;

import java.util.LinkedList;

public class Control {

	public static final int MSG_PLAY = 0;
	public static final int MSG_STOP = 1;
	public static final int MSG_STEP = 2;
	private Context context;
	private View view;
	private UmbrellaView umbrellaView = null;
	private LinkedList<Node> nodes = null;
	private Node currentNode;
	private Sound sound = null;
	private int index = -1;
	private UmbrellaConfig config;
	
	public Control(Context context, UmbrellaView umbrellaView, View view, UmbrellaConfig config) {
		this.context = context;
		this.view = view;
		this.umbrellaView = umbrellaView;
		this.config = config;
		// setNodes binds the list click and calls setEnable(true), which turns index -1 into 0 and
		// queues a play. The start index set just after still wins, because the queued message
		// reads index only when it is handled.
		setNodes(config.getNodes());
		if(config.getStartIndex()>=0 && config.getStartIndex() < config.getNodes().size()){
			index = config.getStartIndex();
		}
		init();
	}
	
	

	private void init() {
	}

	private void bindItemClick(){
		setEnable(true);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id){
				// Clicks are ignored while the umbrella is animating. When enabled, the view
				// animates from the old position to the new one and setEnable(true) queues a play
				// of the new node. When disabled, the umbrella is opened instead, and index has
				// already moved.
				if (!umbrellaView.isActioning()) {
					int oldIndex = index;
					index = position;
					if(enabled){
						umbrellaView.animateBetween(oldIndex, index);
						Control.this.setEnable(true);
					} else {
						umbrellaView.openUmbrella();
					}
				}
			}
		};
		config.getListView().setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * Handler() binds to the looper of the thread that creates this Control, so node display and
	 * sound calls run on that thread in message order. MSG_PLAY and MSG_STEP are handled the same
	 * way.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_PLAY:
				config.getRollListener().onRolled(index);
				playNowNode();
				break;
			case MSG_STOP:
				resetView();
				sound.requestStop();
				break;
			case MSG_STEP:
				config.getRollListener().onRolled(index);
				playNowNode();
				break;
			default:
				break;
			}
		}
	};
	
	private void resetView(){
		Log.i("my","clearAbout");
		config.getRollListener().onRolled(-1);
		setPanelVisibility(View.INVISIBLE);
	}

	private void setPanelVisibility(int visibility){
		RelativeLayout umbrBoard = (RelativeLayout) umbrellaView
		.findViewById(ResourceUtil.getViewId(context, "a_01_umbrBoard"));
		TextView name = (TextView) umbrellaView.findViewById(ResourceUtil
				.getViewId(context, "a_01_umbrnodename1"));
		TextView detail = (TextView) umbrellaView
				.findViewById(ResourceUtil.getViewId(context,
						"a_01_umbrNodeDesc1"));
		LinearLayout umbrNodeDescBoard = (LinearLayout) umbrellaView
				.findViewById(ResourceUtil.getViewId(context,
						"a_01_umbrNodeDescBoard"));
		
		umbrBoard.setVisibility(visibility);
		name.setVisibility(visibility);
		detail.setVisibility(visibility);
		umbrNodeDescBoard.setVisibility(visibility);
	}
	
	/**
	 *  
	 * @param dirStep
	 *            1 or -1 /0
	 */
	public void step(int dirStep) { //调整index
		if (enabled && nodes.size() != 0) {
			// A step larger than one is cut to its sign, so -3 becomes -1.
			if(Math.abs(dirStep) > 1){
				Log.i("my", "大于一步   dirStep =  " + dirStep);
				dirStep = dirStep/Math.abs(dirStep);
			}
			index += dirStep;
			// Java's % keeps the sign of the dividend. With five nodes, index 0 stepped by -1
			// gives -1 % 5 = -1, then +5 = 4; index 4 stepped by +1 wraps to 0.
			index %= nodes.size();
			if (index < 0) {
				index += nodes.size();
			}
			Message msg = new Message();
			msg.what = MSG_STEP;
			handler.sendMessage(msg);
		}
	}
	
	
	private void playNowNode() {

		Log.i("Control", "playNowNode enable=" + enabled);
		if(!enabled){
			return;
		}
		LinkedList<Node> nodes2 = nodes;

		if (nodes2.size() == 0) {
			Log.i("Control", "group2Nodes中无节点");
			return;
		} else if (index < 0) {
			Log.i("Control", "无选中节点" + "nowIndex = " + index);
			currentNode = null;
		} else {
			Node node2 = nodes2.get(index);

			if (node2 == null) {
				Log.i("Control", "该节点不存在");
			} else {
				setPanelVisibility(View.VISIBLE);
				
				currentNode = node2;
				 
				TextView name2 = (TextView) umbrellaView
						.findViewById(ResourceUtil.getViewId(context,
								"a_01_umbrnodename1"));
				name2.setText(currentNode.getName());

				TextView detail2 = (TextView) umbrellaView
						.findViewById(ResourceUtil.getViewId(context,
								"a_01_umbrNodeDesc1"));
				detail2.setText(currentNode.getDescription());
				
				// The node name appears in both panels; the first panel shows the description and
				// the second shows the detail.
				TextView name3 = (TextView) umbrellaView
						.findViewById(ResourceUtil.getViewId(context,
								"a_01_umbrnodename2"));
				name3.setText(currentNode.getName());

				TextView detail3 = (TextView) umbrellaView
						.findViewById(ResourceUtil.getViewId(context,
								"a_01_umbrNodeDesc2"));
				detail3.setText(currentNode.getDetail());

				//询问资源播放器加载路径
				sound.loadFile(config.getBasePath(), currentNode.getSoundPath());
				// The file is loaded for every node shown, but playback starts here only when
				// Sound.debug is set.
				if (Sound.debug) {
					sound.requestPlay();
				}
			}
		}
	}



	public void stopSound() {
		if(sound != null)
			sound.requestHalt();
	}
	
	public void stopNode() {
		Log.i("my", "stopNodeHandler");
		Message msg = new Message();
		msg.what = MSG_STOP;
		handler.sendMessage(msg);
	}
	
	public void sendPlayMessage() {
		Log.i("my", "playNowNodeHandler");
		Message msg = new Message();
		msg.what = MSG_PLAY;
		handler.sendMessage(msg);
	}
	
	private boolean enabled=true;
	public void setEnable(boolean enabled) {
		Log.i("my", "setEnable enable=" + enabled);
		// A missing index (-1) becomes 0 before anything else, so the next play shows the first
		// node.
		if(index<0){
			index = 0;
		}
		this.enabled = enabled;
		// The panel visibility changes at once, but filling the panel or stopping the sound waits
		// until the handler processes the message.
		if (enabled) {
			setPanelVisibility(View.VISIBLE);
			sendPlayMessage();
		} else {
			setPanelVisibility(View.INVISIBLE);
			stopNode();
		}
		
	}

	/**
	 * @return the sound
	 */
	public Sound getSound() {
		return sound;
	}

	/**
	 * @param sound the sound to set
	 */
	public void setSound(Sound sound) {
		this.sound = sound;
	}

	/**
	 * @return the nodes
	 */
	public LinkedList<Node> getNodes() {
		return nodes;
	}

	/**
	 * @param nodes the nodes to set
	 */
	public void setNodes(LinkedList<Node> nodes) {
		this.nodes = nodes;
		bindItemClick();
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex(int index) {
		// Setting the index here shows nothing by itself; the next play or step message uses it.
		this.index = index;
	}

	/**
	 * @return the enabled
	 */
	public boolean isEnabled() {
		return enabled;
	}
	
	/**
	 * Keeps a checked flag mirrored onto the given view, which must be a CheckBox. Each click
	 * flips the flag and plays or pauses the sound.
	 */
	class VoiceoverOnClickListener implements View.OnClickListener {

		private View view;
		private Sound sound;
		private boolean checked = false;

		public VoiceoverOnClickListener(View view, final Sound sound) {
			this.view = view;
			this.sound = sound;
		}

		public void onClick(final View v) {
			checked = !checked;
			setChecked2(checked);
			if (checked) {
				sound.requestPlay();
			} else {
				sound.requestPause();
			}
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked2(boolean checked) {
			this.checked = checked;
			if (checked) {
				((CheckBox) view).setChecked(true);
			} else {
				((CheckBox) view).setChecked(false);
			}
		}
	}
	
}
