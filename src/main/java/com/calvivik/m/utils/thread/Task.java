/*
 * Base for background work whose outcome is delivered through one static Handler. A worker thread
 * calls sendResult, which packs the task and a payload into a map; handleMessage unpacks it,
 * dismisses the task's progress dialog for the error and success codes, and then calls onError or
 * onResult.
 */
package com.calvivik.m.utils.thread;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public abstract class Task {
	
	public static final int MSG_SUCCESS = -400;
	public static final int MSG_UPDATE = -401;
	public static final int MSG_ERROR = -800;
	Context context;
	public Dialog dialog;
	public Task(Context c){
		this.context = c;
	}
	public void execute(){}
	/**
	 * Called on the handler's thread when execute() failed.
	 */
	public void onError(Object obj,Integer what) {
	}
	/**
	 * Called on the handler's thread with the task's result.
	 */
	public abstract void onResult(Object obj,Integer what);
	
	/**
	 * Created with no Looper, so it binds to the looper of the thread that first initialises the
	 * Task class, and every callback runs on that thread.
	 */
	static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			@SuppressWarnings("unchecked")
			Map<String,Object> data = (Map<String,Object>)msg.obj;
			Task task = (Task) data.get("task");
			Object obj = data.get("obj");
			switch (msg.what) {
			case MSG_ERROR:
				if(task.dialog!=null&&task.dialog.getOwnerActivity()==null){
					task.dialog.dismiss();
					task.dialog = null;
				}
				task.onError(obj,Task.MSG_ERROR);
				break;
			case MSG_SUCCESS:
				if(task.dialog!=null&&task.dialog.getOwnerActivity()==null){
					task.dialog.dismiss();
					task.dialog = null;
				}
				task.onResult(obj,Task.MSG_SUCCESS);
				break;
			// Any other code, MSG_UPDATE included, reaches onResult with that code and leaves the
			// dialog alone.
			default:
				task.onResult(obj, msg.what);
				break;
			}
		}
	};

    public void sendResult(Object obj,Integer what){
        Message msg = handler.obtainMessage();
        msg.what = what;
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("task",this);
        map.put("obj",obj);
        msg.obj = map;
        Task.handler.sendMessage(msg);
    }
}
