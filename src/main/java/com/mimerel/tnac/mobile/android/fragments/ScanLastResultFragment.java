/*
 * Shows the most recently stored scan result as a vertical list of text lines. onCreateView reads
 * the first Configuration row and the first LastScanResult row. The control-status text always
 * comes first, and each further field is added, usually with a label, only when it is non-empty,
 * non-null or non-zero. The lines then go to a ScanLastResultAdapter, and with no stored result
 * the list is left without an adapter.
 */
package com.mimerel.tnac.mobile.android.fragments;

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

import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.adapters.ScanLastResultAdapter;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationDao;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.LastScanResult;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ScanLastResultFragment extends Fragment {

    /**
     * Assigned again in onCreate, since the field initializer runs before the fragment is
     * attached.
     */
    private FragmentActivity mActivity = getActivity();

    private AccessControlApplication app;
    private ConfigurationDao configurationDao;
    private ConfigurationWrapper currentConfiguration;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.scan_result, container, false);
        // Without an activity the application and its DAOs cannot be reached, so the bare layout
        // is returned.
        if (mActivity == null) {
            return rootView;
        }

        app = (AccessControlApplication) mActivity.getApplication();

        configurationDao = app.getConfigurationDao();
        List<Configuration> configList = configurationDao.loadAll();

        // Only the first configuration row is used; with none, currentConfiguration is null and
        // product names are skipped.
        currentConfiguration = configList.isEmpty() ? null : new ConfigurationWrapper(configList.get(0));
        LastScanResult lastScanResult = null;

        List<LastScanResult> lastScanResultList = app.getLastScanResultDao().loadAll();
        // Only the first stored last-scan row is shown.
        if (lastScanResultList.size() != 0) {
            lastScanResult = lastScanResultList.get(0);
        }

        if (lastScanResult != null) {
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.scanListItems);
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

            ArrayList<String> resultItems = new ArrayList<>();
            // SCAN_RESULT maps the control status to a string resource id, which getString turns
            // into text.
            resultItems.add(String.valueOf(getString(ApplicationHelper.SCAN_RESULT.get(lastScanResult.getControlStatus()))));

            // The string getters are compared with equals(""), so they must not return null; an
            // empty string means the field is absent.
            if (!lastScanResult.getFailReason().equals("")) {
                // The fail reason is a key that app.getStringFromMap translates through the
                // SCAN_FAIL_REASON map.
                resultItems.add(app.getStringFromMap(lastScanResult.getFailReason(), ApplicationHelper.SCAN_FAIL_REASON));
            }

            if (!lastScanResult.getBarcode().equals("")) {
                resultItems.add(lastScanResult.getBarcode());
            }

            if (!lastScanResult.getBlackListReason().equals("")) {
                resultItems.add(getString(R.string.blacklist_reason_label) + ": " + lastScanResult.getBlackListReason());
            }

            if (lastScanResult.getEffectiveControlDate() != null) {
                // Dates and times are formatted by app.formatDateTime, formatDate or formatTime,
                // and null values add no line.
                resultItems.add(getString(R.string.effective_control_date_label) + ": " + app.formatDateTime(lastScanResult.getEffectiveControlDate()));
            }

            if (lastScanResult.getControlDate() != null) {
                resultItems.add(getString(R.string.control_date_label) + ": " + app.formatDateTime(lastScanResult.getControlDate()));
            }

            if (!lastScanResult.getEventCode().equals("")) {
                resultItems.add(getString(R.string.event_code_label) + ": " + lastScanResult.getEventCode());
            }

            // The reduced-price and specimen labels appear only when their flag is non-zero.
            if (!String.valueOf(lastScanResult.getIsReducedPrice()).equals("") && lastScanResult.getIsReducedPrice() != 0) {
                resultItems.add(getString(R.string.reduced_price_label));
            }

            if (!String.valueOf(lastScanResult.getIsSpecimen()).equals("") && lastScanResult.getIsSpecimen() != 0) {
                resultItems.add(getString(R.string.specimen_label));
            }

            if (!lastScanResult.getProductCode().equals("")) {
                resultItems.add(getString(R.string.product_code_label) + ": " + lastScanResult.getProductCode());
                // The product name is looked up by product code and event code in the local
                // product DAO, and its line is added only when the lookup returns a name.
                if (currentConfiguration != null && currentConfiguration.getProductNameByCode(lastScanResult.getProductCode(), lastScanResult.getEventCode(), app.getLocalProductDao()) != null) {
                    resultItems.add(getString(R.string.product_name_label) + ": " + currentConfiguration.getProductNameByCode(lastScanResult.getProductCode(), lastScanResult.getEventCode(), app.getLocalProductDao()));
                }
            }

            if (!lastScanResult.getResellerCode().equals("")) {
                resultItems.add(getString(R.string.reseller_code_label) + ": " + lastScanResult.getResellerCode());
            }

            if (!lastScanResult.getSeatName().equals("")) {
                resultItems.add(getString(R.string.seat_name_label) + ": " + lastScanResult.getSeatName());
            }

            if (!lastScanResult.getSectorCode().equals("")) {
                resultItems.add(getString(R.string.sector_code_label) + ": " + lastScanResult.getSectorCode());
            }

            if (lastScanResult.getStartValidityDate() != null) {
                resultItems.add(getString(R.string.start_validity_date_label) + ": " + app.formatDate(lastScanResult.getStartValidityDate()));
            }

            if (lastScanResult.getStartTime() != null) {
                resultItems.add(getString(R.string.start_time_label) + ": " + app.formatTime(lastScanResult.getStartTime()));
            }

            if (lastScanResult.getNbOfParticipants() != 0) {
                // Values of 255 or more print as "255+", so 12 shows as 12 and 300 as "255+"; zero
                // adds no line.
                resultItems.add(getString(R.string.nb_of_participants_label) + ": " + ((lastScanResult.getNbOfParticipants() >= 255) ? "255+" : lastScanResult.getNbOfParticipants()));

            }

            ScanLastResultAdapter adapter = new ScanLastResultAdapter(resultItems);

            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        return rootView;
    }
}
