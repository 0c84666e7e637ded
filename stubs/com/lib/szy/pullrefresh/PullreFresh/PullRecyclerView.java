/*
 * Stand-in for the pull-refresh library's PullRecyclerView, which no registry serves: a
 * RecyclerView that wraps the adapter it is given with header views, footer views, a refresh row
 * and a load-more row, and reports pull-to-refresh and load-more to its OnRefreshListener.
 * Written from the app's callers only.
 */
package com.lib.szy.pullrefresh.PullreFresh;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持头部、尾部、下拉刷新和上拉加载的RecyclerView
 * <p>
 * Refresh: a downward drag of at least 50dp that starts while the list is at its top, with pull
 * refresh enabled and a listener set, shows the refresh row and calls onRefresh().
 * Load more: with auto-loading on, the last data row coming into view (or, while it is in view,
 * a further scroll or an upward drag of at least 20dp at the end of the list) shows the loading
 * row and calls onLoadMore(). With auto-loading off, the row at the
 * end reads "点击加载更多" and a tap on it does the same. Nothing loads while a refresh or a
 * load-more runs, after setNoMoreData() and while the list has no data rows.
 */
public class PullRecyclerView extends RecyclerView {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FIRST_EXTRA = Integer.MIN_VALUE;
    private static final float PULL_DISTANCE_DP = 50;
    private static final float PUSH_DISTANCE_DP = 20;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    // View type of every extra row (refresh row, headers, load-more row, footers), by view.
    private final Map<View, Integer> extraTypes = new IdentityHashMap<>();
    private int nextExtraType = TYPE_FIRST_EXTRA;

    private View refreshRow;
    private TextView loadMoreRow;
    private RowAdapter rows;
    private OnRefreshListener onRefreshListener;

    private boolean pullRefreshEnabled = false;
    private boolean autoLoadingEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean loadMorePending = false;
    private boolean noMoreData = false;
    // Whether the last data row was in view at the previous check.
    private boolean lastRowWasVisible = false;

    private float pullStartY;
    private boolean pullArmed = false;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout refreshLayout = new LinearLayout(context);
        refreshLayout.setOrientation(LinearLayout.HORIZONTAL);
        refreshLayout.setGravity(Gravity.CENTER);
        int padding = dp(12);
        refreshLayout.setPadding(padding, padding, padding, padding);
        refreshLayout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView refreshText = new TextView(context);
        refreshText.setText("正在刷新...");
        refreshText.setTextColor(Color.GRAY);
        refreshText.setPadding(padding, 0, 0, 0);
        refreshLayout.addView(refreshText);
        refreshRow = refreshLayout;

        loadMoreRow = new TextView(context);
        loadMoreRow.setGravity(Gravity.CENTER);
        loadMoreRow.setPadding(padding, padding, padding, padding);
        loadMoreRow.setTextColor(Color.GRAY);
        loadMoreRow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the "点击加载更多" state (auto-loading off) loads on a tap.
                if (!autoLoadingEnabled && canLoadMore()) {
                    startLoadMore();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (rows != null) rows.release();
        rows = adapter == null ? null : new RowAdapter(adapter);
        lastRowWasVisible = false;
        super.setAdapter(rows);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        rowsChanged();
    }

    /**
     * 是否启用下拉刷新
     */
    public void setPullRefreshEnable(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    /**
     * 是否在滑到底部时自动加载更多（关闭时点击底部一行加载）
     */
    public void setmEnableAutoLoading(boolean enabled) {
        this.autoLoadingEnabled = enabled;
        rowsChanged();
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        extraTypes.put(view, nextExtraType++);
        rowsChanged();
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        extraTypes.put(view, nextExtraType++);
        rowsChanged();
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            extraTypes.remove(view);
            rowsChanged();
        }
    }

    /**
     * 刷新尾部视图
     */
    public void updateFooter() {
        rowsChanged();
    }

    /**
     * 数据改变后刷新列表
     */
    public void notifyDataChanged() {
        // New rows may leave the last row in view, which then counts as reaching it again.
        lastRowWasVisible = false;
        if (rows != null) rows.notifyDataSetChanged();
    }

    // The callers end a refresh or a load-more with any of these four (finishLoadMore after a
    // failed refresh, say), so each ends whichever is running.

    public void finishRefresh() {
        endLoading();
    }

    public void finishLoadMore() {
        endLoading();
    }

    public void stopRefresh() {
        endLoading();
    }

    public void stopLoadMore() {
        endLoading();
    }

    /**
     * 没有更多数据：结束加载，不再加载更多，直到resetLoadState
     */
    public void setNoMoreData() {
        noMoreData = true;
        endLoading();
    }

    /**
     * 重新从第一页加载：清除"没有更多"和正在进行的加载更多
     */
    public void resetLoadState() {
        noMoreData = false;
        loadingMore = false;
        loadMorePending = false;
        rowsChanged();
    }

    /**
     * 加载更多时没有网络：结束这次加载更多
     */
    public void loadMoreNoNetwork() {
        loadingMore = false;
        loadMorePending = false;
        rowsChanged();
    }

    private void endLoading() {
        refreshing = false;
        loadingMore = false;
        loadMorePending = false;
        rowsChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pullStartY = ev.getY();
                pullArmed = pullRefreshEnabled && !canScrollVertically(-1);
                break;
            case MotionEvent.ACTION_UP:
                boolean pulled = pullArmed && ev.getY() - pullStartY >= dp(PULL_DISTANCE_DP);
                pullArmed = false;
                boolean handled = super.dispatchTouchEvent(ev);
                if (pulled) {
                    startRefresh();
                } else if (pullStartY - ev.getY() >= dp(PUSH_DISTANCE_DP) && !canScrollVertically(1)) {
                    // An upward drag at the end of the list, where it cannot scroll, asks for
                    // more again (say after a failed load).
                    checkLoadMore(true);
                }
                return handled;
            case MotionEvent.ACTION_CANCEL:
                pullArmed = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startRefresh() {
        if (refreshing || onRefreshListener == null) return;
        refreshing = true;
        rowsChanged();
        scrollToPosition(0);
        onRefreshListener.onRefresh();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        checkLoadMore(dy > 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkLoadMore(false);
    }

    /**
     * Starts a load-more when the last data row has just come into view, or when the list is
     * pushed further while it is in view. Runs inside layout and scrolling, so the rows change
     * and the listener is called from a posted task.
     */
    private void checkLoadMore(boolean pushedToEnd) {
        boolean atEnd = isLastDataRowVisible();
        boolean reached = atEnd && (pushedToEnd || !lastRowWasVisible);
        lastRowWasVisible = atEnd;
        if (reached && autoLoadingEnabled && !loadMorePending && canLoadMore()) {
            loadMorePending = true;
            post(new Runnable() {
                @Override
                public void run() {
                    if (loadMorePending && canLoadMore()) startLoadMore();
                    loadMorePending = false;
                }
            });
        }
    }

    private boolean canLoadMore() {
        return onRefreshListener != null && !refreshing && !loadingMore && !noMoreData
                && rows != null && rows.dataCount() > 0;
    }

    private void startLoadMore() {
        loadMorePending = false;
        if (onRefreshListener == null) return;
        loadingMore = true;
        rowsChanged();
        onRefreshListener.onLoadMore();
    }

    private boolean isLastDataRowVisible() {
        if (rows == null || rows.dataCount() == 0) return false;
        int lastDataRow = rows.rowsBefore().size() + rows.dataCount() - 1;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildLayoutPosition(getChildAt(i)) >= lastDataRow) return true;
        }
        return false;
    }

    /**
     * The load-more row shows while loading, after "no more data", and as the tap target while
     * auto-loading is off, each only when there is a listener and at least one data row.
     */
    private boolean loadMoreRowShown() {
        if (onRefreshListener == null || rows == null || rows.dataCount() == 0) return false;
        if (loadingMore) {
            loadMoreRow.setText("正在加载...");
        } else if (noMoreData) {
            loadMoreRow.setText("没有更多数据了");
        } else if (!autoLoadingEnabled) {
            loadMoreRow.setText("点击加载更多");
        } else {
            return false;
        }
        return true;
    }

    private void rowsChanged() {
        if (rows == null) return;
        if (isComputingLayout()) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (rows != null) rows.notifyDataSetChanged();
                }
            });
        } else {
            rows.notifyDataSetChanged();
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class ExtraViewHolder extends RecyclerView.ViewHolder {
        ExtraViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Rows in order: refresh row (while refreshing), headers, the wrapped adapter's rows, load-more
     * row, footers. The wrapped adapter sees only its own positions.
     */
    private class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        @SuppressWarnings("unchecked")
        RowAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        @SuppressWarnings("unchecked")
        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        int dataCount() {
            return inner.getItemCount();
        }

        List<View> rowsBefore() {
            List<View> before = new ArrayList<>();
            if (refreshing) before.add(refreshRow);
            before.addAll(headerViews);
            return before;
        }

        List<View> rowsAfter() {
            List<View> after = new ArrayList<>();
            if (loadMoreRowShown()) after.add(loadMoreRow);
            after.addAll(footerViews);
            return after;
        }

        @Override
        public int getItemCount() {
            return rowsBefore().size() + dataCount() + rowsAfter().size();
        }

        @Override
        public int getItemViewType(int position) {
            List<View> before = rowsBefore();
            if (position < before.size()) return typeOf(before.get(position));
            int dataPosition = position - before.size();
            if (dataPosition < dataCount()) return inner.getItemViewType(dataPosition);
            return typeOf(rowsAfter().get(dataPosition - dataCount()));
        }

        private int typeOf(View view) {
            Integer type = extraTypes.get(view);
            if (type == null) {
                type = nextExtraType++;
                extraTypes.put(view, type);
            }
            return type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            for (Map.Entry<View, Integer> extra : extraTypes.entrySet()) {
                if (extra.getValue() == viewType) {
                    View view = extra.getKey();
                    ViewParent oldParent = view.getParent();
                    if (oldParent instanceof ViewGroup && oldParent != PullRecyclerView.this) {
                        ((ViewGroup) oldParent).removeView(view);
                    }
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params == null) {
                        view.setLayoutParams(new RecyclerView.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    return new ExtraViewHolder(view);
                }
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ExtraViewHolder) return;
            inner.onBindViewHolder(holder, position - rowsBefore().size());
        }
    }
}
