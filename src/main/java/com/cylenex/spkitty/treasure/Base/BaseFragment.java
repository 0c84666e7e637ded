/*
 * Fragment counterpart of the activity base class: onCreate passes the arguments to readArguments,
 * onCreateView inflates rootView and records the host activity, and onActivityCreated binds title
 * and loading views and runs initView, initEvent, initImmersionBar and initData. Unlike the
 * activity, loading views are bound before initData, so hint methods work from it. Paging state,
 * the refresh listener and the "no network" footer behave as in the activity, sharing
 * recyclerView, pageIndex, noMoreData and networkHintView with subclasses. findView needs
 * rootView, so view lookups only work after onCreateView.
 */
package com.cylenex.spkitty.treasure.Base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.util.HintDialog;
import com.cylenex.spkitty.treasure.util.NetworkUtils;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.decoration.DividerDecoration;

/**
 * Fragment通用加载、事件处理等
 */
public abstract class BaseFragment extends Fragment {
    protected View rootView;
    /**
     * Captured in onCreateView, so it is null before the view is created.
     */
    protected Activity hostActivity;
    protected String tag = "日志";
    /**
     * Paging starts at page 1 with 10 items per page; resetPaging restores page 1.
     */
    protected int pageIndex = 1, pageSize = 10;
    protected boolean autoLoadEnabled = true;
    protected boolean noMoreData = false;
    private TextView leftText, titleText, rightText;
    protected AgencyApi agencyApi;
    /**
     * Assigned by subclasses; the helpers that check it do nothing while it is null.
     */
    protected PullRecyclerView recyclerView;
    private ImageView backImage, rightImage;
    private LinearLayout loadingLayout, hintLayout;
    private ImageView hintIcon, loadingImage;
    private TextView hintMessage;
    /**
     * Either set by a subclass and only shown or hidden, or inflated by showNetworkHint as a
     * footer.
     */
    protected View networkHintView;
    /**
     * Marks that showNetworkHint inflated the footer, so hideNetworkHint removes it instead of
     * hiding it.
     */
    private boolean networkHintAdded = false;

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Names the host activity, not the fragment: e.g. "com.x.MainActivity@1a2b" gives
     * "MainActivity"; a toString without '@' makes substring throw.
     */
    private String getSimpleClassName() {
        String name = this.hostActivity.toString();
        return name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tag = "app" + this.getSimpleClassName();
        initTitleViews();
        initView();
        initEvent();
        // Bound before initData, so initData can already show loading or empty hints.
        initLoadingViews();
        initImmersionBar();
        initData();
    }

    private void initLoadingViews() {
        loadingLayout = findView(R.id.line_loading_data_loading);
        hintLayout = findView(R.id.line_loading_data_hint);
        hintIcon = findView(R.id.img_hint_data_icon);
        loadingImage = findView(R.id.img_loading_data_load);
        hintMessage = findView(R.id.tv_hint_data_message);
        if (loadingImage != null) {
            loadingImage.setImageResource(R.drawable.dialog_network_loading);
            // The drawable must be an AnimationDrawable for this cast; setOneShot(false) keeps it
            // looping.
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            drawable.setOneShot(false);
            drawable.start();
        }
        if (loadingLayout != null){
            // The empty listener lets the loading layer consume taps while visible.
            loadingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when no arguments were set, so readArguments must allow null.
        readArguments(getArguments());
    }

    /**
     * 找到id为id的view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        // rootView is set in onCreateView, so calls before then throw NullPointerException.
        return (T) rootView.findViewById(id);
    }

    /**
     * 读传递参数
     */
    protected void readArguments(Bundle arguments) {
    }

    protected void initView() {
    }

    protected void initEvent() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        hostActivity = getActivity();
        return rootView;
    }

    /**
     * recyclerview设置布局管理器，为null时使用竖直列表并添加分割线
     */
    protected void setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The default manager is built before the null check; each call with null adds another
        // divider.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false);
        if (recyclerView == null) return;
        if (layoutManager == null) {
            recyclerView.setLayoutManager(manager);
            /**
             * 给recyclerView设置分割线
             */
            recyclerView.addItemDecoration(new DividerDecoration(hostActivity, R.color.main_line_color, 1));
        }
        else {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    protected void setTitleText(String title) {
        if (titleText == null) return;
        titleText.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
        titleText.setText(title);
    }

    protected void setRefreshEnabled(boolean enabled) {
        if (recyclerView == null) return;
        // enabled only switches automatic loading; pull-to-refresh is switched on on every call.
        recyclerView.setmEnableAutoLoading(enabled);
        //是否启用下拉刷新功能
        recyclerView.setPullRefreshEnable(true);
        // 设置下拉刷新和上拉加载的监听
        recyclerView.setOnRefreshListener(new PullRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Network type 0 counts as no connection: the spinner stops and the footer hint
                // appears.
                if (NetworkUtils.getNetworkType(getActivity()) == 0) {
                    handleNoNetwork();
                    return;
                }
                // Only resets paging state; no request is started here.
                resetPaging();
            }

            @Override
            public void onLoadMore() {
                // loadNextPage is called only when the network type is nonzero and
                // noMoreData is false.
                if (NetworkUtils.getNetworkType(getActivity()) == 0) {
                    loadMoreNoNetwork();
                    return;
                }
                // With noMoreData already set, load-more only reapplies the "no more data" state.
                if (noMoreData){
                    markNoMoreData();
                }
                else {
                    loadNextPage();
                }
            }
        });
    }

    protected void initData() {
    }

    protected void showErrorHint(String message) {
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (hintLayout != null) hintLayout.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the default failure text.
        if (hintMessage != null) {
            if (message != null && message.length() > 0) {
                hintMessage.setText(message);
            }
            else {
                hintMessage.setText("数据加载失败");
            }
        }
        if (hintIcon != null) {
            hintIcon.setImageResource(R.mipmap.hint_data_erro_icon);
        }
        if (hintLayout != null){
            // The empty listener makes the hint layer consume taps so they do not reach content
            // below.
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    protected void showEmptyHint(String message) {
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (hintLayout != null) hintLayout.setVisibility(View.VISIBLE);
        // A null or empty message falls back to the default "no data" text.
        if (hintMessage != null) {
            if (message != null && message.length() > 0) {
                hintMessage.setText(message);
            }
            else {
                hintMessage.setText("暂无数据");
            }
        }
        if (hintIcon != null) {
            hintIcon.setImageResource(R.mipmap.hint_data_null_icon);
        }
        if (hintLayout != null){
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    protected void hideLoadingHint() {
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (hintLayout != null) hintLayout.setVisibility(View.GONE);
    }

    /**
     * Also clears the recyclerView's load state so loading more can resume.
     */
    protected void resetPaging() {
        pageIndex = 1;
        noMoreData = false;
        if (recyclerView != null) recyclerView.resetLoadState();
    }

    /**
     * 结束下拉刷新
     */
    protected void finishRefresh() {
        // Subclasses call this when a refresh completes; it also removes any network hint.
        if (recyclerView == null) return;
        recyclerView.finishRefresh();
        hideNetworkHint();
    }

    /**
     * 结束上拉加载更多
     */
    protected void finishLoadMore() {
        if (recyclerView == null) return;
        recyclerView.finishLoadMore();
        hideNetworkHint();
    }

    /**
     * Does nothing when there is no recyclerView.
     */
    protected void handleNoNetwork() {
        if (recyclerView != null) {
            recyclerView.finishRefresh();
            showNetworkHint();
        }
    }

    /**
     * Hook for subclasses to request the next page.
     */
    protected void loadNextPage() {
    }

    /**
     * 用于隐藏"无网络"提示
     */
    private void hideNetworkHint() {
        if (networkHintView != null) {
            if (networkHintAdded) {
                //如果无网络视图是加载到rv底部的，则移除此view
                recyclerView.removeFooterView(networkHintView);
                recyclerView.updateFooter();
                // Dropping the reference makes the next showNetworkHint inflate a new footer.
                networkHintView = null;
            } else {
                //如果无网络视图是直接初始化的，则隐藏
                networkHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 用于提示"无网络"
     */
    private void showNetworkHint() {
        if (networkHintView != null) {
            //无网络视图
            networkHintView.setVisibility(View.VISIBLE);
        }
        else {
            //将无网络视图加在recyclerView底部
            networkHintAdded = true;
            // Inflated with a null parent because it is attached as a footer.
            networkHintView = LayoutInflater.from(hostActivity).inflate(R.layout.include_network_hint_layout, null);
            networkHintView.setVisibility(View.VISIBLE);
            recyclerView.addFooterView(networkHintView);
        }
        if (networkHintView != null) {
            networkHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了无网络提示，打开手机的设置界面
                    Intent intent;
                    // Above API level 10 the public wireless-settings action is used; older
                    // devices target the settings component.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    }
                    else {
                        intent = new Intent();
                        ComponentName component = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    // Started from the host activity; if that host is the activity base class, its
                    // zoom transition applies.
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    protected void stopRefresh(){
        if (recyclerView == null) return;
        recyclerView.stopRefresh();
    }

    /**
     * The flag makes later load-more events stop at the "no more data" state.
     */
    protected void markNoMoreData() {
        if (recyclerView == null) return;
        recyclerView.setNoMoreData();
        noMoreData = true;
    }

    protected void stopLoadMore(){
        if (recyclerView == null) return;
        recyclerView.stopLoadMore();
    }

    /**
     * 无网络时的上拉加载处理
     */
    protected void loadMoreNoNetwork() {
        // Needs recyclerView to be assigned; there is no null check here.
        recyclerView.loadMoreNoNetwork();
    }

    /**
     * Empty hook, run from onActivityCreated before initData.
     */
    protected void initImmersionBar() {
    }

    @Override
    public void startActivity(Intent intent) {
        //打开页面时显示进入动画
        super.startActivity(intent);
        // The transition is set on the host activity, because it is the host that performs the
        // switch.
        getActivity().overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    private void initTitleViews() {
        // Any id missing from the layout leaves its field null; setTitleText checks for that.
        leftText = findView(R.id.tv_title_lift);
        titleText = findView(R.id.tv_title_name);
        rightText = findView(R.id.tv_title_right);
        backImage = findView(R.id.img_title_back);
        rightImage = findView(R.id.img_title_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the shared hint dialog so it does not outlive the fragment.
        HintDialog.dismissHint();
    }
}
