/*
 * Servlet filter that, at startup, points the localization catalogs at a directory under the web
 * application's root. On each request it passes the current session's topology to the catalog
 * manager, and the request always continues whether or not a session or topology exists.
 */
package com.vmware.dr.restapi.infrastructure.localization;

import com.vmware.dr.restapi.infrastructure.authentication.DrSessionManager;
import com.vmware.dr.restapi.infrastructure.authentication.SessionWrapper;
import com.vmware.dr.restapi.infrastructure.localization.catalogManager.VcCatalogManager;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.vim.vmomi.server.session.Session;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Servlet filter that initializes the localization catalogs and, for requests
 * with a current session, lets the catalog manager process the session's
 * topology before passing the request on.
 */
public class CatalogDownloadFilter implements Filter
{
   private static final String CATALOGS_DIR = "catalogs";

   /**
    * Set once in init and read by request threads in doFilter; volatile makes the written manager
    * visible to them.
    */
   private volatile VcCatalogManager _manager;

   @Override
   public void init(FilterConfig filterConfig)
   {
      // The same path feeds LocalizationUtil.init and the manager, so both read one catalog
      // directory.
      String catalogsPath = filterConfig.getServletContext().getRealPath("") + CATALOGS_DIR;
      LocalizationUtil.init(catalogsPath);
      _manager = new VcCatalogManager(catalogsPath);
   }

   @Override
   public void doFilter(ServletRequest servletRequest, 
                        ServletResponse servletResponse, 
                        FilterChain filterChain) 
                                    throws IOException, ServletException
   {
      Session session = DrSessionManager.getCurrentSession();
      try {
         process(session);
      } finally {
         // Returned after processing and before the chain continues, so the session is not held while
         // later filters and the resource run.
         if (session != null)
            session.returnSession();
      }
      filterChain.doFilter(servletRequest, servletResponse);
   }

   private void process(Session session)
   {
      if (session == null)
        return;

      TopologyImpl topology;
      // A session without a usable topology makes getTopology throw IllegalStateException, which
      // only skips catalog processing.
      try {
         topology = SessionWrapper.getTopology(session);
      } catch (IllegalStateException iae) {
         return;
      }

      if (topology == null)
         return;

      _manager.process((Topology) topology);
   }

   @Override
   public void destroy()
   {
   }
}
