/*
 * Supplies the pieces of a property-collector query that reads the local site's name and the
 * remote site's name and uuid. getPropertySpecs lists the properties. getObjectSpecs starts at a
 * service instance and walks to its site manager and on to remoteSiteList. getResult scans the
 * returned objects into a SitesNamesResult. The type names "DrServiceInstance" and
 * "DrSiteRemoteSite" and the property names must stay the same in the specs and in getResult.
 */
package com.vmware.dr.client.shared.providers;

import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SitesNameProvider {
   public static final class SitesNamesResult {
      // Display name of the local site.
      public String localSiteName = null;
      // Display name of the remote site.
      public String remoteSiteName = null;
      // Local site.
      public MoRefData localSiteRef = null;
      // Remote site.
      public MoRefData remoteSiteRef = null;
   }

   private static final Logger LOGGER =
      LoggerFactory.getLogger(SitesNameProvider.class);

   public static List<PropertyCollector.PropertySpec> getPropertySpecs() {
      final List<PropertyCollector.PropertySpec> result = new ArrayList<>();
      // Only the site name is read from the service instance; the remote site supplies the name
      // and the uuid that getResult uses.
      result.add(PCUtil.createPropertySpec("DrServiceInstance", new String[] {
         SERVICE_INSTANCE.CONTENT_.SITE_NAME
      }));
      result.add(PCUtil.createPropertySpec("DrSiteRemoteSite", new String[] {
         "name",
         "uuid"
      }));

      return result;
   }

   public static PropertyCollector.ObjectSpec getObjectSpecs(
      ManagedObjectReference serviceInstanceRef) {

      final ObjectSpecBuilder builder = new ObjectSpecBuilder(serviceInstanceRef);
      // Traversal path: service instance, then its site manager, then remoteSiteList, so the
      // remote-site objects appear in the result.
      builder
         .traverseTo(SERVICE_INSTANCE.CONTENT_.SITE_MANAGER, true)
         .traverseTo("remoteSiteList");

      return builder.build();
   }

   public static SitesNamesResult getResult(PcResult pcResult) {
      final SitesNamesResult result = new SitesNamesResult();

      // If several remote sites are returned, each one overwrites the previous, so the last in
      // iteration order wins.
      for (final ManagedObjectReference moRef : pcResult.getMoRefs()) {
         if ("DrServiceInstance".equals(moRef.getType())) {
            result.localSiteName = (String) pcResult.getProperty(
               moRef,
               SERVICE_INSTANCE.CONTENT_.SITE_NAME);
            // The local reference is the service instance reference itself.
            result.localSiteRef = new MoRefData(moRef);
            LOGGER.trace(
               "Local site [{}], name: {}.",
               moRef,
               result.localSiteName);
         } else if ("DrSiteRemoteSite".equals(moRef.getType())) {
            // The property is cast to String, so any other value type throws ClassCastException.
            result.remoteSiteName = (String) pcResult.getProperty(moRef, "name");
            // The remote site is referenced through its service instance, keyed by the site uuid.
            result.remoteSiteRef = new MoRefData(ClientUtils.createMoRef(
               "DrServiceInstance",
               "DrServiceInstance",
               (String) pcResult.getProperty(moRef, "uuid")));
            LOGGER.trace(
               "Remote site [{}], name: {}.",
               moRef,
               result.remoteSiteName);
         }
      }

      // Fields stay null when their object is absent; for example, with no remote site,
      // remoteSiteName and remoteSiteRef remain null.
      return result;
   }
}
