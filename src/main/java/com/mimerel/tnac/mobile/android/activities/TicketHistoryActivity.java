package com.mimerel.tnac.mobile.android.activities;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.adapters.ScanLastResultAdapter;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.fragments.HelpDeskLastResultFragment;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All previous scans of the ticket last looked up on the help-desk tab, in the order the server
 * sent them, one card per scan. Opened by the "all previous scans" button of the help-desk result,
 * whose history HelpDeskLastResultFragment holds: entry 0 is the current evaluation of the ticket,
 * entries 1 and after are its previous scans. Back returns to the scan screen.
 */
public class TicketHistoryActivity extends AbstractActivity {

    private AccessControlApplication app;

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
