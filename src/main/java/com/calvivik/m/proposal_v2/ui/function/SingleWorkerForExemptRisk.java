/*
 * Runs exemption recalculation tasks one at a time in first-in, first-out order, with a progress
 * dialog shown while work is pending. createNewTask starts a task right away when the worker is
 * idle and queues it otherwise. The subclass's start does the work and must call recycleTask when
 * it finishes, because that is the only call that moves to the next task. When the queue is empty,
 * recycleTask calls completeAllTask, which hides the dialog and posts ExemptCompleteEvent.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.bean.event.ExemptCompleteEvent;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class SingleWorkerForExemptRisk {

    /**
     * Created on the first wait, and set back to null by clearTasks.
     */
    public List<ExemptTask> mWaitingTasks;
    /**
     * Non-null while a task is in progress; createNewTask queues new work whenever this is set.
     */
    public ExemptTask mRunningTask;
    public Context mContext;

    private EBTProgressDialog progressDialog;

    public void createNewTask(Customer applicant, Customer insured, InsuranceCellView cellView) {

        // Invalid input ends the whole batch with a completion event, even if other tasks are
        // still waiting.
        if (applicant == null || insured == null || cellView == null) {
            completeAllTask(true, true);
            return;
        }

        ExemptTask task = new ExemptTask();
        task.applicant = applicant;
        task.insured = insured;
        task.cellView = cellView;

        // When idle but tasks are already waiting, the oldest one runs first and the new one goes
        // to the back. For example, waiting [A] plus a new B starts A and leaves [B].
        if (mRunningTask == null) {

            if (mWaitingTasks == null || mWaitingTasks.size() == 0) {
                startTask(task);
            } else {
                startTask(popTask());
                waitingTask(task);
            }
        } else {
            waitingTask(task);
        }
    }

    /**
     * Same flow as the other overload, using only the two Customer records and the cell.
     */
    public void createNewTask(ApplicantEntity applicant, InsuredEntity insured, Customer applicantCustomer,
                              Customer insuredCustomer, InsuranceCellView cellView) {

        if (applicantCustomer == null || insuredCustomer == null || cellView == null) {
            completeAllTask(true, true);
            return;
        }

        ExemptTask task = new ExemptTask();
        task.applicant = applicantCustomer;
        task.insured = insuredCustomer;
        task.cellView = cellView;

        if (mRunningTask == null) {
            if (mWaitingTasks == null || mWaitingTasks.size() == 0) {
                startTask(task);
            } else {
                startTask(popTask());
                waitingTask(task);
            }
        } else {
            waitingTask(task);
        }
    }

    private void waitingTask(ExemptTask task) {

        if (task == null) {
            return;
        }

        if (mWaitingTasks == null) {
            mWaitingTasks = new ArrayList<>();
        }

        mWaitingTasks.add(task);
    }

    /**
     * mRunningTask is set before start, so any createNewTask call made during start is queued
     * instead of starting a second task.
     */
    private void startTask(ExemptTask task) {
        if (task == null) {
            return;
        }

        mRunningTask = task;
        showProgress();
        start(mRunningTask);

    }

    /**
     * Removes and returns the head of the list, so tasks run in the order they were added.
     */
    private ExemptTask popTask() {

        if (mWaitingTasks == null || mWaitingTasks.size() == 0) {
            return null;
        }

        ExemptTask task = mWaitingTasks.get(0);
        mWaitingTasks.remove(0);
        return task;
    }

    private boolean isRunning() {
        return mRunningTask != null;
    }

    /**
     * Clears the running task, then starts the next waiting one. If none is waiting, the batch is
     * reported complete with both flags true.
     */
    public void recycleTask() {

        if (mRunningTask != null) {
            mRunningTask = null;
        }

        ExemptTask nextTask = popTask();
        if (nextTask != null) {
            startTask(nextTask);
        } else {
            completeAllTask(true, true);
        }
    }

    /**
     * Subclasses can override this to add their own events.
     */
    public void completeAllTask(boolean isExceptExempt, boolean isOnlyNormal) {
        dismissProgress();

        EventBus.getDefault().post(new ExemptCompleteEvent(isExceptExempt, isOnlyNormal));
    }


    /**
     * Discards the running and waiting tasks without posting any event.
     */
    public void clearTasks() {
        dismissProgress();
        mRunningTask = null;
        if (mWaitingTasks != null) {
            mWaitingTasks.clear();
            mWaitingTasks = null;
        }
    }

    /**
     * Reuses the existing dialog if there is one, sets its message every time, and shows it only
     * when it is not already visible.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new EBTProgressDialog(mContext);
        }
        progressDialog.setMessage("\u91cd\u65b0\u8ba1\u7b97");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The dialog is discarded, so the next showProgress builds a new one from mContext.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Must eventually lead to recycleTask, or every later task stays queued.
     */
    public abstract void start(ExemptTask task);

}
