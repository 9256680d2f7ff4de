/*
 * Queues recalculation tasks for normal risks and runs them one at a time in first-in, first-out
 * order, with a progress dialog shown while work is pending. createNewTask starts a task when the
 * worker is idle and queues it otherwise. The subclass's start must call recycleTask when each
 * task ends, because that call starts the next task or, when the queue is empty, calls
 * completeAllTask. Unlike the exempt-risk worker, completion here only hides the dialog and posts
 * nothing. Cancelling the dialog posts CancelCalculating.
 */
package com.calvivik.m.proposal_v2.ui.function;

import android.content.Context;
import android.content.DialogInterface;

import com.calvivik.m.data.entity.Customer;
import com.calvivik.m.proposal_v2.bean.ApplicantEntity;
import com.calvivik.m.proposal_v2.bean.InsuredEntity;
import com.calvivik.m.proposal_v2.event.CancelCalculating;
import com.calvivik.m.proposal_v2.widget.dialog.EBTProgressDialog;
import com.calvivik.m.proposal_v2.widget.view.InsuranceCellView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class SingleWorkerForNormalRisk {

    /**
     * Created on the first wait, and set to null again by clearTasks.
     */
    public List<ExemptTask> mWaitingTasks;
    public ExemptTask mRunningTask;
    public Context mContext;

    private EBTProgressDialog progressDialog;

    public void createNewTask(ApplicantEntity applicant, InsuredEntity insured, Customer applicantCustomer,
                              Customer insuredCustomer, InsuranceCellView cellView) {
        // Invalid input ends the whole batch at once, even if other tasks are waiting.
        if (applicantCustomer == null || insuredCustomer == null || cellView == null) {
            completeAllTask(true, true);
            return;
        }

        ExemptTask task = new ExemptTask();
        task.applicant = applicantCustomer;
        task.insured = insuredCustomer;
        task.cellView = cellView;

        // When idle but tasks are waiting, the oldest one starts and the new one joins the back of
        // the list, which keeps the order first-in, first-out.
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

    private void startTask(ExemptTask task) {
        if (task == null) {
            return;
        }
        // Set before start, so any task created during start is queued.
        mRunningTask = task;
        showProgress();
        start(mRunningTask);

    }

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
     * This is the only call that advances the queue. When nothing is waiting, it ends the batch
     * with both flags true.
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
     * Subclasses extend this to post their own completion event.
     */
    public void completeAllTask(boolean isExceptExempt, boolean isOnlyNormal) {
        dismissProgress();
    }


    /**
     * Discards all pending work without any completion call.
     */
    public void clearTasks() {
        dismissProgress();
        mRunningTask = null;
        if (mWaitingTasks != null) {
            mWaitingTasks.clear();
            mWaitingTasks = null;
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new EBTProgressDialog(mContext);
        }
        // Touching outside the dialog does not close it. A cancel, such as one from the back key,
        // posts CancelCalculating so that listeners can stop the calculation.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                EventBus.getDefault().post(new CancelCalculating());
            }
        });
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Setting the field to null means the next showProgress builds a new dialog and installs the
     * listeners again.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public abstract void start(ExemptTask task);

}
