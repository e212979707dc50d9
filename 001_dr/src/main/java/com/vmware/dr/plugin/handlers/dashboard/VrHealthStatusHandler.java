/*
 * Fetches VR appliance health over HTTPS and maps the JSON reply's message id to a ServiceStatus.
 * The async Apache client uses an SSL context built from the supplied thumbprint. handle checks
 * the URL, creates the result, the client and a RequestCallback, starts the client, sends a GET
 * and returns the callback itself as the promise. RequestCallback is both the HTTP FutureCallback
 * and the PromiseImpl: completed, failed and cancelled settle it through setResult or setError,
 * and each of these paths closes the client.
 */
package com.vmware.dr.plugin.handlers.dashboard;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.vmware.dr.http.HttpUtils;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
import com.vmware.dr.plugin.handlers.dashboard.data.ServiceStatus;
import com.vmware.dr.plugin.handlers.dashboard.data.VrHealthStatus;
import com.vmware.dr.plugin.handlers.dashboard.data.VrServiceRequestData;
import com.vmware.dr.plugin.utils.DrPluginL10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.CertificateUtils;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles VR services health statuses.
 */
@DrInputType(VrServiceRequestData.class)
public class VrHealthStatusHandler implements VcRequestHandler<VrServiceRequestData, VrHealthStatus> {
   private static final Logger LOGGER = LoggerFactory.getLogger(VrHealthStatusHandler.class);


   /**
    * Jackson target for the health reply; params is Object[] because its values may be any JSON
    * type, and they are converted to strings later.
    */
   private static class VrHealth {
      public String msgId;
      public Object[] params;
   }

   /**
    * Each of these three message ids maps to a status and passes its params on; any other non-null
    * id gives notConfigured.
    */
   private static final String WARNING_HIGH_DISK_SPACE_USAGE =
            "warning.high.disk.space.usage";
   private static final String ERROR_HIGH_DISK_SPACE_USAGE =
            "error.high.disk.space.usage";
   private static final String ERROR_STATUS_UNKNOWN =
            "error.config.status.unknown";

   @Override
   public Promise<VrHealthStatus> handle(VrServiceRequestData requestData,
                                         DrRequestContext<VcVmomiService> context) {
      LOGGER.trace("Checking appliance health using URL: {}", requestData.getVrServiceUrl());

      final URL healthUrl;
      try {
         // The URL is parsed before any client is created, so a malformed URL rejects the promise
         // without opening a connection.
         healthUrl = new URL(requestData.getVrServiceUrl());
      } catch (MalformedURLException e) {
         RuntimeException re =
                  new RuntimeException(DrPluginL10N.localize("vr.health.status.malformedurl.error",
                           requestData.getVrServiceUrl(), e), e);
         LOGGER.error("Malformed VR Health service URL", re);
         return Promises.reject(re);
      }

      VrHealthStatus result = new VrHealthStatus();
      result.setVrHealthServiceUrl(requestData.getVrServiceUrl());

      // A new client is built for each request; the callback closes it once the request finishes,
      // whatever the outcome.
      final CloseableHttpAsyncClient client = HttpAsyncClients
               .custom()
               .setSSLContext(CertificateUtils.createSSLContext(requestData.getVrServiceThumbprint()))
               .build();

      final RequestCallback callback = new RequestCallback(client, result);

      // The client must be started before execute is called.
      client.start();

      client.execute(new HttpGet(healthUrl.toString()), callback);

      // The callback is the promise, so callers are resolved from the HTTP client's callback
      // rather than from this method.
      return callback;
   }

   /**
    * VR health REST API callback
    */
   private static class RequestCallback extends PromiseImpl<VrHealthStatus>
            implements FutureCallback<HttpResponse> {

      /**
       * Shared with handle, which set its URL; the callback fills in status, msgId and params
       * before resolving.
       */
      private final VrHealthStatus _result;
      private final CloseableHttpAsyncClient _httpClient;

      RequestCallback(CloseableHttpAsyncClient httpClient, VrHealthStatus result) {
         _result = result;
         _httpClient = httpClient;
      }

      @Override
      public void completed(HttpResponse httpResponse) {
         // Any code other than 200, including other 2xx codes, goes to the HTTP-status failure
         // path.
         if (httpResponse.getStatusLine().getStatusCode() != 200) {
            fail(httpResponse.getStatusLine().getStatusCode(),
                 httpResponse.getStatusLine().getReasonPhrase());
            return;
         }

         String response;
         try {
            response = HttpUtils.getResponseBody(httpResponse);
         } catch (IOException ioEx) {
            fail(ioEx);
            return;
         }

         LOGGER.trace("VR health service at: {} returned response code: {} and response: {}.",
                      _result.getVrHealthServiceUrl(),
                      httpResponse.getStatusLine().getStatusCode(),
                      response);

         VrHealth vrHealth;
         String[] msgParams;
         ObjectMapper mapper = new ObjectMapper();
         try {
            vrHealth = mapper.readValue(response, VrHealth.class);
            // A missing params array becomes an empty array, and null elements stay null; e.g.
            // [85, "disk"] becomes ["85", "85"]-style strings, here "85" and "disk".
            msgParams = vrHealth.params == null ? new String[0]
                     : Arrays.stream(vrHealth.params)
                              .map(p -> p == null ? null : String.valueOf(p))
                              .toArray(String[]::new);
         } catch (JsonProcessingException jpEx) {
            fail(jpEx, response);
            return;
         }

         // Only the three known ids copy params into the result; the default case stores the id
         // alone.
         if (vrHealth.msgId != null) {
            switch (vrHealth.msgId) {
               case WARNING_HIGH_DISK_SPACE_USAGE:
                  _result.setVrStatus(ServiceStatus.insufficientDiskSpaceWarning);
                  _result.setMsgId(vrHealth.msgId);
                  _result.setParams(msgParams);
                  break;
               case ERROR_HIGH_DISK_SPACE_USAGE:
                  _result.setVrStatus(ServiceStatus.insufficientDiskSpaceError);
                  _result.setMsgId(vrHealth.msgId);
                  _result.setParams(msgParams);
                  break;
               case ERROR_STATUS_UNKNOWN:
                  _result.setVrStatus(ServiceStatus.unknown);
                  _result.setMsgId(vrHealth.msgId);
                  _result.setParams(msgParams);
                  break;
               default:
                  _result.setVrStatus(ServiceStatus.notConfigured);
                  _result.setMsgId(vrHealth.msgId);
                  break;
            }
            // this is not a warning nor an error message - it's a debug message
            LOGGER.debug("Set response msg: {} with params: {}", vrHealth.msgId, Arrays.toString(msgParams));
         } else {
            // A reply without a msgId is treated as healthy.
            _result.setVrStatus(ServiceStatus.ok);
         }

         // complete runs only after the status is set, so the promise never resolves with an empty
         // status.
         complete();
      }

      @Override
      public void failed(Exception e) {
         fail(e);
      }

      @Override
      public void cancelled() {
         // A cancellation is reported as an error, so the promise never stays pending.
         fail(new Exception("cancelled"));
      }

      /**
       * The result is set before the client is closed, so a close failure cannot change the
       * outcome.
       */
      private void complete() {
         setResult(_result);
         closeHttpClient();
      }

      /**
       * Used for unparsable bodies; the raw response text goes into the localized message.
       */
      private void fail(Exception cause, String response) {
         Exception exception =
                  new Exception(DrPluginL10N.localize("vr.health.status.generic.response.error",
                           _result.getVrHealthServiceUrl(), response), cause);
         completeWithException(exception);
      }

      private void fail(Exception cause) {
         Exception exception =
                  new Exception(DrPluginL10N.localize("vr.health.status.generic.error",
                           _result.getVrHealthServiceUrl()), cause);
         completeWithException(exception);
      }

      /**
       * Also marks the result notAccessible, but the promise is still rejected, so callers receive
       * the exception rather than that status.
       */
      private void fail(int responseCode, String responsePhrase) {
         _result.setVrStatus(ServiceStatus.notAccessible);
         Exception exception =
                  new Exception(DrPluginL10N.localize("vr.health.status.generic.httpstatus.error",
                           _result.getVrHealthServiceUrl(), responseCode, responsePhrase));
         completeWithException(exception);
      }

      /**
       * All failure paths pass through here: the error is logged, the promise is rejected and the
       * client is closed.
       */
      private void completeWithException(Exception exception) {
         LOGGER.error("Exception while getting VR health status", exception);
         setError(exception);
         closeHttpClient();
      }

      /**
       * Close errors are only logged, because the promise has already been settled by then.
       */
      private void closeHttpClient() {
         try {
            _httpClient.close();
         } catch (IOException e) {
            LOGGER.warn("Exception while closing HTTP client.", e);
         }
      }
   }

}
