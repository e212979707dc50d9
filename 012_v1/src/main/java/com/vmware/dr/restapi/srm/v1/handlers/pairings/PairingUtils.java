/*
 * Builds the pairing response by fetching server info for four servers at once: the local SRM
 * server, its VC, the paired remote SRM server and the remote VC. A failed fetch does not fail the
 * pairing. It becomes a placeholder ServerInfo that keeps the known id, name and URL and carries a
 * localized error on each detail field. Each fetch resolves to a setter for one field. The setters
 * are then applied to a single Pairing, so the result resolves only after all four lookups have
 * settled.
 */
package com.vmware.dr.restapi.srm.v1.handlers.pairings;

import com.vmware.dr.restapi.srm.v1.models.Pairing;
import com.vmware.dr.restapi.srm.v1.models.ServerInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.Utils;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.fault.NoPermission;

import java.net.URI;
import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairingUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(PairingUtils.class);

   /**
    * Construct the response data for a pairing
    */
   public static Promise<Pairing> constructPairing(SrmServer srmServer, SrmPairSetup pairSetup) {
      // Both checks throw IllegalArgumentException synchronously, before any lookup starts,
      // instead of returning a rejected promise.
      Validate.notNull(srmServer, "srmServer");
      Validate.notNull(pairSetup, "pairSetup");

      Pairing pairing = new Pairing();
      // UUID.fromString throws IllegalArgumentException when the pairing id is not in UUID form.
      pairing.setPairingId(UUID.fromString(pairSetup.getPairingId()));

      // materialize turns success or failure into a PromiseResult value, so a failed lookup flows
      // on as data rather than rejecting. The flatMap then maps it to a one-element stream, and
      // collect gathers it back into a list. The local SRM has no name at hand here, so an empty
      // name is passed.
      Promise<Consumer<Pairing>> localSrmConsumer = Utils.getServerInfo(srmServer)
         .materialize().toStream()
         .flatMap(pr -> handleServerRetrievalError(pr, srmServer.guid(), "", srmServer.url(), true /*isLocal*/, false /*isVc*/))
         .collect().thenApply(servers -> {
            if (servers.isEmpty()) {
               // When nothing was collected, the consumer only calls toString, which leaves the
               // local SRM field of the pairing unset.
               return Pairing::toString;
            }

            // Only the first collected entry is used.
            return (p -> p.setLocalSrmServer(servers.iterator().next()));
         });

      Promise<Consumer<Pairing>> localVcConsumer = Utils.getServerInfo(srmServer.vc())
         .materialize().toStream()
         .flatMap(pr -> handleServerRetrievalError(pr, srmServer.vc().guid(), "", srmServer.vc().url(),true /*isLocal*/, true /*isVc*/))
         .collect().thenApply(servers -> {
            if (servers.isEmpty()) {
               return Pairing::toString;
            }

            return (p -> p.setLocalVcServer(servers.iterator().next()));
         });

      // The pair server is resolved before its info is fetched, so a failure to reach it also
      // takes the error path. That path uses the guid, name and URL stored in pairSetup, which
      // stay available when the remote side does not answer.
      Promise<Consumer<Pairing>> remoteSrmConsumer = pairSetup.getPairServer()
         .thenCompose(Utils::getServerInfo)
         .materialize()
         .toStream()
         .flatMap(pr -> handleServerRetrievalError(pr, pairSetup.pairServerGuid(), pairSetup.pairServerName(), pairSetup.pairSrmUrl(),false /*isLocal*/, false /*isVc*/))
         .collect().thenApply(servers -> {
            if (servers.isEmpty()) {
               return Pairing::toString;
            }

            return (p -> p.setRemoteSrmServer(servers.iterator().next()));
         });

      // getPairServer is called a second time rather than shared with the remote SRM chain. The VC
      // info is read from pairServer.vc().
      Promise<Consumer<Pairing>> remoteVcConsumer = pairSetup.getPairServer()
         .thenCompose(pairServer -> Utils.getServerInfo(pairServer.vc()))
         .materialize()
         .toStream()
         .flatMap(pr -> handleServerRetrievalError(pr, pairSetup.pairVcGuid(), pairSetup.pairVcName(), pairSetup.pairVcUrl(), false /*isLocal*/, true /*isVc*/))
         .collect().thenApply(servers -> {
            if (servers.isEmpty()) {
               return Pairing::toString;
            }

            return (p -> p.setRemoteVcServer(servers.iterator().next()));
         });

      // Each consumer writes a different field of the same pairing object, so the order in which
      // they are applied does not change the result.
      return Streams.from(localSrmConsumer, localVcConsumer, remoteSrmConsumer, remoteVcConsumer).reduce(pairing, (data, consumer) -> {
         consumer.accept(data);
         return data;
      });
   }

   /**
    * Return the retrieved server info, or construct server info
    * for a server that failed to be retrieved
    */
   public static ServerInfo constructServerWithRetrievalError(PromiseResult<ServerInfo> promiseResult,
                                                              String serverGuid, String serverName, URI serverUrl,
                                                              boolean isLocal, boolean isVc) {
      // A successful lookup is returned unchanged and nothing is logged.
      if (promiseResult.isSuccessful()) {
         return promiseResult.getResult();
      }

      // Three placeholders take location, kind and guid. The error is the trailing argument, so
      // SLF4J logs it as a throwable with its stack trace.
      LOGGER.warn("Failed to get server info for {} {} '{}'", isLocal ? "local" : "remote",
         isVc ? "VC" : "SRM", serverGuid, promiseResult.getError());

      // Return a server with "empty" data as "basic details", but with a "metadata error"
      ServerInfo serverInfo = new ServerInfo();
      // The same UUID.fromString rule applies: a guid not in UUID form throws here.
      serverInfo.setId(UUID.fromString(serverGuid));
      serverInfo.setName(serverName);
      serverInfo.setUrl(serverUrl.toString());

      // construct meta error and set them
      String errorMessage = constructRetrievePairingErrorMessage(serverGuid, promiseResult.getError());

      // All four detail fields receive the same message, so a client sees why each of them is
      // empty.
      serverInfo.addMetaError(null, errorMessage, "version");
      serverInfo.addMetaError(null, errorMessage, "serverStatus");
      serverInfo.addMetaError(null, errorMessage, "certificates");
      serverInfo.addMetaError(null, errorMessage, "certificateWarnings");

      return serverInfo;
   }

   /**
    * Construct a stream containing the server info, or the server info
    * with retrieval errors for a server that failed to be retrieved.
    */
   public static Stream<ServerInfo> handleServerRetrievalError(PromiseResult<ServerInfo> promiseResult,
                                                              String serverGuid, String serverName, URI serverUrl,
                                                              boolean isLocal, boolean isVc) {
      // Wraps the single ServerInfo in a one-element stream, which is the form flatMap in
      // constructPairing needs; this stream is never empty.
      return Streams.just(constructServerWithRetrievalError(promiseResult, serverGuid, serverName, serverUrl, isLocal, isVc));
   }

   private static String constructRetrievePairingErrorMessage(String serverGuid, Exception error) {
      String localizedMessage;
      // A login failure caused by NoPermission reports the cause's message, which names the
      // permission problem rather than the wrapper's generic text.
      if (error instanceof Service.LoginFailedException && error.getCause() instanceof NoPermission) {
         localizedMessage = error.getCause().getLocalizedMessage();
      } else {
         localizedMessage = error.getLocalizedMessage();
      }

      // The final text is built from the pairing.retrievalError resource with the guid and the
      // chosen message.
      return SrmL10N.localize("pairing.retrievalError", serverGuid, localizedMessage);
   }
}
