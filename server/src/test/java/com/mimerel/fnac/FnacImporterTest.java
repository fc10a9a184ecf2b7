package com.mimerel.fnac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

import com.mimerel.extticket.ImporterRuns;
import com.mimerel.tnac.access.auditlog.AuditLogCriteria;
import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.auditlog.AuditLogService;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.list.ResellerAccessDateService;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * S15: the running server's Fnac importer, on its dump services. They list the manifestations GRE09,
 * GRP19 and MER09, prepare and finish any query, and answer every movement file with text that is not
 * XML (the dump's own "invalid dump value"): a run asks for the movements of the mapped manifestation,
 * fails to read them and says so in the audit log, for the white and the black list of the event.
 */
public class FnacImporterTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    private static final String RUN = "FN" + Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    @Test
    public void runAuditsTheFailedImportOfTheMappedManifestationAndKeepsItsPeriod() throws Exception {
        long before = System.currentTimeMillis();
        OrganizerService organizers = RunningServer.service(OrganizerService.class, "OrganizerService");
        try {
            organizers.findByPK(new Organizer.PK(ORG, INST));
        } catch (ObjectDoesNotExistException e) {
            Organizer organizer = new Organizer();
            organizer.setPk(new Organizer.PK(ORG, INST));
            organizer.setInstitutionCode(INST);
            organizers.save(organizer);
        }
        EventService events = RunningServer.service(EventService.class, "EventService");
        Event event = new Event();
        event.setPk(new Event.PK(ORG, RUN + "EV", INST));
        event.setName(RUN);
        int eventId = (int) (before / 1000 % 100000000);
        event.setEventId(eventId);
        while (!events.insertEvent(event, true) && eventId < before / 1000 % 100000000 + 100) {
            event.setEventId(++eventId);
        }
        ResellerMapping mapping = new ResellerMapping();
        ResellerMapping.PK pk = new ResellerMapping.PK();
        pk.setInstitutionCode(INST);
        pk.setFkOrganizerCode(ORG);
        pk.setResellerCode("FNAC");
        pk.setResellerEventCode("GRE09");
        pk.setResellerProductCode(RUN);
        mapping.setPk(pk);
        mapping.setFkMimerelEventCode(RUN + "EV");
        mapping.setFkMimerelProductCode(RUN + "PR");
        RunningServer.service(ListService.class, "ListService").newEntryMappingTable(mapping);
        event.setFnacCronStatus("true");
        events.updateFnacCronStatus(Collections.singletonList(event));
        try {
            ImporterRuns.runNow(FnacImporterBean.class);

            AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
            AuditLogCriteria errors = new AuditLogCriteria();
            errors.setIssueType(IssueType.EXTERNAL_SALES);
            errors.setCriticity(EnumSet.of(Criticity.ERROR));
            Set<String> expected = new TreeSet<String>(Arrays.asList(
                    "The black list import from FNAC failed for event " + RUN + "EV",
                    "The white list import from FNAC failed for event " + RUN + "EV"));
            Set<String> messages = new TreeSet<String>();
            for (int i = 0; i < 600 && !messages.equals(expected); i++) {
                Thread.sleep(100);
                messages.clear();
                for (AuditLog each : audit.findByCriteria(INST, ORG, errors, null)) {
                    if (each.getMessage().endsWith(" event " + RUN + "EV")) {
                        messages.add(each.getMessage());
                    }
                }
            }
            assertEquals(expected, messages);
            // the period asked for is not moved on, so the next run asks for it again
            ResellerAccessDateService dates = RunningServer.context().getBean("resellerAccessDateService",
                    ResellerAccessDateService.class);
            assertTrue(dates.getAccessDate("FNAC", "GRE09").getLastAccessDate().getTime() < before);
        } finally {
            event.setFnacCronStatus("false");
            events.updateFnacCronStatus(Collections.singletonList(event));
        }
    }
}
