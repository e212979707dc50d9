/*
 * Serves getAllReplications by first asking the HMS service for its version and checking whether
 * that version is compatible with the version14 VMODL version. It then lets a
 * ReplicationsProvider, built from the context's server and pair setup, fetch the replications
 * using that flag, the source vCenter id and the extended-info switch. The provider call is
 * chained after the version check, so it runs only once the flag is known. The replications it
 * returns are wrapped in a DrDataList.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.handlers.replications.providers.ReplicationsProvider;
import com.vmware.dr.restapi.hms.v1.models.ReplicationInfo;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.util.UUID;

@ApiEndpointHandler(name = "getAllReplications", version = HandlerVersion.DEFAULT)
@DrInputType
public class GetAllReplicationsHandler implements HmsRequestHandler {
   /**
    * Both fields are handed to the provider unchanged; no check is made here.
    */
   private final UUID _sourceVcGuid;
   private final boolean _extendedInfo;

   public GetAllReplicationsHandler(UUID sourceVcGuid, boolean extendedInfo) {
      _sourceVcGuid = sourceVcGuid;
      _extendedInfo = extendedInfo;
   }

   @Override
   public Promise<DrDataList<ReplicationInfo>> handle(DrData input,
                                                      HmsHandlerContext context) {

      HmsServer server = context.extServer();
      HmsService service = server.service();
      // The target version for the compatibility test is resolved from the version14 binding class
      // before the remote call starts.
      VmodlVersion v14 = VersionUtils.getHmsVmodlVersion(version14.class);
      HmsPairSetup pairSetup = context.pairSetup();
      ReplicationsProvider replicationsProvider = new ReplicationsProvider(server, pairSetup);
      // The flag is true only when the server's reported version is compatible with v14, and it is
      // passed as the provider's first argument.
      return service.getVersion()
         .thenApply(currentVersion ->
            currentVersion.isCompatible(v14))
         .thenCompose(isV14Compatible ->
            replicationsProvider.getReplications(isV14Compatible, _sourceVcGuid, _extendedInfo))
         .thenApply(DrDataList::new);
   }
}
