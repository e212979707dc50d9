/*
 * Reads the local and remote site names through one property collector query and pairs them with
 * the two VC ids. getPropertySpecs and getObjectSpecs must be used together. The object spec
 * starts at the service instance and traverses to the site manager's remote sites, and the
 * property specs fetch the fields that getResult then reads. getResult scans the returned objects
 * by type, and fillVcIds uses the pair setup to decide which VC is local.
 */
package com.vmware.dr.restapi.srm.v2.handlers.sites.providers;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides local and remote site names, site references and VC ids.
 *
 * Local site name: from the DrServiceInstance.
 * Remote site name: from the site manager's remote site list.
 */
public class SitesNameProvider {
   /**
    * Each field stays null when the query returned no object of the matching type.
    */
   public static final class SitesNamesResult {
      public String localSiteName = null;
      public String remoteSiteName = null;
      public ManagedObjectReference localSiteRef = null;
      public ManagedObjectReference remoteSiteRef = null;
      public UUID localVcId = null;
      public UUID remoteVcId = null;
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(SitesNameProvider.class);

   public static List<PropertyCollector.PropertySpec> getPropertySpecs() {
      List<PropertyCollector.PropertySpec> result = new ArrayList<>();

      // Local srms site name
      result.add(PCUtil.createPropertySpec(
            "DrServiceInstance",
            new String[] {SERVICE_INSTANCE.CONTENT_.SITE_NAME}));

      // Remote site name and uuid
      result.add(PCUtil.createPropertySpec(
            "DrSiteRemoteSite",
            new String[] {"name", "uuid"}));

      return result;
   }

   public static PropertyCollector.ObjectSpec getObjectSpecs(ManagedObjectReference serviceInstanceRef) {
      // Service instance, then the site manager's remote sites
      ObjectSpecBuilder osb = new ObjectSpecBuilder(serviceInstanceRef);
      osb
         .traverseTo(SERVICE_INSTANCE.CONTENT_.SITE_MANAGER, true)
         .traverseTo("remoteSiteList");
      return osb.build();
   }

   public static SitesNamesResult getResult(PcResult pcResult, SrmPairSetup pairSetup) {
      SitesNamesResult result = new SitesNamesResult();

      // Only DrServiceInstance and DrSiteRemoteSite objects are read; with several remote sites,
      // the last one scanned overwrites the earlier values.
      for (ManagedObjectReference moRef : pcResult.getMoRefs()) {
         if ("DrServiceInstance".equals(moRef.getType())) {
            // Local site name
            result.localSiteName = (String)pcResult.getProperty(moRef, SERVICE_INSTANCE.CONTENT_.SITE_NAME);
            result.localSiteRef = moRef;
            LOGGER.trace("Local site [{}], name: {}.", moRef, result.localSiteName);
         } else if ("DrSiteRemoteSite".equals(moRef.getType())){
            // Remote site name
            result.remoteSiteName = (String)pcResult.getProperty(moRef, "name");
            // The remote reference is built from the remote site's uuid rather than reusing the
            // reference returned by the query.
            result.remoteSiteRef = ClientUtils.createSrmMoRef((String)pcResult.getProperty(moRef, "uuid"));
            LOGGER.trace("Remote site [{}], name: {}.", moRef, result.remoteSiteName);
         }
      }

      // Must run after the scan because it needs localSiteRef; a result without a
      // DrServiceInstance makes it throw a NullPointerException.
      fillVcIds(pairSetup, result);

      return result;
   }

   private static void fillVcIds(SrmPairSetup pairSetup, SitesNamesResult sitesNames) {
      // If the queried service instance lives on the pair setup's own SRM server, that server's VC
      // is local and the pair VC is remote; otherwise the two are swapped.
      if (sitesNames.localSiteRef.getServerGuid().equals(((SrmServer)pairSetup.server()).guid())) {
         // siteRef is local site
         sitesNames.localVcId = UUID.fromString(((SrmServer)pairSetup.server()).vc().guid());
         // UUID.fromString throws IllegalArgumentException if a GUID is not in UUID form.
         sitesNames.remoteVcId = UUID.fromString(pairSetup.pairVcGuid());
      } else {
         // siteRef is remote site
         sitesNames.localVcId = UUID.fromString(pairSetup.pairVcGuid());
         sitesNames.remoteVcId = UUID.fromString(((SrmServer)pairSetup.server()).vc().guid());
      }
   }
}
