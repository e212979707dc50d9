/*
 * Repairs a pairing described by a PairingSpec by delegating to the repair method inherited from
 * BasePairingHandler. It passes in the view and the local server taken from the request context,
 * then maps the result to a Task with VmodlTranslator.getTask. handle stores the context in an
 * instance field because getTopology takes no arguments and reads the topology from that field.
 * handle must therefore run before getTopology, and each instance holds the context of its latest
 * request.
 */
package com.vmware.dr.restapi.hms.v1.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v1.models.PairingSpec;
import com.vmware.dr.restapi.hms.v1.models.Task;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrSuccessResponseStatus;
import com.vmware.dr.restapi.infrastructure.requestHandlers.HmsRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.HmsHandlerContext;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.ui.tools.reactive.Promise;

import javax.ws.rs.core.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents the handler to reconnect a pairing.
 * Input: {@link PairingSpec}
 * Output: {@link Task}
 */
@ApiEndpointHandler(name = "reconnectVrPairing",
      version = HandlerVersion.DEFAULT)
@DrInputType(value = PairingSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReconnectPairingHandler extends BasePairingHandler implements HmsRequestHandler {
   private static final Logger LOGGER = LoggerFactory.getLogger(ReconnectPairingHandler.class);

   /**
    * Null until handle runs; getTopology casts it to GetTopology, so the context passed in must
    * implement that interface.
    */
   private HmsHandlerContext _context;

   @Override
   public Promise<Task> handle(
         DrData input, HmsHandlerContext context) {

      final PairingSpec spec = (PairingSpec) input;
      _context = context;
      // Logs the spec through its toString before any repair work starts.
      LOGGER.info("Starting repair operation for '{}'", spec);

      HmsServersView view = (HmsServersView) context.view();
      HmsServer localHmsServer = (HmsServer) context.extServer();
      return repair(view, spec, localHmsServer).thenApply(VmodlTranslator::getTask);
   }

   @Override
   protected Topology getTopology() {
      return ((GetTopology) _context).get();
   }
}
