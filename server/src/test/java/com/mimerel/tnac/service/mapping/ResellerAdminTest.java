/*
 * Exercises the reseller administration services of a running server through proxies that
 * connect() fetches once for the whole class: resellers, their event and product mappings, the
 * generic reseller mappings, and decryptors. Each test inserts its own rows under codes built by
 * code(), which adds a per-run suffix, so tests and repeated runs share the database without
 * meeting each other's rows. The helpers reseller() and decryptor() insert a row and hand back
 * what the tests look it up by. The last test joins the two, since a reseller naming a decryptor
 * is what makes that decryptor count as in use.
 */
package com.mimerel.tnac.service.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.mimerel.tnac.constant.ExternalResellerType;
import com.mimerel.tnac.object.decryptor.Decryptor;
import com.mimerel.tnac.object.list.ResellerMapping;
import com.mimerel.tnac.object.mapping.Reseller;
import com.mimerel.tnac.object.mapping.ResellerEventMapping;
import com.mimerel.tnac.object.mapping.ResellerProductMapping;
import com.mimerel.tnac.server.RunningServer;
import com.mimerel.tnac.service.decryptor.DecryptorService;
import com.mimerel.tnac.service.list.ListService;
import com.mimerel.tnac.service.resellerMapping.ResellerMappingService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;

/**
 * Resellers, their event, product and generic mappings, and decryptors, as a caller reaches
 * them over Hessian.
 */
public class ResellerAdminTest {

    private static final String INST = "DummyInst";

    private static final String ORG = "DummyOrg";

    /** Codes of this run, so that a run does not meet the rows of an earlier one. */
    private static final String RUN = Long.toString(System.currentTimeMillis(), 36).toUpperCase();

    private static ResellerService s_resellers;

    private static ResellerEventMappingService s_eventMappings;

    private static ResellerProductMappingService s_productMappings;

    private static DecryptorService s_decryptors;

    @BeforeClass
    public static void connect() throws Exception {
        s_resellers = RunningServer.service(ResellerService.class, "ResellerService");
        s_eventMappings = RunningServer.service(ResellerEventMappingService.class, "ResellerEventMappingService");
        s_productMappings = RunningServer.service(ResellerProductMappingService.class, "ResellerProductMappingService");
        s_decryptors = RunningServer.service(DecryptorService.class, "DecryptorService");
    }

    /**
     * Every code is AJ, then the run suffix, then the name; the same name gives the same code
     * throughout a run, so a test can rebuild a key instead of keeping it.
     */
    private static String code(String name) {
        return "AJ" + RUN + name;
    }

    /**
     * Inserts a reseller of institution INST that names the given decryptor, and returns the
     * inserted object so a test can change it and call update.
     */
    private static Reseller reseller(String resellerCode, String decryptorName) throws Exception {
        Reseller reseller = new Reseller();
        reseller.setPk(new Reseller.PK(resellerCode, INST));
        reseller.setResellerId(7);
        reseller.setDecryptorName(decryptorName);
        s_resellers.insert(reseller);
        return reseller;
    }

    private static Decryptor.PK decryptor(String name) throws Exception {
        Decryptor decryptor = new Decryptor();
        Decryptor.PK pk = new Decryptor.PK(name);
        // The key is flagged as new before the save; the key returned below is built afresh
        // without that flag and serves for lookups and deletes.
        pk.setNew(true);
        decryptor.setPk(pk);
        decryptor.setFileName(name + ".jar");
        s_decryptors.saveDecryptor(decryptor);
        return new Decryptor.PK(name);
    }

    @Test
    public void resellerIsInsertedUpdatedFoundAndDeleted() throws Exception {
        Reseller reseller = reseller(code("RS"), code("DEC_RS"));

        reseller.setDescription("Box office");
        // Reading the row back by key shows that the description set after the insert was stored
        // by update.
        s_resellers.update(reseller);

        assertEquals("Box office", s_resellers.findByPk(new Reseller.PK(code("RS"), INST)).getDescription());
        // The same reseller is found again by organizer and by the decryptor name it carries.
        assertEquals(code("RS"), s_resellers.findByDecryptor(ORG, code("DEC_RS")).getPk().getResellerCode());
        s_resellers.delete(new Reseller.PK(code("RS"), INST));
        // For a missing reseller findByPk answers null, whereas the decryptor service throws
        // ObjectDoesNotExistException for a missing key.
        assertNull(s_resellers.findByPk(new Reseller.PK(code("RS"), INST)));
    }

    @Test
    public void eventAndProductMappingsOfAResellerAreSavedAndFoundByEvent() throws Exception {
        ResellerEventMapping eventMapping = new ResellerEventMapping();
        eventMapping.setPk(new ResellerEventMapping.PK(code("RS_M"), code("EV"), ORG, INST));
        s_eventMappings.insert(eventMapping);
        // The mapping id comes from the server, so it is read back with findByPK; the product
        // mapping is tied to the event mapping only through this number, passed as its
        // mappingEventId.
        int mappingEventId = s_eventMappings.findByPK(eventMapping.getPk()).getMappingId();
        ResellerProductMapping productMapping = new ResellerProductMapping();
        productMapping.setPk(new ResellerProductMapping.PK(code("RS_M"), code("EV"), mappingEventId, ORG, 12));
        productMapping.setProductCode("PRD");
        s_productMappings.insert(productMapping);

        List<ResellerEventMapping> events = s_eventMappings.findByEvent(code("EV"), ORG, INST);
        List<ResellerProductMapping> products = s_productMappings.findByEvent(code("EV"), ORG, INST);

        // Exactly one event mapping and one product mapping are expected because the event code is
        // unique to this run.
        assertTrue(mappingEventId > 0);
        assertEquals(1, events.size());
        assertEquals(mappingEventId, events.get(0).getMappingId());
        assertEquals(1, products.size());
        assertEquals("PRD", products.get(0).getProductCode());
        assertEquals(mappingEventId, products.get(0).getPk().getMappingEventId());
        // The product mapping is also found by reseller code, organizer, event code and product
        // code.
        assertEquals(1, s_productMappings.findByResellerEvent(code("RS_M"), ORG, code("EV"), "PRD").size());
    }

    @Test
    public void genericMappingLinksResellerCodesToAnEventAndAProduct() throws Exception {
        ResellerMapping mapping = new ResellerMapping();
        ResellerMapping.PK pk = new ResellerMapping.PK();
        pk.setFkOrganizerCode(ORG);
        pk.setInstitutionCode(INST);
        // The reseller code of a generic mapping is the name of an ExternalResellerType constant,
        // here RSI, and the list below is queried by that same type.
        pk.setResellerCode(ExternalResellerType.RSI.name());
        pk.setResellerEventCode(code("RSI_EV"));
        pk.setResellerProductCode("RSI_PRD");
        mapping.setPk(pk);
        mapping.setFkMimerelEventCode(code("EV"));
        mapping.setFkMimerelProductCode("PRD");

        RunningServer.service(ResellerMappingService.class, "ResellerMappingService").insert(mapping);

        // The RSI mappings of every run come back, so the loop looks for this run's event code
        // with the mapped product instead of counting rows; |= keeps found true once any mapping
        // matches.
        boolean found = false;
        for (ResellerMapping m : RunningServer.service(ListService.class, "ListService")
                .findResellerMappingByResellerType(ExternalResellerType.RSI)) {
            found |= code("RSI_EV").equals(m.getPk().getResellerEventCode()) && "PRD".equals(m.getFkMimerelProductCode());
        }
        assertTrue(found);
    }

    @Test
    public void decryptorIsSavedFoundAndDeleted() throws Exception {
        Decryptor.PK pk = decryptor(code("DEC"));

        // The stored file name is the name plus .jar, as decryptor() set it.
        assertEquals(code("DEC") + ".jar", s_decryptors.findByPK(pk).getFileName());
        s_decryptors.deleteDecryptor(pk);
        try {
            // A missing decryptor is reported by ObjectDoesNotExistException, so reaching fail
            // means the row survived the delete.
            s_decryptors.findByPK(pk);
            fail("a deleted decryptor is still found");
        } catch (ObjectDoesNotExistException expected) {
            // gone
        }
    }

    // The rule the jobs rest on.

    @Test
    public void aDecryptorIsInUseWhileAResellerNamesIt() throws Exception {
        Decryptor.PK used = decryptor(code("DEC_USED"));
        Decryptor.PK free = decryptor(code("DEC_FREE"));
        // Only DEC_USED is named by a reseller; DEC_FREE stays unreferenced.
        reseller(code("RS_D"), used.getName());

        // Given both keys, findDecryptorsInUse is expected to return only the Decryptor rows that
        // some reseller names, here one.
        List<?> inUse = s_decryptors.findDecryptorsInUse(new ArrayList<Decryptor.PK>(Arrays.asList(used, free)));

        assertEquals(1, inUse.size());
        assertEquals(used.getName(), ((Decryptor) inUse.get(0)).getPk().getName());
        // The decryptor row read by key reports the constraint through isHasConstraint.
        assertTrue(s_decryptors.findByPK(used).isHasConstraint());
        List<String> unused = new ArrayList<String>();
        // findByNoReseller covers unreferenced decryptors of earlier runs too, so the checks test
        // membership rather than size.
        for (Decryptor d : s_decryptors.findByNoReseller()) {
            unused.add(d.getPk().getName());
        }
        assertTrue(unused.contains(free.getName()));
        assertFalse(unused.contains(used.getName()));
    }
}
