/*
 * Shows the stored watch entries as a vertical list of cards and lets the user switch each entry
 * on or off, open it for editing, add a new one, or refresh from the network. Every rebuild goes
 * through refreshDynamicView, which clears the container and reloads the entries from the DAO
 * before generateDynamicView inflates one card per entry. A refresh hides the refresh button,
 * shows a spinner and asks the application to call the dashboard service. The answer comes back as
 * the local broadcast "updateWatchEntriesUIAction", which restores the button and either rebuilds
 * the list or shows a network toast.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.WatchEntries;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.List;

public class WatchEntriesActivity extends AbstractActivity  {
    /**
     * Each card built in addAlertItemCardView overwrites this field, so it holds only the most
     * recently started task, which is the card for index 0 because cards are built from the end of
     * the list backwards.
     */
    private AsyncTask<Void, String, String> renderProductNameAsyncTask;
    private LinearLayout alertItemsContainerView;
    private AccessControlApplication app;
    private Tracker watchEntriesScreenTracker;
    /**
     * Reloaded from the DAO on every rebuild; addAlertItemCardView reads entries from it by index.
     */
    private List<WatchEntries> currentWatchEntries;
    private BroadcastReceiver updateWatchEntriesUIReceiver;
    /**
     * Limits the network-failure toast to one per run of failures; the refresh button sets it back
     * to true.
     */
    private boolean isNetworkAvailable = true;
    /**
     * The wrapper of the first stored Configuration, or null when none is stored.
     */
    private ConfigurationWrapper currentConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_entries);

        app = (AccessControlApplication) getApplication();

        watchEntriesScreenTracker = app.getDefaultTracker();
        watchEntriesScreenTracker.setScreenName("Watch entries screen");
        watchEntriesScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        currentWatchEntries = app.getWatchEntiesDao().loadAll();
        if (android.os.Build.VERSION.SDK_INT < 19) {
            ApiCompatHelper.resolveUnsupportedTranslution(this, R.id.watchEntriesMainView);
        }

        initUIElement();
        initOnClickEvent();
        // initUIElement already called refreshDynamicView, so the list is built twice here; each
        // build clears the container first, so the second build replaces the cards rather than
        // adding duplicates.
        refreshDynamicView();

        // Dismiss all previous alert notification
        NotificationManager nm = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means broadcasts are handled only while the
        // activity is started; a new receiver object is created on each start.
        initUpdateWatchEntriesUIReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (renderProductNameAsyncTask != null) {
            // Cancelling with interruption lets doInBackground skip publishing when it checks
            // isCancelled.
            renderProductNameAsyncTask.cancel(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateWatchEntriesUIReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rebuilds on every return, whatever the request or result code, because the add (9003)
        // and modify (9004) screens may both have changed the stored entries.
        refreshDynamicView();

        // 9003: a new watch entry was added
        if (9003 == requestCode) {
            // Cards are added from the last loaded entry to the first, so the last entry sits at
            // the top; scrolling to 0,0 brings that card into view.
            ScrollView watchEntriesItemsScrollView = (ScrollView) findViewById(R.id.watchEntriesItemsScrollView);
            if (watchEntriesItemsScrollView != null)
                watchEntriesItemsScrollView.scrollTo(0, 0);
        }
    }

    private void initUIElement() {
        refreshDynamicView();
    }

    @NonNull
    private CompoundButton.OnCheckedChangeListener getSwitcherListener(final WatchEntries currentWatchEntry) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentWatchEntry.setIsTurnOn(isChecked);
                app.getWatchEntiesDao().update(currentWatchEntry);
            }
        };
    }

    @NonNull
    private View.OnClickListener getWatchEntryDetailFieldListener(final WatchEntries currentWatchEntry) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the entry id under "id" opens the modify screen on this entry, while the
                // add button starts the same activity without it.
                Intent modifyWatchEntryItemIntent = new Intent(getApplicationContext(), ModifyWatchEntriesActivity.class).putExtra("id", currentWatchEntry.getId());
                startActivityForResult(modifyWatchEntryItemIntent, 9004);
            }
        };
    }

    /**
     * Inflates one card, appends it to the container, then fills it from
     * currentWatchEntries.get(index), so the index must be valid for the list loaded by the
     * current rebuild.
     */
    private void addAlertItemCardView(int index) {
        View alertCardView = View.inflate(this, R.layout.watch_entry_card, null);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParam.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.dashboard_item_margin_bottom));
        alertItemsContainerView.addView(alertCardView, layoutParam);

        // The child views are found by tag rather than id.
        TextView alertTitleTextView = (TextView) alertCardView.findViewWithTag("alertTitle");
        SwitchCompat alertEnableSwitcher = (SwitchCompat) alertCardView.findViewWithTag("alertEnableSwitcher");
        LinearLayout watchEntryDetailField = (LinearLayout) alertCardView.findViewWithTag("watchEntryDetailField");
        final TextView alertOn = (TextView) alertCardView.findViewWithTag("alertOn");
        final TextView alertOnDetail = (TextView) alertCardView.findViewWithTag("alertOnDetail");
        TextView alertMaxCapacity = (TextView) alertCardView.findViewWithTag("alertMaxCapacity");
        ProgressBar alertProgressBar = (ProgressBar) alertCardView.findViewWithTag("alertProgressBar");
        TextView alertProgressDetail = (TextView) alertCardView.findViewWithTag("alertProgressDetail");

        final WatchEntries currentWatchEntry = currentWatchEntries.get(index);

        alertTitleTextView.setText(currentWatchEntry.getName());
        alertEnableSwitcher.setChecked(currentWatchEntry.getIsTurnOn());

        // The listener is attached after setChecked, so setting the initial state does not trigger
        // a DAO update.
        alertEnableSwitcher.setOnCheckedChangeListener(getSwitcherListener(currentWatchEntry));
        watchEntryDetailField.setOnClickListener(getWatchEntryDetailFieldListener(currentWatchEntry));

        // For example, an alert level of 80 and an alertOn value of "Capacity" give "80% capacity:
        // ".
        alertOn.setText(currentWatchEntry.getAlertLevel() + "% " + currentWatchEntry.getAlertOn().toLowerCase() + ": ");
        // The detail text is built on the background executor and handed over through
        // publishProgress, so setText runs on the UI thread; the task's return value is unused.
        renderProductNameAsyncTask = new AsyncTask<Void, String, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (!isCancelled()) {
                    publishProgress(app.createAlertOnDetailString(currentWatchEntry));
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(String... values) {
                super.onProgressUpdate(values);
                alertOnDetail.setText(values[0]);
            }
        }.executeOnExecutor(AccessControlApplication.BACKGROUND_EXECUTOR);

        alertMaxCapacity.setText(getString(R.string.watch_entries_max_capacity_msg) + currentWatchEntry.getMax());
        // The ratio is computed in float and truncated, so capacity 7 of max 9 gives 77.7 and then
        // 77. When max is 0, a capacity of 0 gives NaN, which casts to 0, and any positive
        // capacity gives Infinity, which casts to Integer.MAX_VALUE.
        alertProgressBar.setProgress((int) (((float) currentWatchEntry.getCapacity() / (float) currentWatchEntry.getMax()) * 100));
        // Uses the same truncated percentage, for example "77% (7/9)".
        alertProgressDetail.setText((int) (((float) currentWatchEntry.getCapacity() / (float) currentWatchEntry.getMax()) * 100) + "% (" + currentWatchEntry.getCapacity() + "/" + currentWatchEntry.getMax() + ")");
    }

    private void generateDynamicView() {
        currentWatchEntries = app.getWatchEntiesDao().loadAll();
        if (!currentWatchEntries.isEmpty()) {
            // The loop runs backwards, so the last loaded entry becomes the top card.
            for (int i = currentWatchEntries.size() - 1; i >= 0; i--) {
                addAlertItemCardView(i);
            }
        } else {
            // When there are no entries, a centred placeholder message replaces the cards.
            TextView noAlertAddedMsg = new TextView(getApplicationContext());
            LinearLayout.LayoutParams noAlertAddedMsgLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            noAlertAddedMsgLayoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.dashboard_item_margin_bottom), 0, 0);

            noAlertAddedMsg.setLayoutParams(noAlertAddedMsgLayoutParams);
            noAlertAddedMsg.setText(getString(R.string.watch_entries_no_alert_added_msg));
            noAlertAddedMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            noAlertAddedMsg.setTextColor(ApiCompatHelper.getColor(getApplicationContext(), R.color.scanDirectionTextColor));
            noAlertAddedMsg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            alertItemsContainerView.addView(noAlertAddedMsg);

            alertItemsContainerView.invalidate();
            alertItemsContainerView.requestLayout();
        }
    }

    private void refreshDynamicView() {
        // The container is looked up again on each call, and clearing it first is what makes
        // repeated rebuilds replace the old cards instead of appending to them.
        alertItemsContainerView = (LinearLayout) findViewById(R.id.alertItemsContainerView);
        if (alertItemsContainerView != null) {
            alertItemsContainerView.removeAllViews();
        }
        generateDynamicView();
    }

    private void initOnClickEvent() {
        ImageButton backToDashboardBtn = (ImageButton) findViewById(R.id.backFromWatchEntriesBtn);
        ImageButton addNewWatchEntryItemBtn = (ImageButton) findViewById(R.id.addWatchEntriesBtn);
        ImageButton watchEntryRefreshBtn = (ImageButton) findViewById(R.id.watchEntryRefreshBtn);
        // One listener serves all three buttons and dispatches on the clicked view's id.
        View.OnClickListener onclickEventListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.backFromWatchEntriesBtn:
                        goBackToDashboardActivity();
                        break;
                    case R.id.addWatchEntriesBtn:
                        Intent modifyWatchEntryItemIntent = new Intent(getApplicationContext(), ModifyWatchEntriesActivity.class);
                        startActivityForResult(modifyWatchEntryItemIntent, 9003);
                        break;
                    case R.id.watchEntryRefreshBtn:
                        // Resetting the flag lets a failure after this press show the toast again.
                        isNetworkAvailable = true;
                        callDashboardNetworkService();
                        break;
                }
            }
        };

        if (backToDashboardBtn != null)
            backToDashboardBtn.setOnClickListener(onclickEventListener);
        if (addNewWatchEntryItemBtn != null)
            addNewWatchEntryItemBtn.setOnClickListener(onclickEventListener);
        if (watchEntryRefreshBtn != null)
            watchEntryRefreshBtn.setOnClickListener(onclickEventListener);
    }

    private void initUpdateWatchEntriesUIReceiver() {
        updateWatchEntriesUIReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ImageButton watchEntryRefreshBtn = (ImageButton) findViewById(R.id.watchEntryRefreshBtn);
                ProgressBar watchEntryProgressCircle = (ProgressBar) findViewById(R.id.watchEntryProgressCircle);

                // The "connectionResult" extra must hold the exact name of a ResultCode constant,
                // because valueOf throws on any other value.
                NetworkService.ResultCode fetchDashboardResultCode = NetworkService.ResultCode.valueOf(intent.getStringExtra("connectionResult"));
                // The button and spinner are restored whatever the outcome.
                if (watchEntryRefreshBtn != null)
                    watchEntryRefreshBtn.setVisibility(View.VISIBLE);
                if (watchEntryProgressCircle != null)
                    watchEntryProgressCircle.setVisibility(View.GONE);

                if (fetchDashboardResultCode == NetworkService.ResultCode.SUCCESS) {
                    refreshDynamicView();
                } else {
                    // The toast appears only for the first failure since the last refresh press or
                    // since the activity was created; later failures stay silent.
                    if (isNetworkAvailable) {
                        Toast.makeText(context, getString(R.string.dashboard_network_issue_msg), Toast.LENGTH_SHORT).show();
                    }
                    isNetworkAvailable = false;
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(updateWatchEntriesUIReceiver, new IntentFilter("updateWatchEntriesUIAction"));
    }

    private void goBackToDashboardActivity() {
        Intent dashboardIntent = new Intent(this, DashboardActivity.class);
        changeToNewActivity(dashboardIntent);
    }

    @Override
    public void onBackPressed() {
        goBackToDashboardActivity();
    }

    private void callDashboardNetworkService() {
        ImageButton watchEntryRefreshBtn = (ImageButton) findViewById(R.id.watchEntryRefreshBtn);
        ProgressBar watchEntryProgressCircle = (ProgressBar) findViewById(R.id.watchEntryProgressCircle);
        if (watchEntryRefreshBtn != null)
            watchEntryRefreshBtn.setVisibility(View.INVISIBLE);
        if (watchEntryProgressCircle != null)
            watchEntryProgressCircle.setVisibility(View.VISIBLE);

        List<Configuration> storedConfigurationList = app.getConfigurationDao().loadAll();
        // Only the first stored configuration is used.
        currentConfiguration = (storedConfigurationList.isEmpty()) ? null : new ConfigurationWrapper(storedConfigurationList.get(0));
        if (currentConfiguration != null) {
            app.callGetDashboardService(currentConfiguration);
        } else {
            // With no configuration, no service call is made and so no broadcast will arrive,
            // which is why the button and spinner are restored here at once.
            if (watchEntryRefreshBtn != null)
                watchEntryRefreshBtn.setVisibility(View.VISIBLE);
            if (watchEntryProgressCircle != null)
                watchEntryProgressCircle.setVisibility(View.GONE);
        }
    }
}
