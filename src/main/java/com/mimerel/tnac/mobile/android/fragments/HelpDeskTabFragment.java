/*
 * Shows a help-desk tab whose bottom panel reports the latest ticket scan result, and a wireless
 * warning banner that tracks connectivity. The layout is inflated in onCreateView, and its views
 * are looked up in onActivityCreated. After the first layout the panel and its button are moved
 * below their resting place, and then the click handlers are wired. Three receivers are registered
 * in onStart and unregistered in onStop: scan history results, alive-check results and system
 * connectivity changes. rootView, showDetailResultBtn, closeDetailResultBtn and resultContainer
 * are inherited from AbstractTabFragment and shared with its onFabPressed and onClosePressed.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.AbstractActivity;
import com.mimerel.tnac.mobile.android.activities.StatusActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.ArrayList;

public class HelpDeskTabFragment extends AbstractTabFragment{

    private ImageButton ticketNumberInputFabBtnOnHelpDeskTab;
    private RelativeLayout bottomResultView;
    private TextView scanStatus;
    private TextView scanReason;
    private BroadcastReceiver receiveSendBarcodeHistoryResult;
    /**
     * These initializers run during construction, before the fragment is attached. onCreate
     * assigns both fields again, and later code checks them for null before use.
     */
    private FragmentManager mFragManager = getFragmentManager();
    private FragmentActivity mActivity = getActivity();
    private BroadcastReceiver checkNetworkStateReceiver;
    private BroadcastReceiver checkIsAliveReceiver;

    /**
     * Android re-creates fragments through a public no-argument constructor, so this must stay.
     */
    public HelpDeskTabFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by now, so these calls can return the real manager and host
        // activity.
        mFragManager = getFragmentManager();
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.tab_helpdesk, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was set in onCreateView, which runs earlier, so these lookups can use it.
        showDetailResultBtn = (ImageButton) rootView.findViewById(R.id.showDetailResultFabBtnHelpDesk);
        closeDetailResultBtn = (ImageButton) rootView.findViewById(R.id.closeDetailResultBtnHelpDesk);
        resultContainer = (FrameLayout) rootView.findViewById(R.id.helpDeskResultContainerListView);
        bottomResultView = (RelativeLayout) rootView.findViewById(R.id.helpDeskBottomView);
        scanStatus = (TextView) rootView.findViewById(R.id.scanStatus);
        scanReason = (TextView) rootView.findViewById(R.id.scanResultReason);
        ticketNumberInputFabBtnOnHelpDeskTab = (ImageButton) rootView.findViewById(R.id.ticketNumberInputFabBtnOnHelpdeskTab);
        showDetailResultBtn.setFocusable(false);
        // Heights are only known after a layout pass and read as 0 before it. For example, a panel
        // 200 px tall and a button 56 px tall give an offset of 200 + 28 = 228 px for both views.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Hide the bottom result view and its button below the screen once measured
                showDetailResultBtn.setTranslationY(bottomResultView.getHeight() +
                        showDetailResultBtn.getHeight()/2);
                bottomResultView.setTranslationY(bottomResultView.getHeight() +
                        showDetailResultBtn.getHeight()/2);
                // The listener removes itself, so later layout passes cannot hide the panel again
                // after it has slid in.
                ApiCompatHelper.removeOnGlobalLayoutListener(rootView, this);
            }
        });
        bindViews();
    }

    private void initSendBarcodeHistoryReceiver(){

        // Handles each scan history result: it closes the detail list, then either reports a
        // connection problem or fills in and slides up the result panel.
        receiveSendBarcodeHistoryResult = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // If the detail list is open, it is closed first so the panel update is visible.
                if(rootView.findViewById(R.id.closeDetailResultBtnHelpDesk).
                        getVisibility() == View.VISIBLE){
                    onClosePressed(R.id.helpDeskResultContainerListView);
                }
                // valueOf needs the extra to hold the exact name of a TicketResult constant. A
                // missing or unknown name throws before any view changes.
                NetworkService.TicketResult result = NetworkService.TicketResult.
                        valueOf(intent.getStringExtra("ticketResult"));
                if(mActivity == null){
                    return;
                }
                AccessControlApplication application = (AccessControlApplication)
                        mActivity.getApplication();
                // On a connection warning or an error, the banner is shown along with a dialog
                // offering OK or a jump to the status screen.
                if(result.equals(NetworkService.TicketResult.CONNECTION_WARNING) ||
                        result.equals(NetworkService.TicketResult.ERROR))
                {
                    ((RelativeLayout) rootView.findViewById(R.id.wirelessWarningField)).
                            setVisibility(View.VISIBLE);
                    AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
                    alertDialog.setTitle(getString(R.string.helpdesk_check_not_allow_title));
                    alertDialog.setMessage(getString(R.string.helpdesk_check_not_allow_msg));
                    // With both flags off, the dialog can only be closed by one of its two
                    // buttons.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,
                                          getString(android.R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                                          getString(R.string.check_status_btn),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ((AbstractActivity) mActivity).changeToNewActivity
                                            (new Intent(getContext(), StatusActivity.class));
                                }
                            });
                    alertDialog.show();
                    InjectHelper.injectAlertDialog(alertDialog);
                } else {
                    // The sender must include this list. A missing extra returns null, and the
                    // isEmpty call below would then throw.
                    ArrayList<Bundle> historyItemsList = intent.
                            getParcelableArrayListExtra("historyItemsList");
                    // With no history, the panel and button go back to the same off-screen offset
                    // used after the first layout, and nothing is animated.
                    if (historyItemsList.isEmpty()) {
                        showDetailResultBtn.setTranslationY(bottomResultView.getHeight() +
                                showDetailResultBtn.getHeight() / 2);
                        bottomResultView.setTranslationY(bottomResultView.getHeight() +
                                showDetailResultBtn.getHeight() / 2);
                        return;
                    }
                    // With two or more entries, the texts come from the entry at index 1, the
                    // second item. For a list of three bundles, that entry's ticketResult and
                    // failReason are mapped to display strings.
                    if (historyItemsList.size() >= 2) {
                        Bundle firstBundle = historyItemsList.get(1);
                        scanStatus.setText(application.getStringFromMap(firstBundle.
                                getString("ticketResult"),
                                ApplicationHelper.SCAN_RESULT));
                        scanReason.setText(application.getStringFromMap(firstBundle.
                                getString("failReason"),
                                ApplicationHelper.SCAN_FAIL_REASON));
                        // The colour follows the result carried by the intent, not by the bundle:
                        // OK and FAIL each have their own colour, and every other result uses the
                        // offline colour.
                        if (result == NetworkService.TicketResult.OK) {
                            bottomResultView.setBackgroundColor(ApiCompatHelper.
                                    getColor(context, R.color.bottomViewOkColor));
                        } else if (result == NetworkService.TicketResult.FAIL) {
                            bottomResultView.setBackgroundColor(ApiCompatHelper.
                                    getColor(context, R.color.bottomViewFailColor));
                        } else {
                            bottomResultView.setBackgroundColor(ApiCompatHelper.
                                    getColor(context, R.color.bottomViewOfflineColor));
                        }
                    } else {
                        // A single entry is shown as never scanned, with "-" as the reason.
                        scanStatus.setText(application.getStringFromMap(NetworkService.TicketResult.
                                NEVER_SCANNED.toString(), ApplicationHelper.SCAN_RESULT));
                        scanReason.setText("-");
                        bottomResultView.setBackgroundColor(ApiCompatHelper.
                                getColor(context, R.color.bottomViewNeverScannedColor));
                    }
                    if (!historyItemsList.isEmpty()) {
                        // The panel and button slide back to their resting positions over 400 ms.
                        showDetailResultBtn.animate().translationY(0).setDuration(400);
                        bottomResultView.animate().translationY(0).setDuration(400);
                    }
                }
            }
        };
        // If no activity is set, the receiver is created but never registered.
        if(mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiveSendBarcodeHistoryResult,
                    new IntentFilter("sendBarcodeHistoryAction"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start builds fresh receivers, and onStop unregisters them, so views are only
        // updated while the fragment is started.
        initSendBarcodeHistoryReceiver();
        initNetworkStateReceiver();
        initCheckStatusReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Each receiver must be unregistered through the same mechanism that registered it. The
        // connectivity receiver goes through the activity; the other two go through
        // LocalBroadcastManager.
        if(mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiveSendBarcodeHistoryResult);
            mActivity.unregisterReceiver(checkNetworkStateReceiver);
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(checkIsAliveReceiver);
        }
    }

    private void initCheckStatusReceiver(){
        // The banner view is looked up once and captured by the receiver.
        final RelativeLayout wirelessWarningField = (RelativeLayout) rootView.
                findViewById(R.id.wirelessWarningField);
        checkIsAliveReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // SUCCESS hides the banner, and any other result code shows it. An unknown or
                // missing code name throws from valueOf.
                NetworkService.ResultCode resultCode = NetworkService.ResultCode.
                        valueOf(intent.getStringExtra("connectionResult"));
                if(resultCode == NetworkService.ResultCode.SUCCESS) {
                    wirelessWarningField.setVisibility(View.GONE);
                } else {
                    wirelessWarningField.setVisibility(View.VISIBLE);
                }
            }
        };
        if(mActivity != null) {
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(checkIsAliveReceiver,
                    new IntentFilter("checkIsAliveAction"));
        }
    }

    private void initNetworkStateReceiver(){
        final RelativeLayout wirelessWarningField = (RelativeLayout) rootView.
                findViewById(R.id.wirelessWarningField);
        // The banner is updated from ApplicationHelper.isOnline on every connectivity change.
        checkNetworkStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(ApplicationHelper.isOnline(context)) {
                    wirelessWarningField.setVisibility(View.GONE);
                } else {
                    wirelessWarningField.setVisibility(View.VISIBLE);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        // This is the system's connectivity-change broadcast. It is registered on the activity,
        // because LocalBroadcastManager only delivers broadcasts sent within the app.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        if(mActivity != null) {
            mActivity.registerReceiver(checkNetworkStateReceiver, intentFilter);
        }
    }

    private void bindViews(){
        // One listener serves all three buttons and chooses the action by view id.
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.ticketNumberInputFabBtnOnHelpdeskTab:
                        if(mActivity != null) {
                            AccessControlApplication application =
                                    (AccessControlApplication) mActivity.getApplication();
                            // Manual ticket number entry is handled by the application object.
                            application.handleTicketNumberManually(getContext());
                        }
                        break;
                    case R.id.showDetailResultFabBtnHelpDesk:
                        onFabPressed();
                        break;
                    case R.id.closeDetailResultBtnHelpDesk:
                        onClosePressed(R.id.helpDeskResultContainerListView);
                        break;
                }
            }
        };
        showDetailResultBtn.setOnClickListener(mOnClickListener);
        closeDetailResultBtn.setOnClickListener(mOnClickListener);
        ticketNumberInputFabBtnOnHelpDeskTab.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void initDetailResultFragment() {
        if(mFragManager != null) {
            mFragManager.beginTransaction().
                    replace(R.id.helpDeskResultContainerListView,
                            new HelpDeskLastResultFragment()).commit();
        }
    }
}
