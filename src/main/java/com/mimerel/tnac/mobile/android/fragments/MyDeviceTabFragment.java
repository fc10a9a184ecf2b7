/*
 * Builds the per-device dashboard tab. Each stored per-product scan tally becomes a card, a
 * collapsible detail card and a divider, stacked in one container above totals for the last five
 * and thirty minutes and an average for other devices. onCreateView first removes scan results not
 * dated today, then draws the view. While the fragment is started, a local broadcast receiver
 * takes fresh dashboard data, stores it in DashboardActivity's static fields and redraws. Three
 * parallel id lists, refilled on every redraw, tie the card at index i to its detail card and
 * expand button so clicks can find them again.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.DashboardActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.ScanAmountByProduct;
import com.mimerel.tnac.mobile.android.dao.ScanAmountByProductDao;
import com.mimerel.tnac.mobile.android.dao.ScanResultsDao;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyDeviceTabFragment extends Fragment {

    /**
     * Lengths of the two recent-activity windows, in minutes, passed to
     * getCheckDuringLastSpecifyMins.
     */
    private static final int FIVE_MINS = 5;
    private static final int THIRTY_MINS = 30;
    private View rootView;
    /**
     * Field initializers run before the fragment is attached, so mContext and mActivity are
     * assigned again in onCreateView, and that is the value the other methods use.
     */
    private Context mContext = getContext();
    private FragmentActivity mActivity = getActivity();
    private AccessControlApplication app;

    /**
     * Container that refreshMyDeviceDynamicView empties and generateDynamicView refills with one
     * card, detail card and divider per product.
     */
    private LinearLayout eventItemsContainerView;
    /**
     * Registered in onStart and unregistered in onStop, so dashboard broadcasts are handled only
     * while the fragment is started.
     */
    private BroadcastReceiver getDashboardForMyDeviceTabReceiver;

    /**
     * Parallel lists: entry i in each holds the generated id of product i's card, its detail card
     * and its card's expand button, in the order generateDynamicView adds them.
     */
    private final List<Integer> byProductCardViewIds = new ArrayList<>();
    private final List<Integer> byProductDetailCardViewIds = new ArrayList<>();
    private final List<Integer> expandButtonIds = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tab_my_device, container, false);
        mContext = getContext();
        mActivity = getActivity();
        // Without an activity no data can be loaded, so the bare layout is returned and
        // eventItemsContainerView stays null; this is why refreshMyDeviceDynamicView checks
        // mActivity as well.
        if (mActivity == null) {
            return rootView;
        }

        eventItemsContainerView = (LinearLayout) rootView.findViewById(R.id.eventItemsContainerView);

        app = (AccessControlApplication) mActivity.getApplication();
        // Pruning runs on each view creation, before the first draw, and compares DateCreated with
        // today's date stripped of its time by app.dateWithoutTime.
        ScanResultsDao scanResultsDao = app.getScanResultsDao();

        // Delete scan results not created today
        scanResultsDao.deleteInTx(scanResultsDao.queryBuilder()
                .where(ScanResultsDao.Properties.DateCreated.notEq(app.dateWithoutTime(new Date()))).list());

        refreshMyDeviceDynamicView();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is created and registered on each start, matching the unregister in
        // onStop.
        initGetDashboardForMyDeviceTabReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(getDashboardForMyDeviceTabReceiver);
        }
    }

    private void initGetDashboardForMyDeviceTabReceiver() {
        getDashboardForMyDeviceTabReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                List<Bundle> byGateList = intent.getParcelableArrayListExtra("byGateList");

                // valueOf needs the connectionResult extra to name a ResultCode constant; any
                // result other than SUCCESS leaves the stored data and the view unchanged.
                NetworkService.ResultCode getDashboardResultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));
                if (getDashboardResultCode != NetworkService.ResultCode.SUCCESS) {
                    // Call API fail
                    return;
                }

                DashboardActivity.setByDeviceList(intent.<Bundle>getParcelableArrayListExtra("byDeviceList"));
                DashboardActivity.setByGateList(byGateList);
                // The average comes from the "average" value of the first gate bundle; when there
                // are no gates it is stored as 0.
                int averageScanByOtherDevice = 0;
                if (!byGateList.isEmpty()) {
                    averageScanByOtherDevice = byGateList.get(0).getInt("average");
                }
                DashboardActivity.setAverageScanByOtherDevice(averageScanByOtherDevice);
                DashboardActivity.setByProductList(intent.<Bundle>getParcelableArrayListExtra("byProductList"));
                // The redraw runs after all static lists are set, so generateDynamicView reads the
                // new gate list and average.
                refreshMyDeviceDynamicView();
            }
        };
        if (mContext != null) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(getDashboardForMyDeviceTabReceiver, new IntentFilter("getDashboardAction"));
        }
    }

    private void refreshMyDeviceDynamicView() {
        if (mActivity == null) {
            return;
        }
        // Clearing the views and the id lists together restarts indexing at 0, so index i in each
        // list matches the i-th product of the new draw and not a stale view.
        eventItemsContainerView.removeAllViews();
        byProductCardViewIds.clear();
        byProductDetailCardViewIds.clear();
        expandButtonIds.clear();
        InjectHelper.clearInjectProductViewIdList();

        generateDynamicView();
        intOnClickListener();
    }

    private void generateDynamicView() {
        ScrollView containerScrollView = (ScrollView) rootView.findViewById(R.id.myDeviceContainerScrollView);
        RelativeLayout myDeviceNoScanAvailableView = (RelativeLayout) rootView.findViewById(R.id.myDeviceNoScanAvailableView);
        TextView totalScanByAllProductTextView = (TextView) rootView.findViewById(R.id.totalScanByAllProductTextView);
        TextView myDeviceInfoMsgTextView = (TextView) rootView.findViewById(R.id.myDeviceInfoMsgTextView);

        TextView lastFiveMinsValueTextView = (TextView) rootView.findViewById(R.id.lastFiveMinsValueTextView);
        TextView lastThirtyMinsValueTextView = (TextView) rootView.findViewById(R.id.lastThirtyMinsValueTextView);
        TextView averageScanValueTextView = (TextView) rootView.findViewById(R.id.averageScanValueTextView);

        ScanAmountByProductDao scanAmountByProductDao = new ScanAmountByProductDao();
        List<ScanAmountByProduct> scanAmountByProductList = scanAmountByProductDao.loadAll(AccessControlApplication.getDaoSession(mContext));

        // With no per-product rows the list is hidden and the no-scan view is shown; the total and
        // average fields keep whatever text they had.
        if (!scanAmountByProductList.isEmpty()) {
            int totalScanByAllProductNumber = 0;
            for (int i = 0; i < scanAmountByProductList.size(); i++) {
                // An empty product code is shown as the no-assigned-product string.
                String displayProductCode = scanAmountByProductList.get(i).getProductCode().equals("") ? getString(R.string.dashboard_no_assigned_product) : scanAmountByProductList.get(i).getProductCode();
                addProductCardView(displayProductCode, scanAmountByProductList.get(i).getTotalScanCount());
                addProductDetailCardView(scanAmountByProductList.get(i).getTotalOkScanCount(), scanAmountByProductList.get(i).getTotalReducedScanCount(), scanAmountByProductList.get(i).getTotalKoScanCount());
                totalScanByAllProductNumber += scanAmountByProductList.get(i).getTotalScanCount();
                // Each product adds three children in order: card, detail card, divider. Two
                // products with 3 and 4 scans give six children and a total of 7.
                addSeparateView();
            }

            containerScrollView.setVisibility(View.VISIBLE);
            myDeviceNoScanAvailableView.setVisibility(View.GONE);

            totalScanByAllProductTextView.setText(String.valueOf(totalScanByAllProductNumber));
            long lastFiveMinsCount = getCheckDuringLastSpecifyMins(FIVE_MINS);
            long lastThirtyMinsCount = getCheckDuringLastSpecifyMins(THIRTY_MINS);
            lastFiveMinsValueTextView.setText(String.valueOf(lastFiveMinsCount));
            lastThirtyMinsValueTextView.setText(String.valueOf(lastThirtyMinsCount));

            // The average is shown only when DashboardActivity holds gate data; otherwise it reads
            // 0.
            if (!DashboardActivity.getByGateList().isEmpty()) {
                averageScanValueTextView.setText(String.valueOf(DashboardActivity.getAverageScanByOtherDevice()));
            } else {
                averageScanValueTextView.setText(String.valueOf(0));
            }

        } else {
            containerScrollView.setVisibility(View.GONE);
            myDeviceNoScanAvailableView.setVisibility(View.VISIBLE);
        }

        // The last-update text is set in both branches, with an empty date when none is stored.
        String updateDate = DashboardActivity.getUpdateDate() != null ? DashboardActivity.getUpdateDate() : "";
        myDeviceInfoMsgTextView.setText(getString(R.string.dashboard_last_update_date, updateDate));
    }

    /**
     * Counts scan results whose ScanDate lies between now minus the given minutes and now. For
     * mins = 5 the lower bound is now minus 5 × 60000 = 300000 ms, and the L suffix keeps the
     * product in long arithmetic.
     */
    private long getCheckDuringLastSpecifyMins(int mins) {
        ScanResultsDao scanResultsDao = app.getScanResultsDao();
        return scanResultsDao.queryBuilder().where(
                ScanResultsDao.Properties.ScanDate.le(new Date()),
                ScanResultsDao.Properties.ScanDate.ge(new Date(Calendar.getInstance().getTimeInMillis() - (mins * 60000L)))
        ).count();
    }

    private void addProductCardView(String productID, int totalScan) {

        View productCard = View.inflate(mContext, R.layout.dashboard_product_card, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dashboard_card_height)
        );

        eventItemsContainerView.addView(productCard, lp);

        TextView productNameValue = (TextView) productCard.findViewWithTag("productName");
        TextView totalScanValue = (TextView) productCard.findViewWithTag("totalScanValue");
        ImageView expandBtn = (ImageView) productCard.findViewWithTag("expandBtn");

        productNameValue.setText(String.valueOf(productID));
        totalScanValue.setText(String.valueOf(totalScan));

        // Each inflated card gets a freshly generated id so that it can be found from rootView by
        // id later; the card id is also handed to InjectHelper.
        int currentViewId = ApiCompatHelper.generateViewId();
        productCard.setId(currentViewId);
        byProductCardViewIds.add(currentViewId);
        InjectHelper.setInjectProductViewIdItem(currentViewId);

        // The expand button gets its own id, stored at the same index, so showProductDetail can
        // hide or show it together with its detail card.
        currentViewId = ApiCompatHelper.generateViewId();
        expandBtn.setId(currentViewId);
        expandButtonIds.add(currentViewId);
    }

    /**
     * Fills one detail card with the OK, reduced and KO counts and records its generated id in
     * byProductDetailCardViewIds at the same index as its card.
     */
    private void addProductDetailCardView(int OkCount, int OkReducedCount, int KoCount) {

        View productDetailCard = View.inflate(mContext, R.layout.dashboard_product_detail_card, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        eventItemsContainerView.addView(productDetailCard, lp);

        TextView totalOkCount = (TextView) productDetailCard.findViewWithTag("totalScanOKValue");
        TextView totalReducedCount = (TextView) productDetailCard.findViewWithTag("totalScanReducedValue");
        TextView totalKoCount = (TextView) productDetailCard.findViewWithTag("totalScanKOValue");

        totalOkCount.setText(String.valueOf(OkCount));
        // The reduced-price text is set only for a non-zero count; at zero the layout's own text
        // stays.
        if (OkReducedCount != 0) {
            totalReducedCount.setText(getString(R.string.reduced_price_total_number, OkReducedCount));
        }
        totalKoCount.setText(String.valueOf(KoCount));

        int currentViewId = ApiCompatHelper.generateViewId();
        productDetailCard.setId(currentViewId);
        byProductDetailCardViewIds.add(currentViewId);
    }

    /**
     * Adds a thin full-width divider whose height is the divider_size dimension, coloured
     * statusDivider.
     */
    private void addSeparateView() {
        View separateView = new View(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.divider_size)
        );
        separateView.setBackgroundColor(ApiCompatHelper.getColor(mContext, R.color.statusDivider));
        eventItemsContainerView.addView(separateView, lp);
    }

    /**
     * Each card's listener captures its own index; the cast requires the root of the card layout
     * to be a RelativeLayout.
     */
    private void intOnClickListener() {
        for (int productViewId = 0; productViewId < byProductCardViewIds.size(); productViewId++) {
            final int index = productViewId;
            RelativeLayout productView = (RelativeLayout) rootView.findViewById(byProductCardViewIds.get(productViewId));
            productView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProductDetail(index);
                }
            });
        }
    }

    /**
     * Works as an accordion: the detail card at index expands if it is gone and collapses if it is
     * showing, and every other detail card is collapsed. The expand button is hidden while its
     * detail is open and reappears when a collapse ends.
     */
    private void showProductDetail(int index) {
        for (int productDetailViewId = 0; productDetailViewId < byProductDetailCardViewIds.size(); productDetailViewId++) {
            RelativeLayout productDetailView = (RelativeLayout) rootView.findViewById(byProductDetailCardViewIds.get(productDetailViewId));
            ImageView expandButtonView = (ImageView) rootView.findViewById(expandButtonIds.get(productDetailViewId));
            if (index == productDetailViewId) {
                if (productDetailView.getVisibility() == View.GONE) {
                    expand(productDetailView);
                    expandButtonView.setVisibility(View.GONE);
                } else {
                    collapse(productDetailView, expandButtonView);
                }
            } else {
                collapse(productDetailView, expandButtonView);
            }
        }
    }

    private void expand(RelativeLayout productDetailView) {
        productDetailView.setVisibility(View.VISIBLE);
        // Expands from height 0 up to twice the dashboard_status_card_height dimension; the view
        // is made visible first so that the growing height is drawn.
        ValueAnimator anim = slideAnimator(0, (int) getResources().getDimension(R.dimen.dashboard_status_card_height) * 2, productDetailView);
        anim.start();
    }

    private void collapse(final RelativeLayout productStatusField, final ImageView expandButtonView) {
        // Shrinks from the current height to 0. The view is set GONE and the expand button shown
        // again only when the animation ends, so the slide stays visible the whole time.
        ValueAnimator anim = slideAnimator(productStatusField.getHeight(), 0, productStatusField);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                productStatusField.setVisibility(View.GONE);
                expandButtonView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        anim.start();
    }

    /**
     * Returns an animator that has not been started. It writes each animated integer into the
     * view's layout height and reapplies the params, so the parent lays the view out again at that
     * height each frame; callers add listeners and call start.
     */
    private ValueAnimator slideAnimator(int start, int end, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
}
