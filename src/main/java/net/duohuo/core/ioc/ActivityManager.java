/*
 * Tracks activities through the lifecycle callbacks it hands out: creation pushes onto a stack,
 * destruction removes, and resume marks the current one. A count of started activities drives the
 * foreground and background callback as it moves between zero and one. popUntil reads the stack
 * under its lock and finishes activities on the main thread, opening the index activity when the
 * target class is not open. State changes only when these callbacks are called, so
 * getActivityLifecycleCallbacks must be registered with the Application first.
 */
package net.duohuo.core.ioc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stack of open activities and tells when the app goes to the foreground or the background.
 */
public class ActivityManager {

    public interface ForeBackCallback {
        void changeToForeground();

        void changeToBackground();
    }

    private final List<Activity> stack = new ArrayList<>();
    private Activity current;
    /**
     * Activities between onStart and onStop; 0 means the app is in the background.
     */
    private int started;
    private ForeBackCallback foreBackCallback;
    private Class<?> indexActivity;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (stack) {
                stack.add(activity);
            }
            current = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the move from 0 to 1 reports the foreground, so going from one of the app's
            // activities to another, where the next starts before the last stops, reports nothing.
            started++;
            if (started == 1 && foreBackCallback != null) {
                foreBackCallback.changeToForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            current = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            started--;
            if (started == 0 && foreBackCallback != null) {
                foreBackCallback.changeToBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (stack) {
                stack.remove(activity);
                if (current == activity) {
                    // A destroyed current activity hands over to the newest one still on the
                    // stack, or to null when none is left.
                    current = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                }
            }
        }
    };

    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return callbacks;
    }

    public void setForeBackCallback(ForeBackCallback foreBackCallback) {
        this.foreBackCallback = foreBackCallback;
    }

    public void setIndexActivity(Class<?> indexActivity) {
        this.indexActivity = indexActivity;
    }

    public Activity getCurrentActivity() {
        return current;
    }

    /**
     * Finishes every activity above the newest one of the given class. When none is open, all are finished
     * and the index activity is opened.
     */
    public void popUntil(final Class<?> cls) {
        final List<Activity> toFinish = new ArrayList<>();
        boolean found = false;
        synchronized (stack) {
            // Walks from the top down and stops at the first match, which stays open; with stack
            // [A, B, C, D] and cls B, D then C are finished.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (cls.isInstance(stack.get(i))) {
                    found = true;
                    break;
                }
                toFinish.add(stack.get(i));
            }
        }
        final Application app = (Application) Ioc.getApplicationContext();
        final boolean openIndex = !found && indexActivity != null;
        // finish and startActivity are posted to the main looper, so popUntil may be called from
        // any thread, and the stack lock is not held while activities finish.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : toFinish) {
                    activity.finish();
                }
                if (openIndex) {
                    app.startActivity(new Intent(app, indexActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }
}
