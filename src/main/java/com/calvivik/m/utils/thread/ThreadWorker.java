/*
 * Runs Runnables on a shared ten-thread pool created on first use, and wraps a Task so that once
 * execute() returns or throws, MSG_SUCCESS or MSG_ERROR reaches the task through sendResult.
 */
package com.calvivik.m.utils.thread;

import android.app.Dialog;

import com.calvivik.m.widget.dialog.DialogImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ThreadWorker {
	static ExecutorService executor;
	public static Future<?> runInPool(Runnable runnable) {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(10);
		}
		final Future<?> submit = executor.submit(runnable);
		return submit;
	}

	/**
	 * 此方法是为了执行一个UI界面方可的拥有dialog界面的task
	 */
	public static Future<?> execute(final boolean isshowdialog,final Task task) {
		if(isshowdialog&&task.context!=null){
			Dialog dialog = DialogImpl.showMessageProgress(task.context, "加载中......");
			dialog.setCancelable(false);
			// Stored before submission so the Task handler can dismiss it when the result arrives.
			task.dialog = dialog;
		}
		return runInPool(new Runnable() {
			@Override
			public void run() {
				try {
					task.execute();
				} catch (Exception e) {
					e.printStackTrace();
					task.sendResult(null, Task.MSG_ERROR);
					// Returning here keeps a failed task from also sending MSG_SUCCESS.
					return;
				}
				task.sendResult(null, Task.MSG_SUCCESS);
			}
		});
	}
}
