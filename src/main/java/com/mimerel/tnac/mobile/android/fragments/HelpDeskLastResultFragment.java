/*
 * Turns one scan record, taken from a static shared list of history Bundles, into a list of
 * labelled text lines shown in a RecyclerView, and decides whether a button opening the full
 * ticket history appears. Callers fill the history through the static setter before the view is
 * created. onCreateView then picks the record, builds the lines and attaches an adapter, and
 * onActivityCreated calls bindViews to set the button's visibility and resize the list to match.
 * Both steps read entry 0, so the history must hold at least one Bundle by the time the view is
 * built.
 */
package com.mimerel.tnac.mobile.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.activities.TicketHistoryActivity;
import com.mimerel.tnac.mobile.android.adapters.ScanLastResultAdapter;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HelpDeskLastResultFragment extends Fragment
{
    /* Interface element enabling the scan history */
    public static final String HISTORY_ROLE = "HISTORY";
    
    /**
     * Static, so every instance of this fragment and every recreation of it reads the same list.
     * setHistoryItems swaps in the caller's list by reference instead of copying it.
     */
    private static ArrayList<Bundle> historyItems = new ArrayList<>();

    private View rootView = null;

    /**
     * At construction the fragment is not yet attached, so getActivity() yields null here.
     * onCreate assigns it again once the fragment is attached.
     */
    private FragmentActivity mActivity = getActivity();

    private AccessControlApplication app;

    private ConfigurationDao configurationDao;

    private ConfigurationWrapper currentConfiguration;

    /**
     * Lines shown for the last result.
     */
    private final ArrayList<String> helpDeskLastResultArrayList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Every later step checks this for null before using the activity or the application.
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment.
        View view = inflater.inflate(R.layout.helpdesk_result, container, false);
        rootView = view;

        // With no activity there is no application to read configuration or formatters from, so
        // the inflated layout is returned unfilled; bindViews also stops early in that case.
        if (mActivity == null)
        {
            return rootView;
        }

        app = (AccessControlApplication) mActivity.getApplication();

        // Obtain configuration dao.
        configurationDao = app.getConfigurationDao();

        // Get current configuration.
        List<Configuration> configurations = configurationDao.loadAll();
        // Only the first stored configuration row is used. The field stays null when the table is
        // empty.
        currentConfiguration = configurations.isEmpty() ? null
                : new ConfigurationWrapper(configurations.get(0));

        RecyclerView helpDeskListItemsView = (RecyclerView) rootView.findViewById(R.id.helpDeskListItems);
        helpDeskListItemsView.setLayoutManager(new LinearLayoutManager(mActivity));

        // Get scan history data
        Bundle historyItem = historyItems.get(0);
        // With two or more entries the Bundle at index 1 is displayed. With exactly one, index 0
        // is displayed, and several fields below print a "-" placeholder instead of their stored
        // value.
        if (historyItems.size() >= 2)
        {
            // Get previous item
            historyItem = historyItems.get(1);
        }

        // The list is an instance field that outlives a view recreation, so without clearing it
        // the lines would pile up on each onCreateView.
        helpDeskLastResultArrayList.clear();

        // Add scan result
        if (historyItems.size() == 1)
        {
            // Barcode never scanned
            helpDeskLastResultArrayList.add(getString(ApplicationHelper.SCAN_RESULT.get(NetworkService.TicketResult.NEVER_SCANNED.toString())));
        }
        else
        {
            // The stored ticketResult string is a key into SCAN_RESULT, which yields a string
            // resource id; the single-entry case uses the NEVER_SCANNED key instead.
            helpDeskLastResultArrayList.add(getString(ApplicationHelper.SCAN_RESULT.get(historyItem.getString("ticketResult"))));
        }

        // Add scan fail reason
        if (!historyItem.getString("failReason").equals(""))
        {
            if (historyItems.size() == 1)
            {
                // With a single entry a non-empty fail reason is still represented, but only as a
                // dash.
                helpDeskLastResultArrayList.add("-");
            }
            else
            {
                // The fail reason code is translated through the SCAN_FAIL_REASON map by the
                // application helper.
                helpDeskLastResultArrayList.add(app.getStringFromMap(historyItem.getString("failReason"), ApplicationHelper.SCAN_FAIL_REASON));
            }
        }

        // Add bar code
        if (!historyItem.getString("responseBarcode").equals(""))
        {
            helpDeskLastResultArrayList.add(historyItem.getString("responseBarcode"));
        }

        // Add blacklist reason
        if (historyItem.getString("blackListReason") != null && !historyItem.getString("blackListReason").equals(""))
        {
            helpDeskLastResultArrayList.add(getString(R.string.blacklist_reason_label) + ": " +
                    historyItem.getString("blackListReason"));
        }

        // Dates are stored as Serializable extras and cast back to Date; a missing key yields null
        // and the line is skipped.
        if (historyItem.getSerializable("effectiveControlDate") != null)
        {
            helpDeskLastResultArrayList.add(getString(R.string.effective_control_date_label) + ": " +
                    app.formatDateTime((Date) historyItem.getSerializable("effectiveControlDate")));
        }

        if (historyItem.getSerializable("controlDate") != null)
        {
            // For new UI, control date is "-" if having no previous scan
            if (historyItems.size() == 1)
            {
                // Mirrors the fail reason rule: one entry means the control date shows only "-".
                helpDeskLastResultArrayList.add(getString(R.string.control_date_label) + ": -");
            }
            else
            {
                helpDeskLastResultArrayList.add(getString(R.string.control_date_label) + ": " + app.formatDateTime((Date) historyItem
                        .getSerializable("controlDate")));
            }
        }

        // Add eventCode
        if (historyItem.getString("eventCode") != null && !historyItem.getString("eventCode").equals(""))
        {
            helpDeskLastResultArrayList.add(getString(R.string.event_code_label) + ": " + historyItem.getString("eventCode"));
        }

        // Add reduced price
        if (!String.valueOf(historyItem.getInt("isReducedPrice", 0)).equals("") && historyItem.getInt("isReducedPrice", 0) != 0)
        {
            // Flags are stored as ints with a default of 0 for a missing key; any nonzero value
            // adds the label line, which carries no value.
            helpDeskLastResultArrayList.add(getString(R.string.reduced_price_label));
        }

        // Add specimen
        if (!String.valueOf(historyItem.getInt("isSpecimen", 0)).equals("") && historyItem.getInt("isSpecimen", 0) != 0)
        {
            helpDeskLastResultArrayList.add(getString(R.string.specimen_label));
        }

        // Add product code
        if (historyItem.getString("productCode") != null && !historyItem.getString("productCode").equals(""))
        {
            // The name lookup below runs only when a product code is present, and it also uses the
            // event code and the local product DAO.
            helpDeskLastResultArrayList.add(getString(R.string.product_code_label) + ": " + historyItem.getString("productCode"));

            // Add product name
            String eventName = currentConfiguration.getProductNameByCode(historyItem.getString("productCode"),
                                                                         historyItem.getString("eventCode"),
                                                                         app.getLocalProductDao());
            // A null result from the lookup leaves the product name line out rather than printing
            // an empty value.
            if (eventName != null)
            {
                helpDeskLastResultArrayList.add(getString(R.string.product_name_label) + ": " + eventName);
            }
        }

        // Add reseller code
        if (historyItem.getString("resellerCode") != null && !historyItem.getString("resellerCode").equals(""))
        {
            helpDeskLastResultArrayList.add(getString(R.string.reseller_code_label) + ": " + historyItem.getString("resellerCode"));
        }

        // Add seat name
        if (historyItem.getString("seatName") != null && !historyItem.getString("seatName").equals(""))
        {
            helpDeskLastResultArrayList.add(getString(R.string.seat_name_label) + ": " + historyItem.getString("seatName"));
        }

        // Add sector code
        if (historyItem.getString("sectorCode") != null && !historyItem.getString("sectorCode").equals(""))
        {
            // For new UI, sector code is "-" if having no previous scan
            if (historyItems.size() == 1)
            {
                // Sector code follows the same single-entry placeholder rule as the control date.
                helpDeskLastResultArrayList.add(getString(R.string.sector_code_label) + ": -");
            }
            else
            {
                helpDeskLastResultArrayList.add(getString(R.string.sector_code_label) + ": " + historyItem.getString("sectorCode"));
            }
        }
        
        // Add start validity date
        if (historyItem.getSerializable("startValidityDate") != null)
        {
            helpDeskLastResultArrayList.add(getString(R.string.start_validity_date_label) + ": " + app
                    .formatDate((Date) historyItem.getSerializable("startValidityDate")));
        }
        
        // Add start time
        if (historyItem.getSerializable("startTime") != null)
        {
            helpDeskLastResultArrayList.add(getString(R.string.start_time_label) + ": " + app.formatTime((Date) historyItem
                    .getSerializable("startTime")));
        }
        
        // Add ticket id
        if (!String.valueOf(historyItem.getInt("ticketId", 0)).equals("") && historyItem.getInt("ticketId", 0) != 0)
        {
            // A ticket id of 0, which is also the value for a missing key, is treated as absent.
            helpDeskLastResultArrayList.add(String.valueOf(getString(R.string.ticket_id_label) + ": " + String.valueOf(historyItem.getInt("ticketId", 0))));
        }

        // Add ticket type
        if (historyItem.getString("ticketType") != null && !historyItem.getString("ticketType").equals(""))
        {
            helpDeskLastResultArrayList.add(getString(R.string.ticket_type_label) + ": " + historyItem.getString("ticketType"));
        }

        // Add nb of participants
        if (historyItem.getInt("nbOfParticipants") != 0)
        {
            // If nbOfParticipants is greater or equal 255 print 255+
            int nbPart = historyItem.getInt("nbOfParticipants") >= 255 ? 255 : historyItem.getInt("nbOfParticipants");

            // Counts are capped for display: 42 prints "42", while 255 or 300 both give nbPart 255
            // and print "255+".
            helpDeskLastResultArrayList.add(getString(R.string.nb_of_participants_label) + ": " +
                    (historyItem.getInt("nbOfParticipants") >= 255 ? nbPart + "+" : nbPart));
        }

        // Create result adapter.
        ScanLastResultAdapter lastResultAdapter = new ScanLastResultAdapter(helpDeskLastResultArrayList);
        // The adapter receives the list instance itself, so it shows whatever lines were added
        // above.
        helpDeskListItemsView.setAdapter(lastResultAdapter);
        helpDeskListItemsView.setItemAnimator(new DefaultItemAnimator());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so rootView is already set when bindViews looks up the button.
        bindViews();
    }

    /**
     * All prev Scan button.
     */
    private void bindViews()
    {
        // The button lookup comes before the activity check, so with no activity the button keeps
        // the visibility set in the layout.
        Button showAllPrevScansBtn = (Button) rootView.findViewById(R.id.allPrevScansBtn);

        if (mActivity == null)
        {
            return;
        }

        // Configuration is loaded again here because onCreateView does not fill the fields when
        // the activity was null.
        final AccessControlApplication application = (AccessControlApplication) mActivity.getApplication();

        // Get configuration dao.
        ConfigurationDao tempConfigurationDao = application.getConfigurationDao();

        // Get current configuration.
        List<Configuration> configurations = tempConfigurationDao.loadAll();
        ConfigurationWrapper tempCurrentConfig = configurations.isEmpty() ? null : new ConfigurationWrapper(configurations.get(0));
        
        // The decision uses entry 0, not the displayed entry. Enum.valueOf throws if the stored
        // string is not an exact TicketResult name. For ERROR or CONNECTION_WARNING the button is
        // hidden with no layout change.
        if (NetworkService.TicketResult.valueOf(historyItems.get(0)
                .getString("ticketResult")) != NetworkService.TicketResult.ERROR &&
                NetworkService.TicketResult.valueOf(historyItems.get(0)
                        .getString("ticketResult")) != NetworkService.TicketResult.CONNECTION_WARNING)
        {
            View.OnClickListener clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View button)
                {
                    if (button.getId() == R.id.allPrevScansBtn)
                    {
                        // Battery level and the two timestamps are read when the button is
                        // clicked, so the history screen gets current values.
                        Intent intent = new Intent(getContext(), TicketHistoryActivity.class)
                                .putExtra("batteryLevel", application.getBatteryLevel())
                                .putExtra("lastScannedBarcodeTimestamp", application.getLastScannedBarcodeTimestamp())
                                .putExtra("lastScannedBarcodeFinishedTimestamp", application
                                        .getLastScannedBarcodeFinishedTimestamp());

                        startActivity(intent);
                    }
                }
            };

            // Check History role. If null or not show allPrevScansBtn button.
            if (tempCurrentConfig != null && Arrays.asList(tempCurrentConfig.getInterfaceElements().split(";")).contains(HISTORY_ROLE) && historyItems.size() > 1)
            {
                // Reached when the semicolon-separated interface elements, for example
                // "SCAN;HISTORY", contain HISTORY and more than one entry exists. The list is
                // shortened to the last-scan height with no bottom margin to leave room for the
                // button.
                showAllPrevScansBtn.setVisibility(View.VISIBLE);
                showAllPrevScansBtn.setOnClickListener(clickListener);
                adjustHelpDeskLastResultLayout((int) getResources().getDimension(R.dimen.last_result_last_scan_height), 0);
            }
            else
            {
                showAllPrevScansBtn.setVisibility(View.GONE);
                // Without the button the list takes the taller last_result_height plus a bottom
                // margin.
                adjustHelpDeskLastResultLayout((int) getResources().getDimension(R.dimen.last_result_height), (int) getResources().getDimension(R.dimen.last_result_margin_bottom));
            }
        }
        else
        {
            // This branch keeps whatever layout parameters the XML gave the list.
            showAllPrevScansBtn.setVisibility(View.GONE);
        }

    }
    
    private void adjustHelpDeskLastResultLayout(int heightLayout, int botMargin)
    {
        // Replaces the list's parameters with LinearLayout ones at full width and the given pixel
        // height; dimensions come from getDimension, truncated to int.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightLayout);
        layoutParams.setMargins(0, 0, 0, botMargin);
        
        rootView.findViewById(R.id.helpDeskListItems).setLayoutParams(layoutParams);
    }

    /**
     * Setting scan history item
     * 
     * @param items the scan history items
     */
    public static void setHistoryItems(ArrayList<Bundle> items)
    {
        // Affects only views created after this call; a view already on screen keeps its built
        // lines.
        historyItems = items;
    }

    /**
     * Get scan history items
     * 
     * @return the scan history items
     */
    public static ArrayList<Bundle> getHistoryItems()
    {
        // Returns the live shared list, so a caller's changes show up the next time a view is
        // built.
        return historyItems;
    }

    /**
     * Clear scan history items
     */
    public static void clearHistoryItems()
    {
        // Empties the list in place, so the list object handed to setHistoryItems is emptied too.
        // It must be refilled before this fragment next creates its view.
        historyItems.clear();
    }
}
