/*
 * Runs work on an unbounded cached thread pool and posts follow-ups to the main looper; execute
 * chains a Task's two halves.
 */
package net.duohuo.core.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's worker threads.
 */
public class ThreadWorker {
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static void execute(final Task task) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                task.doInBackground();
                // doInUI is posted only after doInBackground returns normally, and reads response
                // and transfer as doInBackground left them.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        task.doInUI(task.response, task.transfer);
                    }
                });
            }
        });
    }

    public static void executeRunnable(Runnable runnable) {
        pool.execute(runnable);
    }

    /**
     * Runnables run on the main thread in the order they were posted.
     */
    public static void runOnUi(Runnable runnable) {
        main.post(runnable);
    }
}
