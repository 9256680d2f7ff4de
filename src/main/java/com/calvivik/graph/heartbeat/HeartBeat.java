/*
 * Demo activity that builds a heartbeat chart. onCreate inflates the layout and fills a Config
 * with five types and their names, a base time, a size and fifteen events. It then creates a
 * HeartBeatView, turns on panning inside its container and adds the view there at index 0. It also
 * sets backgrounds on two other containers and makes a button replay a grow-in animation on the
 * chart.
 */
package com.calvivik.graph.heartbeat;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

import com.calvivik.m.R;

/**
 * 功能：演示心跳图
 */
public class HeartBeat extends Activity {
	private HeartBeatView heartBeatView;
	private View rootView;
	private Config config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.i("my", "HeartBeat   onCreate");
		super.onCreate(savedInstanceState);
		this.rootView = this.getLayoutInflater().inflate(
				R.layout.a_01_shape_corners02, null);
		setContentView(rootView);
		// The Config is filled completely before HeartBeatView is created from it.
		config = new Config();
		config.setActivity(this);
		config.setTextColor(Color.BLACK);
		String[] iTEM_Names = { "售后", "ZEROLINE", "接触", "约访", "建议" };
		// Types go in before names; the length check runs once both exist, and both must exist
		// before addItem.
		config.setItemTypes(new int[] { 0, 1, 2, 3, 4 });// 设置各个重要节点的类型（所有的节点种类）
		config.setItemNames(iTEM_Names);
		config.setLineColor(Color.argb(255, 0x00, 0x00, 0x00));
		// Static base time, shared by every Config; a string that does not parse exits the app.
		Config.setBaseTime("2008-4-9 12:10:30.345");// 设置时间轴的起点时间
		config.setWidth(150);
		config.setHeight(300);
		// Each type used here must be one of {0,1,2,3,4}, or getItemName ends the process.
		config.addItem(2, "标题标题1", "内容内容内容内容内容内容",
				"2008-4-9 12:11:30.345");
		config.addItem(4, "标题标题1", "内容内容内容内容内容内容",
				"2008-5-10 12:11:30.345");
		config.addItem(2, "标题标题2", "内容内容内容内容内容内容",
				"2008-5-17 12:11:30.345");
		config.addItem(3, "标题标题3", "内容内容内容内容内容内容",
				"2008-5-29 12:11:30.345");
		config.addItem(0, "标题标题4", "内容内容内容内容内容内容",
				"2009-8-1 12:11:30.345");
		config.addItem(4, "标题标题5", "内容内容内容内容内容内容",
				"2009-10-20 12:11:30.345");
		config.addItem(2, "标题标题6", "内容内容内容内容内容内容",
				"2010-10-1 12:11:30.345");
		config.addItem(2, "标题标题7", "内容内容内容内容内容内容",
				"2010-10-25 13:11:30.345");
		config.addItem(2, "标题标题8", "内容内容内容内容内容内容",
				"2010-10-25 21:11:30.345");
		config.addItem(2, "标题标题9", "内容内容内容内容内容内容",
				"2012-1-1 12:11:30.345");
		config.addItem(3, "标题标题9", "内容内容内容内容内容内容",
				"2013-4-19 16:59:59.999");
		config.addItem(3, "标题标题10", "内容内容内容内容内容内容",
				"2013-4-19 17:0:0.0");
		config.addItem(3, "标题标题11", "内容内容内容内容内容内容",
				"2033-4-20 21:17:20.110");
		config.addItem(3, "标题标题11", "内容内容内容内容内容内容",
				"2143-4-20 21:18:20.110");
		config.addItem(3, "标题标题11", "内容内容内容内容内容内容",
				"2213-4-20 21:22:20.110");
		// The view is given the activity, the inflated root and the filled Config.
		this.heartBeatView = new HeartBeatView(this, rootView, config);// 创建心跳图
		ViewGroup childFrame = (ViewGroup) rootView.findViewById(R.string.abc_action_bar_home_description);// 获得装载心跳图的容器
		// Panning is set together with the container that will hold the view.
		heartBeatView.setPan(true, childFrame);// 设置平移
		// 将heartBeatView添加到childFrame中
		childFrame.addView(heartBeatView, 0);
		// 设置容器的背景
		ViewGroup parentFrame = (ViewGroup) rootView
				.findViewById(R.string.abc_action_bar_home_description_format);
		parentFrame.setBackgroundResource(R.layout.a_01_shape_corners01);
		ViewGroup textFrame = (ViewGroup) rootView
				.findViewById(R.string.abc_action_mode_done);
		textFrame.setBackgroundResource(R.layout.a_01_shape_corners01);
		// 对button绑定（热点）事件
		Button loginButton = (Button) rootView
				.findViewById(R.string.abc_shareactionprovider_share_with_application);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnimationSet as = new AnimationSet(true);
				// Scales both axes from 0.1 to 1.0 around the view's top-left corner.
				ScaleAnimation sa = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f);
				as.addAnimation(sa);
				as.setStartOffset(10);
				// fillAfter keeps the full size when the 200 ms run ends after a 10 ms offset;
				// each click starts the animation again.
				as.setFillAfter(true);
				as.setFillBefore(false);
				as.setDuration(200);
				heartBeatView.startAnimation(as);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_heart_beat, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

}
