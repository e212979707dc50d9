package com.vmware.dr.client.shared;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.client.shared.pairing.ProbeServicesRequestHandler;
import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.client.shared.pairing.data.ProbeServicesRequestData;
import com.vmware.dr.restapi.infrastructure.exceptions.ExceptionUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestContextImpl;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.standin.lookup.LookupServiceStandIn;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.vmomi.client.exception.ConnectionException;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The shared UI request handlers, called as a UI server calls them: handle(input, context), with
 * the context built by the infrastructure over the lookup service stand-in (seeded from
 * standin/vcenter.json) at the address dr-rest-api.properties gives.
 */
class SharedHandlersTest {

   private static JsonNode _data;
   private static String _host;
   private static int _port;

   @BeforeAll
   static void standIns() throws Exception {
      ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
      try (InputStream json = SharedHandlersTest.class.getClassLoader()
            .getResourceAsStream("standin/vcenter.json")) {
         _data = mapper.readTree(json);
      }
      LookupServiceStandIn lookup = new LookupServiceStandIn(Arrays.asList(mapper.treeToValue(
            _data.get("lookup").get("registrations"), ServiceRegistration.Info[].class)));
      _host = Config.get().getLsppUrl().getHost();
      _port = Config.get().getLsppUrl().getPort();
      StandInRegistry.register(_host, _port, lookup::getManagedObject);
   }

   @AfterAll
   static void unregister() {
      StandInRegistry.unregister(_host, _port);
   }

   private static <T> PromiseResult<T> outcome(Promise<T> promise) throws Exception {
      return SyncUtils.getSync(promise.materialize(), 30000);
   }

   private static FreeHandlerContext freeContext() {
      return new DrRequestContextImpl.DrRequestContextBuilder().build().getFreeContext();
   }

   /** E13: the pairing probe reads this site's registrations, and a wrong pair address is refused. */
   @Test
   void pairingProbeWithWrongAddressIsRefused() throws Exception {
      JsonNode registrations = _data.get("lookup").get("registrations");
      ProbeServicesRequestData request = new ProbeServicesRequestData();
      request.setVcGuid(registrations.get(0).get("serviceId").asText());
      request.setPairVcGuid("pair-vc");
      request.setPairPscHost("localhost");
      request.setPairPscPort(_port + 1);
      request.setVerifiedServices(Collections.emptyList());
      PairServicesInfo srm = new PairServicesInfo();
      srm.setServiceGuid(registrations.get(1).get("serviceId").asText());
      srm.setPairServiceGuid("pair-srm");
      request.setSrms(Collections.singletonList(srm));

      PromiseResult<?> refused = outcome(new ProbeServicesRequestHandler().handle(request, freeContext()));
      assertFalse(refused.isSuccessful());
      assertNotNull(ExceptionUtil.getCausedBy(refused.getError(), ConnectionException.class),
            String.valueOf(refused.getError()));
   }
}
