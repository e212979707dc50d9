/*
 * Builds the Pairing model for an existing pair setup from four separate server-info lookups:
 * local HMS, local VC, remote HMS and remote VC. Each lookup is materialized, so a failure becomes
 * a result rather than a rejection. handleServerRetrievalError turns that result into a real or
 * placeholder ServerInfo, and a Consumer is made that sets that ServerInfo on its field. The four
 * consumers are then applied in turn to one Pairing, so one unreachable side yields meta errors on
 * that side instead of failing the whole pairing.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings;

import com.vmware.dr.restapi.hms.v2.models.Pairing;
import com.vmware.dr.restapi.hms.v2.models.ServerInfo;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v2.utils.Utils;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.PromiseResult;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.vim.fault.NoPermission;

import java.util.UUID;
import java.util.function.Consumer;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PairingUtils {

   private final static Logger LOGGER = LoggerFactory.getLogger(PairingUtils.class);

   /**
    * Returns a promise that will be resolved to query the pairing if it is available on the
    * corresponding {@link Pairing}
    *
    * @param hmsServer the local cloud server
    * @param pairSetup the found existing pairing
    * @return a {@link Promise} that will be resolved with a created {@link Pairing} containing a
    * single {@link ServerInfo} for the local and remote site. If any error occurs, then it will
    * try to create for each side the ServerInfo and will stamp a meta error.
    */
   public static Promise<Pairing> constructPairing(HmsServer hmsServer, HmsPairSetup pairSetup) {
      // Both checks throw synchronously, before any asynchronous work starts.
      Validate.notNull(hmsServer, "hmsServer");
      Validate.notNull(pairSetup, "pairSetup");
      final Pairing pairing = new Pairing();
      // The pairing id must be in UUID form; if it is not, fromString throws here and the method
      // throws instead of returning a rejected promise.
      pairing.setPairingId(UUID.fromString(pairSetup.getPairingId()));
      // Every branch follows the same pattern: a single-item stream is collected, and an empty
      // collection maps to Pairing::toString, whose result is discarded, so that field stays
      // unset.
      final Promise<Consumer<Pairing>> localHmsConsumer = Utils
         .getServerInfo(hmsServer)
         // Materialize to catch any exception that occurs in getServerInfo
         .materialize()
         // Convert the promise to a stream
         .toStream()
         // Append a new ServerInfo based on the error if it is not successful
         .flatMap(pr -> handleServerRetrievalError(pr, hmsServer.guid(), "", true, false))
         // Collect the results, although it should never be 0 in that stream. Just to be on safe side
         .collect()
         .thenApply(serverInfos -> serverInfos.isEmpty()
            ? Pairing::toString
            : (p) -> p.setLocalVrms(serverInfos.iterator().next())
         );
      // The placeholder for a failed local VC uses the VC's own guid and an empty name, the same
      // as the local HMS branch.
      final Promise<Consumer<Pairing>> localVcConsumer = Utils
         .getServerInfo((hmsServer.vc()))
         // Materialize to catch any exception that occurs in getServerInfo
         .materialize()
         // Convert the promise to a stream
         .toStream()
         // Append a new ServerInfo based on the error if it is not successful
         .flatMap(pr -> handleServerRetrievalError(pr, hmsServer.vc().guid(), "", true, true))
         // Collect the results, although it should never be 0 in that stream. Just to be on safe side
         .collect()
         .thenApply(serverInfos -> serverInfos.isEmpty()
            ? Pairing::toString
            : (p) -> p.setLocalVcServer(serverInfos.iterator().next())
         );
      // A failure in getPairServer or in getServerInfo both land in materialize; the name and guid
      // come from the pair setup, so the placeholder still identifies the remote side when it
      // cannot be reached.
      final Promise<Consumer<Pairing>> remoteHmsConsumer = pairSetup.getPairServer()
         .thenCompose(Utils::getServerInfo)
         // Materialize to catch any exception that occurs in compose and thenApply
         .materialize()
         // Convert the promise to a stream
         .toStream()
         // Append a new ServerInfo based on the error if it is not successful
         .flatMap(pr -> handleServerRetrievalError(pr, pairSetup.pairServerGuid(), pairSetup
            .pairServerName(), false, false))
         .collect()
         .thenApply(serverInfos -> serverInfos.isEmpty()
            ? Pairing::toString
            : (p) -> p.setRemoteVrms(serverInfos.iterator().next())
         );
      // Calls getPairServer again rather than reusing the promise above, and uses the pair setup's
      // VC guid and name for the placeholder.
      final Promise<Consumer<Pairing>> remoteVcConsumer = pairSetup.getPairServer()
         .thenCompose(pairServer -> Utils.getServerInfo(pairServer.vc()))
         // Materialize to catch any exception that occurs in compose and thenApply
         .materialize()
         // Convert the promise to a stream
         .toStream()
         // Append a new ServerInfo based on the error if it is not successful
         .flatMap(pr -> handleServerRetrievalError(pr, pairSetup.pairVcGuid(), pairSetup
            .pairVcName(), false, true))
         .collect()
         .thenApply(serverInfos -> serverInfos.isEmpty()
            ? Pairing::toString
            : (p) -> p.setRemoteVcServer(serverInfos.iterator().next())
         );
      // Update pairing on both sides
      return Streams.from(localHmsConsumer, localVcConsumer, remoteHmsConsumer, remoteVcConsumer)
         // Reduce and execute consumer by consumer
         .reduce(pairing, (data, consumer) -> {
            // The same Pairing instance is mutated and passed on; each consumer writes a different
            // field, so the result does not depend on the order in which the consumers are
            // applied.
            consumer.accept(data);
            return data;
         });
   }

   /**
    * Returns a result {@link Stream} of {@link ServerInfo} based on the promiseResult. If the
    * promiseResult is successful, then the stream will contain a single item of type ServerInfo
    * retrieved from the promiseResult's future. Otherwise, a created ServerInfo will be returned in
    * the stream with empty values but with a single meta error for the url, serverStatus,
    * certificates, certificateWarnings and version.
    *
    * @param promiseResult that has the initial object from where will be retrieved the item in the stream
    * @param serverGuid    the HMS or VC GUID that was retrieved using
    *                      {@link HmsPairSetup#pairServerGuid()} or {@link HmsPairSetup#pairVcGuid()}
    * @param serverName    the HMS or VC name that was retrieved using
    *                      {@link HmsPairSetup#pairServerName()} or {@link HmsPairSetup#pairVcName()}
    * @param isLocal       true if it is for local HMS or local HBR
    * @param isVc          true if it is for VC and false if it is for HMS or HBR
    * @return a {@link Stream} of 1 item, which can be either the retrieved ServerInfo from
    * promiseResult or a created ServerInfo based on the error
    */
   private static Stream<ServerInfo> handleServerRetrievalError(PromiseResult<ServerInfo> promiseResult,
                                                                String serverGuid, String serverName, boolean isLocal, boolean isVc) {
      // On success the fetched ServerInfo passes through unchanged.
      if (promiseResult.isSuccessful()) {
         return Streams.just(promiseResult.getResult());
      }
      // The format has three placeholders for four arguments; SLF4J treats the trailing exception
      // as the throwable and logs its stack trace.
      LOGGER.warn("Failed to get server info for {} {} '{}'", isLocal ? "local" : "remote", isVc
         ? "VC"
         : "HMS", serverGuid, promiseResult.getError());
      final ServerInfo serverInfo = new ServerInfo();
      // The guid must be in UUID form; if it is not, fromString throws and the lookup fails
      // instead of producing a placeholder.
      serverInfo.setId(UUID.fromString(serverGuid));
      serverInfo.setName(serverName);
      // One message is stamped on all five fields, each with a null first argument, so every field
      // the UI reads carries the same error.
      final String errorMessage = constructRetrievePairingErrorMessage(serverGuid, promiseResult.getError());
      serverInfo.addMetaError(null, errorMessage, "version");
      serverInfo.addMetaError(null, errorMessage, "url");
      serverInfo.addMetaError(null, errorMessage, "serverStatus");
      serverInfo.addMetaError(null, errorMessage, "certificates");
      serverInfo.addMetaError(null, errorMessage, "certificateWarnings");
      return Streams.just(serverInfo);
   }

   private static String constructRetrievePairingErrorMessage(String serverGuid, Exception error) {
      final String localizedMessage;
      // When a login failed because of NoPermission, the permission fault's message is shown
      // rather than the message of the login failure that wraps it.
      if (error instanceof Service.LoginFailedException && error.getCause() instanceof NoPermission) {
         localizedMessage = error.getCause().getLocalizedMessage();
      } else {
         localizedMessage = error.getLocalizedMessage();
      }
      // The localized template receives the guid and the chosen message.
      return HmsL10N.localize("pairing.retrievalError", serverGuid, localizedMessage);
   }

}
