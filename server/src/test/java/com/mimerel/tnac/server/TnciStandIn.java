package com.mimerel.tnac.server;

import org.springframework.aop.framework.Advised;
import org.springframework.web.context.WebApplicationContext;

import com.mimerel.tnac.access.list.ListDAOBean;
import com.mimerel.tnac.facade.event.EventServiceBean;
import com.mimerel.tnac.object.institution.Institution;
import com.mimerel.tnac.service.institution.InstitutionService;
import com.mimerel.tnac.standin.tnci.TnciServer;
import com.mimerel.tnac.utils.MainHostParameters;

/**
 * The remote ticketing system the server synchronises with (its stand-in), started once for the
 * tests of a run on a free local port. The server is pointed at it: its settings of that address,
 * which it reads at start (tnac.tnci.port for the main host of TNCI 1.1, tnac.tnce.url for TnCE),
 * are set on the beans holding them, and the institution DummyInst gets its host, port and scheme
 * (TNCI 1.2 to 1.6).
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
            TnciServer server = new TnciServer(0);
            server.start();
            String port = String.valueOf(server.getPort());
            WebApplicationContext context = RunningServer.context();
            MainHostParameters main = context.getBean(MainHostParameters.class);
            main.setPort(port);
            String url = main.getScheme() + "://" + main.getHost() + ":" + port + "/";
            context.getBean(ListDAOBean.class).setUrl(url);
            ((EventServiceBean) ((Advised) context.getBean("eventService")).getTargetSource().getTarget()).setUrl(url);
            InstitutionService institutions = RunningServer.service(InstitutionService.class, "InstitutionService");
            Institution institution = institutions.findByPK(new Institution.PK("DummyInst"));
            institution.setHost(main.getHost());
            institution.setPort(port);
            institution.setScheme(main.getScheme());
            institutions.save(institution);
            s_server = server;
        }
        return s_server;
    }
}
