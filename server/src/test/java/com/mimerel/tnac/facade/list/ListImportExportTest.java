/*
 * Checks the list import formats by feeding in-memory files to ListService and reading the result
 * back through the export, which writes a file under the export path for exported() to read. Setup
 * runs once: it creates one event and one product and maps three resellers' event and product
 * codes onto them, so every reseller format resolves to EVENT and PRODUCT. Barcodes and file names
 * carry RUN, so runs that share the database stay apart. The import file name is the key used to
 * export a list and to count its entries.
 */
package com.mimerel.tnac.facade.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.exception.MissingResellerConfigException;
import com.mimerel.tnac.object.event.Event;
import com.mimerel.tnac.object.list.CountEntriesByEvent;
import com.mimerel.tnac.object.list.CountEntriesByFilename;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.product.Product;
import com.mimerel.tnac.object.serverconfig.ServerConfig;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.event.EventService;
import com.mimerel.tnac.service.infrastructure.InfraConfigService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.product.ProductService;
import com.mimerel.tnac.service.serverconfig.ServerConfigService;
import com.mimerel.tnac.util.exception.ForeignKeyViolationException;
import com.mimerel.tnac.util.exception.InvalidArgumentRTException;

/**
 * Import of white and black lists in the formats the server reads (Mimerel txt and csv,
 * Ticknet .dat, BF .mjb, RSI txt) and their export, as a caller reaches it over Hessian.
 */
public class ListImportExportTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one. */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    /** The event and product the lists refer to. */
    private static final String EVENT = "AJ" + RUN + "EV";

    /**
     * Not run-specific; the product is still unique because its event code carries RUN.
     */
    private static final String PRODUCT = "PRD";

    private static ListService s_lists;

    /**
     * Files are opened here as local paths, so the test must see the same directory the server
     * exports to.
     */
    private static String s_exportPath;

    @BeforeClass
    public static void setUp() throws Exception {
        s_lists = RunningServer.service(ListService.class, "ListService");
        s_exportPath = RunningServer.service(InfraConfigService.class, "InfraConfigService").getExportPath();

        Event event = new Event();
        event.setPk(new Event.PK(ORG, EVENT, INST));
        // The id is seconds modulo 100000000 plus 500000000; for example, 1712345678 seconds gives
        // 512345678. This keeps it out of the range EventAdminTest takes from the same clock.
        event.setEventId((int) (System.currentTimeMillis() / 1000 % 100000000) + 500000000);
        assertTrue(RunningServer.service(EventService.class, "EventService").insertEvent(event, true));
        Product product = new Product();
        product.setPk(new Product.PK(ORG, EVENT, PRODUCT, INST));
        RunningServer.service(ProductService.class, "ProductService").save(product);

        // Reseller event codes carry RUN; each line of the format tests below uses the same event
        // and product codes that are mapped here.
        map(ExternalResellerType.TICKETNET, "TN" + RUN, "TNP1TNP2");
        // For this format, the event code is "B" plus only RUN's last four characters, and
        // bfMjbFileGoesToTheWhiteAndBlackListsOfTheMappedEvent rebuilds it the same way.
        map(ExternalResellerType.FNAC, "B" + RUN.substring(RUN.length() - 4), "BFPRODUCTBF");
        map(ExternalResellerType.RSI, "RSI" + RUN, "2030-06-01T20:30:000A");
    }

    /** Maps a reseller's event and product codes to the event and product of the test. */
    private static void map(ExternalResellerType reseller, String resellerEvent, String resellerProduct) throws Exception {
        // The key is organizer, institution, reseller name, reseller event and reseller product;
        // the value is always the test's EVENT and PRODUCT.
        ResellerMapping mapping = new ResellerMapping();
        ResellerMapping.PK pk = new ResellerMapping.PK();
        pk.setFkOrganizerCode(ORG);
        pk.setInstitutionCode(INST);
        pk.setResellerCode(reseller.name());
        pk.setResellerEventCode(resellerEvent);
        pk.setResellerProductCode(resellerProduct);
        mapping.setPk(pk);
        mapping.setFkMimerelEventCode(EVENT);
        mapping.setFkMimerelProductCode(PRODUCT);
        s_lists.newEntryMappingTable(mapping);
    }

    private static String code(String name) {
        return "AJ" + RUN + name;
    }

    private static InputStream file(String... lines) {
        // Joins the lines with "\n" and ends with one more, encoded as UTF-8; file("a", "b") gives
        // the bytes of "a\nb\n".
        return new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Appends spaces up to width and leaves longer text as it is, without cutting. Nesting builds
     * fixed columns: pad(pad(x, 10) + y, 26) puts y at column 10 and whatever follows at column
     * 26.
     */
    private static String pad(String text, int width) {
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() < width) {
            padded.append(' ');
        }
        return padded.toString();
    }

    /** The lines of the exported file, without its "ASCII" header. */
    private static List<String> exported(String fileName) throws Exception {
        List<String> lines = new ArrayList<String>(Files.readAllLines(new File(s_exportPath, fileName).toPath(),
                StandardCharsets.UTF_8));
        // remove(Object) drops only the first "ASCII" line.
        lines.remove("ASCII");
        return lines;
    }

    private static List<String> whiteListOf(String fileName) throws Exception {
        // The export takes a list of file names and returns the name of the file it wrote.
        return exported(s_lists.exportWhiteListByFilename(new ArrayList<String>(Arrays.asList(fileName))));
    }

    private static List<String> blackListOf(String fileName) throws Exception {
        return exported(s_lists.exportBlackListByFilename(new ArrayList<String>(Arrays.asList(fileName))));
    }

    @Test
    public void mimerelTxtAndCsvListsAreImportedAndExportedBack() throws Exception {
        String white = code("WL") + ".txt";
        String black = code("BL") + ".csv";

        // The white-list txt starts with an "ASCII" line, followed by tab-separated barcode,
        // event, product, 2 and true.
        s_lists.saveWhiteList(file("ASCII", code("W1") + "\t" + EVENT + "\t" + PRODUCT + "\t2\ttrue"), white);
        s_lists.saveBlackList(file(code("B1") + ";CANCELLED;" + EVENT + ";" + PRODUCT + ";2030-06-01 10:00:00"),
                black, false, ORG);

        List<String> whiteLines = whiteListOf(white);
        assertEquals(1, whiteLines.size());
        // The export separates fields with ';' and writes more fields than were imported, such as
        // the trailing false, so only the prefix is compared.
        assertTrue(whiteLines.get(0), whiteLines.get(0).startsWith(code("W1") + ";" + EVENT + ";" + PRODUCT + ";2;true;false"));
        assertEquals(Arrays.asList(code("B1") + ";CANCELLED;" + EVENT + ";" + PRODUCT + ";2030-06-01 10:00:00"),
                blackListOf(black));
        boolean counted = false;
        for (CountEntriesByEvent count : s_lists.countEntriesForEvent()) {
            // Accumulates over all events; the test passes if any count for EVENT shows both white
            // and black entries.
            counted |= EVENT.equals(count.getEventCode()) && count.getWlCount() > 0 && count.getBlCount() > 0;
        }
        assertTrue(counted);
    }

    @Test
    public void aWhiteListImportTellsTheDevicesThatTheWhiteListChanged() throws Exception {
        ServerConfigService configs = RunningServer.service(ServerConfigService.class, "ServerConfigService");
        ServerConfig.PK config = new ServerConfig.PK(INST);
        config.setOrganizerCode(ORG);
        // The timestamp is read before the import, and afterwards it must be strictly later.
        Timestamp whiteListChanged = configs.findByPK(config).getOlWlTimestamp();

        s_lists.saveWhiteList(file("ASCII", code("W2") + "\t" + EVENT + "\t" + PRODUCT + "\t2\ttrue"), code("WL2") + ".txt");
        assertTrue(configs.findByPK(config).getOlWlTimestamp().after(whiteListChanged));
    }

    @Test
    public void ticknetDatFileGoesToTheWhiteAndBlackListsOfTheMappedEvent() throws Exception {
        // The '&' in the name checks how it is stored; see the count below.
        String fileName = code("TN&") + ".dat";
        // Fixed columns: reseller event at 0, first product field at 10, the flag and second field
        // at 26, barcode at 74, padded to 90. With "V" the barcode lands in the white list, while
        // the "A" line below is otherwise the same and lands in the black list as CANCELLED.
        String sale = pad(pad(pad(pad("TN" + RUN, 10) + "TNP1", 26) + "V  TNP2", 74) + code("T1"), 90);
        String cancel = pad(pad(pad(pad("TN" + RUN, 10) + "TNP1", 26) + "A  TNP2", 74) + code("T2"), 90);

        // The rows sit between a heading line, a blank line and a "### FIN." line.
        s_lists.loadFileExternList(file("VENTES DU JOUR", "", sale, cancel, "### FIN."), fileName);

        assertTrue(whiteListOf(fileName).get(0).startsWith(code("T1") + ";" + EVENT + ";" + PRODUCT + ";"));
        assertTrue(blackListOf(fileName).get(0).startsWith(code("T2") + ";CANCELLED;" + EVENT + ";" + PRODUCT + ";"));
        // the '&' of the name comes back escaped, on one row for both lists
        int rows = 0;
        for (CountEntriesByFilename count : s_lists.countEntriesForListFile()) {
            // The name is stored with '&' as "&amp;", and both lists of the file must share
            // exactly one count row.
            if (fileName.replace("&", "&amp;").equals(count.getFilename())) {
                rows++;
                assertTrue(count.getWlCount() > 0 && count.getBlCount() > 0);
            }
        }
        assertEquals(1, rows);
    }

    @Test
    public void bfMjbFileGoesToTheWhiteAndBlackListsOfTheMappedEvent() throws Exception {
        String fileName = code("BF") + ".mjb";
        String event = "B" + RUN.substring(RUN.length() - 4);
        // The event, then "BFPRODUCT", a flag and "BF", padded so the barcode starts at column 52.
        // "V" goes to the white list, while "X" goes to the black list as CANCELLED.
        String sale = pad(event + "BFPRODUCT V" + "BF", 52) + code("F1");
        String cancel = pad(event + "BFPRODUCT X" + "BF", 52) + code("F2");

        s_lists.loadFileExternList(file(sale, cancel), fileName);

        assertTrue(whiteListOf(fileName).get(0).startsWith(code("F1") + ";" + EVENT + ";" + PRODUCT + ";"));
        assertTrue(blackListOf(fileName).get(0).startsWith(code("F2") + ";CANCELLED;" + EVENT + ";" + PRODUCT + ";"));
    }

    @Test
    public void rsiTxtFilesAreToldFromMimerelOnesAndImported() throws Exception {
        String header = "Code\tManif\tLieu\tDate\tHeure\t5\t6\t7\t8\t9\t10\t11\t12\tTarif";
        String white = code("RSIW") + ".txt";
        String black = code("RSIB") + ".txt";

        // The first line tells the formats apart: a tabbed column header is not the server's own
        // txt, while an "ASCII" line is.
        assertFalse(s_lists.isMimerelTxtFile(file(header), white));
        assertTrue(s_lists.isMimerelTxtFile(file("ASCII"), white));
        // The second column carries the mapped reseller event "RSI" + RUN, and the mapping from
        // setUp resolves it to EVENT and PRODUCT.
        s_lists.saveWhiteListTxt(file(header, code("R1") + "\tRSI" + RUN + "\tParis\t01/06/30\t20:30\t5\t6\t7\t8\t9\t10\t11\t12\tA"),
                white);
        s_lists.saveBlackListTxt(file(header, code("R2") + "\tRSI" + RUN + "\tParis\t01/06/30\t20:30\t5\t6\t7\t8\t9\t10\t11\t12\tA"),
                black);

        assertTrue(whiteListOf(white).get(0).startsWith(code("R1") + ";" + EVENT + ";" + PRODUCT + ";"));
        assertTrue(blackListOf(black).get(0).startsWith(code("R2") + ";CANCELLED;" + EVENT + ";" + PRODUCT + ";"));
    }

    // The rules the imports rest on.

    @Test
    public void aWhiteListOfAnUnknownEventIsRefusedWhole() throws Exception {
        String fileName = code("WLX") + ".txt";
        try {
            // The first row is valid and only the second names an unknown event.
            s_lists.saveWhiteList(file(code("X1") + ";" + EVENT + ";" + PRODUCT, code("X2") + ";" + code("NOEV") + ";P"),
                    fileName);
            fail("a white list of an unknown event is imported");
        } catch (ForeignKeyViolationException expected) {
            // the event must be configured first
        }
        // Nothing of the file is stored, not even the valid first row, so the export for its name
        // returns null.
        assertEquals(null, s_lists.exportWhiteListByFilename(new ArrayList<String>(Arrays.asList(fileName))));
    }

    @Test
    public void aBlackListRowWithAnUnknownReasonIsRefused() throws Exception {
        try {
            // LOST is not a black-list reason name, so the row is refused.
            s_lists.saveBlackList(file(code("Y1") + ";LOST"), code("BLX") + ".csv", false, ORG);
            fail("a black list reason that does not exist is imported");
        } catch (InvalidArgumentRTException expected) {
            // BlacklistReason names only
        }
    }

    @Test
    public void aTicknetFileWithAnUnmappedEventIsRefused() throws Exception {
        String fileName = code("TNX") + ".dat";
        // The reseller event "NOMAP" has no mapping, and the exception lists the unmapped entries,
        // the first carrying that code.
        String sale = pad(pad(pad(pad("NOMAP", 10) + "TNP1", 26) + "V  TNP2", 74) + code("Z1"), 90);
        try {
            s_lists.loadFileExternList(file("header", sale), fileName);
            fail("a Ticknet sale without reseller mapping is imported");
        } catch (MissingResellerConfigException expected) {
            assertEquals("NOMAP", expected.getListReseller().get(0).getResellerEventCode());
        }
    }
}
