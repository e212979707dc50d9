/*
 * The client helpers the VLSI services use: those of ClientUtils, plus dropping a client's session
 * and the thumbprints of a trust store's certificates.
 */
package com.vmware.dr.restapi.topology.impl.vmomi.vlsi;

import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.utilities.ExecutorUtils;
import com.vmware.vim.vmomi.client.Client;
import com.vmware.vim.vmomi.client.common.Session;
import com.vmware.vim.vmomi.client.http.HttpClientConfiguration;
import com.vmware.vim.vmomi.client.http.HttpConfiguration;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VlsiClientUtils extends ClientUtils {

   /**
    * A client configuration for the HTTP configuration, run on the shared executor, with no
    * interceptor and no retry callback.
    */
   public static HttpClientConfiguration createClientConfig(HttpConfiguration httpConfig) {
      return createClientConfig(httpConfig, ExecutorUtils.getExecutor(), null, null);
   }

   /**
    * Forgets the session the client's binding holds, so the next login starts a new one.
    */
   public static void clearSessionId(Client client) {
      client.getBinding().clearSession();
   }

   /**
    * The id of the session the client's binding holds, null without one.
    */
   public static String getSessionId(Client client) {
      Session session = client.getBinding().getSession();
      return session == null ? null : session.getId();
   }

   /**
    * SHA-256 thumbprints of every certificate in the store, in the form the verifiers compare.
    */
   public static String[] computeThumbprints(KeyStore store) throws GeneralSecurityException {
      final List<String> result = new ArrayList<>();
      for (String alias : Collections.list(store.aliases())) {
         final Certificate cert = store.getCertificate(alias);
         if (cert != null) {
            result.add(SslUtil.computeCertificateThumbprint((X509Certificate) cert, "SHA-256"));
         }
      }
      return result.toArray(new String[0]);
   }
}
