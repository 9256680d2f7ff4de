package com.calvivik.backend;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Ends the app's work of one test before the next begins. Robolectric calls {@link #reset} after every
 * test (a ShadowProvider named in META-INF/services, run before the framework's own resets, so before
 * the main looper is emptied); {@link Backend#reset()} calls {@link #settle()} too.
 * <ul>
 * <li>RxJava 2 work scheduled in a test (and all work that work schedules in turn, the answers it posts
 * to the main thread included) is dropped once that test is over, so a late answer never reaches the
 * next test's screens, toasts or signed-in user;</li>
 * <li>threads still busy with the app's code or an HTTP call are waited for, then interrupted, so no
 * request of an earlier test reaches the next test's backend;</li>
 * <li>the static click guards are cleared, so the next test's first tap counts, and EventBus's
 * hand-over to the main thread is made ready again.</li>
 * </ul>
 */
@javax.annotation.Priority(Integer.MAX_VALUE)
public final class AppWork implements org.robolectric.internal.ShadowProvider {

    private static final long WAIT_MS = 5000;
    private static volatile int generation;
    private static final ThreadLocal<Integer> RUNNING = new ThreadLocal<>();
    /** Threads that outlived an interrupt: reported once, then no longer waited for. */
    private static final Set<Thread> STUCK = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static boolean installed;

    @Override
    public void reset(org.robolectric.internal.ClassTracker classTracker) {
        settle();
        // the click guards are static: the last tap of a test would swallow the next test's first tap
        // (UIHelper by the wall clock; ButterKnife until a posted re-enable that the looper's reset drops)
        setStatic("com.calvivik.m.utils.UIHelper", "lastClickTime", 0L);
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        forgetMainThreadPosts();
    }

    private static java.lang.reflect.Field field(Class<?> k, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field f = k.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void setStatic(String className, String name, Object value) {
        try {
            field(Class.forName(className, false, AppWork.class.getClassLoader()), name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * EventBus hands events posted off the main thread to it with one message, and sends no other while
     * that one is pending; the looper's reset drops the message, so the default bus would deliver no
     * such event in any later test. Its pending events are dropped with it.
     */
    private static void forgetMainThreadPosts() {
        try {
            Class<?> bus = Class.forName("org.greenrobot.eventbus.EventBus", false, AppWork.class.getClassLoader());
            Object instance = field(bus, "defaultInstance").get(null);
            if (instance == null) {
                return;
            }
            Object poster = field(bus, "mainThreadPoster").get(instance);
            Object queue = field(poster.getClass(), "queue").get(poster);
            java.lang.reflect.Method poll = queue.getClass().getDeclaredMethod("poll");
            poll.setAccessible(true);
            synchronized (poster) {
                while (poll.invoke(queue) != null) {
                    // dropped
                }
                field(poster.getClass(), "handlerActive").setBoolean(poster, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }

    /** Ends the current test's work: later Rx tasks of it are dropped, running threads finish or are interrupted. */
    public static synchronized void settle() {
        install();
        generation++;
        if (!waitIdle(WAIT_MS)) {
            for (Thread t : busy()) {
                t.interrupt();
            }
            if (!waitIdle(2000)) {
                for (Thread t : busy()) {
                    STUCK.add(t);
                    System.err.println("AppWork: " + t.getName() + " still busy after the test: " + where(t));
                }
            }
        }
    }

    private static void install() {
        if (installed) {
            return;
        }
        installed = true;
        RxJavaPlugins.setScheduleHandler(run -> {
            Integer inherited = RUNNING.get();
            final int gen = inherited != null ? inherited : generation;
            return () -> {
                if (gen != generation) {
                    return;
                }
                Integer outer = RUNNING.get();
                RUNNING.set(gen);
                try {
                    run.run();
                } finally {
                    if (outer == null) {
                        RUNNING.remove();
                    } else {
                        RUNNING.set(outer);
                    }
                }
            };
        });
    }

    private static boolean waitIdle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!busy().isEmpty()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }

    /** Other threads that run the app's code or an HTTP call (not idle in a pool or a looper). */
    private static java.util.List<Thread> busy() {
        java.util.List<Thread> found = new java.util.ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t != Thread.currentThread() && t.isAlive() && !STUCK.contains(t) && busy(e.getValue())) {
                found.add(t);
            }
        }
        return found;
    }

    private static boolean busy(StackTraceElement[] stack) {
        for (StackTraceElement f : stack) {
            String c = f.getClassName();
            if (c.startsWith("java.util.concurrent.ThreadPoolExecutor") && f.getMethodName().equals("getTask")
                    || c.equals("android.os.MessageQueue") && f.getMethodName().equals("next")) {
                return false;
            }
            if (c.startsWith("com.calvivik.") && !c.startsWith("com.calvivik.backend.")
                    || c.startsWith("okhttp3.RealCall") || c.startsWith("okhttp3.internal.connection.RealCall")) {
                return true;
            }
        }
        return false;
    }

    private static String where(Thread t) {
        for (StackTraceElement f : t.getStackTrace()) {
            if (f.getClassName().startsWith("com.calvivik.")) {
                return f.toString();
            }
        }
        return String.valueOf(t.getState());
    }
}
