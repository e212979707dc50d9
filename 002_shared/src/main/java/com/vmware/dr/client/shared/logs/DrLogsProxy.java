/*
 * Performs the forwarded GET for DownloadLogServlet. It builds one header from a name and a
 * MessageFormat template and starts an asynchronous GET that checks the server with the given
 * trust store and thumbprint verifier. It then returns the promise of a consumer that writes the
 * reply into the servlet response.
 */
package com.vmware.dr.client.shared.logs;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.http.AsyncHttpResponseConsumer;
import com.vmware.dr.restapi.infrastructure.http.io.HttpResponseController;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.vmomi.client.http.ThumbprintVerifier;

import java.io.IOException;
import java.net.URI;
import java.security.KeyStore;
import java.text.MessageFormat;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.message.BasicHeader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class DrLogsProxy {

   private static final Logger LOGGER = LoggerFactory.getLogger(DrLogsProxy.class);

   /**
    * The session id fills placeholder {0} of headerVal: with sessionId "s1", "{0}" gives "s1" and
    * "token={0}" gives "token=s1". The returned promise settles when the consumer finishes, not
    * when doGet returns.
    */
   Promise<Void> proxyGet(URI proxyUri, String sessionId, KeyStore keyStore,
      ThumbprintVerifier verifier, String headerName, String headerVal,
      HttpServletResponse response) throws IOException {

      LOGGER.trace("Sending request to {}", proxyUri);

      AsyncHttpResponseConsumer responseConsumer = new AsyncHttpResponseConsumer(response);
      BasicHeader header =
            new BasicHeader(headerName, MessageFormat.format(headerVal, sessionId));
      HttpResponseController.doGet(proxyUri, keyStore, verifier, header,
            responseConsumer, Config.get().getSupportBundleRequestTimeout());
      return responseConsumer.getResultPromise();
   }
}
