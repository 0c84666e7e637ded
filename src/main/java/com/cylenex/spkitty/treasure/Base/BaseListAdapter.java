/*
 * A ListView adapter base that keeps its rows in one list and answers the count, item and id
 * queries from it, while getView hands each row to the subclass's getItemView. Rows enter only
 * through setData, which replaces the whole list and asks the ListView to redraw.
 */
package com.cylenex.spkitty.treasure.Base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView通用适配器
 * Holds the rows as a list; subclasses only build the row view in getItemView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected LayoutInflater inflater;
    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<T> data = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 设置数据并刷新列表
     * The list is kept as given, not copied, and the view refreshes at once.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        // setData needs a non-null list, since the size is read here with no check.
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the row, when rows move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed through so the subclass can reuse a recycled row instead of
        // inflating a new one.
        return getItemView(position, convertView, parent);
    }

    /**
     * 创建或复用条目视图
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
