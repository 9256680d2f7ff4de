/*
 * Runs sync operations by reflection: each SyncType maps to a runner object and a public method
 * registered through regRunner. run looks up that pair and invokes it with the action. The runner
 * then records the outcome through finished or failed; exceptions it throws are turned into
 * failed. Async runs share one background thread, mark their type as running in SyncActionUtils
 * while queued and running, and then report on the main thread to a listener and to EventBus.
 * Child actions run inline and are linked to their parent through parentAction and childAction.
 */
package com.calvivik.m.sync;

import android.os.Handler;
import android.os.Looper;

import com.calvivik.m.AppContext;
import com.calvivik.m.commons.log.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一次同步操作：类型、输入、输出与结果。每种类型由登记的执行者（对象 + 方法名）执行，
 * 方法以该操作为唯一参数；执行者在其中读 inputs、写 outputs，并以 finished/failed 结束。
 * 子操作（runChildAction）在同一线程内同步执行。
 */
public class SyncAction {
    private static final String TAG = "Sync";

    public enum SyncActionResult {
        Waiting, Finished, Failed
    }

    /** 界面上的回调 */
    public interface SyncRunner {
        void run();
    }

    /** 同步结束时的回调 */
    public interface SyncListener {
        void ifSyncSucceed(boolean succeed, String message);
    }

    /**
     * Both maps are keyed by type and filled together by regRunner; registering a type again
     * replaces both entries.
     */
    private static final Map<SyncType, Object> runners = new ConcurrentHashMap<>();
    private static final Map<SyncType, Method> methods = new ConcurrentHashMap<>();
    /**
     * One worker thread, so async actions run one at a time in submission order, and a long action
     * delays every later one.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final SyncType type;
    public final List<Object> inputs;
    public final List<Object> outputs = new ArrayList<>();
    /**
     * Stays Waiting if the runner returns without calling finished or failed; notifyEnd then
     * reports it as a failure.
     */
    public SyncActionResult result = SyncActionResult.Waiting;
    public SyncAction parentAction;
    public SyncAction childAction;
    /** failed 时的原因 */
    public String message;

    private SyncAction(SyncType type, Object... inputs) {
        this.type = type;
        // A null varargs array gives an empty list; wrapping Arrays.asList makes the list
        // growable.
        this.inputs = new ArrayList<>(inputs == null ? new ArrayList<>() : Arrays.asList(inputs));
    }

    /** 登记 type 的执行者：runner 上名为 methodName、参数为 SyncAction 的公开方法 */
    public static void regRunner(SyncType type, Object runner, String methodName) {
        try {
            // getMethod finds only public methods, inherited ones included; if it throws, neither
            // map is changed.
            methods.put(type, runner.getClass().getMethod(methodName, SyncAction.class));
            runners.put(type, runner);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(runner.getClass().getName() + " has no " + methodName + "(SyncAction)", e);
        }
    }

    /** 执行者都在各自单例创建时登记 */
    private static void ensureRunners() {
        // Double-checked so only one thread creates the singletons; once any runner exists nothing
        // more is created, and a type still missing ends in failed inside run.
        if (runners.isEmpty()) {
            synchronized (SyncAction.class) {
                if (runners.isEmpty()) {
                    SyncDb.getInstance(AppContext.getInstance());
                    SyncNetUtil.getInstance(AppContext.getInstance());
                    SyncCustomerService.getInstance(AppContext.getInstance());
                    SyncProductService.getInstance(AppContext.getInstance());
                }
            }
        }
    }

    /** 在当前线程执行并返回该操作 */
    public static SyncAction runAction(SyncType type, Object... inputs) {
        SyncAction action = new SyncAction(type, inputs);
        action.run();
        return action;
    }

    /**
     * 在后台线程执行；结束后在主线程通知 inputs 中的 SyncListener（第一个输入），并发出 SyncEvent。
     */
    public static void runActionAsync(final SyncType type, final Object... inputs) {
        // Marked before queuing, so isSynchronizing is already true while the action waits behind
        // earlier ones.
        SyncActionUtils.setSynchronizing(type, true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SyncAction action = new SyncAction(type, inputs);
                try {
                    action.run();
                } finally {
                    // Cleared even if run throws an unchecked exception; in that case the post
                    // below is skipped and no listener or event is notified.
                    SyncActionUtils.setSynchronizing(type, false);
                }
                // Notification goes to the main thread so listeners can touch views.
                new Handler(Looper.getMainLooper()).post(action::notifyEnd);
            }
        });
    }

    /** 以本操作为父操作，在当前线程执行子操作 */
    public SyncAction runChildAction(SyncType type, Object... inputs) {
        SyncAction child = new SyncAction(type, inputs);
        child.parentAction = this;
        // Only the most recent child is kept; a second child call replaces the link to the first.
        childAction = child;
        child.run();
        return child;
    }

    public void finished(Object output) {
        // Each call appends one output, so several finished calls leave several outputs; a later
        // failed still flips the result to Failed.
        outputs.add(output);
        result = SyncActionResult.Finished;
    }

    public void failed(Object reason) {
        message = reason == null ? null : reason.toString();
        result = SyncActionResult.Failed;
        LogUtils.d(TAG, type + " failed: " + message);
    }

    private void run() {
        ensureRunners();
        Object runner = runners.get(type);
        Method method = methods.get(type);
        if (runner == null) {
            failed("no runner for " + type);
            return;
        }
        try {
            // The runner method's return value is ignored; only finished, failed and outputs carry
            // its outcome.
            method.invoke(runner, this);
        } catch (InvocationTargetException e) {
            // getCause unwraps the runner's own exception, so message becomes that exception's
            // toString.
            LogUtils.logException(TAG, e.getCause());
            failed(e.getCause());
        } catch (IllegalAccessException e) {
            LogUtils.logException(TAG, e);
            failed(e);
        }
    }

    private void notifyEnd() {
        // Only Finished counts as success; Waiting and Failed both report failure.
        boolean succeed = result == SyncActionResult.Finished;
        String text;
        if (succeed) {
            text = type.getSucceedMessage();
        } else if (message == null || message.isEmpty()) {
            text = type.getErrorMessage();
        } else if (type.getErrorMessage().isEmpty()) {
            text = message;
        } else {
            text = type.getErrorMessage() + "：" + message;
        }
        // Only the first input is checked for a listener; a SyncListener elsewhere in inputs is
        // not called.
        if (!inputs.isEmpty() && inputs.get(0) instanceof SyncListener) {
            ((SyncListener) inputs.get(0)).ifSyncSucceed(succeed, text);
        }
        SyncEvent event = new SyncEvent();
        event.setType(type);
        event.setSyncSucceed(succeed);
        EventBus.getDefault().post(event);
    }
}
