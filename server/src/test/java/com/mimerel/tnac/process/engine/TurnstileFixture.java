package com.mimerel.tnac.process.engine;

import java.sql.Timestamp;
import java.util.Random;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

import com.mimerel.tnac.object.calendar.Calendar;
import com.mimerel.tnac.object.calendar.ValidityPeriod;
import com.mimerel.tnac.object.gts.Side;
import com.mimerel.tnac.object.gts.TurnstileId;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.calendar.CalendarService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * The data a turnstile control needs, for the organizer of the default user context: an event, a
 * product valid today on a sector of a gate, a white listed and a black listed barcode, and the
 * gate's turnstiles. Every code starts with a prefix of the test and the run, so that tests sharing
 * the server's database do not meet.
 */
public final class TurnstileFixture {

    /** The institution of the default user context. */
    public static final String INSTITUTION = "DummyInst";

    /** The organizer of the default user context: the engine looks the lists up in it. */
    public static final String ORGANIZER = "DummyOrg";

    /** Sets the codes and turnstile numbers of this run apart from those of earlier runs. */
    private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36).toUpperCase();

    private static int s_nextTurnstileGate = 1000 + new Random().nextInt(1000000000);

    /** The codes' prefix. */
    public final String prefix;

    public final String organizer;

    public final String event;

    public final String product;

    public final String gate;

    /** A barcode of the white list. */
    public final String okBarcode;

    /** A barcode of the black list. */
    public final String blackBarcode;

    public final JdbcTemplate jdbc;

    /**
     * Makes the organizer if it is missing, and the event, calendar, product, sector, gate and lists.
     *
     * @param p_name the test's name, part of the codes' prefix
     */
    public TurnstileFixture(String p_name) throws Exception {
        prefix = "TS" + p_name + RUN;
        organizer = ORGANIZER;
        event = prefix + "EV";
        product = prefix + "PR";
        gate = prefix + "GATE";
        okBarcode = prefix + "-OK";
        blackBarcode = prefix + "-BL";
        jdbc = new JdbcTemplate(RunningServer.context().getBean("dataSource", DataSource.class));

        OrganizerService organizers = RunningServer.service(OrganizerService.class, "OrganizerService");
        Organizer.PK organizerPk = new Organizer.PK(organizer, INSTITUTION);
        try {
            organizers.findByPK(organizerPk);
        } catch (ObjectDoesNotExistException e) {
            Organizer newOrganizer = new Organizer();
            newOrganizer.setPk(organizerPk);
            newOrganizer.setInstitutionCode(INSTITUTION);
            organizers.save(newOrganizer);
        }
        jdbc.update("INSERT INTO event (institution_code, organizer_code, event_code, name) VALUES (?, ?, ?, ?)",
                INSTITUTION, organizer, event, event);

        Calendar calendar = new Calendar();
        calendar.setPk(new Calendar.PK(organizer, prefix + "CAL", event, INSTITUTION));
        calendar.getPk().setNew(true);
        ValidityPeriod today = new ValidityPeriod();
        today.setValidityBegin(new Timestamp(System.currentTimeMillis() - 86400000L));
        today.setValidityEnd(new Timestamp(System.currentTimeMillis() + 86400000L));
        calendar.setValidityPeriods(new ValidityPeriod[] { today });
        RunningServer.service(CalendarService.class, "CalendarService").save(calendar);

        jdbc.update("INSERT INTO product (institution_code, organizer_code, event_code, product_code, name, calendar_code,"
                + " is_enabled, nb_validity_days) VALUES (?, ?, ?, ?, ?, ?, 1, -1)", INSTITUTION, organizer, event, product,
                product, prefix + "CAL");
        jdbc.update("INSERT INTO sector (institution_code, organizer_code, event_code, sector_code) VALUES (?, ?, ?, ?)",
                INSTITUTION, organizer, event, prefix + "SEC");
        jdbc.update("INSERT INTO gate (institution_code, organizer_code, gate_code) VALUES (?, ?, ?)", INSTITUTION,
                organizer, gate);
        jdbc.update("INSERT INTO gate_sector (institution_code, organizer_code, event_code, sector_code, gate_code)"
                + " VALUES (?, ?, ?, ?, ?)", INSTITUTION, organizer, event, prefix + "SEC", gate);
        jdbc.update("INSERT INTO access_right (institution_code, organizer_code, event_code, product_code, sector_code,"
                + " checkout_period, nb_access) VALUES (?, ?, ?, ?, ?, -1, -1)", INSTITUTION, organizer, event, product,
                prefix + "SEC");
        jdbc.update("INSERT INTO list_entry (list_type, institution_code, organizer_code, barcode, blacklist_reason,"
                + " fk_event_code, fk_product_code) VALUES ('W', ?, ?, ?, '', ?, ?)", INSTITUTION, organizer, okBarcode,
                event, product);
        jdbc.update("INSERT INTO list_entry (list_type, institution_code, organizer_code, barcode, blacklist_reason,"
                + " fk_event_code, fk_product_code) VALUES ('B', ?, ?, ?, 'STOLEN', ?, ?)", INSTITUTION, organizer,
                blackBarcode, event, product);
    }

    /**
     * Makes a turnstile of the gate, checking in.
     *
     * @param p_device the device code (the prefix is put before it)
     * @param p_model the turnstile's model (SKIDATA or another)
     * @return its turnstile id
     */
    public synchronized TurnstileId turnstile(String p_device, String p_model) {
        int turnstileGate = s_nextTurnstileGate++;
        jdbc.update("INSERT INTO device (institution_code, device_code, organizer_code, gate_code, device_type, checkflow,"
                + " model, turnstile_gate, turnstile_reader, turnstile_side) VALUES (?, ?, ?, ?, 'TURNSTILE', 'IN', ?, ?, 1, 'L')",
                INSTITUTION, prefix + p_device, organizer, gate, p_model, turnstileGate);
        jdbc.update("INSERT INTO device_state (institution_code, device_code) VALUES (?, ?)", INSTITUTION,
                prefix + p_device);
        return new TurnstileId(turnstileGate, 1, Side.L, INSTITUTION);
    }
}
