/*
 * Builds one HTTP configuration and the async HTTP client that goes with it, for VMOMI
 * connections. When Config provides a trust store, certificates are checked against that store and
 * thumbprint additions are ignored. Otherwise a DynamicVerifier is created, and thumbprints can be
 * added to it at any time. A VLSI client is created only so that getHttpClient can return the
 * async HTTP client behind its protocol binding.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.vmomi.ssl.DynamicVerifier;
import com.vmware.vim.binding.vmodl.query.version.version1;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.client.http.HttpProtocolBinding;
import com.vmware.vim.vmomi.core.types.VmodlContext;

import java.lang.annotation.Annotation;
import java.net.URI;
import java.security.KeyStore;

import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;

public class HttpConfigurationManager {
   private static final KeyStore TRUST_STORE =
         Config.get().getTrustStore();

   private static final Class<? extends Annotation> CLIENTS_VERSION =
         version1.class;

   private static final URI FAKE_CLIENT_URI =
         URI.create("https://dr-permanent-client");

   protected final HttpConfiguration _httpConfiguration;

   private final DynamicVerifier _verifier;

   private final Client _vlsiClient;

   public HttpConfigurationManager() {
      // The verifier exists only when no global trust store is configured. The add methods depend
      // on this and return early in the other case.
      if (TRUST_STORE == null) {
         _verifier = new DynamicVerifier();
      }
      else {
         _verifier = null;
      }

      _httpConfiguration =
            VlsiClientUtils.createHttpConfig(null, _verifier, TRUST_STORE);

      HttpClientConfiguration clientConfiguration =
            VlsiClientUtils.createClientConfig(_httpConfiguration);

      // The placeholder URI and the empty VMODL context are enough here, because getHttpClient
      // only uses this client's binding.
      _vlsiClient = Client.Factory.createClient(FAKE_CLIENT_URI,
            CLIENTS_VERSION, VmodlContext.createContext(new String[0]),
            clientConfiguration);
   }

   public void addThumbprint(String thumbprint) {
      // With a global trust store, _verifier is null, and this early return keeps it from being
      // used.
      if (TRUST_STORE != null) {
         return;
      }

      _verifier.addThumbprint(thumbprint);
   }

   public void addThumbprints(KeyStore store) {
      if (TRUST_STORE != null) {
         return;
      }

      _verifier.addThumbprints(store);
   }

   protected CloseableHttpAsyncClient getHttpClient() {
      // Assumes that the binding is HTTP-based and that its implementation object is the async
      // client. Otherwise the casts throw ClassCastException.
      HttpProtocolBinding binding = (HttpProtocolBinding) _vlsiClient.getBinding();
      return (CloseableHttpAsyncClient) binding.getImpl();
   }
}
