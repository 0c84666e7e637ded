/*
 * Shows three fragments in a NoScrollViewPager, with three text tabs that switch pages and are
 * highlighted to match the page shown. The pager index, the tab index and the position in the
 * fragments list are the same 0 to 2 value, so a click, a page change and selectTab all agree.
 * initExtra and initData use the views looked up in initEvent, so initEvent has to run first.
 * Permission results are passed on to every fragment, and the back key sends the task to the
 * background instead of closing it.
 */
package com.cylenex.spkitty.treasure.UI.home;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseActivity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.UI.Fragment.HomeFragment;
import com.cylenex.spkitty.treasure.UI.Fragment.HotelFragment;
import com.cylenex.spkitty.treasure.UI.Fragment.UserFragment;
import com.cylenex.spkitty.treasure.View.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    private NoScrollViewPager viewPager;
    private TextView homeTab,hotelTab,userTab;
    /**
     * Built once in initData. The order HomeFragment, HotelFragment, UserFragment sets the index
     * used by the adapter, by selectTab and by the tab listener.
     */
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Turns a tab's view id into its page index. An id that isn't listed leaves position at 0, so
     * it falls back to the first page.
     */
    private View.OnClickListener tabClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position=0;
            switch (v.getId()){
                case R.id.tv_home_home:position=0;break;
                case R.id.tv_home_hotel:position=1;break;
                case R.id.tv_home_user:position=2;break;
            }
            viewPager.setCurrentItem(position);
            // The highlight is set here directly as well as through onPageSelected. Setting the
            // same selected states twice leaves them unchanged.
            selectTab(position);
        }
    };
    /**
     * Exactly one tab ends up selected for positions 0 to 2. Any other position leaves all three
     * states as they were.
     */
    private void selectTab(int position){
        switch (position){
            case 0:
                homeTab.setSelected(true);
                hotelTab.setSelected(false);
                userTab.setSelected(false);
                break;
            case 1:
                homeTab.setSelected(false);
                hotelTab.setSelected(true);
                userTab.setSelected(false);
                break;
            case 2:
                homeTab.setSelected(false);
                hotelTab.setSelected(false);
                userTab.setSelected(true);
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        viewPager=findView(R.id.viewpager_home);
        viewPager.setScrollble(false);
        homeTab=findView(R.id.tv_home_home);
        hotelTab=findView(R.id.tv_home_hotel);
        userTab=findView(R.id.tv_home_user);
    }

    @Override
    protected void initExtra() {
        super.initExtra();
        homeTab.setOnClickListener(tabClickListener);
        hotelTab.setOnClickListener(tabClickListener);
        userTab.setOnClickListener(tabClickListener);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each fragment is created once here. The adapter hands back these same instances, so they
        // live as long as this list.
        fragments=new ArrayList<Fragment>();
        fragments.add(new HomeFragment());
        fragments.add(new HotelFragment());
        fragments.add(new UserFragment());
        pagerAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };
        // The limit is 3 with three pages, so every page stays within range of any other. Once
        // created, no fragment is torn down when switching.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // Matches the pager's starting page 0, because no page-change callback is registered yet
        // at this point.
        selectTab(0);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with whatever page is selected. The per-position
                // cases below do nothing.
                selectTab(position);
                switch (position){
                    case 0:
                        break;
                    case 1:
                        break;
                    case 2:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    // The fragments ask for permissions through this activity, so the result is handed on to them.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment receives every result, so each one has to ignore request codes it did not
        // issue.
        for (Fragment fragment : fragments) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    //返回键将应用移到后台
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back event, so the activity is not finished. Every other
            // key goes to the default handling.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
