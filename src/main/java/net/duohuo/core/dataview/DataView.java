/*
 * Base of a list cell: the subclass's constructor makes its view and passes it to setView, then
 * DataPageAdapter sets the adapter, position and item on each bind, and setData calls bindView.
 */
package net.duohuo.core.dataview;

import android.content.Context;
import android.view.View;

import net.duohuo.core.adapter.DataPageAdapter;

import butterknife.ButterKnife;

/**
 * A cell: it makes its view (setView, which also binds the view's fields) and shows one item in it.
 */
public abstract class DataView<T> {
    protected Context context;
    private View rootView;
    private T data;
    private DataPageAdapter adapter;
    private int position;

    public DataView(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.rootView = view;
        ButterKnife.bind(this, view);
    }

    public View getRootView() {
        return rootView;
    }

    public Context getContext() {
        return context;
    }

    public abstract void bindView(T data);

    public void setData(T data) {
        this.data = data;
        // Every setData redraws, so bindView must set every view it owns, since a recycled cell
        // still shows its last row.
        bindView(data);
    }

    public T getData() {
        return data;
    }

    /**
     * Redraws the current item after it was changed in place.
     */
    public void notifyChange() {
        bindView(data);
    }

    public void setAdapter(DataPageAdapter adapter) {
        this.adapter = adapter;
    }

    public DataPageAdapter getAdapter() {
        return adapter;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /** An option the hosting adapter set. */
    public Object get(String key) {
        // Null for a cell shown outside an adapter.
        return adapter == null ? null : adapter.get(key);
    }
}
