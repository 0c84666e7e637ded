/*
 * Stand-in for the pull-refresh library's BaseRecyclerAdapter, which no registry serves: a
 * RecyclerView adapter over a list of items, with the context, an inflater and an item click
 * listener for its subclasses. Written from the app's adapters only.
 */
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类。VH names the subclass's holder; the adapter itself works on
 * RecyclerView.ViewHolder, which is what the subclasses' onCreateViewHolder and
 * onBindViewHolder take and return.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected OnItemClickListener onItemClickListener;
    private List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * 替换数据（null为空列表）
     */
    public void setData(List<T> list) {
        data = new ArrayList<>();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 追加数据
     */
    public void addData(List<T> list) {
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
