package com.mimerel.tnac.server;

import java.io.IOException;
import java.net.ServerSocket;

import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.service.institution.InstitutionService;
import com.mimerel.tnac.standin.tnci.TnciServer;
import com.mimerel.tnac.utils.MainHostParameters;

/**
 * The remote ticketing system the server synchronises with (its stand-in), started once for the
 * tests of a run at the address of the server's settings: tnac.tnci.* (the main host, TNCI 1.1),
 * tnac.tnce.url (TnCE) and the host, port and scheme of the institution DummyInst (TNCI 1.2 to
 * 1.6), which it sets.
 */
public final class TnciStandIn {

    private static TnciServer s_server;

    private TnciStandIn() {
    }

    /**
     * @return the stand-in, started if needed
     */
    public static synchronized TnciServer get() throws Exception {
        if (s_server == null) {
            // a server not started yet gets a free port for the remote ticketing system; one started
            // before keeps the port of tnac.properties
            if (System.getProperty("tnac.tnci.port") == null) {
                int port = freePort();
                System.setProperty("tnac.tnci.port", String.valueOf(port));
                System.setProperty("tnac.tnce.url", "http://127.0.0.1:" + port + "/");
            }
            MainHostParameters main = RunningServer.context().getBean(MainHostParameters.class);
            s_server = new TnciServer(Integer.parseInt(main.getPort()));
            s_server.start();
            InstitutionService institutions = RunningServer.service(InstitutionService.class, "InstitutionService");
            Institution institution = institutions.findByPK(new Institution.PK("DummyInst"));
            institution.setHost(main.getHost());
            institution.setPort(main.getPort());
            institution.setScheme(main.getScheme());
            institutions.save(institution);
        }
        return s_server;
    }

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }
}
