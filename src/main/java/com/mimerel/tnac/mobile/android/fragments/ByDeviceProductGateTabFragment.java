/*
 * Shows dashboard counters as a list of cards grouped by device, product or gate, with the
 * grouping chosen by showFragmentBy. The data lives in static lists on DashboardActivity. The view
 * is built from these lists in onCreateView and rebuilt whenever a local "getDashboardAction"
 * broadcast reports SUCCESS and replaces them. The receiver is registered in onStart and
 * unregistered in onStop, so broadcasts sent while the fragment is stopped do not reach it; the
 * stored lists are shown the next time the view is created.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.DashboardActivity;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.List;

public class ByDeviceProductGateTabFragment extends Fragment {
    /**
     * Compared against DashboardActivity's TAB_INDEX constants. Set it before the view is created,
     * because it is only read when the cards are built.
     */
    private int showFragmentBy;
    private BroadcastReceiver getDashboardReceiver;
    private View rootView;
    private LinearLayout tabContentContainer;
    private TextView message;
    private FragmentActivity mActivity;

    public void setShowFragmentBy(int showFragmentBy) {
        this.showFragmentBy = showFragmentBy;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_by_device_product_gate, container, false);

        // Reused by onStart and onStop for LocalBroadcastManager; if it is null, the receiver is
        // never registered or unregistered.
        mActivity = getActivity();

        // Find the views of the elements
        tabContentContainer = (LinearLayout) rootView.findViewById(R.id.tabContentContainer);
        message = (TextView) rootView.findViewById(R.id.byDeviceProductGateInfoMsg);

        // Builds the cards from whatever DashboardActivity already holds, so a new tab shows the
        // previous data before any broadcast arrives.
        refreshDynamicView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new receiver object is created on every start, and the unregister call in onStop
        // removes it.
        initGetDashboardReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(getDashboardReceiver);
        }
    }

    private void refreshDynamicView() {
        // Returns early when detached, because building cards needs resources and strings from the
        // attached context. Clearing the container first keeps cards from piling up on repeated
        // refreshes.
        if(getActivity() == null) return;

        tabContentContainer.removeAllViews();
        generateDynamicView();
    }

    private void initGetDashboardReceiver() {
        // Initialize the receiver
        getDashboardReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                // valueOf needs an exact ResultCode name: a null extra throws NullPointerException
                // and an unknown name throws IllegalArgumentException. Any result other than
                // SUCCESS leaves the stored lists and the view unchanged.
                final NetworkService.ResultCode resultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));

                if (NetworkService.ResultCode.SUCCESS == resultCode) {
                    // Store the received datasets, then
                    //  refresh the content of the fragment
                    DashboardActivity.setByDeviceList(intent.<Bundle>getParcelableArrayListExtra("byDeviceList"));
                    DashboardActivity.setByGateList(intent.<Bundle>getParcelableArrayListExtra("byGateList"));
                    // Entry 0 of the gate list carries the shared "average", and an empty gate
                    // list resets it to 0. For example, a first entry with an average of 12 makes
                    // every device card show 12.
                    if (!intent.<Bundle>getParcelableArrayListExtra("byGateList").isEmpty()) {
                        DashboardActivity.setAverageScanByOtherDevice(intent.<Bundle>getParcelableArrayListExtra("byGateList").get(0).getInt("average"));
                    } else {
                        DashboardActivity.setAverageScanByOtherDevice(0);
                    }
                    DashboardActivity.setByProductList(intent.<Bundle>getParcelableArrayListExtra("byProductList"));

                    refreshDynamicView();
                }
            }
        };

        if (mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(
                    getDashboardReceiver,
                    new IntentFilter("getDashboardAction"));
        }
    }

    /**
     * The card is added to the container before its fields are filled. Its text views are found by
     * tag strings, so a tag missing from dashboard_standard_card makes that lookup return null.
     */
    private void addStandardCardView(String title, int totalChecksToday, int sumLast5, int sumLast30, int average, boolean showAverage) {
        // Inflated without a parent so that the LayoutParams below set its size: full width,
        // content height, and a bottom margin from dashboard_item_margin_bottom.
        View standardCardView = View.inflate(getContext(), R.layout.dashboard_standard_card, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dashboard_item_margin_bottom));
        tabContentContainer.addView(standardCardView, layoutParams);

        TextView cardTitle = (TextView) standardCardView.findViewWithTag("title");
        TextView totalChecksTodayValue = (TextView) standardCardView.findViewWithTag("totalValue");
        TextView sumLast5Value = (TextView) standardCardView.findViewWithTag("checkFiveMinsValue");
        TextView sumLast30Value = (TextView) standardCardView.findViewWithTag("checkThirstyMinsValue");
        TextView averageValue = (TextView) standardCardView.findViewWithTag("averageScanValue");
        RelativeLayout averageContainer = (RelativeLayout) standardCardView.findViewWithTag("averageContainer");

        // Only the by-device tab passes true, so only device cards show the average row.
        if (showAverage) {
            averageContainer.setVisibility(View.VISIBLE);
        } else {
            averageContainer.setVisibility(View.GONE);
        }

        cardTitle.setText(title);
        totalChecksTodayValue.setText(String.valueOf(totalChecksToday));
        sumLast5Value.setText(String.valueOf(sumLast5));
        sumLast30Value.setText(String.valueOf(sumLast30));
        // The same DashboardActivity average is written on every card; it is not a per-row figure.
        averageValue.setText(String.valueOf(average));
    }

    /**
     * Runs at most one branch per call. An unrecognised showFragmentBy adds no cards and leaves
     * the message and the no-scan view as the layout defines them.
     */
    private void generateDynamicView() {
        // The viewNoScanAvailableMessage should be displayed if there is no scan available
        RelativeLayout viewNoScanAvailableMessage = (RelativeLayout) rootView.findViewById(R.id.byDeviceProductGateNoScanAvailableView);

        // Show the tab by device
        if (showFragmentBy == DashboardActivity.TAB_INDEX_BY_DEVICE) {
            // The header shows DashboardActivity's last update date, formatted into the
            // dashboard_last_update_date string.
            message.setText(getString(R.string.dashboard_last_update_date, DashboardActivity.getUpdateDate()));

            List<Bundle> byDeviceList = DashboardActivity.getByDeviceList();

            // An empty list shows the no-scan view instead of cards. Otherwise each entry adds one
            // card from its counterID, totalChecksToday, sumLast5 and sumLast30 values.
            if (!byDeviceList.isEmpty()) {
                for (int i = 0; i < byDeviceList.size(); i++) {
                    addStandardCardView(byDeviceList.get(i).getString("counterID"),
                            byDeviceList.get(i).getInt("totalChecksToday"),
                            byDeviceList.get(i).getInt("sumLast5"),
                            byDeviceList.get(i).getInt("sumLast30"),
                            DashboardActivity.getAverageScanByOtherDevice(), true);
                }

                viewNoScanAvailableMessage.setVisibility(View.GONE);
            } else {
                viewNoScanAvailableMessage.setVisibility(View.VISIBLE);
            }
        } else if (showFragmentBy == DashboardActivity.TAB_INDEX_BY_PRODUCT) {
            // Show the tab by product
            message.setText(getString(R.string.dashboard_last_update_date, DashboardActivity.getUpdateDate()));

            List<Bundle> byProductList = DashboardActivity.getByProductList();

            if (!byProductList.isEmpty()) {
                for (int i = 0; i < byProductList.size(); i++) {
                    addStandardCardView(byProductList.get(i).getString("counterID"),
                            byProductList.get(i).getInt("totalChecksToday"),
                            byProductList.get(i).getInt("sumLast5"),
                            byProductList.get(i).getInt("sumLast30"),
                            DashboardActivity.getAverageScanByOtherDevice(), false);
                }

                viewNoScanAvailableMessage.setVisibility(View.GONE);
            } else {
                viewNoScanAvailableMessage.setVisibility(View.VISIBLE);
            }
        } else if (showFragmentBy == DashboardActivity.TAB_INDEX_BY_GATE) {
            // Show the tab by gate
            message.setText(getString(R.string.dashboard_last_update_date, DashboardActivity.getUpdateDate()));

            // A gate list of three bundles gives two cards, from entries 1 and 2; the no-scan view
            // is hidden only when the size is above 1.
            List<Bundle> byGateList = DashboardActivity.getByGateList();

            if (byGateList.size() > 1) {
                // Starts at 1 because entry 0 only carries the average. A list with exactly one
                // entry therefore shows the no-scan view.
                for (int i = 1; i < byGateList.size(); i++) {
                    addStandardCardView(byGateList.get(i).getString("counterID"),
                            byGateList.get(i).getInt("totalChecksToday"),
                            byGateList.get(i).getInt("sumLast5"),
                            byGateList.get(i).getInt("sumLast30"),
                            DashboardActivity.getAverageScanByOtherDevice(), false);
                }

                viewNoScanAvailableMessage.setVisibility(View.GONE);
            } else {
                viewNoScanAvailableMessage.setVisibility(View.VISIBLE);
            }
        }
    }
}
