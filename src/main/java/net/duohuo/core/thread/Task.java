package net.duohuo.core.thread;

import android.content.Context;

/**
 * Background work: doInBackground off the main thread, then doInUI on it with what it left in response/transfer.
 */
public class Task {
    protected Context context;
    /**
     * Filled in doInBackground. ThreadWorker passes them to doInUI after it returns.
     */
    public Object response;
    public Integer transfer;

    public Task(Context context) {
        this.context = context;
    }

    public void doInBackground() {
    }

    public void doInUI(Object response, Integer transfer) {
    }
}
