/*
 * Screen for creating, editing or deleting one watch entry: an alert with a name, a numeric
 * capacity, a percentage level from a seek bar, and a set of chosen products, gates or devices.
 * onCreate loads the entry whose id arrives in the intent, where 0 or no matching row means a new
 * entry, then builds the form and the button handlers. Picking an alert-on category in the spinner
 * rebuilds a list of checkboxes: products are loaded on a background task, and gates or devices
 * come from DashboardActivity's lists. The three checked-item lists are the state shared between
 * the checkbox listeners and the save path, and every category switch clears all of them. Saving
 * validates the form, joins the checked keys with ';' into the entry's alert-on detail, and writes
 * it through the watch-entries DAO before finishing.
 */
package com.mimerel.tnac.mobile.android.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mimerel.tnac.mobile.android.R;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.dao.WatchEntries;
import com.mimerel.tnac.mobile.android.dao.WatchEntriesDao;
import com.mimerel.tnac.mobile.android.helpers.ApiCompatHelper;
import com.mimerel.tnac.mobile.android.helpers.ApplicationHelper;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.helpers.Logger;
import com.mimerel.tnac.object.product.Product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * isValidToSubmit, validateText and requestFocusOnTextView are used here without being declared in
 * this class, so they are inherited from AbstractActivity.
 */
public class ModifyWatchEntriesActivity extends AbstractActivity {

    // Watch entries - alert on cases
    public enum AlertOn {
        /**
         * An entry stores the constant's name as its alertOn string, and initUIElement reads it
         * back with AlertOn.valueOf. Renaming a constant would stop saved entries from loading.
         */
        PRODUCTS,
        GATES,
        DEVICES
    }

    // Spinner index list
    private static final int SPINNER_INDEX_PRODUCTS = 0;
    /**
     * These indexes are compared with the spinner adapter's positions, so they must follow the
     * item order of R.array.alert_on_array.
     */
    private static final int SPINNER_INDEX_GATES = 1;
    private static final int SPINNER_INDEX_DEVICES = 2;

    // Components
    private AccessControlApplication app;
    /**
     * Analytics tracker from the application, used once in onCreate to report the screen view.
     */
    private Tracker modifyWatchEntriesScreenTracker;

    // Other fields
    private WatchEntries currentWatchEntry;
    /**
     * Wraps the first stored configuration. It is null when none exists, and the product task then
     * renders nothing.
     */
    private ConfigurationWrapper currentConfiguration;
    /**
     * Comes from the "id" intent extra. The value 0 means no existing entry is being edited.
     */
    private long watchEntryId;

    // For product alert on view
    private AsyncTask<Void, String, String> renderProductNameAsyncTask;
    /**
     * Holds product keys in the form "fkEventCode-productCode", for example "E1-P7". The gate and
     * device lists hold counterID strings. All three are cleared whenever the spinner category is
     * rendered again, so they only ever describe the checkboxes currently shown.
     */
    private final List<String> productsCheckedList = new ArrayList<>();
    private final List<String> gatesCheckedList = new ArrayList<>();
    private final List<String> devicesCheckedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Get ID
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_watch_entries);
        // A missing extra yields 0, which skips the lookup below and leaves the screen in create
        // mode.
        watchEntryId = getIntent().getLongExtra("id", 0);

        // Get tracker
        app = (AccessControlApplication) getApplication();
        // One screen-view hit is sent each time the activity is created, including recreation
        // after a configuration change.
        modifyWatchEntriesScreenTracker = app.getDefaultTracker();
        modifyWatchEntriesScreenTracker.setScreenName("Modify watch entries screen");
        modifyWatchEntriesScreenTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Find current configuration
        List<Configuration> configurationList = app.getConfigurationDao().loadAll();
        // Only the first configuration row is used. An empty table leaves currentConfiguration
        // null rather than failing.
        if (configurationList.size() == 0) {
            currentConfiguration = null;
        } else {
            currentConfiguration = new ConfigurationWrapper(configurationList.get(0));
        }

        // Query watch entries
        if (watchEntryId != 0) {
            // Looks up the row by primary key. If nothing matches, currentWatchEntry stays null
            // and the screen behaves as if creating a new entry.
            List<WatchEntries> watchEntriesList = app.getWatchEntiesDao().queryBuilder().
                    where(WatchEntriesDao.Properties.Id.eq(watchEntryId)).list();
            // currentWatchEntry must be resolved before initUIElement and initOnClickEvent run,
            // because both read it to choose between create and edit mode.
            currentWatchEntry = watchEntriesList.isEmpty() ? null : watchEntriesList.get(0);
        }

        // Init UI
        initUIElement();

        // Init on click event
        initOnClickEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running product task so it stops publishing checkbox updates into a
        // destroyed activity.
        stopRenderProductNameAsyncTask();
    }

    /**
     * Wires validation, the seek bar label and the spinner, then fills the fields from
     * currentWatchEntry when editing. The spinner listener is attached before the saved selection
     * is applied, so applying it also renders the matching checkboxes.
     */
    @SuppressLint("SetTextI18n")
    private void initUIElement() {
        // Find all view
        final SeekBar alertLevelSeekBar = (SeekBar) findViewById(R.id.alertLevelSeekBar);
        final TextView textBelowSeekBar = (TextView) findViewById(R.id.textBelowSeekBar);
        final Spinner spinner = (Spinner) findViewById(R.id.alertOnSpinner);
        final LinearLayout alertOnItemsContainer = (LinearLayout) findViewById(R.id.alertOnItemsContainer);

        // Text field validation
        final EditText alertNameField = (EditText) findViewById(R.id.alertName);
        final EditText alertCapacityField = (EditText) findViewById(R.id.alertCapacity);
        final TextView alertLevelSeekBarErrorLabel =
                (TextView) findViewById(R.id.alertLevelSeekBarErrorLabel);
        final TextView alertOnItemsErrorLabel = (TextView) findViewById(R.id.alertOnItemsErrorLabel);

        // Add text field listener
        if (alertNameField != null) {
            // Each text change runs validateText with an empty regex and an empty error message
            // for this field's container.
            addTextFieldListeners(alertNameField, R.id.alertNameContainer, "", "");
        }
        if (alertCapacityField != null) {
            addTextFieldListeners(alertCapacityField, R.id.alertCapacityContainer, "", "");
        }

        // SeekBar
        if (textBelowSeekBar != null && alertLevelSeekBar != null) {
            // Shows the starting progress as a percentage; a progress of 0 gives "0%".
            textBelowSeekBar.setText(String.valueOf(alertLevelSeekBar.getProgress()) + "%");
        }

        if (alertLevelSeekBar != null) {
            alertLevelSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Called on every progress change, including changes made through setProgress
                    // when an entry is loaded.
                    changeTextPercentage();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Do nothing here
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    changeTextPercentage();
                }

                // Change text percentage
                private void changeTextPercentage() {
                    // A progress of 0 shows the error label, because createWatchEntry rejects a
                    // zero alert level. For example, progress 35 hides the label and displays
                    // "35%".
                    if (alertLevelSeekBar.getProgress() != 0) {
                        alertLevelSeekBarErrorLabel.setVisibility(TextView.INVISIBLE);
                    } else {
                        alertLevelSeekBarErrorLabel.setVisibility(TextView.VISIBLE);
                    }
                    textBelowSeekBar.setText(String.valueOf(alertLevelSeekBar.getProgress()) + "%");
                }

            });
        }

        // Spinner
        if (spinner != null) {
            // The spinner listener captures the container and error label so each category can
            // rebuild its checkboxes and toggle the error label.
            createAlertOnScanChoiceList(spinner, alertOnItemsContainer, alertOnItemsErrorLabel);
        }

        // Set default values
        if (currentWatchEntry != null) {
            if (alertNameField != null) {
                // Alert name
                alertNameField.setText(currentWatchEntry.getName());
            }

            if (alertCapacityField != null) {
                // Alert capacity
                alertCapacityField.setText(currentWatchEntry.getMax().toString());
            }

            if (alertLevelSeekBar != null) {
                // Seek bar
                alertLevelSeekBar.setProgress(currentWatchEntry.getAlertLevel());
            }

            if (spinner != null) {
                // Spinner
                AlertOn alertOnKey =  AlertOn.valueOf(currentWatchEntry.getAlertOn());
                int position = getPositionFromAlertOnKey(alertOnKey);
                // Selecting a position fires the item-selected listener, which rebuilds the
                // checkboxes and pre-checks those named in the entry's alert-on detail. For new
                // entries, the spinner's initial selection event renders the product list in the
                // same way.
                spinner.setSelection(position);
            }
        }
    }

    // Create alert on list
    private void createAlertOnScanChoiceList(Spinner spinner, final LinearLayout alertOnItemsContainer,
                                             final TextView alertOnItemsErrorLabel) {

        // Set spinner value
        ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.spinner_row_item,
                getResources().getStringArray(R.array.alert_on_array));
        // The same row layout is used for the closed spinner and for its dropdown items.
        adapter.setDropDownViewResource(R.layout.spinner_row_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(
                getAlertOnSpinnerItemSelectedListener(alertOnItemsContainer, alertOnItemsErrorLabel));
    }

    @NonNull
    private AdapterView.OnItemSelectedListener getAlertOnSpinnerItemSelectedListener
            (final LinearLayout alertOnItemsContainer, final TextView alertOnItemsErrorLabel) {
        // Maps the selected position to a render method. Each branch first cancels the product
        // task so a late product update cannot add checkboxes after the container has been rebuilt
        // for another category.
        return new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == SPINNER_INDEX_PRODUCTS) {
                    stopRenderProductNameAsyncTask();
                    renderProductDataToCheckBox();
                } else if (position == SPINNER_INDEX_GATES) {
                    stopRenderProductNameAsyncTask();
                    renderGateDataToCheckBox();
                } else if (position == SPINNER_INDEX_DEVICES) {
                    stopRenderProductNameAsyncTask();
                    renderDeviceDataToCheckBox();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing here
            }

            // Shows the progress circle, clears the container and all three checked lists, then
            // starts a task that adds one product checkbox per progress update on the UI thread.
            @SuppressLint("StaticFieldLeak")
            private void renderProductDataToCheckBox() {
                // Find view
                final ProgressBar productGenerateProgressCircle =
                        (ProgressBar) findViewById(R.id.productGenerateProgressCircle);

                // If view found
                if (productGenerateProgressCircle != null) {
                    // Show progress
                    productGenerateProgressCircle.setVisibility(ProgressBar.VISIBLE);
                }

                // Remove all views
                alertOnItemsContainer.removeAllViews();
                // All three lists are cleared, not just the product list, so keys from a previous
                // category cannot be saved with this one.
                productsCheckedList.clear();
                gatesCheckedList.clear();
                devicesCheckedList.clear();

                // Start async task
                renderProductNameAsyncTask = new AsyncTask<Void, String, String>() {
                    // Assigned on the background thread before any publishProgress call, then read
                    // by onProgressUpdate on the UI thread.
                    private List<Product> productList;

                    @Override
                    protected String doInBackground(Void... params) {
                        // Get product list
                        if (currentConfiguration == null) {
                            // Returning with no configuration still reaches onPostExecute, so the
                            // progress circle is hidden.
                            return null;
                        }
                        productList = currentConfiguration.getProductList(app.getLocalProductDao());

                        // Publishes each index as a string instead of building views here, because
                        // views may only be touched on the UI thread. For three products it
                        // publishes "0", "1" and "2", stopping early once the task is cancelled.
                        for (int index = 0; index < productList.size(); index++) {
                            if (isCancelled()) {
                                break;
                            } else {
                                publishProgress(String.valueOf(index));
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onProgressUpdate(String... progress) {
                        super.onProgressUpdate(progress);

                        // If async task is canceled
                        if (isCancelled()) {
                            // Updates queued before cancel() can still be delivered, so this check
                            // keeps a cancelled task from adding checkboxes.
                            return;
                        }

                        // Create check box
                        int productListIndex = Integer.parseInt(progress[0]);
                        // The label uses " - " with spaces, for example "E1 - Coffee". The key
                        // stored in productsCheckedList uses a bare "-", for example "E1-P7".
                        String productName = productList.get(productListIndex).getPk().getFkEventCode() +
                                " - " + productList.get(productListIndex).getName();
                        // createCheckBox is created per product, and its click listener captures
                        // this product's list index.
                        CheckBox checkBox = createCheckBox(productName);
                        checkBox.setOnClickListener(getProductCheckboxListener(productList,
                                productListIndex));

                        // Testing mode - check only first element
                        if (productListIndex == 0 && InjectHelper.isTesting()) {
                            // In testing mode the first product starts checked and its key is
                            // added, so the form can be saved without user clicks.
                            checkBox.setChecked(true);
                            String currentAlertOnDetailElement =
                                    productList.get(productListIndex).getPk().getFkEventCode() + "-" +
                                            productList.get(productListIndex).getPk().getProductCode();
                            productsCheckedList.add(currentAlertOnDetailElement);
                        }

                        // Update alert on detail elements
                        if (currentWatchEntry != null) {
                            // The saved detail is split on ';'. For example, "E1-P7;E1-P9" becomes
                            // ["E1-P7", "E1-P9"], and each part is compared with this product's
                            // key.
                            List<String> alertOnDetailList =
                                    Arrays.asList(currentWatchEntry.getAlertOnDetail().split(";"));
                            for(int detailIndex = 0; detailIndex < alertOnDetailList.size(); detailIndex++) {
                                // Limit 2 splits only on the first dash, so "E1-P7-X" gives ["E1",
                                // "P7-X"]. A part with no dash gives one element and is skipped.
                                // The whole part, not the split pieces, is then compared with the
                                // key.
                                List<String> fkEventCodeAndProductCode =
                                        Arrays.asList(alertOnDetailList.get(detailIndex).split("-", 2));
                                if (fkEventCodeAndProductCode.size() == 2) {
                                    if (alertOnDetailList.get(detailIndex).equals(
                                            productList.get(productListIndex).getPk().getFkEventCode() + "-" +
                                                    productList.get(productListIndex).getPk().getProductCode())) {
                                        // Set checkbox is set
                                        checkBox.setChecked(true);
                                        String currentAlertOnDetailElement =
                                                productList.get(productListIndex).getPk().getFkEventCode()
                                                 + "-" + productList.get(productListIndex).getPk().getProductCode();
                                        productsCheckedList.add(currentAlertOnDetailElement);
                                        // Stops after the first matching detail part, so each
                                        // product adds its key at most once from the saved entry.
                                        break;
                                    }
                                }
                            }
                        }
                        // Add to view
                        alertOnItemsContainer.addView(checkBox);
                    }


                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);

                        // Hide progress
                        ProgressBar productGenerateProgressCircle =
                                (ProgressBar) findViewById(R.id.productGenerateProgressCircle);
                        if (productGenerateProgressCircle != null) {
                            // Runs only if the task was not cancelled. On cancellation,
                            // stopRenderProductNameAsyncTask hides the circle instead.
                            productGenerateProgressCircle.setVisibility(ProgressBar.INVISIBLE);
                        }
                    }
                }.executeOnExecutor(AccessControlApplication.BACKGROUND_EXECUTOR);
            }

            @NonNull
            private View.OnClickListener getProductCheckboxListener(final List<Product> productList,
                                                                    final int productListIndex) {
                // Toggles the product key: it is removed if present, otherwise appended. The key
                // is recomputed from the captured list and index rather than read from the
                // checkbox text.
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentAlertOnDetailElement =
                                productList.get(productListIndex).getPk().getFkEventCode() + "-" +
                                        productList.get(productListIndex).getPk().getProductCode();
                        if (productsCheckedList.contains(currentAlertOnDetailElement)) {
                            // Remove not needed element
                            final Iterator<String> productsCheckedListIterator = productsCheckedList.listIterator();
                            while (productsCheckedListIterator.hasNext()) {
                                if (productsCheckedListIterator.next().equals(currentAlertOnDetailElement)) {
                                    productsCheckedListIterator.remove();
                                }
                            }
                        } else {
                            // Add to product check list
                            productsCheckedList.add(currentAlertOnDetailElement);
                        }

                        // Show error message
                        if (productsCheckedList.isEmpty() && gatesCheckedList.isEmpty() && devicesCheckedList.isEmpty()) {
                            // The error label stays visible until at least one item in any
                            // category is checked, matching the check createWatchEntry makes
                            // before saving.
                            alertOnItemsErrorLabel.setVisibility(TextView.VISIBLE);
                        } else {
                            alertOnItemsErrorLabel.setVisibility(TextView.INVISIBLE);
                        }
                    }
                };
            }

            // Builds gate checkboxes synchronously from DashboardActivity.getByGateList(), using
            // each bundle's "counterID" string as both label and key.
            private void renderGateDataToCheckBox() {
                // Remove all views
                alertOnItemsContainer.removeAllViews();
                productsCheckedList.clear();
                gatesCheckedList.clear();
                devicesCheckedList.clear();

                // Get data
                final List<Bundle> gateList = DashboardActivity.getByGateList();
                // The loop starts at index 1, so the first bundle in the gate list never gets a
                // checkbox.
                for(int index = 1; index < gateList.size() ; index++) {
                    // Init check box
                    String currentGateId = gateList.get(index).getString("counterID");
                    CheckBox checkBox = createCheckBox(currentGateId);
                    checkBox.setOnClickListener(getGateCheckboxListener(gateList, index));

                    // Update alert on detail elements
                    if (currentWatchEntry != null) {
                        // A gate is pre-checked only when some ';'-separated part of the saved
                        // detail equals its counterID exactly.
                        List<String> alertOnDetailList = Arrays.asList(currentWatchEntry.getAlertOnDetail().split(";"));
                        for(int detailIndex = 0; detailIndex < alertOnDetailList.size(); detailIndex++) {
                            if (alertOnDetailList.get(detailIndex).equals(gateList.get(index).getString("counterID"))) {
                                // Set checkbox is set
                                checkBox.setChecked(true);
                                gatesCheckedList.add(gateList.get(index).getString("counterID"));
                                break;
                            }
                        }
                    }

                    // Add to layout
                    alertOnItemsContainer.addView(checkBox);
                }
            }

            @NonNull
            private View.OnClickListener getGateCheckboxListener(final List<Bundle> gateList,
                                                                       final int gateListIndex) {
                // Same toggle-then-check logic as the product listener, keyed by the gate's
                // counterID.
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentGateId = gateList.get(gateListIndex).getString("counterID");
                        if (gatesCheckedList.contains(currentGateId)) {
                            // Remove not needed element
                            final Iterator<String> gatesCheckedListIterator = gatesCheckedList.listIterator();
                            while (gatesCheckedListIterator.hasNext()) {
                                if (gatesCheckedListIterator.next()
                                        .equals(gateList.get(gateListIndex).getString("counterID"))) {
                                    gatesCheckedListIterator.remove();
                                }
                            }
                        } else {
                            // Add to gate check list
                            gatesCheckedList.add(gateList.get(gateListIndex).getString("counterID"));
                        }

                        // Show error message
                        if (productsCheckedList.isEmpty() && gatesCheckedList.isEmpty() && devicesCheckedList.isEmpty()) {
                            alertOnItemsErrorLabel.setVisibility(TextView.VISIBLE);
                        } else {
                            alertOnItemsErrorLabel.setVisibility(TextView.INVISIBLE);
                        }
                    }
                };
            }

            // Builds device checkboxes from DashboardActivity.getByDeviceList(). Unlike the gate
            // list, the loop starts at index 0, so every bundle is shown.
            private void renderDeviceDataToCheckBox() {
                // Remove all views
                alertOnItemsContainer.removeAllViews();
                productsCheckedList.clear();
                gatesCheckedList.clear();
                devicesCheckedList.clear();

                // Get data
                final List<Bundle> deviceList = DashboardActivity.getByDeviceList();
                for(int index = 0; index < deviceList.size() ; index++) {
                    // Init check box
                    String currentDeviceId = deviceList.get(index).getString("counterID");
                    CheckBox checkBox = createCheckBox(currentDeviceId);
                    checkBox.setOnClickListener(getDeviceCheckboxListener(deviceList, index));

                    // Update alert on detail elements
                    if (currentWatchEntry != null) {
                        List<String> alertOnDetailList = Arrays.asList(currentWatchEntry.getAlertOnDetail().split(";"));
                        for(int detailIndex = 0; detailIndex < alertOnDetailList.size(); detailIndex++) {
                            // A device is pre-checked when a saved detail part equals its
                            // counterID, and the break keeps duplicates out of devicesCheckedList.
                            if (alertOnDetailList.get(detailIndex).equals(deviceList.get(index).getString("counterID"))) {
                                // Set checkbox is set
                                checkBox.setChecked(true);
                                devicesCheckedList.add(deviceList.get(index).getString("counterID"));
                                break;
                            }
                        }
                    }

                    // Add to layout
                    alertOnItemsContainer.addView(checkBox);
                }
            }

            @NonNull
            private View.OnClickListener getDeviceCheckboxListener(final List<Bundle> deviceList,
                                                                             final int deviceListIndex) {
                // Same toggle-then-check logic as the other two listeners, keyed by the device's
                // counterID.
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String currentDeviceId = deviceList.get(deviceListIndex).getString("counterID");
                        if (devicesCheckedList.contains(currentDeviceId)) {
                            // Remove not needed element
                            final Iterator<String> devicesCheckedListIterator = devicesCheckedList.listIterator();
                            while (devicesCheckedListIterator.hasNext()) {
                                if (devicesCheckedListIterator.next()
                                        .equals(deviceList.get(deviceListIndex).getString("counterID"))) {
                                    devicesCheckedListIterator.remove();
                                }
                            }
                        } else {
                            // Add to device check list
                            devicesCheckedList.add(deviceList.get(deviceListIndex).getString("counterID"));
                        }

                        // Show error message
                        if (productsCheckedList.isEmpty() && gatesCheckedList.isEmpty() && devicesCheckedList.isEmpty()) {
                            alertOnItemsErrorLabel.setVisibility(TextView.VISIBLE);
                        } else {
                            alertOnItemsErrorLabel.setVisibility(TextView.INVISIBLE);
                        }
                    }
                };
            }

            @NonNull
            private CheckBox createCheckBox(String text) {
                // The checkbox is built with the application context and its text colour is set
                // explicitly.
                CheckBox checkBox = new CheckBox(getApplicationContext());
                checkBox.setTextColor(
                        ApiCompatHelper.getColor(getApplicationContext(), R.color.textLabelColor));
                checkBox.setText(text);
                // setButtonTintList exists only from API 21, so older devices keep the default
                // checkbox tint.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    checkBox.setButtonTintList(
                            ApiCompatHelper.getColorStateList(getApplicationContext(), R.color.colorAccent));
                }
                return checkBox;
            }
        };
    }

    // Stop load product async task
    private void stopRenderProductNameAsyncTask() {
        // Find view
        final ProgressBar productGenerateProgressCircle =
                (ProgressBar) findViewById(R.id.productGenerateProgressCircle);

        // Cancel async task
        if (renderProductNameAsyncTask != null) {
            // cancel(true) may interrupt the background thread. isCancelled() then ends the
            // publishing loop and makes queued progress updates return early.
            renderProductNameAsyncTask.cancel(true);
            productGenerateProgressCircle.setVisibility(ProgressBar.INVISIBLE);
        }
    }

    // Init on click event
    private void initOnClickEvent() {
        // Find view
        final ImageButton backFromModifyWatchEntries = (ImageButton) findViewById(R.id.backFromModifyWatchEntriesBtn);
        // The layout holds both a create button and save/delete buttons. Which ones are visible
        // depends on whether an existing entry was loaded.
        final Button createAlert = (Button) findViewById(R.id.createAlertBtn);
        final Button saveAlert = (Button) findViewById(R.id.saveAlertBtn);
        final Button deleteAlert = (Button) findViewById(R.id.deleteAlertBtn);

        // Update UI
        if (currentWatchEntry != null) {
            // Hide create button
            createAlert.setVisibility(Button.GONE);
            // Show save and delete button
            saveAlert.setVisibility(Button.VISIBLE);
            // In edit mode, create is hidden and save and delete are shown. In create mode the
            // layout's default visibility applies.
            deleteAlert.setVisibility(Button.VISIBLE);
        }

        // Create on click listener
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()) {
                    case R.id.backFromModifyWatchEntriesBtn:
                        goBackToWatchEntriesActivity();
                        break;
                    // Create passes false, so a fresh entity is built. Save passes true, so the
                    // loaded currentWatchEntry is modified and written back.
                    case R.id.createAlertBtn:
                        // Create watch entry
                        createWatchEntry(false);
                        break;
                    case R.id.saveAlertBtn:
                        // Update watch entry
                        createWatchEntry(true);
                        break;
                    case R.id.deleteAlertBtn:
                        // Delete watch entry
                        deleteWatchEntry();
                        break;
                }
            }
        };

        // Add event on click
        if (backFromModifyWatchEntries != null) {
            backFromModifyWatchEntries.setOnClickListener(onClickListener);
        }

        if (createAlert != null) {
            createAlert.setOnClickListener(onClickListener);
        }

        if (saveAlert != null) {
            saveAlert.setOnClickListener(onClickListener);
        }

        if (deleteAlert != null) {
            deleteAlert.setOnClickListener(onClickListener);
        }
    }

    // Add text field listener
    private void addTextFieldListeners(final TextView textField, final int errorLabel,
                                       final String regex, final String errorMessage) {
        // Validation runs through the helper's text watcher each time it calls doValidation.
        textField.addTextChangedListener(new ApplicationHelper.ValidationTextWatcher() {
            @Override
            public void doValidation() {
                validateText(textField, errorLabel, regex, errorMessage);
            }
        });
    }

    // Get key from position
    private AlertOn getAlertOnKeyFromPosition(int position) {
        // Converts a spinner position to the enum stored in the entry. For example, position 1
        // gives GATES, and any unknown position falls back to PRODUCTS.
        switch (position) {
            case SPINNER_INDEX_GATES:
                return AlertOn.GATES;
            case SPINNER_INDEX_DEVICES:
                return AlertOn.DEVICES;
            case SPINNER_INDEX_PRODUCTS:
            default:
                return AlertOn.PRODUCTS;
        }
    }

    // Get position from key
    private int getPositionFromAlertOnKey(AlertOn key) {
        // Inverse of getAlertOnKeyFromPosition. For example, DEVICES gives 2.
        switch (key) {
            case GATES:
                return SPINNER_INDEX_GATES;
            case DEVICES:
                return SPINNER_INDEX_DEVICES;
            case PRODUCTS:
            default:
                return SPINNER_INDEX_PRODUCTS;
        }
    }

    private void deleteWatchEntry() {
        // Display alert dialog
        final AlertDialog deleteWarningAlertDialog = new AlertDialog.Builder(this).create();
        deleteWarningAlertDialog.setTitle(getString(R.string.modify_watch_entries_delete_title));
        deleteWarningAlertDialog.setMessage(getString(R.string.modify_watch_entries_delete_msg));
        deleteWarningAlertDialog.setCancelable(false);
        deleteWarningAlertDialog.setCanceledOnTouchOutside(false);
        deleteWarningAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On click 'ok'
                        try {
                            // The activity finishes only after a successful delete. On
                            // SQLiteException the error is logged and recorded with
                            // insertErrorLogs, and the screen stays open.
                            app.getWatchEntiesDao().delete(currentWatchEntry);
                            goBackToWatchEntriesActivity();
                        } catch (SQLiteException e) {
                            Logger.error(ConfigurationActivity.class, e, "Unable to delete watch entry");
                            app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(),
                                    e, "Unable to delete watch entry");
                        }
                    }
                });
        deleteWarningAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Closes the dialog without touching the database.
                        deleteWarningAlertDialog.dismiss();
                    }
                });
        deleteWarningAlertDialog.show();
    }

    /**
     * Validates the whole form, then inserts a new entry or updates the loaded one, depending on
     * isUpdate.
     */
    private void createWatchEntry(boolean isUpdate) {
        // Find all view
        final EditText alertName = (EditText) findViewById(R.id.alertName);
        final EditText alertCapacity = (EditText) findViewById(R.id.alertCapacity);
        final SeekBar alertLevelSeekBar = (SeekBar) findViewById(R.id.alertLevelSeekBar);
        final Spinner spinner = (Spinner) findViewById(R.id.alertOnSpinner);
        final TextView alertLevelSeekBarErrorLabel =
                (TextView) findViewById(R.id.alertLevelSeekBarErrorLabel);
        final ScrollView scrollView = (ScrollView) findViewById(R.id.modifyWatchEntriesScrollMainView);
        final TextView alertOnItemsErrorLabel = (TextView) findViewById(R.id.alertOnItemsErrorLabel);

        // The flag is reset before the checks so each one can clear it.
        isValidToSubmit = true;

        if (alertName != null) {
            validateText(alertName, R.id.alertNameContainer);
        }

        if (alertCapacity != null) {
            validateText(alertCapacity, R.id.alertCapacityContainer);
        }

        if (alertLevelSeekBar != null && alertLevelSeekBar.getProgress() == 0) {
            // Scroll to invalid content
            if (isValidToSubmit) {
                // Scrolls only if the flag is still set, so the view jumps to the first failing
                // section rather than a later one.
                requestFocusOnTextView(alertLevelSeekBarErrorLabel);
                scrollView.scrollTo(0, (int) alertLevelSeekBarErrorLabel.getY());
            }
            isValidToSubmit = false;
            // The label is shown even when an earlier check already failed, so every invalid
            // section is marked.
            alertLevelSeekBarErrorLabel.setVisibility(TextView.VISIBLE);
        }

        // At least one product, gate or device must be checked before an entry can be saved.
        if (productsCheckedList.isEmpty() && gatesCheckedList.isEmpty() && devicesCheckedList.isEmpty()) {
            // Scroll to invalid content
            if (isValidToSubmit) {
                requestFocusOnTextView(alertOnItemsErrorLabel);
                scrollView.scrollTo(0, (int) alertOnItemsErrorLabel.getY());
            }
            isValidToSubmit = false;
            alertOnItemsErrorLabel.setVisibility(TextView.VISIBLE);
        }

        // Save to database
        if (isValidToSubmit) {
            try {
                WatchEntries newWatchEntry;
                if (!isUpdate) {
                    newWatchEntry = new WatchEntries();
                    // New entries start with capacity 0 and switched on. Updates keep the existing
                    // values for both.
                    newWatchEntry.setCapacity(0L); // Set default to zero
                    newWatchEntry.setIsTurnOn(true); // Set default to true
                } else {
                    // Reusing the loaded entity keeps its id, so insertOrReplace below overwrites
                    // the existing row instead of adding one.
                    newWatchEntry = currentWatchEntry;
                }

                newWatchEntry.setName(alertName.getText().toString());
                // Parses the capacity text as a long for the entry's max field.
                newWatchEntry.setMax(Long.valueOf(alertCapacity.getText().toString()));
                newWatchEntry.setAlertLevel(alertLevelSeekBar.getProgress());
                // The name of the selected enum constant is stored; for example, position 2 saves
                // "DEVICES".
                newWatchEntry.setAlertOn(getAlertOnKeyFromPosition(spinner.getSelectedItemPosition()).toString());

                // Joins the checked keys with ';', the separator the render methods split on. For
                // example, ["E1-P7", "E1-P9"] becomes "E1-P7;E1-P9". Because each render clears
                // all three lists, normally only the list for the current category holds items.
                StringBuilder alertOnDetail = new StringBuilder();
                for(int index = 0; index < productsCheckedList.size(); index++) {
                    if (index != 0) {
                        alertOnDetail.append(";");
                    }
                    alertOnDetail.append(productsCheckedList.get(index));
                }
                for(int index = 0; index < gatesCheckedList.size(); index++) {
                    if (index != 0) {
                        alertOnDetail.append(";");
                    }
                    alertOnDetail.append(gatesCheckedList.get(index));
                }
                for(int index = 0; index < devicesCheckedList.size(); index++) {
                    if (index != 0) {
                        alertOnDetail.append(";");
                    }
                    alertOnDetail.append(devicesCheckedList.get(index));
                }
                newWatchEntry.setAlertOnDetail(alertOnDetail.toString());

                // A single call covers both cases: a new entity gets inserted, and a reused entity
                // replaces the row with its key.
                app.getWatchEntiesDao().insertOrReplace(newWatchEntry);
                goBackToWatchEntriesActivity();
            } catch (SQLiteException e) {
                Logger.error(ConfigurationActivity.class, e, "Unable to insert or replace into watch entry");
                app.insertErrorLogs(AccessControlApplication.LOG_TYPE.ERROR.toString(),
                        e, "Unable to insert or replace into watch entry");
            }
        }
    }

    private void goBackToWatchEntriesActivity() {
        // Returning to the watch entries list simply finishes this activity.
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back action takes the same path as the on-screen back button.
        goBackToWatchEntriesActivity();
    }
}
