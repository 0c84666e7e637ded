/*
 * Shows a two-page pager with a my-hotel list at index 0 and an agency hotel list at index 1, with
 * two tab texts above it. Tapping a tab selects its page, and page scrolling drives the tab
 * highlight through highlightTab. After the pager is set up, the user saved in PrefsStore decides
 * the starting page: a user who manages hotels sees the tabs and page 0, and anyone else gets the
 * tabs hidden and page 1. With no saved user or id, the menu and pager keep their initial state.
 */
package com.cylenex.spkitty.treasure.UI.Fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylenex.spkitty.treasure.Base.BaseFragment;
import com.cylenex.spkitty.treasure.Entity.UserEntity;
import com.cylenex.spkitty.treasure.R;
import com.cylenex.spkitty.treasure.api.AgencyApi;
import com.cylenex.spkitty.treasure.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class HotelFragment extends BaseFragment {

    private TextView dropTab;
    private TextView ascTab;
    private View dropIndicator;
    private View ascIndicator;
    private LinearLayout menuLayout;
    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> pages;

    /**
     * Needs a non-null user, which initData checks first. Hiding the menu removes both tabs, so a
     * user with no managed hotels lands on the agency list with no tabs shown.
     */
    private void updateMenuVisibility(UserEntity.DataBean user) {
        if (user.getManageFirmCount() > 0) {
            menuLayout.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(0);
        } else {
            menuLayout.setVisibility(View.GONE);
            viewPager.setCurrentItem(1);
        }
    }

    //更新导航标题状态
    private void highlightTab(int index) {
        // Both tabs are reset to the unselected color with hidden indicators before one is
        // highlighted: index 0 marks the asc tab and any other index the drop tab, matching the
        // page order in tabClickListener.
        dropTab.setTextColor(getResources().getColor(R.color.tv_hotel_nuselect));
        ascTab.setTextColor(getResources().getColor(R.color.tv_hotel_nuselect));
        ascIndicator.setVisibility(View.INVISIBLE);
        dropIndicator.setVisibility(View.INVISIBLE);
        switch (index) {
            case 0:
                ascTab.setTextColor(getResources().getColor(R.color.homeColor));
                ascIndicator.setVisibility(View.VISIBLE);
                break;
            default:
                dropTab.setTextColor(getResources().getColor(R.color.homeColor));
                dropIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("酒店列表");
        ascTab = findView(R.id.tv_hotel_list_asc);
        dropTab = findView(R.id.tv_hotel_list_drop);
        ascIndicator = findView(R.id.view_hotel_list_asc);
        dropIndicator = findView(R.id.view_hotel_list_drop);
        menuLayout = findView(R.id.line_menu);
        viewPager = findView(R.id.viewpager_home);
        agencyApi = new AgencyApi();
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.tv_hotel_list_asc:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.tv_hotel_list_drop:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    };

    @Override
    protected void initEvent() {
        super.initEvent();
        setRefreshEnabled(true);
        ascTab.setOnClickListener(tabClickListener);
        dropTab.setOnClickListener(tabClickListener);

    }

    @Override
    protected void initData() {
        super.initData();

        pages = new ArrayList<Fragment>();
        // The page order matters, because tabClickListener, highlightTab and updateMenuVisibility
        // all treat index 0 as this list and 1 as the agency list.
        pages.add(new MyHotelListFragment());
        pages.add(new AgencyHotelListFragment());
        // Hands out the fragments already built in pages instead of creating new ones in getItem.
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The position passed here is the leftmost page in view, so while dragging from
                // page 0 toward page 1 the asc tab stays highlighted until page 1 fully settles.
                highlightTab(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Runs after setAdapter, because setCurrentItem has no effect on a pager without an
        // adapter.
        if (!(PrefsStore.getUser() == null || PrefsStore.getUser().getId() == null)) {
            updateMenuVisibility(PrefsStore.getUser());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hotel;
    }
}
