/*
 * Reads the local and paired site names and references for the SRM server in the handler context
 * through a single property-collector query. The filter spec combines an object spec rooted at
 * that server's DrServiceInstance reference with the property specs that SitesNameProvider
 * supplies. SitesNameProvider then extracts four values from the query result, and they are copied
 * into a PairSitesNames.
 */
package com.vmware.dr.client.shared.siteName;

import com.vmware.dr.client.shared.providers.SitesNameProvider;
import com.vmware.dr.client.shared.siteName.data.PairSitesNames;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.List;

/**
 * Read site names.
 */
@DrInputType
public class SrmSitesNameDataHandler implements SrmRequestHandler {

   /**
    * Executes request for reading sites names and moRefs for local site and paired site
    */
   @Override
   public Promise<PairSitesNames> handle(DrData input, SrmHandlerContext context) {
      // The context's extension server is cast to SrmServer only to obtain its GUID, which
      // identifies the service instance to query.
      PropertyCollector.FilterSpec filter = PCUtil.createFilterSpec(
            getObjectSpec(((SrmServer) context.extServer()).guid()), getPropertySpecs());
      // The single filter is wrapped in an array because retrieveProperties takes an array of
      // filter specs.
      Promise<PcResult> resultPromise = PCUtil.retrieveProperties(context.view(),
            new PropertyCollector.FilterSpec[] { filter });

      return resultPromise.thenApply(pcResult -> {
         SitesNameProvider.SitesNamesResult sitesNames = SitesNameProvider.getResult(pcResult);

         PairSitesNames pairSites = new PairSitesNames();

         pairSites.setLocalSiteName(sitesNames.localSiteName);
         pairSites.setLocalSiteRef(sitesNames.localSiteRef);
         pairSites.setRemoteSiteName(sitesNames.remoteSiteName);
         pairSites.setRemoteSiteRef(sitesNames.remoteSiteRef);

         return pairSites;
      });
   }

   private PropertyCollector.ObjectSpec[] getObjectSpec(String guid) {
      // The reference is built from the server GUID with the same DrServiceInstance type strings
      // that AllSrmSitesNameDataHandler uses for its local site reference.
      ManagedObjectReference serviceInstanceMoRef = ClientUtils.createMoRef(
            "DrServiceInstance", "DrServiceInstance", guid);

      return new PropertyCollector.ObjectSpec[] { SitesNameProvider.getObjectSpecs(serviceInstanceMoRef) };
   }

   private PropertyCollector.PropertySpec[] getPropertySpecs() {
      List<PropertyCollector.PropertySpec> propertySpecs = SitesNameProvider.getPropertySpecs();

      // The list is converted to an array sized to match it, because the filter spec takes its
      // property specs as an array.
      return propertySpecs.toArray(new PropertyCollector.PropertySpec[propertySpecs.size()]);
   }

}
