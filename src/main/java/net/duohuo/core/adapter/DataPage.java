package net.duohuo.core.adapter;

import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;

import java.util.List;

/**
 * The hooks of a paged list: how a page's answer becomes items, what to do before a page is asked for and
 * after it has arrived.
 */
public class DataPage {

    /**
     * Returning null counts as a failed page: the adapter stops asking for more.
     */
    public interface DataBuilder {
        /** The items of one page; may run off the main thread. */
        List buildList(Result result, int page);
    }

    /**
     * Called even when the page failed or was dropped as empty, and once more when a cached page
     * is followed by its network answer.
     */
    public interface OnLoadSuccessCallBack {
        /** After a page (cached or not) has been shown; runs on the main thread. */
        void onLoadSuccess(Task task, int page);
    }

    public interface OnLoadPageListener {
        /** Before page is asked for: parameters set here go with that request. */
        void onLoadPageListener(int page);
    }
}
