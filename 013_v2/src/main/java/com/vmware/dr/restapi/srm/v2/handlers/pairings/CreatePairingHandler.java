/*
 * Handles the createPairing REST request, which answers 202 Accepted with a task. It finds the
 * local SRM server by the configured server guid and starts pairing with the remote site described
 * by the PairingSpec through PairSrmHelper. It then reads the started task's info from the local
 * server and converts it to the REST Task model.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.CertInfo;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.srm.v2.models.PairingSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;
import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ApiEndpointHandler(name = "createPairing", version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType(PairingSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreatePairingHandler implements FreeRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(CreatePairingHandler.class);

   /**
    * Overwritten on each handle call, so it holds the context of the latest request only.
    */
   private FreeHandlerContext _context;

   @Override
   public Promise<Task> handle(DrData input, FreeHandlerContext context) {
      final PairingSpec remoteSpec = (PairingSpec) input;
      _context = context;
      LOGGER.info("Starting pair operation for '{}'", remoteSpec);

      SrmServersView view = (SrmServersView) _context.view();
      // The local server is the one whose guid matches this process's configuration; the request
      // does not choose it.
      Promise<SrmServer> localSrmServerPromise = view.getSrmBy(Config.get().getServerGuid());

      return localSrmServerPromise
            .thenCompose(srmServer -> pair(view, remoteSpec, srmServer))
            .thenApply(VmodlTranslator::getTask);
   }

   protected Promise<TaskInfo> pair(SrmServersView view, PairingSpec remoteSpec,
         SrmServer localSrmServer) {
      // The task info is read once, right after the task starts, so the returned Task reflects its
      // early state, not the final result.
      Promise<ManagedObjectReference> pairTask = startSrmPairing(view, remoteSpec, localSrmServer);
      return pairTask
            .thenCompose(task -> TaskUtil.getTaskInfo(localSrmServer.service(), task));
   }

   private Promise<ManagedObjectReference> startSrmPairing(SrmServersView view, PairingSpec remoteSpec,
         SrmServer localSrmServer) {
      // The remote PSC and SRM endpoints from the spec are marked as verified, each as a URL and
      // thumbprint pair. The set removes an entry only if CertInfo equality treats the two as
      // equal.
      Set<CertInfo> verified = new HashSet<>();
      // Trust the pair PSC
      verified.add(new CertInfo(remoteSpec.getPairPscInfo().getUrl(), remoteSpec.getPairPscInfo().getThumbprint()));
      verified.add(new CertInfo(remoteSpec.getPairSrmURL(), remoteSpec.getPairSrmThumbprint()));
      // Built from the remote PSC URL and port; this is the lookup service address given to the
      // pairing helper.
      URI pairLsppUrl = LsppUtils.createLsppUrlWithUncheckedExc(remoteSpec.getPairPscInfo().getUrl(),
            remoteSpec.getPairPscInfo().getPort());

      // Passes the local vCenter guid, remote vCenter guid, local SRM guid and extension key, the
      // remote lookup URL and PSC thumbprint, the PSC credentials and the verified certificates,
      // with false as the last argument. start returns the pairing task reference.
      return new PairSrmHelper(view, localSrmServer.vc().guid(), remoteSpec.getPairVcGuid(), localSrmServer.guid(),
            localSrmServer.extensionKey(), pairLsppUrl, remoteSpec.getPairPscInfo().getThumbprint(),
            remoteSpec.getPairPscInfo().getUsername(), remoteSpec.getPairPscInfo().getPassword(), verified, false)
            .start();
   }

}
