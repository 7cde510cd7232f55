package net.duohuo.core.net;

/**
 * What to do with a request's answer: buildResult runs off the main thread and its value reaches onResult
 * on the main thread; onError runs on the main thread when the request failed on the network.
 */
public abstract class Task<T> {
    /**
     * Set by Net before buildResult, and again on the main thread before onResult.
     */
    Result result;

    public abstract void onResult(T t);

    public void onError() {
    }

    /**
     * By default the Result itself reaches onResult, so T must then be Result.
     */
    public Object buildResult(Result result) {
        return result;
    }

    public Result getResult() {
        return result;
    }
}
