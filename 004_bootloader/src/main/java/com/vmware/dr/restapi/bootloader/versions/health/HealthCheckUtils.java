/*
 * Probes whether a URL answers with HTTP 200 by sending one asynchronous GET or OPTIONS request
 * through a fresh Apache async client, optionally over TLS where the server certificate is judged
 * by a thumbprint-based trust manager. isUrlReachable builds and starts the client, and
 * RequestCallback, which is also the promise handed back, receives the HTTP outcome, settles the
 * promise and closes the client. Each call owns its own client, so nothing but the logger is
 * shared between checks.
 */
package com.vmware.dr.restapi.bootloader.versions.health;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.PromiseImpl;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.vmomi.client.http.impl.ThumbprintTrustManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.MessageFormat;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClientBuilder;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides functions which can be used to determine if a solution is alive.
 */
// SUPPRESS CS_EOL_RESERVED_WORD:ProhibitedTab
// SUPPRESS CS_EOL_RESERVED_WORD:ProhibitedSpace
public class HealthCheckUtils {

	private static final Logger LOGGER = LoggerFactory.getLogger(HealthCheckUtils.class);




	/**
	 * Acts as both the promise returned to the caller and the async callback; each terminal path
	 * (completed, failed, cancelled) settles the promise and then closes the client that sent the
	 * request.
	 */
	private static class RequestCallback extends PromiseImpl<Void> implements FutureCallback<HttpResponse> {

		/**
		 * Value passed to setResult on success; isUrlReachable always supplies null.
		 */
		private final Void _result;
		private final CloseableHttpAsyncClient _httpClient;
		private final URI _requestUrl;

		RequestCallback(CloseableHttpAsyncClient httpClient, Void result, URI requestUrl) {
			_result = result;
			_httpClient = httpClient;
			_requestUrl = requestUrl;
		}

		@Override
		public void completed(HttpResponse httpResponse) {

			// Only exactly 200 counts as reachable; a 204 or 301 response rejects with the status
			// code and reason phrase in the message.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				fail(httpResponse.getStatusLine().getStatusCode(),
						httpResponse.getStatusLine().getReasonPhrase());
				return;
			}

			String response;
			try {
				// The body is read only for trace logging, yet a read failure still rejects even
				// though the status was 200.
				response = getResponseBody(httpResponse);
			} catch (IOException ioEx) {
				fail(ioEx);
				return;
			}

			LOGGER.trace("Request to : {} returned response code: {} and response: {}.", _requestUrl,
					httpResponse.getStatusLine().getStatusCode(), response);

			complete();

		}

		@Override
		public void failed(Exception e) {
			fail(e);
		}

		@Override
		public void cancelled() {
			fail(new Exception("cancelled"));
		}

		/**
		 * Closing here ends the client started in isUrlReachable; a close failure is only logged,
		 * so it never changes the outcome already set.
		 */
		private void complete() {

			setResult(_result);
			closeHttpClient();
		}

		private void fail(Exception cause) {

			completeWithException(cause);
		}

		private void fail(int responseCode, String responsePhrase) {

			Exception exception =
					new Exception(MessageFormat.format(
							"Unable to get service at URL: {0}. Response code: {1}, response: {2}.",
							_requestUrl, responseCode, responsePhrase));

			completeWithException(exception);
		}

		private void completeWithException(Exception exception) {

			LOGGER.error("Exception while getting connectivity status", exception);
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

		/**
		 * Reads the whole entity as text in the platform default charset and joins lines with no
		 * separator, so a body with lines "ok" and "yes" becomes "okyes".
		 */
		private static String getResponseBody(HttpResponse httpResponse) throws IOException {

			InputStream is = httpResponse.getEntity().getContent();

			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuilder sb = new StringBuilder();

			String output;
			while ((output = reader.readLine()) != null) {
				sb.append(output);
			}

			return sb.toString();
		}


	}

	/**
	 * <p>Checks if the specified url is reachable.</p>
	 *
	 * @param url URL to check for reachability.
	 * @param thumbprint thumbprint to use when checking certificate.
	 * @return promise which will be resolved if the URL is
	 * considered reachable, an error will be returned otherwise.
	 */
	public static Promise<Void> isUrlReachable(URI url, String thumbprint, boolean secure, boolean checkOptions) {

		LOGGER.info("Checking if {} is reachable. Using thumbprint {}. Secure '{}'.", url, thumbprint, secure);

		Void result = null;

		// The connect and read timeouts of dr-rest-api.properties settle the promise when the server
		// accepts the connection but never answers.
		HttpAsyncClientBuilder builder = HttpAsyncClients.custom()
				.setDefaultRequestConfig(RequestConfig.custom()
						.setConnectTimeout((int) Config.get().getConnectTimeout())
						.setSocketTimeout((int) Config.get().getSocketTimeout())
						.build());

		// When secure is false no custom SSL context is set and the thumbprint is not used.
		if (secure) {
			builder.setSSLContext(createSSLContext(thumbprint));
		}

		CloseableHttpAsyncClient client = builder.build();

		RequestCallback callback = new RequestCallback(client, result, url);

		HttpUriRequest o;
		if (checkOptions) {
			o = new HttpOptions(url);
		} else {
			o = new HttpGet(url);
		}

		// The client must be started before execute; execute returns at once and the callback
		// settles the promise later on the client's I/O thread.
		client.start();
		client.execute(o, callback);

		return callback;
	}

	/**
	 * The thumbprint trust manager is the only one installed and no key managers are given, so no
	 * client certificate is offered; any failure is converted through
	 * Exceptions.getRuntimeException and thrown unchecked from isUrlReachable.
	 */
	private static SSLContext createSSLContext(String thumbprint) {

		TrustManager[] trustAllCerts = {createTrustManager(thumbprint)};

		try {
			SSLContext ctx = SSLContext.getInstance("SSL");
			ctx.init(null, trustAllCerts, null);
			return ctx;
		} catch (Exception e) {
			throw Exceptions.getRuntimeException(e);
		}
	}

	/**
	 * Pairs the store from CertificateUtils.createTrustStore with the verifier from
	 * ClientUtils.createVerifier for the given thumbprint; a store that cannot be built surfaces
	 * as an unchecked exception.
	 */
	private static TrustManager createTrustManager(String thumbprint) {

		KeyStore keyStore;
		try {
			keyStore = CertificateUtils.createTrustStore();
		} catch (GeneralSecurityException | IOException e) {
			throw Exceptions.getRuntimeException(e);
		}

		return new ThumbprintTrustManager(keyStore, ClientUtils.createVerifier(thumbprint));
	}
}
