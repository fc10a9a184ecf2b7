/*
 * Records the servlet context when the web application starts and clears it at shutdown, exposing
 * it through a static getter for code that has no context of its own.
 */
package com.mimerel.tnac.util.contextload;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;

import org.springframework.web.context.ContextLoaderListener;

public class SpringAppContext extends ContextLoaderListener {

    private static ServletContext servletContext;
    
    @Override
    public void contextInitialized(ServletContextEvent event) {
        servletContext = event.getServletContext();
    }
    
    @Override
    public void contextDestroyed(ServletContextEvent event) {
        servletContext = null;
    }
    
    /**
     * Returns null before initialization and after shutdown.
     */
    public static ServletContext getServletContext() {
        return servletContext;
    }
}
