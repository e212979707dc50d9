package com.vmware.dr.vmomi.gateway;

import com.vmware.dr.init.Config;
import com.vmware.dr.vmomi.ssl.SSLContextFactory;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;

/**
 * Base class for services that set the plugin session key explicitly on
 * their HTTP requests.
 */
public abstract class SessionKeyAwareService {
    protected final Config config;

    public SessionKeyAwareService(Config config) {
        this.config = config;
    }

    /**
     * Helper method to create HTTP request. The header will include a single header for
     * plugin session key.
     */
    protected <T> HttpEntity<T> getSessionHttpEntity(String pluginSessionToken) {
        return getSessionHttpEntity(null, pluginSessionToken, null);
    }

    /**
     * Helper method to create HTTP request with the given body, a copy of the
     * given headers and the plugin session key header.
     */
    <T> HttpEntity<T> getSessionHttpEntity(T body, String pluginSessionToken,
                                           HttpHeaders headers) {
        HttpHeaders actualHeaders = new HttpHeaders();
        if (headers != null) {
            for (Map.Entry<String, List<String>> headerEntry : headers.entrySet()) {
                List<String> headerValues = headerEntry.getValue();
                for (String headerVal : headerValues) {
                    actualHeaders.add(headerEntry.getKey(), headerVal);
                }
            }
        }
        actualHeaders.set("vmware-api-session-id", pluginSessionToken);
        return new HttpEntity<>(body, actualHeaders);
    }

    /**
     * Build the rest template
     */
    RestTemplate buildRestTemplate()
            throws
            KeyManagementException,
            NoSuchAlgorithmException {
        final SSLContext sslContext =
                SSLContextFactory.getSSLSocketFactory(config.getVcThumbprint());
        final SSLConnectionSocketFactory csf =
                new SSLConnectionSocketFactory(sslContext, getHostnameVerifier());
        final CloseableHttpClient httpClient =
                HttpClients.custom().setSSLSocketFactory(csf).build();
        HttpComponentsClientHttpRequestFactory requestFactory =
                new HttpComponentsClientHttpRequestFactory();
        requestFactory.setHttpClient(httpClient);
        return new RestTemplate(requestFactory);
    }

    private static HostnameVerifier getHostnameVerifier() {
        return (hostname, session) -> true;
    }
}
