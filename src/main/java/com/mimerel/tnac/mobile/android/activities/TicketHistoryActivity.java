package com.mimerel.tnac.mobile.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.adapters.ScanLastResultAdapter;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.fragments.HelpDeskLastResultFragment;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All previous scans of the ticket last looked up on the help-desk tab, in the order the server
 * sent them, one card per scan. Opened by the "all previous scans" button of the help-desk result,
 * whose history HelpDeskLastResultFragment holds: entry 0 is the current evaluation of the ticket,
 * entries 1 and after are its previous scans. Back returns to the scan screen.
 * The help desk acts on the ticket here: it forces its entry, for the event and product of its
 * current evaluation, or puts it on the black list; the result of each is shown as a toast.
 */
public class TicketHistoryActivity extends AbstractActivity {

    private AccessControlApplication app;

    /**
     * Shows the result of a forced entry (a TicketResult) or of putting on the black list (a
     * ResultCode, SUCCESS shown as added to the black list).
     */
    private final BroadcastReceiver actionResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String result = intent.hasExtra("putToBlackListResult")
                    ? (NetworkService.ResultCode.SUCCESS.toString().equals(intent.getStringExtra("putToBlackListResult"))
                            ? NetworkService.TicketResult.ADDED_TO_BLACKLIST : NetworkService.TicketResult.FAIL).toString()
                    : intent.getStringExtra("helpDeskForceCheckBarcodeResult");
            Toast.makeText(context, app.getStringFromMap(result, ApplicationHelper.SCAN_RESULT), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_history);

        app = (AccessControlApplication) getApplication();

        Tracker ticketHistoryScreenTracker = app.getDefaultTracker();
        ticketHistoryScreenTracker.setScreenName("Ticket history screen");
        ticketHistoryScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        List<Bundle> historyItems = HelpDeskLastResultFragment.getHistoryItems();
        List<String> previousScans = new ArrayList<String>();
        for (int i = 1; i < historyItems.size(); i++) {
            previousScans.add(describeScan(historyItems.get(i)));
        }

        TextView ticketHistoryTitle = (TextView) findViewById(R.id.ticketHistoryTitle);
        if (!historyItems.isEmpty()) {
            ticketHistoryTitle.setText(historyItems.get(0).getString("responseBarcode"));
        }

        RecyclerView ticketHistoryListItems = (RecyclerView) findViewById(R.id.ticketHistoryListItems);
        ticketHistoryListItems.setLayoutManager(new LinearLayoutManager(this));
        ticketHistoryListItems.setAdapter(new ScanLastResultAdapter(previousScans));
        ticketHistoryListItems.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.backFromTicketHistoryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        List<Configuration> configurations = app.getConfigurationDao().loadAll();
        if (historyItems.isEmpty() || configurations.isEmpty()) {
            return;
        }
        final Bundle ticket = historyItems.get(0);
        final ConfigurationWrapper configuration = new ConfigurationWrapper(configurations.get(0));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionResultReceiver, new IntentFilter("helpDeskForceCheckBarcodeAction"));
        LocalBroadcastManager.getInstance(this).registerReceiver(actionResultReceiver, new IntentFilter("putToBlackListAction"));
        findViewById(R.id.forceEntryBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the battery level and the time the last check took, as the help-desk tab gave them
                Date started = (Date) getIntent().getSerializableExtra("lastScannedBarcodeTimestamp");
                Date finished = (Date) getIntent().getSerializableExtra("lastScannedBarcodeFinishedTimestamp");
                startService(networkCall(configuration, ticket, NetworkService.ServiceMethod.FORCE_CHECK_BARCODE)
                        .putExtra("eventCode", ticket.getString("eventCode"))
                        .putExtra("productCode", ticket.getString("productCode"))
                        .putExtra("batteryStatus", String.valueOf(getIntent().getIntExtra("batteryLevel", 0)))
                        .putExtra("deviceTimeStamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()))
                        .putExtra("responseTime", started == null || finished == null ? 0 : finished.getTime() - started.getTime())
                        .putExtra("timeout", configuration.getTimeOutHandleBarcode()));
            }
        });
        findViewById(R.id.putInBlackListBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startService(networkCall(configuration, ticket, NetworkService.ServiceMethod.PUT_IN_BLACK_LIST)
                        .putExtra("userCode", configuration.getOperatorCode()));
            }
        });
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionResultReceiver);
        super.onDestroy();
    }

    /**
     * @return the call of the network service on the ticket, from this device
     */
    private Intent networkCall(ConfigurationWrapper configuration, Bundle ticket, NetworkService.ServiceMethod method) {
        return new Intent(this, NetworkService.class)
                .putExtra("username", configuration.getVirtualOperatorName())
                .putExtra("password", configuration.getVirtualOperatorPassword())
                .putExtra("serverCompleteURL", configuration.getServerCompleteURL())
                .putExtra("orgCode", configuration.getOrganizationCode())
                .putExtra("institutionCode", configuration.getInstitutionCode())
                .putExtra("deviceCode", configuration.getDeviceName())
                .putExtra("barcode", ticket.getString("responseBarcode"))
                .putExtra("serviceMethod", method.toString());
    }

    /**
     * Back returns to the screen that opened the history.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * One line each for the result (with the fail reason), control date, direction, gate, sector,
     * device, operator and black list reason of one scan; empty values are left out.
     */
    private String describeScan(Bundle scan) {
        StringBuilder description = new StringBuilder(app.getStringFromMap(scan.getString("ticketResult"), ApplicationHelper.SCAN_RESULT));
        String failReason = scan.getString("failReason");
        if (isSet(failReason) && !NetworkService.FailReason.NO_FAIL.toString().equals(failReason)) {
            description.append(" - ").append(app.getStringFromMap(failReason, ApplicationHelper.SCAN_FAIL_REASON));
        }
        Date controlDate = (Date) scan.getSerializable("controlDate");
        if (controlDate != null) {
            description.append('\n').append(getString(R.string.control_date_label)).append(": ").append(app.formatDateTime(controlDate));
        }
        appendLine(description, R.string.scan_direction, scan.getString("checkFlow"));
        appendLine(description, R.string.gate_code_label, scan.getString("gateCode"));
        appendLine(description, R.string.sector_code_label, scan.getString("sectorCode"));
        appendLine(description, R.string.device_name, scan.getString("deviceCode"));
        // "-" is the server's value for no operator.
        if (!"-".equals(scan.getString("operator"))) {
            appendLine(description, R.string.operator, scan.getString("operator"));
        }
        appendLine(description, R.string.blacklist_reason_label, scan.getString("blackListReason"));
        return description.toString();
    }

    private void appendLine(StringBuilder description, int labelResId, String value) {
        if (isSet(value)) {
            description.append('\n').append(getString(labelResId)).append(": ").append(value);
        }
    }

    private static boolean isSet(String value) {
        return value != null && !value.isEmpty();
    }
}
