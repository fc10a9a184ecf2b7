package com.mimerel.tnac.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.caucho.hessian.client.HessianProxyFactory;
import com.mimerel.tnac.mobile.android.activities.ConfigurationActivity;
import com.mimerel.tnac.mobile.android.activities.MainActivity;
import com.mimerel.tnac.mobile.android.application.AccessControlApplication;
import com.mimerel.tnac.mobile.android.dao.Configuration;
import com.mimerel.tnac.mobile.android.dao.ConfigurationWrapper;
import com.mimerel.tnac.mobile.android.fragments.WelcomeFragment;
import com.mimerel.tnac.mobile.android.fragments.ZebraScannerFragment;
import com.mimerel.tnac.mobile.android.helpers.InjectHelper;
import com.mimerel.tnac.mobile.android.services.NetworkService;
import com.mimerel.tnac.object.accessright.AccessRight;
import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.device.CheckFlow;
import com.mimerel.tnac.object.device.Device;
import com.mimerel.tnac.object.device.DeviceType;
import com.mimerel.tnac.object.device.PDAMode;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.gate.Gate;
import com.mimerel.tnac.object.gate.GateDevice;
import com.mimerel.tnac.object.gateSector.GateSector;
import com.mimerel.tnac.object.list.BlackListEntry;
import com.mimerel.tnac.object.list.BlacklistReason;
import com.mimerel.tnac.object.list.ListEntry;
import com.mimerel.tnac.object.list.WhiteListEntry;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.extticket.service.ExternalListService;
import com.mimerel.tnac.service.accessright.AccessRightService;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.device.ControlDeviceService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.gate.GateService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.sector.SectorService;
import com.mimerel.tnac.util.encryption.BouncyCastleCryptographyBean;
import com.mimerel.tnac.util.encryption.CipherSet;
import com.mimerel.tnac.util.encryption.CryptographyAlgorithm;
import com.mimerel.tnac.util.encryption.KeySet;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the app's job tests share: the running server (its URL from the system property
 * tnac.server.url), the data an administrator sets up there through the server's Hessian services
 * (codes of this run, so that runs and test classes do not meet), the device configured as a user
 * does it in ConfigurationActivity, and the NetworkService calls the app starts, run for real
 * against the server.
 */
public final class AppTestSupport {

    /** The institution of the test data. */
    public static final String INST = "DummyInst";

    /** The organizer of the test data. */
    public static final String ORG = "DummyOrg";

    /** The virtual operator the device is configured with. */
    public static final String OPERATOR_USER = "handheld";

    /** Its password. */
    public static final String OPERATOR_PASSWORD = "secret";

    /** The PIN of the configuration screen. */
    public static final String PIN = "1234";

    /** Codes of this run, so that a run does not meet the rows of an earlier one. */
    private static final String RUN = "AN" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /** One day in ms. */
    public static final long DAY = 86400000L;

    /** How long a call to the server may take, in ms. */
    private static final long TIMEOUT = 30000L;

    /** The activities the tests opened and did not close. */
    private static final List<ActivityController<?>> s_opened = new ArrayList<ActivityController<?>>();

    private static Organizer s_organizerBefore;

    private static Organizer s_organizer;

    private static KeySet s_encryptionKeys;

    private AppTestSupport() {
    }

    /**
     * The runner of the app's job tests: Robolectric's, but for two libraries it leaves to the
     * class loader of the test run. Hessian reads its serializer lists in every loader up the
     * parents of the one it is given, and under Robolectric would meet its own classes twice. And
     * Apache HttpClient, which the server's engine classes the app runs offline bring along: the
     * Android jar Robolectric runs holds some of Android's old Apache HTTP classes, which a device
     * of the app's SDK no longer puts before the app's own (the app does not ask for the legacy
     * library); the run's class path has HttpClient's before the Android jar.
     */
    public static class Runner extends RobolectricTestRunner {

        /**
         * @param testClass the test class
         * @throws InitializationError if the test class is malformed
         */
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("com.caucho.").doNotAcquirePackage("org.apache.http.").build();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // the server and its data

    /**
     * @return the server's base URL, such as http://127.0.0.1:8080/tnac
     */
    public static String serverUrl() {
        return System.getProperty("tnac.server.url", "http://127.0.0.1:8080/tnac");
    }

    /**
     * @param name a name
     * @return the code of this run for the name
     */
    public static String code(String name) {
        return RUN + name;
    }

    /**
     * @return a Hessian client of the service exported as /remoting/{name}
     */
    public static <T> T service(Class<T> type, String name) throws Exception {
        ClassLoader loader = AppTestSupport.class.getClassLoader();
        HessianProxyFactory factory = new HessianProxyFactory(loader);
        factory.setOverloadEnabled(true);
        return type.cast(factory.create(type, serverUrl() + "/remoting/" + name, loader));
    }

    /**
     * Gives the organizer the standard 24-digit decryptor and one Blowfish key of its own (once a
     * run); {@link #restoreOrganizer()} puts it back as it was.
     *
     * @return the keys barcodes of the organizer are encrypted with
     */
    public static synchronized KeySet organizerWithDecryptor() throws Exception {
        if (s_organizer != null) {
            return s_encryptionKeys;
        }
        OrganizerService organizers = service(OrganizerService.class, "OrganizerService");
        BouncyCastleCryptographyBean crypto = new BouncyCastleCryptographyBean();
        CipherSet cipherSet = crypto.addStage(crypto.createCipherSet(56), CryptographyAlgorithm.BLOWFISH, 0);
        Organizer.PK orgPk = new Organizer.PK(ORG);
        orgPk.setInstitutionCode(INST);
        Organizer organizer;
        try {
            s_organizerBefore = organizers.findByPK(orgPk);
            organizer = organizers.findByPK(orgPk);
        } catch (ObjectDoesNotExistException e) {
            organizer = new Organizer();
            organizer.setPk(orgPk);
            organizer.setInstitutionCode(INST);
        }
        organizer.setBdpName("STANDARD_24");
        organizer.setKeySets(new KeySet[] { cipherSet.getDecryptionKeySet() });
        organizers.save(organizer);
        s_organizer = organizer;
        s_encryptionKeys = cipherSet.getEncryptionKeySet();
        return s_encryptionKeys;
    }

    /**
     * Puts the organizer back as it was before {@link #organizerWithDecryptor()}.
     */
    public static synchronized void restoreOrganizer() throws Exception {
        OrganizerService organizers = service(OrganizerService.class, "OrganizerService");
        if (s_organizerBefore != null) {
            organizers.save(s_organizerBefore);
        } else if (s_organizer != null) {
            s_organizer.setBdpName(null);
            s_organizer.setKeySets(null);
            organizers.save(s_organizer);
        }
        s_organizerBefore = null;
        s_organizer = null;
    }

    /**
     * An event of this run, with an id of its own small enough for a barcode's 10 bits.
     *
     * @return the event id
     */
    public static int event(String name) throws Exception {
        EventService events = service(EventService.class, "EventService");
        Set<Integer> usedIds = new HashSet<Integer>();
        for (Event e : events.findAll()) {
            usedIds.add(e.getEventId());
        }
        int eventId = 1 + (int) (System.nanoTime() % 1000);
        while (usedIds.contains(eventId)) {
            eventId = eventId % 1023 + 1;
        }
        Event event = new Event();
        event.setPk(new Event.PK(ORG, code(name), INST));
        event.setName(code(name));
        event.setEventId(eventId);
        assertEquals(true, events.insertEvent(event, true));
        return eventId;
    }

    /**
     * A calendar of the event with one validity period.
     */
    public static void calendar(String name, String event, long begin, long end) throws Exception {
        ValidityPeriod period = new ValidityPeriod();
        period.setValidityBegin(new Timestamp(begin));
        period.setValidityEnd(new Timestamp(end));
        Calendar calendar = new Calendar();
        calendar.setPk(new Calendar.PK(ORG, code(name), code(event), INST));
        calendar.getPk().setNew(true);
        calendar.setValidityPeriods(new ValidityPeriod[] { period });
        service(CalendarService.class, "CalendarService").save(calendar);
    }

    /**
     * An enabled product of the event, valid in the calendar.
     */
    public static void product(String name, String event, String calendar, int productId) throws Exception {
        Product product = new Product();
        product.setPk(new Product.PK(ORG, code(event), code(name), INST));
        product.setName(code(name));
        product.setCalendarCode(code(calendar));
        product.setProductId(productId);
        product.setIsEnabled(true);
        service(ProductService.class, "ProductService").save(product);
    }

    /**
     * A gate.
     */
    public static void gate(String name) throws Exception {
        gateWithCode(code(name));
    }

    /**
     * A gate whose code is given as is (a gate badge reads "G...#": its code must start with G).
     */
    public static void gateWithCode(String gateCode) throws Exception {
        GateDevice gateDevice = new GateDevice();
        Gate.PK pk = new Gate.PK(ORG, gateCode, INST);
        pk.setNew(true);
        gateDevice.setPk(pk);
        service(GateService.class, "GateService").save(gateDevice);
    }

    /**
     * A sector of the event, opened by the gates.
     */
    public static void sector(String name, String event, String... gates) throws Exception {
        GateSector sector = new GateSector();
        sector.setPk(new GateSector.PK(ORG, code(name), code(event), INST));
        List<Gate> sectorGates = new ArrayList<Gate>();
        for (String gate : gates) {
            sectorGates.add(new Gate(ORG, code(gate)));
        }
        sector.setGates(sectorGates);
        service(SectorService.class, "SectorService").save(sector, "create");
    }

    /**
     * The right of the product to enter the sector nbAccess times a day, without check-out.
     */
    public static void accessRight(String event, String product, String sector, int nbAccess) throws Exception {
        AccessRight accessRight = new AccessRight();
        accessRight.setPk(new AccessRight.PK(ORG, code(event), code(product), code(sector), INST));
        accessRight.setNbAccess(nbAccess);
        accessRight.setCheckoutPeriod(-1);
        service(AccessRightService.class, "AccessRightService").save(accessRight);
    }

    /**
     * A handheld of the organizer at the gate, checking in.
     */
    public static void device(String name, String gate) throws Exception {
        device(name, gate, null);
    }

    /**
     * A handheld of the organizer at the gate, checking in, with the screens of its roles.
     *
     * @param interfaceElements its roles, ";" between them (HELPDESK, HISTORY, NB_OK_CHECKED,
     *            CHANGE_CHECKFLOW), or null for those of the default settings
     */
    public static void device(String name, String gate, String interfaceElements) throws Exception {
        Device device = new Device();
        device.setInterfaceElements(interfaceElements);
        Device.PK pk = new Device.PK(code(name), INST);
        pk.setNew(true);
        device.setPk(pk);
        device.setFkOrganizerCode(ORG);
        device.setDeviceType(DeviceType.PDA);
        device.setPdaMode(PDAMode.Standalone);
        device.setCheckflow(CheckFlow.IN);
        device.setFkGateCode(code(gate));
        service(ControlDeviceService.class, "ControlDeviceService").save(device);
    }

    /**
     * @return the device as the server knows it
     */
    public static Device findDevice(String name) throws Exception {
        return service(ControlDeviceService.class, "ControlDeviceService").findByPK(new Device.PK(code(name), INST),
                ORG, INST);
    }

    /**
     * A white list entry of the product (the barcode is taken as given: use {@link #code(String)}).
     */
    public static void whiteListEntry(String barcode, String event, String product) throws Exception {
        WhiteListEntry entry = new WhiteListEntry();
        entry.setPk(listPk(barcode, null));
        entry.setFkEventCode(code(event));
        entry.setFkProductCode(code(product));
        entry.setFkFileName(code("LIST"));
        List<WhiteListEntry> inserted = service(ExternalListService.class, "ExternalListService")
                .insertWhiteListEntries(ORG, new ArrayList<WhiteListEntry>(Collections.singletonList(entry)), OPERATOR_USER);
        assertNotNull(inserted);
    }

    /**
     * A black list entry of the product.
     */
    public static void blackListEntry(String barcode, String event, String product, BlacklistReason reason)
            throws Exception {
        BlackListEntry entry = new BlackListEntry();
        entry.setPk(listPk(barcode, reason));
        entry.setFkEventCode(code(event));
        entry.setFkProductCode(code(product));
        entry.setFkFileName(code("LIST"));
        List<BlackListEntry> inserted = service(ExternalListService.class, "ExternalListService")
                .insertBlackListEntries(ORG, new ArrayList<BlackListEntry>(Collections.singletonList(entry)), OPERATOR_USER);
        assertNotNull(inserted);
    }

    private static ListEntry.PK listPk(String barcode, BlacklistReason reason) {
        ListEntry.PK pk = new ListEntry.PK();
        pk.setBarcode(barcode);
        pk.setBlacklistReason(reason);
        pk.setFkOrganizerCode(ORG);
        pk.setInstitutionCode(INST);
        pk.setLastUpdateUser(OPERATOR_USER);
        return pk;
    }

    /**
     * The usual set-up of a test class: the organizer with its decryptor, event EV with product P
     * (id productId) valid from two days ago to two days from now, gates G1 (in sector SEC, one
     * entry a day) and G2 (outside it), and the handhelds at them. The names are the prefix and
     * these (a test class of its own prefix does not meet the others): prefix + "EV" is the event.
     *
     * @param prefix the prefix of the names
     * @param deviceAtG1 the device at gate G1
     * @param deviceAtG2 the device at gate G2, or null
     * @return the event id
     */
    public static int standardEvent(String prefix, int productId, String deviceAtG1, String deviceAtG2)
            throws Exception {
        int eventId = eventAtGate(prefix, productId, prefix + "G1", 1);
        gate(prefix + "G2");
        device(deviceAtG1, prefix + "G1");
        if (deviceAtG2 != null) {
            device(deviceAtG2, prefix + "G2");
        }
        return eventId;
    }

    /**
     * The organizer with its decryptor, event EV with product P (id productId) valid from two days
     * ago to two days from now, and the gate in sector SEC, where the product gives entriesADay
     * entries a day. The names are the prefix and these, the gate's excepted.
     *
     * @return the event id
     */
    public static int eventAtGate(String prefix, int productId, String gate, int entriesADay) throws Exception {
        organizerWithDecryptor();
        int eventId = event(prefix + "EV");
        long now = System.currentTimeMillis();
        calendar(prefix + "CAL", prefix + "EV", now - 2 * DAY, now + 2 * DAY);
        product(prefix + "P", prefix + "EV", prefix + "CAL", productId);
        gate(gate);
        sector(prefix + "SEC", prefix + "EV", gate);
        accessRight(prefix + "EV", prefix + "P", prefix + "SEC", entriesADay);
        return eventId;
    }

    // ---------------------------------------------------------------------------------------------
    // the app

    /**
     * @return the app under test
     */
    public static AccessControlApplication app() {
        return (AccessControlApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Configures the device as a user does on a first run: the configuration screen (as the welcome
     * screen opens it) filled in with the device, the organizer, the institution, the server URL
     * and the virtual operator, "check and apply", the configuration loaded from the server
     * (ConfigExporter.initConfigByDeviceCode) and the success dialog confirmed.
     *
     * @param device the device name (see {@link #device(String, String)}), the code of this run is
     *            added
     * @return the configuration the app stored
     */
    public static ConfigurationWrapper configureDevice(String device) throws Exception {
        return configureDevice(device, SCAN_DEVICE_CAMERA);
    }

    /** Position of the built-in camera in the scan device list of the configuration screen. */
    public static final int SCAN_DEVICE_CAMERA = 0;

    /** Position of the Zebra scanner (DataWedge) in that list. */
    public static final int SCAN_DEVICE_ZEBRA = 1;

    /**
     * {@link #configureDevice(String)} with a scan device chosen in the list, and switches of the
     * screen turned on.
     *
     * @param scanDevicePosition {@link #SCAN_DEVICE_CAMERA} or {@link #SCAN_DEVICE_ZEBRA}
     * @param switchIdsToTurnOn ids of switches (R.id.kioskModeSwitcher, R.id.enableSMSScanSwitcher...)
     */
    public static ConfigurationWrapper configureDevice(String device, int scanDevicePosition, int... switchIdsToTurnOn)
            throws Exception {
        Intent intent = new Intent(app(), ConfigurationActivity.class).putExtra(WelcomeFragment.FROM_WELCOME_SCREEN, true);
        ActivityController<ConfigurationActivity> controller = opened(Robolectric.buildActivity(
                ConfigurationActivity.class, intent).setup());
        ConfigurationActivity activity = controller.get();
        setText(activity, R.id.deviceName, code(device));
        setText(activity, R.id.organizationCode, ORG);
        setText(activity, R.id.institutionCode, INST);
        setText(activity, R.id.serverCompleteUrl, serverUrl());
        setText(activity, R.id.virtualOperatorUsername, OPERATOR_USER);
        setText(activity, R.id.virtualOperatorPassword, OPERATOR_PASSWORD);
        setText(activity, R.id.pinCode, PIN);
        setText(activity, R.id.cameraScanDelay, "1");
        ((Spinner) activity.findViewById(R.id.scanDeviceName)).setSelection(scanDevicePosition);
        for (int switchId : switchIdsToTurnOn) {
            ((CompoundButton) activity.findViewById(switchId)).setChecked(true);
        }

        activity.findViewById(R.id.checkAndApplyBtn).performClick();
        Intent result = result(runNetworkServices(), "getConfigurationAction");
        assertEquals("configuration of " + code(device) + " not loaded: " + result.getStringExtra("exceptionMsg"),
                NetworkService.ResultCode.SUCCESS.name(), result.getStringExtra("connectionResult"));
        idle();

        AlertDialog dialog = latestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        close(controller);
        return storedConfiguration();
    }

    /**
     * Opens the app on its scan screen (the device configured, the Play services there), and runs
     * the calls the screen starts with (configuration, lists).
     *
     * @return the launcher activity
     */
    public static ActivityController<MainActivity> openScanScreen() throws Exception {
        InjectHelper.setIsTesting(false);
        InjectHelper.injectGooglePlayServicesAvailable(Boolean.TRUE);
        battery(80);
        ActivityController<MainActivity> controller = opened(Robolectric.buildActivity(MainActivity.class).setup());
        runNetworkServices();
        return controller;
    }

    /**
     * Sets the battery level, as the system tells it (a sticky broadcast).
     *
     * @param percent the level
     */
    public static void battery(int percent) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Scans a barcode with the Zebra scanner (its DataWedge broadcast), and runs the check the app
     * starts for it.
     *
     * @return the results of the calls the scan led to (getTicketAction for a check on the scan
     *         tab, sendBarcodeHistoryAction on the help desk tab...)
     */
    public static List<Intent> zebraScan(String barcode) throws Exception {
        app().sendBroadcast(new Intent(ZebraScannerFragment.ZEBRA_RECEIVER_ACTION)
                .putExtra(ZebraScannerFragment.ZEBRA_INTENT_KEY, barcode));
        idle();
        return runNetworkServices();
    }

    /**
     * Keeps an activity opened by a test, for {@link #cleanUp()}.
     *
     * @return the activity's controller
     */
    public static <T extends android.app.Activity> ActivityController<T> opened(ActivityController<T> controller) {
        s_opened.add(controller);
        return controller;
    }

    /**
     * Closes an activity opened by a test as the system does (pause, stop, destroy).
     */
    public static void close(ActivityController<?> controller) {
        s_opened.remove(controller);
        controller.pause().stop().destroy();
        idle();
    }

    /**
     * To be run after each test (@After): closes the activities the test left open, so that their
     * receivers hear no more of the next test, and puts back what lives on between tests (the
     * local broadcast manager, the test hooks of the app).
     */
    public static void cleanUp() throws Exception {
        for (ActivityController<?> controller : new ArrayList<ActivityController<?>>(s_opened)) {
            try {
                close(controller);
            } catch (RuntimeException e) {
                // already closed by the app itself
                s_opened.remove(controller);
            }
        }
        // the support library keeps one manager for the process, which Robolectric does not reset
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        InjectHelper.setIsTesting(false);
        InjectHelper.injectNetworkOnline(null);
        InjectHelper.injectGooglePlayServicesAvailable(null);
        InjectHelper.injectAccessControlService(null);
    }

    /**
     * @return the configuration the app has stored
     */
    public static ConfigurationWrapper storedConfiguration() {
        // what the app's background calls wrote since, not greenDAO's copies
        app().getConfigurationDao().detachAll();
        List<Configuration> configurations = app().getConfigurationDao().loadAll();
        assertEquals(1, configurations.size());
        return new ConfigurationWrapper(configurations.get(0));
    }

    /**
     * @return the last AlertDialog shown (the app's support AlertDialog)
     */
    public static AlertDialog latestAlertDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        assertTrue("not an AlertDialog: " + dialog, dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    /**
     * Types a text into a field of the activity.
     */
    public static void setText(android.app.Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    /**
     * Starts the NetworkService calls the app has started since the last look (the other started
     * services are let go), each as the system would: the service created and given the intent.
     * The calls run in the background against the server; their results come back as local
     * broadcasts, see {@link BroadcastCatcher}.
     *
     * @return the intents of the calls started
     */
    public static List<Intent> startNetworkServices() {
        idle();
        List<Intent> calls = new ArrayList<Intent>();
        Application application = app();
        Intent started;
        while ((started = shadowOf(application).getNextStartedService()) != null) {
            if (started.getComponent() != null
                    && NetworkService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(NetworkService.class, started).create().startCommand(0, calls.size() + 1);
                calls.add(started);
            }
        }
        return calls;
    }

    /**
     * Runs the NetworkService calls the app has started since the last look, as
     * {@link #startNetworkServices()} does, and waits for their results (a cancelling call of the
     * list sync has none).
     *
     * @return the result broadcasts, in the order of the calls
     */
    public static List<Intent> runNetworkServices() throws InterruptedException {
        idle();
        Map<String, BroadcastCatcher> catchers = new HashMap<String, BroadcastCatcher>();
        List<String> expected = new ArrayList<String>();
        Application application = app();
        Intent started;
        int startId = 0;
        try {
            while ((started = shadowOf(application).getNextStartedService()) != null) {
                if (started.getComponent() == null
                        || !NetworkService.class.getName().equals(started.getComponent().getClassName())) {
                    continue;
                }
                String action = RESULT_ACTIONS.get(NetworkService.ServiceMethod.valueOf(started.getStringExtra("serviceMethod")));
                if (!started.getBooleanExtra("forceCancel", false)) {
                    if (!catchers.containsKey(action)) {
                        catchers.put(action, new BroadcastCatcher(action));
                    }
                    expected.add(action);
                }
                Robolectric.buildService(NetworkService.class, started).create().startCommand(0, ++startId);
            }
            List<Intent> results = new ArrayList<Intent>();
            for (String action : expected) {
                results.add(catchers.get(action).await());
            }
            idle();
            return results;
        } finally {
            for (BroadcastCatcher catcher : catchers.values()) {
                catcher.unregister();
            }
        }
    }

    /**
     * @return the result of the given action among results, failing if there is none
     */
    public static Intent result(List<Intent> results, String action) {
        for (Intent result : results) {
            if (action.equals(result.getAction())) {
                return result;
            }
        }
        throw new AssertionError("no " + action + " among " + results);
    }

    /** The local broadcast each call of NetworkService answers with. */
    private static final Map<NetworkService.ServiceMethod, String> RESULT_ACTIONS =
            new EnumMap<NetworkService.ServiceMethod, String>(NetworkService.ServiceMethod.class);

    static {
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.GET_CONFIG, "getConfigurationAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.UPDATE_CONFIG, "checkMimerelConnectableAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.HANDLE_BARCODE, "getTicketAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.SEND_BARCODE_HISTORY, "sendBarcodeHistoryAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.CHANGE_CHECK_FLOW, "changeCheckFlowAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.UPDATE_DEVICE_GATE, "updateDeviceGateAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.UPDATE_DEVICE_OPERATOR, "updateDeviceOperatorAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.PUT_IN_BLACK_LIST, "putToBlackListAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.FORCE_CHECK_BARCODE, "helpDeskForceCheckBarcodeAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.CHECK_ALIVE, "checkIsAliveAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.SAVE_OFFLINE_CHECKS, "saveOfflineChecksAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.GET_BLACK_AND_WHITE_LIST, "getBlackAndWhiteListAction");
        RESULT_ACTIONS.put(NetworkService.ServiceMethod.GET_DASHBOARD, "getDashboardAction");
    }

    /**
     * Runs what is due on the main thread.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Catches the local broadcasts of an action (the results of NetworkService), from its creation
     * on.
     */
    public static final class BroadcastCatcher {

        private final List<Intent> m_received = Collections.synchronizedList(new ArrayList<Intent>());

        private final BroadcastReceiver m_receiver;

        private final String m_action;

        /**
         * @param action the action to catch
         */
        public BroadcastCatcher(String action) {
            m_action = action;
            m_receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    m_received.add(intent);
                }
            };
            LocalBroadcastManager.getInstance(app()).registerReceiver(m_receiver, new IntentFilter(action));
        }

        /**
         * Waits for the next broadcast (running the main thread meanwhile), or fails after the
         * timeout.
         *
         * @return its intent
         */
        public Intent await() throws InterruptedException {
            long end = System.currentTimeMillis() + TIMEOUT;
            while (System.currentTimeMillis() < end) {
                idle();
                if (!m_received.isEmpty()) {
                    return m_received.remove(0);
                }
                Thread.sleep(20);
            }
            throw new AssertionError("no " + m_action + " broadcast within " + TIMEOUT + " ms");
        }

        /**
         * @return the broadcasts caught and not yet awaited
         */
        public List<Intent> received() {
            idle();
            return new ArrayList<Intent>(m_received);
        }

        /**
         * Stops catching.
         */
        public void unregister() {
            LocalBroadcastManager.getInstance(app()).unregisterReceiver(m_receiver);
        }
    }
}
