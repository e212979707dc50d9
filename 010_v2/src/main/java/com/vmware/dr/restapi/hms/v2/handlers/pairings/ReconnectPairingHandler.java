/*
 * REST handler that repairs an existing pairing from a PairingSpec body. It passes the view, the
 * spec and the local HMS to the inherited repair method, then converts the result with
 * VmodlTranslator.getTask; success answers 202 Accepted.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.hms.v2.models.PairingSpec;
import com.vmware.dr.restapi.hms.v2.models.Task;
import com.vmware.dr.restapi.hms.v2.utils.VmodlTranslator;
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

@ApiEndpointHandler(name = "reconnectVrPairing", version = HandlerVersion.V2, module = "vr")
@DrInputType(PairingSpec.class)
@DrSuccessResponseStatus(Response.Status.ACCEPTED)
public class ReconnectPairingHandler extends BasePairingHandler implements HmsRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(ReconnectPairingHandler.class);

   /**
    * Set on every handle call so that getTopology, which is called from the inherited code, can
    * reach the context; it is null until handle runs.
    */
   private HmsHandlerContext _context;

   @Override
   public Promise<Task> handle(DrData input, HmsHandlerContext context) {
      final PairingSpec spec = (PairingSpec) input;
      _context = context;
      LOGGER.info("Starting repair operation for '{}'", spec);

      HmsServersView view = context.view();
      HmsServer localHmsServer = context.extServer();
      // The local server comes from context.extServer(), so the repair always starts from the site
      // that received the request.
      return repair(view, spec, localHmsServer).thenApply(VmodlTranslator::getTask);
   }

   @Override
   protected Topology getTopology() {
      // The context must also implement GetTopology; if it does not, this cast throws a
      // ClassCastException.
      return ((GetTopology) _context).get();
   }
}
