/*
 * Callback that a task uses to report the success or failure of its run.
 */
package com.calvivik.m.customer.task;

public interface TaskListener {
	void onSuccess();

	void onFailure();
}
