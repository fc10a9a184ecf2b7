/*
 * Migrates audit log entries to JSON log lines. The test writes two entries through
 * AuditLogService and waits for them with AuditLogServiceBeanTest.awaitEntries, because they are
 * stored on another thread. It then registers an id range covering both directly in
 * audit_log_migration and runs AuditLogMigrationService.migrate on it. Meanwhile a
 * java.util.logging handler on the AuditLog2ELKLogger logger records what is written. Last, it
 * checks the JSON lines, the range's migrated flag, and the failure for a range that is not
 * stored.
 */
package com.mimerel.tnac.facade.auditlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.dao.OptimisticLockingFailureException;

import com.mimerel.tnac.object.auditlog.AuditLog;
import com.mimerel.tnac.object.auditlog.AuditLogMigration;
import com.mimerel.tnac.object.auditlog.Criticity;
import com.mimerel.tnac.object.auditlog.IssueType;
import com.mimerel.tnac.process.engine.utils.AuditLog2ELKLogger;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.auditlog.AuditLogMigrationService;
import com.mimerel.tnac.service.auditlog.AuditLogService;

/**
 * The migration of audit log entries to the JSON logs, a range of ids at a time.
 */
public class AuditLogMigrationServiceBeanTest {

    @Test
    public void aRangeOfEntriesIsWrittenAsJsonAndMarkedMigrated() throws Exception {
        AuditLogService audit = RunningServer.service(AuditLogService.class, "AuditLogService");
        AuditLogMigrationService migration =
                RunningServer.service(AuditLogMigrationService.class, "AuditLogMigrationService");
        String org = "RJ_MIG_ORG";
        // Clearing the organizer first makes awaitEntries see exactly the two entries inserted
        // below.
        audit.deleteAll(AuditLogServiceBeanTest.INST, org);
        audit.insertUsingMessageCode(AuditLogServiceBeanTest.INST, Criticity.INFO, IssueType.OPERATION, org,
                "Server", null, "messages.auditLog.serverStart", "rj-host-1");
        audit.insertUsingMessageCode(AuditLogServiceBeanTest.INST, Criticity.ERROR, IssueType.NETWORK, org,
                "RJ_MIG_DEV", null, "messages.auditLog.backToOnline", "RJ_MIG_DEV");
        List<AuditLog> logs = AuditLogServiceBeanTest.awaitEntries(audit, org, null, 2);
        // The list order says nothing about which id is lower, so min and max give the inclusive
        // bounds; ids 41 and 40 give from 40 and to 41.
        int from = Math.min(logs.get(0).getPk().getId(), logs.get(1).getPk().getId());
        int to = Math.max(logs.get(0).getPk().getId(), logs.get(1).getPk().getId());
        // the ranges to migrate are prepared outside the code
        int id = insertRange(from, to);

        AuditLogMigration range = null;
        // Up to 1000 pending ranges are scanned. If this one is not among them, range stays null
        // and the next line fails.
        for (AuditLogMigration each : migration.findAllNotMigrated(1000)) {
            if (each.getPk().getId() == id) {
                range = each;
            }
        }
        assertEquals(to, range.getIdToIncluded());
        List<String> json = new ArrayList<String>();
        Handler handler = capture(json);
        Logger logger = Logger.getLogger(AuditLog2ELKLogger.class.getName());
        // The handler is attached only around migrate and removed in finally, so no other logging
        // lands in the captured list.
        logger.addHandler(handler);
        try {
            migration.migrate(range);
        } finally {
            logger.removeHandler(handler);
        }

        // One captured message per entry of the range: the two inserted above.
        assertEquals(2, json.size());
        for (String line : json) {
            assertTrue(line, line.startsWith("json-event-log-start {") && line.endsWith("} json-event-log-end"));
        }
        // List.toString joins both lines, so each contains check may match either entry.
        String all = json.toString();
        assertTrue(all, all.contains("\"Message\":\"Server rj-host-1 started\""));
        assertTrue(all, all.contains("\"EventType\":\"INFO-OPERATION\""));
        // The issuer given at insertion comes out as UserInserted.
        assertTrue(all, all.contains("\"UserInserted\":\"RJ_MIG_DEV\""));
        // After migrate, the stored range reads "T" and no longer appears among the not-migrated
        // ranges.
        assertEquals("T", migration.findByPK(range.getPk()).getMigrated());
        for (AuditLogMigration each : migration.findAllNotMigrated(1000)) {
            assertFalse(each.getPk().getId() == id);
        }

        // No range is stored under id -1, so marking it migrated is expected to fail with
        // OptimisticLockingFailureException.
        range.getPk().setId(-1);
        try {
            migration.migrate(range);
            fail("a range that is not stored cannot be marked migrated");
        } catch (OptimisticLockingFailureException expected) {
            // the caller sees it
        }
    }

    /**
     * Inserts a not-migrated ('F') range with both bounds inclusive and nb_dates 1. It returns the
     * key the database generated, and closes the connection in finally.
     */
    private static int insertRange(int from, int to) throws Exception {
        DataSource dataSource = RunningServer.context().getBean("dataSource", DataSource.class);
        Connection connection = dataSource.getConnection();
        try {
            PreparedStatement insert = connection.prepareStatement("INSERT INTO audit_log_migration"
                    + " (migrated, id_from_included, id_to_included, nb_dates) VALUES ('F', ?, ?, 1)",
                    Statement.RETURN_GENERATED_KEYS);
            insert.setInt(1, from);
            insert.setInt(2, to);
            insert.executeUpdate();
            ResultSet keys = insert.getGeneratedKeys();
            keys.next();
            // The first column of the generated keys is the new range's id.
            return keys.getInt(1);
        } finally {
            connection.close();
        }
    }

    /**
     * Keeps each record's raw message, unformatted, so the lines can be compared exactly. Flush
     * and close have nothing to release.
     */
    private static Handler capture(final List<String> lines) {
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                lines.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }
}
