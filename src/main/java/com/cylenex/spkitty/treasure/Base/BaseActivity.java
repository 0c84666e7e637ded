/*
 * Base for screens: onCreate fixes the orientation, sets the layout from getLayoutId, binds the
 * title views, then calls the hooks initView, initEvent and initData, binds the loading/hint views
 * and finally calls initExtra. Subclasses assign recyclerView themselves; setRefreshEnabled and
 * setRecyclerLayoutManager do nothing while it is null. The refresh listener routes each pull or
 * load-more through a network check into resetPaging, loadNextPage or markNoMoreData, sharing
 * pageIndex and noMoreData with subclasses. A "no network" view is shown through handleNoNetwork
 * and hidden again by finishRefresh or finishLoadMore.
 */
package com.cylenex.spkitty.treasure.Base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresPermission;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.util.HintDialog;
import com.cylenex.spkitty.treasure.util.NetworkUtils;
import com.cylenex.spkitty.treasure.util.TextInputHelper;
import com.gyf.barlibrary.ImmersionBar;
import com.lib.szy.pullrefresh.PullreFresh.PullRecyclerView;
import com.lib.szy.pullrefresh.decoration.DividerDecoration;

/**
 * activity通用加载、事件处理等
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set to this before super.onCreate, so hooks and listeners can use it as a Context.
     */
    protected Activity activity;
    protected ImmersionBar immersionBar;
    //1111表示未指定方向，此时使用竖屏
    protected int orientation = 1111;
    /**
     * Replaced in onCreate with "app" plus the simple class name.
     */
    protected String tag = "日志";
    protected TextView titleText, rightText;
    private ImageView backImage, rightImage;
    private LinearLayout loadingLayout, hintLayout, searchHintLayout;
    private ImageView hintIcon, loadingImage;
    private TextView hintMessage;
    protected AgencyApi agencyApi;
    /**
     * Either assigned by a subclass, in which case it is only shown or hidden, or inflated here as
     * a recyclerView footer by showNetworkHint.
     */
    protected View networkHintView;
    /**
     * Set once showNetworkHint has inflated the footer itself; hideNetworkHint then removes the
     * footer instead of just hiding it.
     */
    private boolean networkHintAdded = false;

    @LayoutRes
    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initEvent() {
    }

    protected void initExtra() {
    }


    /**
     * 用于隐藏"无网络"提示
     */
    private void hideNetworkHint() {
        // Reached from finishRefresh and finishLoadMore, so the hint goes away as soon as a load
        // completes.
        if (networkHintView != null) {
            if (networkHintAdded) {
                //如果无网络视图是加载到rv底部的，则移除此view
                recyclerView.removeFooterView(networkHintView);
                recyclerView.updateFooter();
                // Dropping the reference makes the next showNetworkHint inflate and add a fresh
                // footer instead of showing the detached one.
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
        // Reached from handleNoNetwork when a pull-to-refresh finds no connection.
        if (networkHintView != null) {
            //无网络视图
            networkHintView.setVisibility(View.VISIBLE);
        }
        else {
            //将无网络视图加在recyclerView底部
            networkHintAdded = true;
            // Inflated with a null parent because the view is attached as a footer, not to a
            // layout container.
            networkHintView = LayoutInflater.from(activity).inflate(R.layout.include_network_hint_layout, null);
            networkHintView.setVisibility(View.VISIBLE);
            recyclerView.addFooterView(networkHintView);
        }
        if (networkHintView != null){
            networkHintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击了无网络提示，打开手机的设置界面
                    Intent intent;
                    // Above API level 10 the public wireless-settings action is used; older
                    // devices target the settings component directly.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName(
                                "com.android.settings",
                                "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction(Intent.ACTION_VIEW);
                    }
                    // Goes through this class's startActivity override, so the zoom transition
                    // plays here too.
                    startActivity(intent);
                }
            });
        }
    }

    protected PullRecyclerView recyclerView;

    /**
     * 找到id为id的view
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(@IdRes int id) {
        // The cast is unchecked: a wrong target type fails with ClassCastException at the caller's
        // assignment, and an id missing from the layout gives null.
        return (T) findViewById(id);
    }

    /**
     * 添加返回按钮，点击后返回到上一个页面
     * 可以在dialog中使用，参数为dialog所用的activity
     */
    protected void setBackButton(final Activity activity) {
        // Does nothing when the layout has no back image.
        if (backImage == null) return;
        backImage.setVisibility(View.VISIBLE);
        backImage.setImageResource(R.mipmap.title_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen itself closes with the exit animation; another activity, such as one
                // hosting a dialog, is simply finished.
                if (activity == BaseActivity.this) closeWithAnimation();
                else activity.finish();
            }
        });
    }

    /**
     * recyclerview设置布局管理器，为null时使用竖直列表并添加分割线
     */
    protected void setRecyclerLayoutManager(RecyclerView.LayoutManager layoutManager) {
        // The default manager is built before the null check; every call with null also adds
        // another divider decoration.
        RecyclerView.LayoutManager manager = new LinearLayoutManager(BaseActivity.this, LinearLayoutManager.VERTICAL, false);
        if (recyclerView == null) return;
        if (layoutManager == null) {
            recyclerView.setLayoutManager(manager);
            //给recyclerView设置分割线
            recyclerView.addItemDecoration(new DividerDecoration(activity, R.color.main_line_color, 1));
        }
        else {
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    //右侧文字点击监听
    protected void setRightClickListener(View.OnClickListener listener) {
        if (rightText != null) rightText.setOnClickListener(listener);
    }

    protected void setTitleText(String title) {
        if (titleText == null) return;
        // Null or "" hides the title; any other text shows it.
        titleText.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
        titleText.setText(title);
    }

    /**
     * 设置下拉刷新和上拉加载
     */
    protected void setRefreshEnabled(boolean enabled) {
        // enabled only switches automatic loading; pull-to-refresh is switched on on every call.
        if (recyclerView == null) return;
        recyclerView.setmEnableAutoLoading(enabled);
        //是否启用下拉刷新功能
        recyclerView.setPullRefreshEnable(true);
        // 设置下拉刷新和上拉加载的监听
        recyclerView.setOnRefreshListener(new PullRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A network type of 0 is treated as no connection: the refresh spinner stops and
                // the hint is shown instead of reloading.
                if (NetworkUtils.getNetworkType(activity) == 0) {
                    handleNoNetwork();
                    return;
                }
                // Only returns to page 1 and clears noMoreData; no request is started here.
                resetPaging();
            }

            @Override
            public void onLoadMore() {
                // loadNextPage is called only when the network type is nonzero and
                // noMoreData is false. It is empty by default.
                if (NetworkUtils.getNetworkType(activity) == 0) {
                    loadMoreNoNetwork();
                    return;
                }
                // Once noMoreData is set, each further load-more just reapplies the "no more data"
                // footer state.
                if (noMoreData) {
                    markNoMoreData();
                }
                else {
                    loadNextPage();
                }
            }
        });
    }

    /**
     * Called from onCreate only when getLayoutId is nonzero.
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        immersionBar = ImmersionBar.with(this)
                .keyboardEnable(true)                  //解决软键盘与底部输入框冲突问题
                .fitsSystemWindows(true)               //使用该属性,必须指定状态栏颜色
                .statusBarColor(R.color.homeColor);
        immersionBar.init();
    }

    /**
     * layout文件中的右侧文字，text为null或空字符串时隐藏
     */
    protected void setRightText(String text) {
        // Null or "" hides the right-hand text.
        if (rightText == null) return;
        rightText.setVisibility(text != null && text.length() > 0 ? View.VISIBLE : View.GONE);
        rightText.setText(text);
    }

    /**
     * 将标题栏的Element实例化
     */
    private void initTitleViews() {
        // Any of these ids missing from the layout leaves its field null; the setters check for
        // that.
        titleText = findView(R.id.tv_title_name);
        rightText = findView(R.id.tv_title_right);
        backImage = findView(R.id.img_title_back);
        rightImage = findView(R.id.img_title_right);
    }

    /**
     * 返回键关闭当前页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches super here; the page closes with the exit animation instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            closeWithAnimation();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示错误信息
     */
    protected void showErrorHint(String message) {
        // Called by subclasses after a failed load; a null or empty message falls back to the
        // default text.
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (hintLayout != null) hintLayout.setVisibility(View.VISIBLE);
        if (hintLayout != null){
            // The empty listener makes the hint layer clickable, so taps on it are consumed and do
            // not reach views underneath.
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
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
    }

    /**
     * 隐藏加载界面
     */
    protected void hideLoadingHint() {
        // Hides both the loading and the hint layers, leaving the content visible.
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (hintLayout != null) hintLayout.setVisibility(View.GONE);
    }

    /**
     * 显示搜索提示
     */
    protected void showSearchHint() {
        if (searchHintLayout != null) searchHintLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏搜索提示
     */
    protected void hideSearchHint() {
        if (searchHintLayout != null) searchHintLayout.setVisibility(View.GONE);
    }

    /**
     * 提示空数据(message为空时显示默认信息)
     */
    protected void showEmptyHint(String message) {
        // Same flow as showErrorHint, with the "no data" icon and default text.
        if (loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if (hintLayout != null) hintLayout.setVisibility(View.VISIBLE);
        if (hintLayout != null){
            hintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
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
    }

    /**
     * 初始化加载数据界面控件
     */
    private void initLoadingViews() {
        // Runs after initData in onCreate, so hint methods called directly inside initData find
        // these fields still null and do nothing.
        loadingLayout = findView(R.id.line_loading_data_loading);
        hintLayout = findView(R.id.line_loading_data_hint);
        searchHintLayout = findView(R.id.line_search_data_hint);
        hintIcon = findView(R.id.img_hint_data_icon);
        loadingImage = findView(R.id.img_loading_data_load);
        hintMessage = findView(R.id.tv_hint_data_message);
        if (loadingImage != null) {
            loadingImage.setImageResource(R.drawable.dialog_network_loading);
            // The drawable resource must be an AnimationDrawable, or this cast throws;
            // setOneShot(false) keeps it looping.
            AnimationDrawable drawable = (AnimationDrawable) loadingImage.getDrawable();
            drawable.setOneShot(false);
            drawable.start();
        }
        if (loadingLayout != null){
        // The empty listener makes the loading layer swallow taps while it is showing.
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that code run during it already sees the activity.
        this.activity = this;
        super.onCreate(savedInstanceState);
        // 1111 means no orientation was chosen and falls back to portrait; a subclass must set
        // orientation in a field initializer, because it is read here before any hook runs.
        setRequestedOrientation(orientation == 1111 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : orientation);
        // A layout id of 0 skips setContentView and the status-bar setup, leaving layout creation
        // to the subclass.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
            initImmersionBar();
        }
        tag = "app" + getSimpleClassName();
        initTitleViews();
        initView();
        initEvent();
        initData();
        initLoadingViews();
        initExtra();
    }


    private String getSimpleClassName() {
        // Parses the default toString form, e.g. "com.x.MainActivity@1a2b" gives "MainActivity"; a
        // toString without '@' makes indexOf return -1 and substring throw.
        String name = this.activity.toString();
        return name.substring(name.lastIndexOf(".") + 1, name.indexOf("@"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status-bar helper only if initImmersionBar ran.
        if (immersionBar != null) immersionBar.destroy();
        // Dismisses the shared hint dialog so it does not outlive the page.
        HintDialog.dismissHint();

    }

    /**
     * 页面暂停时收起软键盘
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page loses focus.
        TextInputHelper.hideKeyboard(activity);
    }

    /**
     * Paging starts at page 1 with 14 items per page; resetPaging restores page 1.
     */
    protected int pageIndex = 1, pageSize = 14;
    protected boolean autoLoadEnabled = true;
    protected boolean noMoreData = false;

    /**
     * Called on each connected pull-to-refresh; also clears the recyclerView's load state so
     * loading more can resume.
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
     * 标记无更多数据
     */
    protected void markNoMoreData() {
        // Sets the flag that makes later load-more events stop at the "no more data" state.
        if (recyclerView == null) return;
        noMoreData = true;
        recyclerView.setNoMoreData();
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

    protected void stopRefresh(){
        if (recyclerView == null) return;
        recyclerView.stopRefresh();
    }

    protected void stopLoadMore(){
        if (recyclerView == null) return;
        recyclerView.stopLoadMore();
    }

    /**
     * 无网络时的上拉加载处理
     */
    protected void loadMoreNoNetwork() {
        // Needs recyclerView to be assigned; unlike the other helpers it has no null check.
        recyclerView.loadMoreNoNetwork();
    }

    /**
     * Hook for subclasses to request the next page.
     */
    protected void loadNextPage() {

    }

    /**
     * 关闭当前页面，并显示退出的动画效果
     */
    protected void closeWithAnimation() {
        finish();
        // Called right after finish so the exit animation replaces the default transition.
        overridePendingTransition(R.anim.tuimout, R.anim.tuimin);
    }

    @Override
    public void startActivity(Intent intent) {
        //打开页面时显示进入动画
        super.startActivity(intent);
        // Runs after super.startActivity so the zoom animation replaces the default enter
        // transition.
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
    }

    @Override
    public void startActivityForResult(@RequiresPermission Intent intent, int requestCode) {
        //打开页面时显示进入动画
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

    }
}
