/*
 * Hands out VMOMI clients keyed by the caller's plugin session token, API endpoint, the configured
 * vCenter GUID, a client supplier and a clone flag, and creates each one at most once per key
 * through a Guava loading cache. On a miss, the loader either caches a client straight from the
 * supplier or POSTs to the REST endpoint for a clone ticket, authenticating with the plugin token
 * header, and has the session manager redeem that ticket on a new client. When the cache drops an
 * entry, the removal listener terminates that client's VPX session, so cached clients and live
 * server sessions stay in step.
 */
package com.vmware.dr.vmomi.gateway;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalNotification;
import com.vmware.dr.init.Config;
import com.vmware.vim.binding.vim.UserSession;
import com.vmware.vim.vmomi.client.Client;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.apache.commons.lang.Validate;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Session service for the gateway API
 *
 * This session service uses the {@link LoadingCache} with a
 * {@link RemovalListener} and {@link CacheLoader} abstractions. The
 * {@link LoadingCache} will remove entries that exceed 100 entries.
 * The removal notification is the trigger point for the
 * {@link SessionRemovalListener}, which will terminate an active session on
 * the backend VPX side. Since the cache keeps at most 100 entries, the number
 * of open sessions to VPX is limited to 100.
 *
 * In addition, we keep entries for maximum of 10 minutes after last access,
 * so a long idle session will expire and release the resources taken up by
 * the session.
 */
public class GatewaySessionService extends SessionKeyAwareService {

   private static final Logger log =
      LoggerFactory.getLogger(GatewaySessionService.class);

   /**
    * The loader appends this after any path already in the caller's endpoint URL to form the POST
    * target.
    */
   private static final String CLONE_TICKET_PATH =
      "/vcenter/session/clone-ticket";

   /**
    * JSON field name under which the vCenter GUID is sent in the clone-ticket request body.
    */
   private static final String VC_GUID_PROP = "vc_guid";

   /**
    * Used by the loader to clone sessions and by the removal listener to terminate them, so both
    * sides of a cached client's life go through one manager.
    */
   private final VpxSessionManager sessionManager;

   private final RemovalListener<ServerInfo, Client> removalListener =
      new SessionRemovalListener();
   private final CacheLoader<ServerInfo, Client> loader =
      new SessionCacheLoader();
   /**
    * Guava calls the removal listener for every removal cause (size eviction, idle expiry,
    * explicit invalidation or replacement), so any entry that leaves the cache ends its VPX
    * session; the loader runs only on a miss for a key.
    */
   private final LoadingCache<ServerInfo, Client> sessionCache =
      CacheBuilder.newBuilder()
         .maximumSize(100L)
         .expireAfterAccess(10L, TimeUnit.MINUTES)
         .removalListener(removalListener)
         .build(loader);

   private final ObjectMapper objectMapper = new ObjectMapper();

   public GatewaySessionService(Config service,
      VpxSessionManager manager) {
      super(service);
      sessionManager = manager;
   }

   /**
    * Two calls share a client only when every key field matches, including an equal supplier
    * object and the same clone flag. Empty token, endpoint or GUID, or a null supplier, throws
    * IllegalArgumentException from ServerInfo before the cache is touched. Guava wraps checked
    * loader exceptions in ExecutionException, rethrown here as RuntimeException; unchecked ones
    * arrive as UncheckedExecutionException and pass through uncaught.
    */
   public @NonNull Client getClient(@NonNull String pluginSessionToken,
      String apiEndpointUrl,
      Supplier<Client> clientSupplier,
      boolean cloneSession) {
      ServerInfo serverInfo = new ServerInfo(pluginSessionToken,
         apiEndpointUrl, config.getVcGuid(), clientSupplier, cloneSession);
      try {
         return sessionCache.get(serverInfo);
      } catch (ExecutionException e) {
         throw new RuntimeException("Unable to get session or fetch cached "
            + "value", e);
      }
   }

   /**
    * Get user session from client.
    */
   public UserSession getUserSession(Client client) {
      Validate.notNull(client, "client");
      return sessionManager.getUserSession(client);
   }

   public class SessionRemovalListener
         implements RemovalListener<ServerInfo, Client> {

      @Override
      public void onRemoval(RemovalNotification<ServerInfo, Client> notification) {
         // Runs synchronously on whichever thread triggers the removal during cache operations, so
         // a slow terminate call delays that caller.
         sessionManager.terminateSession(notification.getValue());
      }
   }

   public class SessionCacheLoader extends CacheLoader<ServerInfo, Client> {

      @Override
      public @NonNull Client load(@NonNull ServerInfo serverInfo)
         throws NoSuchAlgorithmException, KeyManagementException {

         // Without cloning, the supplier's client is cached unchanged and no session call is made
         // here.
         if (!serverInfo.cloneSession) {
            return serverInfo.clientSupplier.get();
         } else {
            // A new RestTemplate is built on every clone load, with its SSL context derived from
            // the thumbprint in config.
            RestTemplate restTemplate = buildRestTemplate();
            String uri = UriComponentsBuilder.fromHttpUrl(
               serverInfo.apiEndpointUrl).path(CLONE_TICKET_PATH).toUriString();
            // The body is {"vc_guid": <guid>} with JSON accept and content-type headers, and the
            // plugin token travels in the vmware-api-session-id header.
            HttpEntity<?> requestEntity = buildHttpRequestEntity(serverInfo.vcGuid, serverInfo.pluginSessionToken);
            log.info("Executing POST HTTP request on : " + uri);
            CloneSessionReply cloneSessionReply = restTemplate.exchange(uri,
               HttpMethod.POST, requestEntity, CloneSessionReply.class).getBody();
            // A missing response body fails the load with IllegalArgumentException, which the
            // cache passes on as an unchecked exception and stores nothing for the key.
            Validate.notNull(cloneSessionReply, "cloneSessionReply");
            // The ticket is redeemed on a fresh client from the same supplier, and that client is
            // the value cached for the key.
            return sessionManager.cloneSession(cloneSessionReply.sessionCloneTicket,
               serverInfo.clientSupplier);
         }
      }
   }

   /**
    * Build the http request entity to send request to VIM rest endpoint.
    */
   private HttpEntity<?> buildHttpRequestEntity(String vcGuid, String pluginSessionToken) {
      HttpHeaders headers = new HttpHeaders();
      headers.setAccept(Collections.singletonList(MediaType.APPLICATION_JSON));
      headers.setContentType(MediaType.APPLICATION_JSON);
      // Jackson serializes the object node as the request body; the headers built here are copied
      // into a new header set that also carries the session id.
      ObjectNode node = objectMapper.createObjectNode();
      node.put(VC_GUID_PROP, vcGuid);
      return getSessionHttpEntity(node, pluginSessionToken, headers);
   }

   /**
    * Cache key for sessions
    *
    * This object is using the pluginSessionToken hash code for storage in the
    * cache.
    */
   public static class ServerInfo {

      private final String pluginSessionToken;
      private final String apiEndpointUrl;
      private final String vcGuid;
      /**
       * Compared with equals, so two separately created suppliers, such as two distinct lambdas,
       * give different keys even for the same token.
       */
      private final Supplier<Client> clientSupplier;
      private final boolean cloneSession;

      public ServerInfo(@NonNull String pluginSessionTokenArg,
         @NonNull String apiEndpointUrlArg,
         @NonNull String vcGuidArg,
         @NonNull Supplier<Client> clientSupplierArg,
         boolean cloneSessionArg) {
         Validate.notEmpty(pluginSessionTokenArg, "pluginSessionToken");
         Validate.notEmpty(apiEndpointUrlArg, "apiEndpointUrl");
         Validate.notEmpty(vcGuidArg, "vcGuid");
         Validate.notNull(clientSupplierArg, "clientSupplier");
         this.pluginSessionToken = pluginSessionTokenArg;
         this.apiEndpointUrl = apiEndpointUrlArg;
         this.vcGuid = vcGuidArg;
         this.clientSupplier = clientSupplierArg;
         this.cloneSession = cloneSessionArg;
      }

      @Override
      public boolean equals(Object other) {
         if (other instanceof ServerInfo) {
            ServerInfo otherInfo = (ServerInfo) other;
            // All five fields must match; differing only in the clone flag yields a separate
            // cached client and VPX session.
            return pluginSessionToken.equals(otherInfo.pluginSessionToken)
               && apiEndpointUrl.equals(otherInfo.apiEndpointUrl)
               && vcGuid.equals(otherInfo.vcGuid)
               && clientSupplier.equals(otherInfo.clientSupplier)
               && cloneSession == otherInfo.cloneSession;
         }
         return false;
      }

      @Override
      public int hashCode() {
         // Hashing only the token stays consistent with equals because equal keys always share a
         // token; keys with the same token but a different endpoint or flag share a bucket and are
         // told apart by equals.
         return pluginSessionToken.hashCode();
      }
   }
}
