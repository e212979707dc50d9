/*
 * Checks that LsppNegotiator, given a lookup service URL and a certificate thumbprint, queries one
 * service type and returns only the registrations of that type. Lookup is the object registered on
 * the port: retrieveServiceContent names a registration object, and list filters the stored
 * registrations by product and type. Lookup and THUMBPRINT are public because TopologyImplTest
 * reuses them to serve its own lookup service.
 */
package com.vmware.dr.restapi.topology.impl.lspp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vmware.dr.restapi.topology.impl.common.SyncUtils;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.vim.binding.lookup.ServiceContent;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.client.impl.StandInRegistry;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Lists the registrations of a lookup service through the VMOMI layer: version negotiation, the
 * stubs of the service and the interceptor that carries their calls.
 */
public class LsppNegotiatorTest {
   /**
    * This test's port; its registration is removed after each test.
    */
   private static final int PORT = 17703;
   /** The SHA-256 thumbprint of the stand-ins' certificate (stubs' standin/standin-localhost.p12). */
   public static final String THUMBPRINT =
         "DD:75:CD:54:DF:8C:63:97:79:18:44:A1:EE:DD:70:FB:16:E6:B9:46:3A:20:3A:85:20:0B:C2:8B:7F:40:A4:9E";

   /** A lookup service holding one registration of each given type. */
   public static final class Lookup {
      /**
       * Registrations kept in insertion order, which is the order list returns them in; duplicates
       * are kept.
       */
      private final List<ServiceRegistration.Info> _infos = new ArrayList<>();

      public void add(ServiceRegistration.Info info) {
         _infos.add(info);
      }

      public ServiceContent retrieveServiceContent() {
         ServiceContent content = new ServiceContent();
         // The reference only names a registration object; this test answers every reference on
         // the port with the same Lookup, so later list calls land here too.
         content.setServiceRegistration(new ManagedObjectReference("LookupServiceRegistration", "sr"));
         return content;
      }

      /**
       * A filter with no service type matches every registration; otherwise both product and type
       * must be equal. For example, an SSO filter returns sso-1 and skips vc-1, whose type is
       * vcenterserver.
       */
      public ServiceRegistration.Info[] list(ServiceRegistration.Filter filter) {
         List<ServiceRegistration.Info> result = new ArrayList<>();
         for (ServiceRegistration.Info info : _infos) {
            if (filter.getServiceType() == null
                  || (filter.getServiceType().getProduct().equals(info.getServiceType().getProduct())
                  && filter.getServiceType().getType().equals(info.getServiceType().getType()))) {
               result.add(info);
            }
         }
         // No match yields an empty array, not null.
         return result.toArray(new ServiceRegistration.Info[0]);
      }
   }

   @AfterEach
   void unregister() {
      StandInRegistry.unregister("localhost", PORT);
   }

   @Test
   void listsRegistrationsOfOneType() {
      Lookup lookup = new Lookup();
      // Both registrations share a product but differ in type, so a match has to depend on the
      // type and not only on the product.
      for (String[] reg : new String[][] { { "sso-1", "com.vmware.cis", "cs.identity" },
            { "vc-1", "com.vmware.cis", "vcenterserver" } }) {
         ServiceRegistration.Info info = new ServiceRegistration.Info();
         info.setServiceId(reg[0]);
         info.setServiceType(new ServiceRegistration.ServiceType(reg[1], reg[2]));
         lookup.add(info);
      }
      StandInRegistry.register("localhost", PORT, ref -> lookup);

      LsppNegotiator negotiator =
            new LsppNegotiator(URI.create("https://localhost:" + PORT + "/lookupservice/sdk"), THUMBPRINT);
      // query resolves to the set of SSO registrations; the negotiator is closed once the result
      // is in hand, and the set is read afterwards.
      Set<LsppService> ssos = SyncUtils.getSync(negotiator.query(Types.SSO));
      negotiator.close();

      // Only sso-1 passes the SSO filter.
      assertEquals(1, ssos.size());
      assertEquals("sso-1", ssos.iterator().next().getId());
   }
}
