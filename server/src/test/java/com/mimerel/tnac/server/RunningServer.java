package com.mimerel.tnac.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.Properties;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

import com.caucho.hessian.client.HessianProxyFactory;
import com.mimerel.tnac.object.organizer.Organizer;
import com.mimerel.tnac.service.organizer.OrganizerService;
import com.mimerel.tnac.util.exception.ObjectDoesNotExistException;
import com.mimerel.tnac.util.remoting.BufferedStreamSerializerFactory;

/**
 * The server as the tests call it: the web application in Jetty on a free local port, over the
 * database that scripts/start-db.sh made, started once for all the tests of a run.
 */
public final class RunningServer {

    private static Server s_server;

    private static WebAppContext s_webApp;

    private static String s_url;

    private RunningServer() {
    }

    /**
     * @return the server's base URL, such as http://127.0.0.1:34567/tnac, starting it if needed.
     */
    public static synchronized String url() throws Exception {
        if (s_server == null) {
            System.setProperty("tnac.activemq.port", String.valueOf(freePort()));
            s_server = new Server(new InetSocketAddress("127.0.0.1", 0));
            s_webApp = new WebAppContext();
            s_webApp.setContextPath("/tnac");
            s_webApp.setResourceBase("src/main/webapp");
            s_webApp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
            s_webApp.setParentLoaderPriority(true);
            s_webApp.setThrowUnavailableOnStartupException(true);
            s_server.setHandler(s_webApp);
            s_server.start();
            int port = ((ServerConnector) s_server.getConnectors()[0]).getLocalPort();
            s_url = "http://127.0.0.1:" + port + "/tnac";
        }
        return s_url;
    }

    /**
     * @return a Hessian client of the service exported as /remoting/{name}.
     */
    public static <T> T service(Class<T> type, String name) throws Exception {
        HessianProxyFactory factory = new HessianProxyFactory();
        // the services overload some methods (save, findByPK ...)
        factory.setOverloadEnabled(true);
        // as an admin client does: URLs go as strings
        factory.setSerializerFactory(new BufferedStreamSerializerFactory());
        return type.cast(factory.create(type, url() + "/remoting/" + name));
    }

    /**
     * Saves an organizer of that code unless the server has one.
     */
    public static void organizer(String org, String inst) throws Exception {
        OrganizerService organizers = service(OrganizerService.class, "OrganizerService");
        try {
            organizers.findByPK(new Organizer.PK(org, inst));
        } catch (ObjectDoesNotExistException e) {
            Organizer organizer = new Organizer();
            organizer.setPk(new Organizer.PK(org, inst));
            organizer.setInstitutionCode(inst);
            organizers.save(organizer);
        }
    }

    /**
     * @return the server's Spring context, for what a test must look at from inside.
     */
    public static WebApplicationContext context() throws Exception {
        url();
        return WebApplicationContextUtils.getRequiredWebApplicationContext(s_webApp.getServletContext());
    }

    /**
     * @return the server's setting: the system property of that name, else tnac.properties'
     */
    public static String setting(String key) throws IOException {
        Properties settings = new Properties();
        InputStream in = RunningServer.class.getResourceAsStream("/tnac.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        return System.getProperty(key, settings.getProperty(key));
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
