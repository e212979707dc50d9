/*
 * Lists the storage policies of one vCenter, the one whose UUID the factory passed to the
 * constructor. It serves only the local HMS server's vCenter or the paired vCenter. Any other UUID
 * is rejected with resource-not-found before any lookup starts. The lookup itself is done by a
 * provider this handler owns, using the servers view from the request context.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.VcStoragePoliciesProvider;
import com.vmware.dr.restapi.hms.v1.models.StoragePolicy;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

import java.util.UUID;

/**
 * Handles getting Vcenter storage policies
 *
 */
@ApiEndpointHandler(name = "getVcStoragePolicies", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetVcStoragePoliciesHandler implements HmsRequestHandler {

   private final VcStoragePoliciesProvider vcStoragePoliciesProvider;

   private final UUID _vcGuid;

   public GetVcStoragePoliciesHandler(UUID vcenterId)
   {
      vcStoragePoliciesProvider = new VcStoragePoliciesProvider();
      _vcGuid = vcenterId;
   }

   @Override
   public Promise<DrDataList<StoragePolicy> > handle(DrData input, HmsHandlerContext context) {
      // The casts assume an HMS context; any other server, pairing or view type fails here with a
      // ClassCastException.
      HmsServer hmsServer = (HmsServer) context.extServer();
      HmsPairSetup pairSetup = (HmsPairSetup) context.pairSetup();
      HmsServersView view = (HmsServersView) context.view();

      String vcGuidStr = _vcGuid.toString();
      // The request is rejected only when the UUID matches neither vCenter. The comparison is
      // exact string equality against UUID.toString(), which gives the lowercase hyphenated form.
      if(!vcGuidStr.equals(hmsServer.vc().guid()) && !vcGuidStr.equals(pairSetup.pairVcGuid())) {
          return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      return vcStoragePoliciesProvider.getVcStoragePolicies(view, vcGuidStr);
   }


}
