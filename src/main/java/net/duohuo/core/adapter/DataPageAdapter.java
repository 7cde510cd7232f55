/*
 * Pages through a server list and feeds its rows to a ListView. next() builds a Net request from
 * the shared params plus page and step, the Task turns the answer into items and appends them, and
 * the page, hasMore and loading fields decide whether the next call goes out. A generation
 * counter, bumped by clear and reload, makes answers to older requests drop. Each row is drawn by
 * a DataView chosen per item and recycled through the row view's tag.
 */
package net.duohuo.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSON;

import net.duohuo.core.dataview.DataView;
import net.duohuo.core.dataview.TypeBean;
import net.duohuo.core.net.Net;
import net.duohuo.core.net.Result;
import net.duohuo.core.net.Task;
import net.duohuo.magappx.DataViewType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list adapter that pages through a server list: page and step go with each request, each page's items
 * are appended (page 1 replaces them), and the next page is asked for when the list reaches its end. Each
 * item is shown by a DataView: the one registered for a TypeBean's type (DataViewType), else the given one.
 */
public class DataPageAdapter extends BaseAdapter {
    protected final Context context;
    private final String url;
    private final Class beanClass;
    private final Class dataViewClass;
    /**
     * Shared request parameters, sent with every page in the order they were added.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    /**
     * Options read by the cells through DataView.get; they are not sent to the server.
     */
    private final Map<String, Object> options = new HashMap<>();
    private final List values = new ArrayList();
    /**
     * Cell classes in the order they were first met; a class's index here is its view type before
     * the modulo in getItemViewType.
     */
    private final List<Class> viewTypes = new ArrayList<>();
    private final List<DataPage.OnLoadSuccessCallBack> loadSuccessCallBacks = new ArrayList<>();
    private DataPage.DataBuilder dataBuilder;
    private DataPage.OnLoadPageListener onLoadPageListener;
    private String keyName;
    private boolean cache;
    /**
     * Rows asked for per page; a network page that returns fewer rows ends the paging.
     */
    private int step = 20;
    /**
     * The last page taken from the network, 0 before the first, so next() asks for page + 1.
     */
    private int page;
    private boolean hasMore = true;
    /**
     * True while a network request is out, so repeated next() calls from scrolling don't stack up
     * requests.
     */
    private boolean loading;
    /**
     * Shows the progress only on the first request after refreshWithLoading, because next() resets
     * it once the request is built.
     */
    private boolean withLoading;
    /**
     * A request remembers the value it started with and its answer is dropped if the two differ,
     * so a slow page 3 can't land after a refresh.
     */
    private int generation;

    public DataPageAdapter(Context context, String url, Class beanClass, Class dataViewClass) {
        this.context = context;
        this.url = url;
        this.beanClass = beanClass;
        this.dataViewClass = dataViewClass;
    }

    public DataPageAdapter param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** An option for the item views (DataView.get). */
    public void set(String key, Object value) {
        options.put(key, value);
    }

    public Object get(String key) {
        return options.get(key);
    }

    public void setDataBuilder(DataPage.DataBuilder dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    public void addOnLoadSuccessCallBack(DataPage.OnLoadSuccessCallBack callBack) {
        loadSuccessCallBacks.add(callBack);
    }

    public void setOnLoadPageListener(DataPage.OnLoadPageListener listener) {
        this.onLoadPageListener = listener;
    }

    /** Items with the same value of this key are shown once. */
    public DataPageAdapter setKeyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** The first page shows the cached copy of its last answer before the network one. */
    public void cache() {
        cache = true;
    }

    public List getValues() {
        return values;
    }

    public Object getTItem(int position) {
        return values.get(position);
    }

    /**
     * Empties the list without asking again; the bumped generation drops any answer still on its
     * way, and loading is reset so the next call isn't blocked by it.
     */
    public void clear() {
        values.clear();
        page = 0;
        hasMore = true;
        generation++;
        loading = false;
        notifyDataSetChanged();
    }

    public void refresh() {
        reload(false);
    }

    /** Same as refresh, with the loading dialog over the screen until the first page comes. */
    public void refreshWithLoading() {
        reload(true);
    }

    /**
     * Starts over from page 1; the old rows stay on screen until page 1 arrives and replaces them.
     */
    private void reload(boolean withLoading) {
        page = 0;
        hasMore = true;
        generation++;
        loading = false;
        this.withLoading = withLoading;
        next();
    }

    /** Asks for the page after the last one shown, unless one is on its way or the last page was short or failed. */
    public void next() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Kept as finals so the callbacks below see the page and generation of this request even
        // if the fields change meanwhile.
        final int nextPage = page + 1;
        final int requestGeneration = generation;
        if (onLoadPageListener != null) {
            onLoadPageListener.onLoadPageListener(nextPage);
        }
        Net net = Net.url(url);
        net.setParams(params);
        net.param("page", nextPage);
        net.param("step", step);
        net.showProgress(withLoading);
        withLoading = false;
        // Only page 1 uses the cache; the cached answer then reaches onResult before the network
        // one.
        if (cache && nextPage == 1) {
            net.cache();
        }
        net.get(new Task<Object>() {
            @Override
            public Object buildResult(Result result) {
                // A failed answer builds nothing, which onResult takes as the end of the list.
                if (!result.success()) {
                    return null;
                }
                // Without a builder, the answer's list is parsed into beanClass objects.
                return dataBuilder != null ? dataBuilder.buildList(result, nextPage)
                        : JSON.parseArray(result.getList().toJSONString(), beanClass);
            }

            @Override
            public void onResult(Object built) {
                if (requestGeneration != generation) {
                    return;
                }
                Result result = getResult();
                // A cached answer leaves loading set, since the network answer for the same page
                // is still to come.
                if (!result.cache) {
                    loading = false;
                }
                if (built != null) {
                    List items = (List) built;
                    // Page 1 replaces the rows, for the cached copy and again for the network
                    // answer, so the cached rows don't appear twice.
                    if (nextPage == 1) {
                        values.clear();
                    }
                    add(items);
                    if (!result.cache) {
                        page = nextPage;
                        // Counts the answer's raw rows, not the ones kept after dedupe: with step
                        // 20, a page of 20 rows allows another request, a page of 13 ends paging.
                        hasMore = result.getList().size() >= step;
                    }
                    notifyDataSetChanged();
                } else if (!result.cache) {
                    hasMore = false;
                }
                // Iterates a copy so a callback may add callbacks; callbacks run for cached and
                // network answers alike.
                for (DataPage.OnLoadSuccessCallBack callBack : new ArrayList<>(loadSuccessCallBacks)) {
                    callBack.onLoadSuccess(this, nextPage);
                }
            }

            @Override
            public void onError() {
                // The same stop as a failed answer, but only for a request of the current
                // generation.
                if (requestGeneration == generation) {
                    loading = false;
                    hasMore = false;
                }
            }
        });
    }

    /**
     * Rows of one page are also checked against each other, because each is added before the next
     * one is checked.
     */
    private void add(List items) {
        for (Object item : items) {
            if (keyName == null || !containsKey(item)) {
                values.add(item);
            }
        }
    }

    /**
     * Reads keyName from the row converted to a JSON object; a TypeBean is keyed by its data, not
     * by the wrapper.
     */
    private Object key(Object item) {
        Object bean = item instanceof TypeBean ? ((TypeBean) item).getData() : item;
        return ((com.alibaba.fastjson.JSONObject) JSON.toJSON(bean)).get(keyName);
    }

    private boolean containsKey(Object item) {
        Object key = key(item);
        // A row without the key is never treated as a duplicate.
        if (key == null) {
            return false;
        }
        for (Object value : values) {
            if (key.equals(key(value))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A TypeBean whose type is registered in DataViewType gets that cell; any other row, or an
     * unregistered type, gets the adapter's cell class.
     */
    private Class viewClass(Object item) {
        if (item instanceof TypeBean) {
            Class registered = DataViewType.get(((TypeBean) item).getType());
            if (registered != null) {
                return registered;
            }
        }
        return dataViewClass;
    }

    @Override
    public int getViewTypeCount() {
        // A fixed number of type slots, because ListView asks for it before any row is seen.
        return 8;
    }

    @Override
    public int getItemViewType(int position) {
        Class cls = viewClass(values.get(position));
        int index = viewTypes.indexOf(cls);
        if (index < 0) {
            viewTypes.add(cls);
            index = viewTypes.size() - 1;
        }
        // More than 8 cell classes wrap around: the ninth (index 8) shares slot 0 with the first,
        // so a recycled view may hold another class, which getView checks.
        return index % getViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = values.get(position);
        Class cls = viewClass(item);
        // A recycled view is reused only when the cell in its tag is of the class this row needs.
        DataView dataView = convertView == null ? null : (DataView) convertView.getTag();
        if (dataView == null || dataView.getClass() != cls) {
            try {
                // Each cell class needs a public constructor taking a Context, and that
                // constructor must call setView, since the root view is tagged right after.
                dataView = (DataView) cls.getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + cls, e);
            }
            dataView.getRootView().setTag(dataView);
        }
        // Adapter and position are set on every bind because a recycled cell was last bound to
        // another row.
        dataView.setAdapter(this);
        dataView.setPosition(position);
        dataView.setData(item instanceof TypeBean ? ((TypeBean) item).getData() : item);
        return dataView.getRootView();
    }
}
