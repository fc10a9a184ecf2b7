/*
 * Tests the visitor services on the running server. The first test stores a visitor through
 * VisitorService, ties it to a white-list barcode with direct SQL, reads it back by that barcode
 * and applies a partial update. The second test seeds fresh visitors for an organizer, starts
 * their asynchronous refresh, and records each logged page of ids through a handler on the
 * VisitorService logger. The third test checks that the periodic synchronization loop refuses a
 * second start. The SQL helpers borrow connections from the server's dataSource bean.
 */
package com.mimerel.tnac.facade.service.visitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.junit.Test;

import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.object.visitor.Visitor;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.visitor.UpdateVisitorService;
import com.mimerel.tnac.service.visitor.VisitorService;

/**
 * The visitors of the white-list entries (people of the remote ticketing system) and their
 * update. The entries that name a visitor come from the list synchronisation; here they are written
 * straight into the database.
 */
public class VisitorServiceBeanTest {

    private static final String INST = "DummyInst";

    @Test
    public void aVisitorIsStoredFoundByTheBarcodeOfItsTicketAndUpdated() throws Exception {
        VisitorService visitors = RunningServer.service(VisitorService.class, "VisitorService");
        // The remainder is below 10^9, so the int cast loses nothing and each run gets its own id.
        // For example, 1700000123456 ms gives 123456 and the barcode RJV_123456.
        int stxId = (int) (System.currentTimeMillis() % 1000000000L);
        Visitor visitor = new Visitor();
        visitor.setStxId(stxId);
        visitor.setStxInstitCode(INST);
        visitor.setFirstName("Ada");
        visitor.setLastName("Lovelace");
        visitor.setPicture(new byte[] {1, 2, 3});
        // The refresh test below marks fresh visitors with version -1, the same value used here.
        visitor.setVersion(-1);
        visitors.insertVisitor(visitor);
        Connection connection = dataSource().getConnection();
        try {
            // The visitor row must exist before this call, because the link selects its
            // pk_visitor_id by stx_id.
            linkToWhiteList(connection, "DummyOrg", "RJV_" + stxId, stxId);
        } finally {
            connection.close();
        }

        // Resolves the barcode through the list_entry row written above, not through the visitor's
        // own columns.
        Visitor found = visitors.getVisitorInfor("RJV_" + stxId);
        assertEquals("Lovelace", found.getLastName());
        assertArrayEquals(new byte[] {1, 2, 3}, found.getPicture());
        // Only the pk, the last name and the version are set, so the asserts below require the
        // update to keep the stored first name and picture.
        Visitor change = new Visitor();
        change.setPkVisitorId(found.getPkVisitorId());
        change.setLastName("King");
        change.setVersion(4);
        assertEquals(1, visitors.updateVisitor(change));

        Visitor updated = visitors.findById(found.getPkVisitorId());
        assertEquals("Ada", updated.getFirstName());
        assertEquals("King", updated.getLastName());
        assertEquals(Integer.valueOf(4), updated.getVersion());
        assertArrayEquals(new byte[] {1, 2, 3}, updated.getPicture());
    }

    @Test
    public void aRefreshGoesThroughTheFreshVisitorsOfTheOrganizerPageByPage() throws Exception {
        String org = "RJV_ORG";
        // one more than a page (tnac.visitor.maxNumberOfVisitorEachUpdate) of fresh visitors, and one
        // already updated
        Connection connection = dataSource().getConnection();
        try {
            // With INSERT IGNORE, a row that collides with an existing key is skipped instead of
            // failing the statement, so a rerun over the same ids still goes through.
            PreparedStatement insert = connection.prepareStatement(
                    "INSERT IGNORE INTO visitor (stx_id, stx_instit_code, version) VALUES (?, ?, ?)");
            for (int stxId = 7000001; stxId <= 7000102; stxId++) {
                insert.setInt(1, stxId);
                insert.setString(2, INST);
                // 7000102 is the one already updated. Only 7000001 to 7000101 (101 ids) count as
                // fresh.
                insert.setInt(3, stxId == 7000102 ? 3 : -1);
                insert.executeUpdate();
                linkToWhiteList(connection, org, "RJV_ORG_" + stxId, stxId);
            }
        } finally {
            connection.close();
        }
        Organizer organizer = new Organizer();
        organizer.setPk(new Organizer.PK(org, INST));
        organizer.setInstitutionCode(INST);
        final List<String> pages = new CopyOnWriteArrayList<String>();
        Handler handler = capture(pages);
        Logger logger = Logger.getLogger(VisitorService.class.getName());
        // The handler must be removed in the finally block, or it would keep collecting messages
        // from later tests.
        logger.addHandler(handler);
        try {
            // what the list synchronisation asks after importing the lists of a special organizer
            RunningServer.service(UpdateVisitorService.class, "UpdateVisitorService")
                    .updateVisitorAsynchronously(organizer);
            // Polls for at most 100 × 100 ms = 10 s, stopping early once two pages are logged.
            for (int i = 0; i < 100 && pages.size() < 2; i++) {
                Thread.sleep(100);
            }
            // The extra wait lets a third, unexpected page arrive and fail the size check.
            Thread.sleep(200);
        } finally {
            logger.removeHandler(handler);
        }

        assertEquals(2, pages.size());
        // The 101 fresh ids split into pages of 100. The first page concatenates 7000001 to
        // 7000100, and the second holds only 7000101.
        assertTrue(pages.get(0), pages.get(0).startsWith("call to update infor for: 70000017000002"));
        assertTrue(pages.get(0), pages.get(0).endsWith("70000997000100"));
        assertEquals("call to update infor for: 7000101", pages.get(1));
    }

    @Test
    public void aSecondPeriodicUpdateIsRefusedWhileTheLoopRuns() {
        VisitorSynchronization loop = new VisitorSynchronization();
        UpdateVisitorServiceBean updates = new UpdateVisitorServiceBean();
        updates.setVisitorSynchronization(loop);
        // The first call starts the loop. The second call, made while the loop runs, must throw.
        updates.updateVisitorPeriodically();
        try {
            updates.updateVisitorPeriodically();
            fail("a second visitor sync loop was started");
        } catch (RuntimeException expected) {
            assertEquals("Synchronization already running", expected.getMessage());
        } finally {
            // Stops the loop so it does not outlive the test.
            loop.stop();
        }
    }

    private static void linkToWhiteList(Connection connection, String org, String barcode, int stxId)
            throws Exception {
        // Inserts nothing if no visitor matches the stx_id and institution.
        PreparedStatement insert = connection.prepareStatement("INSERT IGNORE INTO list_entry"
                + " (list_type, institution_code, organizer_code, barcode, fk_visitor_id)"
                + " SELECT 'W', ?, ?, ?, pk_visitor_id FROM visitor WHERE stx_id = ? AND stx_instit_code = ?");
        insert.setString(1, INST);
        insert.setString(2, org);
        insert.setString(3, barcode);
        insert.setInt(4, stxId);
        insert.setString(5, INST);
        insert.executeUpdate();
    }

    private static DataSource dataSource() throws Exception {
        return RunningServer.context().getBean("dataSource", DataSource.class);
    }

    private static Handler capture(final List<String> pages) {
        return new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Keeps only pages of the 7000… ids seeded by the refresh test, so other visitor
                // updates are ignored.
                if (record.getMessage().startsWith("call to update infor for: 7000")) {
                    pages.add(record.getMessage());
                }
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
