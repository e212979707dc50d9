package com.vmware.dr.restapi.srm.v2.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.GetTopology;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.srm.v2.handlers.info.ServerInfoHandler;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetAllPairingsHandler;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetPairingHandler;
import com.vmware.dr.restapi.srm.v2.handlers.pairings.GetPairingIssuesHandler;
import com.vmware.dr.restapi.srm.v2.models.Pairing;
import com.vmware.dr.restapi.srm.v2.models.SrmInfo;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.Topology;
import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.core.TopologyImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.standin.restapi.RestApiStandInsListener;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class SrmJobsTest {
   private static final String SRM_A = "1f2e3d4c-5b6a-4978-8a1b-2c3d4e5f6a71";
   private static final String SRM_B = "4c5d6e7f-8091-42a3-bc4d-5e6f7a8b9ca4";
   private static RestApiStandInsListener _standIns;
   private static TopologyImpl _topology;
   private static SrmServersView _view;
   private static SrmServer _srm;
   private static SrmPairSetup _pair;

   @BeforeAll
   public static void logIn() {
      _standIns = new RestApiStandInsListener();
      _standIns.contextInitialized(null);
      _topology = new TopologyImpl(URI.create("https://localhost:7444/lookupservice/sdk"), null);
      SrmServersView view = (SrmServersView) SyncUtils.getSync(
            _topology.authenticate("administrator@vsphere.local", "Admin!23"));
      SrmPairSetup pair = SyncUtils.getSync(SyncUtils.getSync(view.getSrmBy(SRM_A)).getPair());
      SyncUtils.getSync(_topology.loginPair(pair, "administrator@vsphere.local", "Admin!23"));
      _view = (SrmServersView) _topology.getView();
      _srm = SyncUtils.getSync(_view.getSrmBy(SRM_A));
      _pair = SyncUtils.getSync(_srm.getPair());
   }

   @AfterAll
   public static void stop() {
      _topology.destroy();
      _standIns.contextDestroyed(null);
   }

   /** The handler context of a request on the pairing of site-a's SRM. */
   private static Context context() {
      return new Context();
   }

   /** The handler context of a request that names no pairing. */
   private static FreeHandlerContext free() {
      return new FreeHandlerContext() {
         @Override
         public SrmServersView view() {
            return _view;
         }

         @Override
         public <P extends DrData> Promise<P> dispatch(String apiName,
               Map<String, Object> parameters, URI target, DrData inputdata) {
            throw new UnsupportedOperationException(apiName);
         }
      };
   }

   private static class Context implements SrmHandlerContext, GetTopology {
      @Override
      public SrmServersView view() {
         return _view;
      }

      @Override
      public SrmServer extServer() {
         return _srm;
      }

      @Override
      public SrmPairSetup pairSetup() {
         return _pair;
      }

      @Override
      public Topology get() {
         return _topology;
      }

      @Override
      public <P extends DrData> Promise<P> dispatch(String apiName,
            Map<String, Object> parameters, URI target, DrData inputdata) {
         throw new UnsupportedOperationException(apiName);
      }
   }

   @Test
   public void a6ServerInfo() {
      SrmInfo info = get(new ServerInfoHandler().handle(null, context()));
      assertEquals(SRM_A, info.getId().toString());
      assertEquals("srm-a", info.getName());
      assertEquals("vc-a", info.getVcName());
   }

   @Test
   public void a7Pairings() {
      List<Pairing> pairings = get(new GetAllPairingsHandler().handle(null, free()));
      assertEquals(1, pairings.size());
      Pairing pairing = get(new GetPairingHandler().handle(null, context()));
      assertEquals(pairings.get(0).getPairingId(), pairing.getPairingId());
      assertEquals(SRM_B, pairing.getRemoteSrmServer().getId().toString());
      assertEquals("srm-b", pairing.getRemoteSrmServer().getName());
      System.err.println("ISSUES " + get(new GetPairingIssuesHandler().handle(null, context())));
   }

   private static <T> T get(Promise<T> promise) {
      return SyncUtils.getSync(promise);
   }
}
