/*
 * Reconnects an existing pairing from a PairingSpec request body and returns the resulting task.
 * handle looks up the local SrmServer by the configured server guid. repair then starts a
 * PairSrmHelper in reconnect mode and resolves the returned task reference into TaskInfo, which
 * VmodlTranslator turns into the Task model. handle stores the request context in _context before
 * the chain runs, and repair reads the pair setup from it, so repair relies on handle having run
 * first on the same instance.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.CertInfo;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.utils.LsppUtils;
import com.vmware.dr.restapi.srm.v2.models.PairingSpec;
import com.vmware.dr.restapi.srm.v2.models.Task;
import com.vmware.dr.restapi.srm.v2.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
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

/**
 * Handler for the reconnectPairing endpoint.
 */
@ApiEndpointHandler(name = "reconnectPairing",
                    version = HandlerVersion.DEFAULT,
                    module = "srm")
@DrInputType(PairingSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReconnectPairingHandler implements SrmRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(ReconnectPairingHandler.class);

   /**
    * Written by handle and read by repair to reach the service of the pair setup's server; the
    * factory builds a new handler on every getInstance call.
    */
   private SrmHandlerContext _context;


   @Override
   public Promise<Task> handle(DrData input, SrmHandlerContext context) {
      PairingSpec remoteSpec = (PairingSpec) input;

      _context = context;
      LOGGER.info("Starting repair operation for '{}'", remoteSpec);

      SrmServersView view = (SrmServersView) context.view();
      // The local server is found by the guid from Config, not from the request; here the spec
      // supplies only the pair-side values.
      Promise<SrmServer> localSrmServerPromise = view.getSrmBy(Config
         .get()
         .getServerGuid());

      // Runs three steps in order: find the local server, start the reconnect and fetch its
      // TaskInfo, then convert that TaskInfo into the Task model.
      return localSrmServerPromise
         .thenCompose(srmServer -> repair(view, remoteSpec, srmServer))
         .thenApply(VmodlTranslator::getTask);
   }


   protected Promise<TaskInfo> repair(SrmServersView view,
                                      PairingSpec remoteSpec,
                                      SrmServer localSrmServer) {
      Promise<ManagedObjectReference> pairTask =
         startSrmRepairing(view, remoteSpec, localSrmServer);
      // The task reference is resolved against the service of the pair setup's server. The casts
      // require the context to hold an SrmPairSetup whose server is an SrmServer; otherwise a
      // ClassCastException is thrown once the reference arrives.
      return pairTask.thenCompose(task -> TaskUtil.getTaskInfo(((SrmServer) ((SrmPairSetup) _context
                                                                  .pairSetup())
                                                                  .server())
                                                                  .service(),
                                                               task));
   }


   private Promise<ManagedObjectReference> startSrmRepairing(SrmServersView view,
                                                             PairingSpec remoteSpec,
                                                             SrmServer localSrmServer) {
      // The set carries two URL and thumbprint pairs, one for the pair PSC info and one for the
      // pair SRM URL, and is handed to the helper as one argument.
      Set<CertInfo> verified = new HashSet<>();
      verified.add(new CertInfo(remoteSpec.getPairPscInfo().getUrl(),
                                remoteSpec.getPairPscInfo().getThumbprint()));
      verified.add(new CertInfo(remoteSpec.getPairSrmURL(),
                                remoteSpec.getPairSrmThumbprint()));

      // Built from the pair PSC URL and port; the same PSC info also supplies the thumbprint,
      // username and password passed to the helper.
      URI pairLsppUrl =
         LsppUtils.createLsppUrlWithUncheckedExc(remoteSpec.getPairPscInfo().getUrl(),
                                                 remoteSpec.getPairPscInfo().getPort());

      // The local VC guid is given alongside the remote VC guid from the spec, followed by the
      // local server guid and extension key. start yields the reference that repair treats as a
      // task.
      return new PairSrmHelper(
         view,
         localSrmServer.vc().guid(),
         remoteSpec.getPairVcGuid(),
         localSrmServer.guid(),
         localSrmServer.extensionKey(),
         pairLsppUrl,
         remoteSpec.getPairPscInfo().getThumbprint(),
         remoteSpec.getPairPscInfo().getUsername(),
         remoteSpec.getPairPscInfo().getPassword(),
         verified,
         true // Reconnect
         ).start();
   }

}
