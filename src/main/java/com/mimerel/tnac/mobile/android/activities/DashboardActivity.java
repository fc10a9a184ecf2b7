/*
 * Dashboard screen with four icon tabs in a ViewPager, plus analytics events for screen and tab
 * opens. On creation it loads the first stored configuration. Between onStart and onStop it
 * listens for local "getDashboardAction" results and for system connectivity changes. A
 * connectivity change or the refresh button calls callDashboardNetworkService, which hides the
 * refresh button, shows a spinner and asks the application to fetch dashboard data. The result
 * receiver reverses that, stamps the update time and shows a failure toast only once until the
 * next manual refresh. The per-device, per-gate and per-product data and the timestamp sit in
 * static fields exposed through static accessors.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.fragments.ByDeviceProductGateTabFragment;
import com.mimerel.tnac.mobile.android.fragments.MyDeviceTabFragment;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.pagers.SlidingTabLayout;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DashboardActivity extends AbstractActivity {

    /**
     * Pager positions. The page listener's switch, the adapter's getItem and the order of
     * imageResId all rely on these values: 0 is My Device, 1 By Device, 2 By Product and 3 By
     * Gate.
     */
    public static final int TAB_INDEX_BY_GATE = 3;
    public static final int TAB_INDEX_BY_PRODUCT = 2;
    public static final int TAB_INDEX_BY_DEVICE = 1;
    public static final int TAB_INDEX_MY_DEVICE = 0;
    /**
     * Must not exceed the length of imageResId. getPageTitle indexes that array with every
     * position below getCount, so a value of 5 would throw ArrayIndexOutOfBoundsException for
     * position 4.
     */
    private static final int NUM_OF_TABS = 4;
    /**
     * Static, so the data is shared by every instance and survives the activity being recreated.
     * The setters replace a list reference outright rather than editing its contents.
     */
    private static List<Bundle> byDeviceList = new ArrayList<>();
    private static List<Bundle> byGateList = new ArrayList<>();
    private static List<Bundle> byProductList = new ArrayList<>();
    /**
     * Holds an HH:mm:ss clock time, set whenever a dashboard result arrives, whether the fetch
     * succeeded or failed.
     */
    private static String updateDate;
    private static int averageScanByOtherDevice;
    private BroadcastReceiver getDashboardReceiver;
    /**
     * Gates the network failure toast. Starting true lets the first failure show it. The flag then
     * stays false, so later failures stay silent, until the refresh button sets it true again.
     */
    private boolean isNetworkAvailable = true;
    private BroadcastReceiver checkNetworkStateReceiver;
    private AccessControlApplication app;
    /**
     * Null when no configuration is stored. It is still passed unchanged to
     * callGetDashboardService.
     */
    private ConfigurationWrapper currentConfiguration;
    private Tracker dashboardTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.app = (AccessControlApplication) getApplication();
        // Only the first stored configuration is used; any others are ignored.
        List<Configuration> listConfigurations = app.getConfigurationDao().loadAll();
        currentConfiguration = listConfigurations.isEmpty() ? null :
                new ConfigurationWrapper(listConfigurations.get(0));
        setContentView(R.layout.activity_dashboard);

        if (Build.VERSION.SDK_INT < 19) {
            ApiCompatHelper.resolveUnsupportedTranslution(this, R.id.dashBoardMainView);
        }

        this.initTabsLayout();
        this.initOnClickListener();
        this.dashboardTracker = app.getDefaultTracker();
        dashboardTracker.setScreenName("Dashboard screen");
        dashboardTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Records the opening of the pager's first page, My Device, with the same event the page
        // listener sends for position 0.
        dashboardTracker.send(new HitBuilders.EventBuilder().setCategory("Tab").setAction("Open").
                setLabel("My Device").build());
    }

    /**
     * Both receivers are registered here and unregistered in onStop, so every start and stop pair
     * stays balanced.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.initGetDashboardReceiver();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once, and each start therefore triggers a dashboard fetch. The result receiver is
        // registered just before, so it catches that fetch's result.
        this.initNetworkStateReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each receiver must be removed through the same manager it was registered with: the local
        // manager for results, the activity context for connectivity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.getDashboardReceiver);
        this.unregisterReceiver(this.checkNetworkStateReceiver);
    }

    public static List<Bundle> getByDeviceList() {
        return byDeviceList;
    }

    public static void setByDeviceList(List<Bundle> byDeviceList) {
        DashboardActivity.byDeviceList = byDeviceList;
    }

    public static List<Bundle> getByGateList() {
        return byGateList;
    }

    public static void setByGateList(List<Bundle> byGateList) {
        DashboardActivity.byGateList = byGateList;
    }

    public static List<Bundle> getByProductList() {
        return byProductList;
    }

    public static void setByProductList(List<Bundle> byProductList) {
        DashboardActivity.byProductList = byProductList;
    }

    public static String getUpdateDate() {
        return updateDate;
    }

    public static void setUpdateDate(String updateDate) {
        DashboardActivity.updateDate = updateDate;
    }

    public static int getAverageScanByOtherDevice() {
        return averageScanByOtherDevice;
    }

    public static void setAverageScanByOtherDevice(int averageScanByOtherDevice) {
        DashboardActivity.averageScanByOtherDevice = averageScanByOtherDevice;
    }


    /**
     * Reacts to any connectivity change, whether a connection is gained or lost. It refetches
     * without inspecting the network state.
     */
    private void initNetworkStateReceiver() {
        checkNetworkStateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                callDashboardNetworkService();
            }
        };

        this.registerReceiver(checkNetworkStateReceiver, new IntentFilter(ConnectivityManager
                .CONNECTIVITY_ACTION));
    }

    private void initGetDashboardReceiver() {
        getDashboardReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                ImageButton refreshDashBoardBtn = (ImageButton) findViewById(R.id.refreshDashBoardBtn);
                ProgressBar progress = (ProgressBar) findViewById(R.id.progressDashboardCircle);
                // Enum.valueOf throws if the "connectionResult" extra is missing
                // (NullPointerException) or names no ResultCode constant
                // (IllegalArgumentException).
                NetworkService.ResultCode connectionCode = NetworkService.ResultCode.valueOf(intent
                        .getStringExtra("connectionResult"));
                // Undoes what callDashboardNetworkService did: the refresh button shows again and
                // the spinner goes away.
                if (refreshDashBoardBtn != null) {
                    refreshDashBoardBtn.setVisibility(View.VISIBLE);
                }

                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }

                // The update time is the device clock when the result is received, not a time
                // supplied by the service.
                DateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                Date date = new Date();

                setUpdateDate(sdf.format(date));

                // On a non-SUCCESS code the toast shows only while isNetworkAvailable is still
                // true. For example, two failed fetches in a row produce one toast, not two.
                if (connectionCode != NetworkService.ResultCode.SUCCESS) {
                    if (isNetworkAvailable) {
                        Toast.makeText(context, getString(R.string.dashboard_network_issue_msg),
                                Toast.LENGTH_SHORT).show();
                    }
                    isNetworkAvailable = false;
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(getDashboardReceiver,
                new IntentFilter("getDashboardAction"));
    }

    /**
     * Builds the adapter with NUM_OF_TABS pages and wires tab analytics, the indicator colour and
     * the custom tab view to the pager.
     */
    private void initTabsLayout() {
        SlidingTabLayout dashBoardTabs = (SlidingTabLayout) findViewById(R.id.dashBoardTabs);
        ViewPager dashBoardPager = (ViewPager) findViewById(R.id.dashBoardPager);
        final ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), NUM_OF_TABS, getApplicationContext
                ());

        // If either view is missing from the layout, no adapter is set and the tabs stay empty.
        if (dashBoardPager != null && dashBoardTabs != null) {
            dashBoardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case TAB_INDEX_MY_DEVICE:
                            dashboardTracker.send(new HitBuilders.EventBuilder().setCategory("Tab").setAction
                                    ("Open").setLabel("My Device").build());
                            break;
                        case TAB_INDEX_BY_DEVICE:
                            dashboardTracker.send(new HitBuilders.EventBuilder().setCategory("Tab").setAction
                                    ("Open").setLabel("By Device").build());
                            break;
                        case TAB_INDEX_BY_PRODUCT:
                            dashboardTracker.send(new HitBuilders.EventBuilder().setCategory("Tab").setAction
                                    ("Open").setLabel("By Product").build());
                            break;
                        case TAB_INDEX_BY_GATE:
                            dashboardTracker.send(new HitBuilders.EventBuilder().setCategory("Tab").setAction
                                    ("Open").setLabel("By Gate").build());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            dashBoardPager.setAdapter(adapter);
            dashBoardTabs.setDistributeEvenly(true);
            // Every position returns the same colour, so the indicator looks the same on all four
            // tabs.
            dashBoardTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    return ApiCompatHelper.getColor(getApplicationContext(), R.color.tabsIndicatorColor);
                }
            });

            dashBoardTabs.setCustomTabView(R.layout.custom_tab, 0);
            dashBoardTabs.setViewPager(dashBoardPager);
        }
    }

    /**
     * One listener serves all three buttons and dispatches on the clicked view's id. Each button
     * is wired only if the layout contains it.
     */
    private void initOnClickListener() {
        ImageButton backButton = (ImageButton) findViewById(R.id.backFromDashBoardBtn);
        ImageButton watchEntriesBtn = (ImageButton) findViewById(R.id.goToWatchEntriesBtn);
        ImageButton refreshDashboardBtn = (ImageButton) findViewById(R.id.refreshDashBoardBtn);
        View.OnClickListener backToStatusActivity = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.backFromDashBoardBtn:
                        goBackToStatusActivity();
                        break;
                    case R.id.goToWatchEntriesBtn:
                        Intent watchEntriesIntent = new Intent(DashboardActivity.this, WatchEntriesActivity.class);
                        changeToNewActivity(watchEntriesIntent);
                        break;
                    case R.id.refreshDashBoardBtn:
                        // Re-arms the failure toast, so a manual refresh that fails warns the user
                        // even after earlier silent failures.
                        isNetworkAvailable = true;
                        callDashboardNetworkService();
                        break;
                    default:
                        break;
                }
            }
        };

        if (backButton != null) {
            backButton.setOnClickListener(backToStatusActivity);
        }

        if (watchEntriesBtn != null) {
            watchEntriesBtn.setOnClickListener(backToStatusActivity);
        }

        if (refreshDashboardBtn != null) {
            refreshDashboardBtn.setOnClickListener(backToStatusActivity);
        }

    }

    /**
     * Back goes to StatusActivity through changeToNewActivity instead of the default back
     * behaviour.
     */
    @Override
    public void onBackPressed() {
        goBackToStatusActivity();
    }

    private void goBackToStatusActivity() {
        Intent statusIntent = new Intent(this, StatusActivity.class);
        changeToNewActivity(statusIntent);
    }

    /**
     * Starts a fetch and shows progress until the result receiver restores the button. INVISIBLE
     * keeps the button's layout space, so the toolbar does not shift.
     */
    private void callDashboardNetworkService() {
        ImageButton refreshDashBoardBtn = (ImageButton) findViewById(R.id.refreshDashBoardBtn);
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressDashboardCircle);

        if (refreshDashBoardBtn != null) {
            refreshDashBoardBtn.setVisibility(View.INVISIBLE);
        }

        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        // currentConfiguration may be null here if no configuration was stored when the activity
        // was created.
        this.app.callGetDashboardService(currentConfiguration);
    }

    /**
     * Static nested class, so it holds no reference to the activity. It keeps the application
     * context it is given.
     */
    private static class ViewPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * The order must follow the TAB_INDEX constants: position 0 shows ic_device and position 3
         * shows ic_gate.
         */
        private final int[] imageResId = {
                R.drawable.ic_device,
                R.drawable.ic_devices,
                R.drawable.ic_product,
                R.drawable.ic_gate
        };
        int numOfTabs;
        Context ctx;

        public ViewPagerAdapter(FragmentManager fm, int numOfTabs, Context ctx) {
            super(fm);
            this.numOfTabs = numOfTabs;
            this.ctx = ctx;
        }

        /**
         * Returns a new fragment on every call. Positions 1 to 3 share one fragment class told
         * which view to show. Position 0, and any unexpected position, gets MyDeviceTabFragment.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case DashboardActivity.TAB_INDEX_BY_DEVICE:
                    ByDeviceProductGateTabFragment byDeviceFragment = new ByDeviceProductGateTabFragment();
                    byDeviceFragment.setShowFragmentBy(TAB_INDEX_BY_DEVICE);

                    return byDeviceFragment;
                case DashboardActivity.TAB_INDEX_BY_PRODUCT:
                    ByDeviceProductGateTabFragment byProductFragment = new ByDeviceProductGateTabFragment();
                    byProductFragment.setShowFragmentBy(TAB_INDEX_BY_PRODUCT);

                    return byProductFragment;

                case DashboardActivity.TAB_INDEX_BY_GATE:
                    ByDeviceProductGateTabFragment byGateFragment = new ByDeviceProductGateTabFragment();
                    byGateFragment.setShowFragmentBy(TAB_INDEX_BY_GATE);

                    return byGateFragment;
                default:
                    return new MyDeviceTabFragment();
            }
        }

        /**
         * Returns a one-space string whose single character is covered by an ImageSpan, so the tab
         * shows only the icon. For example, position 2 renders ic_product.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String resultStr = " ";
            Drawable image = ApiCompatHelper.getDrawable(this.ctx, this.imageResId[position]);
            // A drawable's bounds start at zero size, and ImageSpan draws within them. Without
            // setting them to the intrinsic width and height, the icon would not appear.
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            SpannableString sb = new SpannableString(resultStr);
            ImageSpan imageSpan = new ImageSpan(image, DynamicDrawableSpan.ALIGN_BOTTOM);
            sb.setSpan(imageSpan, 0, resultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }

        /**
         * Reports the numOfTabs value passed in, which DashboardActivity sets to NUM_OF_TABS.
         */
        @Override
        public int getCount() {
            return numOfTabs;
        }
    }
}
