/*
 * Builds the API's pairing model from a local SRM server and its pair setup, filling four server
 * slots: local SRM, local VC, remote SRM and remote VC. Each slot is fetched on its own and turned
 * into a setter, and the setters are applied to one shared Pairing object as they arrive. A failed
 * fetch never fails the whole pairing. Instead it becomes a placeholder server record that keeps
 * the guid, name and URL and carries a localized error on its detail fields.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.srm.v2.models.Pairing;
import com.vmware.dr.restapi.srm.v2.models.ServerInfo;
import com.vmware.dr.restapi.srm.v2.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v2.utils.Utils;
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

/**
 * Utils for handling pairing between SRM servers.
 */
public class PairingUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(PairingUtils.class);

    /**
     * Constructs {@link Pairing} from {@link SrmServer} and {@link SrmPairSetup}.
     *
     * @param srmServer srm server that is used to populate local_srm, local_vc
     * @param pairSetup srm pair setup that is used to populate remote_srm, remote_vc
     * @return Constructed pairing from provided arguments
     */
    public static Promise<Pairing> constructPairing(SrmServer srmServer, SrmPairSetup pairSetup) {
        // Validate.notNull throws IllegalArgumentException for a null argument, before any remote
        // call starts.
        Validate.notNull(srmServer, "srmServer");
        Validate.notNull(pairSetup, "pairSetup");

        Pairing pairing = new Pairing();
        // UUID.fromString throws IllegalArgumentException if the pairing id is not a UUID, so a
        // malformed id fails synchronously.
        pairing.setPairingId(UUID.fromString(pairSetup.getPairingId()));

        // materialize turns success or failure into a PromiseResult value, so the flatMap always
        // emits exactly one ServerInfo, real or placeholder; local placeholders get an empty name.
        Promise<Consumer<Pairing>> localSrmConsumer = Utils.getServerInfo(srmServer).materialize()
            .toStream()
            // If failed to retrieve local srm server info inject error inside the pairing
            .flatMap(pr -> handleServerRetrievalError(pr, srmServer.guid(), "", srmServer.url(), true, false))
            .collect()
            .thenApply(servers -> {
                // Defensive branch: the toString method reference ignores both the pairing and its
                // own result, so it acts as a no-op setter.
                if (servers.isEmpty()) {
                    return Pairing::toString; // Noop
                }
                return p -> p.setLocalSrmServer(servers.iterator().next());
            });

        Promise<Consumer<Pairing>> localVcConsumer = Utils.getServerInfo(srmServer.vc()).materialize()
            .toStream()
            // If failed to retrieve local vc server info inject error inside the pairing
            .flatMap(pr -> handleServerRetrievalError(pr, srmServer.vc().guid(), "", srmServer.vc().url(), true, true))
            .collect()
            .thenApply(servers -> {
                if (servers.isEmpty()) {
                    return Pairing::toString; // Noop
                }
                return p -> p.setLocalVcServer(servers.iterator().next());
            });

        // Remote data goes through pairSetup.getPairServer(). Because materialize comes after
        // thenCompose, a failure to reach the pair server also yields a placeholder, named and
        // addressed from the pair setup's own records.
        Promise<Consumer<Pairing>> remoteSrmConsumer = pairSetup.getPairServer()
            .thenCompose(Utils::getServerInfo)
            .materialize()
            .toStream()
            // If failed to retrieve remote srm server info inject error inside the pairing
            .flatMap(pr -> handleServerRetrievalError(pr, pairSetup.pairServerGuid(),
                pairSetup.pairServerName(), pairSetup.pairSrmUrl(), false, false))
            .collect()
            .thenApply(servers -> {
                if (servers.isEmpty()) {
                    return Pairing::toString; // Noop
                }
                return p -> p.setRemoteSrmServer(servers.iterator().next());
            });

        // Works like the remote SRM slot but resolves the pair server's VC; the placeholder uses
        // the setup's VC guid, name and URL.
        Promise<Consumer<Pairing>> remoteVcConsumer = pairSetup.getPairServer()
            .thenCompose(pairServer -> Utils.getServerInfo(pairServer.vc()))
            .materialize()
            .toStream()
            // If failed to retrieve remote vc server info inject error inside the pairing
            .flatMap(pr -> handleServerRetrievalError(pr, pairSetup.pairVcGuid(),
                pairSetup.pairVcName(), pairSetup.pairVcUrl(), false, true))
            .collect()
            .thenApply(servers -> {
                if (servers.isEmpty()) {
                    return Pairing::toString; // Noop
                }
                return p -> p.setRemoteVcServer(servers.iterator().next());
            });

        // Set each of the properties of pairing in parallel
        return Streams.from(
            (Promise<Consumer<Pairing>>[]) new Promise[] {
                localSrmConsumer,
                localVcConsumer,
                remoteSrmConsumer,
                remoteVcConsumer
            }
        ).reduce(pairing, (data, consumer) -> {
            // Each consumer sets a different slot, so the order in which the four promises
            // complete does not change the result; the same pairing instance is passed along as
            // the accumulator.
            consumer.accept(data);
            return data;
        });
    }

    /**
     * Returns the retrieved {@link ServerInfo} or constructs placeholder for {@link ServerInfo} which contains
     * information that there was an error while retrieving {@link ServerInfo} for server.
     *
     * @param promiseResult the result of the getServerInfo call from utils
     * @param serverGuid guid of the server that is being retrieved
     * @param serverName name of the server that is being retrieved
     * @param serverUrl URI of the server that is being retrieved
     * @param isLocal whether this server is paired during local operation (local_vc, local_srm
     *             pairing part) or remote operation (remote_vc, remote_srm pairing part)
     * @param isVc whether this server is vc or srm
     * @return retrieved server info, or server info placeholder which contains an error.
     */
    public static ServerInfo constructServerWithRetrievalError(PromiseResult<ServerInfo> promiseResult,
        String serverGuid, String serverName, URI serverUrl, boolean isLocal, boolean isVc) {
        // On success the retrieved info is returned unchanged.
        if (promiseResult.isSuccessful()) {
            return promiseResult.getResult();
        } else {
            // slf4j treats a trailing exception argument as the throwable to log, so the three
            // placeholders take the side, the server kind and the guid.
            LOGGER.warn("Failed to get server info for {} {} '{}'", isLocal ? "local" : "remote",
                isVc ? "VC" : "SRM", serverGuid, promiseResult.getError());
            ServerInfo serverInfo = new ServerInfo();
            // The guid must parse as a UUID; otherwise IllegalArgumentException escapes from the
            // stream callback.
            serverInfo.setId(UUID.fromString(serverGuid));
            serverInfo.setName(serverName);
            serverInfo.setUrl(serverUrl.toString());
            String errorMessage = constructRetrievePairingErrorMessage(serverGuid, promiseResult.getError());
            // The same message is attached to four detail fields of the placeholder, each with a
            // null first argument.
            serverInfo.addMetaError(null, errorMessage, "version");
            serverInfo.addMetaError(null, errorMessage, "serverStatus");
            serverInfo.addMetaError(null, errorMessage, "certificates");
            serverInfo.addMetaError(null, errorMessage, "certificateWarnings");
            return serverInfo;
        }
    }

    /**
     * Creates a stream containing a single element: the retrieved {@link ServerInfo},
     * or a placeholder which contains information that there was an error while retrieving it.
     *
     * @param promiseResult the result of the getServerInfo call from utils
     * @param serverGuid guid of the server that is being retrieved
     * @param serverName name of the server that is being retrieved
     * @param serverUrl URI of the server that is being retrieved
     * @param isLocal whether this server is paired during local operation (local_vc, local_srm
     *             pairing part) or remote operation (remote_vc, remote_srm pairing part)
     * @param isVc whether this server is vc or srm
     * @return stream containing a single server info.
     */
    public static Stream<ServerInfo> handleServerRetrievalError(PromiseResult<ServerInfo> promiseResult,
        String serverGuid, String serverName, URI serverUrl, boolean isLocal, boolean isVc) {
        // Wraps the single result in a stream so it fits the flatMap steps in constructPairing.
        return Streams.just(constructServerWithRetrievalError(promiseResult, serverGuid,
            serverName, serverUrl, isLocal, isVc));
    }

    /**
     * Constructs pairing retrieval error message based on provided error and its description.
     *
     * @param serverGuid guid of the server that is being retrieved
     * @param error thrown exception
     * @return error message
     */
    private static String constructRetrievePairingErrorMessage(String serverGuid, Exception error) {
        String localizedMessage;
        // A login failure caused by NoPermission is unwrapped, so the message shows the permission
        // fault's text rather than the wrapper's; any other error, including a login failure with
        // a different cause, uses its own localized message.
        if (error instanceof Service.LoginFailedException && error.getCause() instanceof NoPermission) {
            localizedMessage = error.getCause().getLocalizedMessage();
        } else {
            localizedMessage = error.getLocalizedMessage();
        }
        // The message key takes the guid and the chosen text as its two arguments.
        return SrmL10N.localize("pairing.retrievalError", serverGuid, localizedMessage);
    }
}
