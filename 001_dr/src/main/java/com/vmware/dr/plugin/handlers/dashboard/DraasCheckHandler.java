/*
 * Asks a VR service whether it is a DRaaS deployment by sending an HTTPS GET to a fixed check path
 * on the given host, reporting true only for a 200 reply. handle builds the URL and an async
 * Apache HTTP client whose SSL context comes from the supplied thumbprint. It then returns the
 * RequestCallback, which is itself the promise. The client calls back into RequestCallback when
 * the request completes, fails or is cancelled. Each of these paths sets the promise's result or
 * error and closes the client, so a client serves one request.
 */
package com.vmware.dr.plugin.handlers.dashboard;

import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.VcRequestHandler;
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

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@DrInputType(VrServiceRequestData.class)
public class DraasCheckHandler
        implements VcRequestHandler<VrServiceRequestData, BooleanDrData> {
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DraasCheckHandler.class);

    private static final String HTTPS = "https";

    private static final String CHECK_PATH = "/draas/isvmc";

    @Override
    public Promise<BooleanDrData> handle(VrServiceRequestData input,
            DrRequestContext<VcVmomiService> context) {

        String vrServiceUrl = input.getVrServiceUrl();
        String vrServiceThumbprint = input.getVrServiceThumbprint();

        LOGGER.info("Checking isDraasDeployment using URL: " + vrServiceUrl);

        URL draasUrl;
        try {
            // vrServiceUrl is passed as the host argument of URL(protocol, host, file), so the
            // result is the https scheme, that host with the default port, and the check path.
            draasUrl = new URL(HTTPS, vrServiceUrl, CHECK_PATH);
        } catch (MalformedURLException e) {
            RuntimeException re = new RuntimeException(
                    DrPluginL10N.localize("is.cloud.malformedurl.error",
                            vrServiceUrl, e), e);
            LOGGER.error("Malformed DRaaS check URL", re);
            return Promises.reject(re);
        }

        // A new client is built for each call, with an SSL context built from the given
        // thumbprint; RequestCallback closes it once the request ends.
        CloseableHttpAsyncClient client = HttpAsyncClients.custom()
                .setSSLContext(
                        CertificateUtils
                                .createSSLContext(vrServiceThumbprint))
                .build();

        BooleanDrData result = new BooleanDrData();
        RequestCallback callback = new RequestCallback(client, result,
                draasUrl.toString());

        // The client is started before execute; the callback returned below is completed later by
        // the client's callbacks.
        client.start();
        client.execute(new HttpGet(draasUrl.toString()), callback);

        return callback;
    }

    /**
     * Bridges Apache's FutureCallback to the Promise type: the same object is handed to execute
     * and returned to the caller of handle.
     */
    private static class RequestCallback
            extends PromiseImpl<BooleanDrData>
            implements FutureCallback<HttpResponse> {
        private final BooleanDrData _result;
        private final CloseableHttpAsyncClient _httpClient;
        private final String _draasUrl;

        RequestCallback(CloseableHttpAsyncClient httpClient,
                BooleanDrData result, String draasUrl) {

            _result = result;
            _httpClient = httpClient;
            _draasUrl = draasUrl;
        }

        @Override
        public void completed(HttpResponse httpResponse) {
            int statusCode = httpResponse.getStatusLine()
                    .getStatusCode();

            // Any status other than 200, including other 2xx codes, gives false rather than an
            // error; only transport failure and cancellation reject the promise.
            if (statusCode == HttpStatus.SC_OK) {
                _result.setValue(true);
            } else {
                LOGGER.warn(DrPluginL10N.localize(
                        "is.cloud.generic.httpstatus.error", _draasUrl,
                        statusCode, httpResponse));
                LOGGER.debug("Setting result to false.");

                _result.setValue(false);
            }

            complete();
        }

        @Override
        public void failed(Exception e) {
            fail(e);
        }

        @Override
        public void cancelled() {
            // Cancellation is reported as a failure with a plain cause, so the promise is settled
            // on this path too.
            fail(new Exception("cancelled"));
        }

        /**
         * The result is set before the client is closed; an IOException from close is only logged,
         * so it cannot change the outcome.
         */
        private void complete() {
            setResult(_result);
            closeHttpClient();
        }

        private void fail(Exception cause) {
            Exception exception = new Exception(DrPluginL10N
                    .localize("is.cloud.generic.error", _draasUrl), cause);

            completeWithException(exception);
        }

        private void completeWithException(Exception exception) {
            LOGGER.error(DrPluginL10N
                    .localize("is.cloud.generic.error", exception));
            setError(exception);
            closeHttpClient();
        }

        private void closeHttpClient() {
            try {
                _httpClient.close();
            } catch (IOException e) {
                LOGGER.warn("Exception while closing HTTP client.", e);
            }
        }
    }
}
