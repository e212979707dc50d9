/*
 * Handles pairVr requests. It finds the local HMS server in topology by the configured server
 * GUID, starts pairing with the remote server described by the PairingSpec, and returns the
 * composite task translated to a Task with 202 Accepted.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.PairingSpec;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * API endpoint to create a pairing between HMS servers.
 */
@ApiEndpointHandler(name = "pairVr",
                    version = HandlerVersion.DEFAULT)
@DrInputType(PairingSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class CreatePairingHandler extends BasePairingHandler implements FreeRequestHandler
{
   private static final Logger LOGGER =
         LoggerFactory.getLogger(CreatePairingHandler.class);

   /**
    * Set on every handle call and read later by getTopology, possibly after handle has returned,
    * when the composite task completes. Calling getTopology before any handle call throws
    * NullPointerException.
    */
   private FreeHandlerContext _context;

   @Override
   public Promise<Task> handle(final DrData input,
                               final FreeHandlerContext context)
   {
      // The input must be a PairingSpec, as declared by @DrInputType.
      final PairingSpec spec = (PairingSpec) input;
      _context = context;
      LOGGER.info("Starting pair operation for '{}'", spec);

      final HmsServersView view = (HmsServersView) context.view();
      // Pairing starts only after this lookup of the local server resolves.
      final Promise<HmsServer> localHmsServerPromise =
            view.getHmsBy(Config.get().getServerGuid());

      return localHmsServerPromise
            .thenCompose(hmsServer -> pair(view, spec, hmsServer))
            .thenApply(VmodlTranslator::getTask);
   }

   @Override
   protected Topology getTopology()
   {
      // The context must also implement GetTopology, or this cast throws ClassCastException.
      return ((GetTopology) _context).get();
   }
}
