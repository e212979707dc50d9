/*
 * Builds REST summaries of topology servers and collects the certificate problems found across a
 * server and the servers linked to it. getServerInfo starts four lookups at once (name, status,
 * certificate warnings, version) and assembles a ServerInfo only after all four promises resolve.
 * getCertificateWarnings merges into one set the issues from the server itself and, for extension
 * servers, those from the server returned by vc(), from every paired server, and, for HMS servers,
 * from the HBR entries reported by the site manager. Each issue becomes a CertificateWarning
 * carrying a server guid and URL, and its certificate is rendered by VmodlTranslator.fromX509Cert.
 */
package com.vmware.dr.restapi.hms.v2.utils;

import com.vmware.dr.restapi.hms.v2.models.CertificateWarning;
import com.vmware.dr.restapi.hms.v2.models.ServerInfo;
import com.vmware.dr.restapi.hms.v2.models.X509Certificate;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.reactive.impl.Streams;
import com.vmware.vim.binding.hms.remote.ConnectionParams;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.vmomi.core.types.VmodlVersion;

import java.io.UnsupportedEncodingException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Utils {
    private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

    public static Promise<ServerInfo> getServerInfo(Server<?> server) {
        // Validate.notNull throws IllegalArgumentException on a null server, before any lookup
        // starts.
        Validate.notNull(server, "server");

        Promise<String> hmsNamePromise = server.getName();
        Promise<Server.Status> statusPromise = server.getStatus();
        Promise<Set<CertificateWarning>> certificateWarningsPromise = getCertificateWarnings(server);
        Promise<String> vmodlVersionPromise = getVmodlVersion(server);
        // All four promises already exist at this point, so the lookups run together. The lambda
        // reads each result by passing the promise that produced it.
        return Promises.all(hmsNamePromise, statusPromise, certificateWarningsPromise, vmodlVersionPromise)
                .thenApply(resultAccessor -> {
                    String serverName = resultAccessor.getResult(hmsNamePromise);
                    Server.Status serverStatus = resultAccessor.getResult(statusPromise);
                    Set<CertificateWarning> certificateWarnings = resultAccessor.getResult(certificateWarningsPromise);
                    String vmodlVersion = resultAccessor.getResult(vmodlVersionPromise);

                    ServerInfo serverInfo = new ServerInfo();

                    serverInfo.setVersion(vmodlVersion);
                    // The guid must be in UUID form, or UUID.fromString throws
                    // IllegalArgumentException.
                    serverInfo.setId(UUID.fromString(server.guid()));
                    serverInfo.setUrl(server.url().toString());
                    // The set is copied into a list, so the order of the warnings follows the
                    // set's iteration order.
                    serverInfo.setCertificateWarnings(new ArrayList<>(certificateWarnings));
                    serverInfo.setName(serverName);
                    // This includes every certificate the server holds, not only those that have
                    // issues.
                    serverInfo.setCertificates(server.allCertificates()
                                                               .stream()
                                                               .map(Utils::convertToCertificateInfo)
                                                               .collect(Collectors.toList()));
                    // Every status other than ok is reported as WARNING, so no separate error
                    // state reaches the REST model.
                    serverInfo.setServerStatus(serverStatus == Server.Status.ok ? ServerInfo.ServerStatusEnum.OK : ServerInfo.ServerStatusEnum.WARNING);

                    return serverInfo;
                });
    }

    /**
     * A plain server resolves at once with its own issues. An extension server also waits for its
     * pair and HBR lookups, and failures in those lookups are logged and add nothing rather than
     * failing the result.
     */
    public static Promise<Set<CertificateWarning>> getCertificateWarnings(Server<?> server) {
        Set<CertificateWarning> certificateWarnings = server.certificateIssues().stream()
                .map(validityInfo -> convertToCertificateWarning(server, validityInfo))
                .collect(Collectors.toSet());

        if (server instanceof ExtensionServer) {
            ExtensionServer<?> extensionServer = (ExtensionServer<?>) server;
            // These issues come from the server returned by vc(), and each warning is tagged with
            // that server's guid and URL.
            Set<CertificateWarning> vcWarnings = extensionServer.vc().certificateIssues().stream()
                    .map(validityInfo -> convertToCertificateWarning(extensionServer.vc(), validityInfo))
                    .collect(Collectors.toSet());

            // materialize turns both errors and completion into ordinary events. A failure to list
            // pairs therefore logs a warning and adds an empty set, and the whole promise does not
            // fail.
            Promise<Set<CertificateWarning>> pairServerWarnings = extensionServer.getPairs().materialize().<Set<CertificateWarning>>flatMap(streamEvent -> {
                switch (streamEvent.type) {
                    case error:
                        LOGGER.warn("Unable to get pair setups for '{}'", extensionServer.guid(), streamEvent.error);
                        return Promises.resolve(Collections.emptySet());
                    case complete:
                        // The completion event maps to an empty stream, so it adds nothing to the
                        // reduction.
                        return Streams.empty();
                }

                // Item events match no case in the switch and fall through to here. Each one is a
                // pair setup whose pair server is then fetched.
                PairSetup<?> pairSetup = (PairSetup<?>) streamEvent.item;
                return pairSetup.getPairServer().materialize()
                    .thenApply(promiseResult -> {
                        // If fetching one pair server fails, only that pair's warnings are left
                        // out. The other pairs still count.
                        if (!promiseResult.isSuccessful()) {
                            LOGGER.warn("Unable to get pair server for '{}'", extensionServer.guid(), promiseResult.getError());
                            return Collections.emptySet();
                        }

                        Server<?> pairServer = promiseResult.getResult();
                        return pairServer.certificateIssues().stream()
                                .map(validityInfo -> convertToCertificateWarning(pairServer, validityInfo))
                                .collect(Collectors.toSet());
                    });
            }).reduce(new HashSet<>(), (set, next) -> { set.addAll(next); return set; });

            Promise<Set<CertificateWarning>> hbrCertificateWarnings;
            // Only HMS servers have HBR servers to check. Other extension servers contribute an
            // already-resolved empty set so the combine below always has two inputs.
            if (extensionServer instanceof HmsServer) {
                hbrCertificateWarnings = getHbrCertificateWarnings((HmsServer) extensionServer);
            } else {
                hbrCertificateWarnings = Promises.resolve(Collections.emptySet());
            }

            // The result is the local set built from the server's own issues, mutated here, so its
            // contents are the union of all four sources.
            return pairServerWarnings
                    .thenCombine(hbrCertificateWarnings, (pairWarnings, hbrWarnings) -> {
                       certificateWarnings.addAll(pairWarnings);
                       certificateWarnings.addAll(vcWarnings);
                       certificateWarnings.addAll(hbrWarnings);
                       return certificateWarnings;
                    });
        } else {
            return Promises.resolve(certificateWarnings);
        }
    }

    /**
     * HMS servers report the version from the about info in their service content. Other servers
     * report the id of their VMODL version. The cast assumes an HmsServer's service is an
     * HmsService.
     */
    private static Promise<String> getVmodlVersion(Server<?> server) {
        if (server instanceof HmsServer) {
            HmsService hmsService = (HmsService) server.service();
            return hmsService.getContent().thenApply(content -> content.getAbout().getVersion());
        } else {
            return server.service().getVersion().thenApply(VmodlVersion::getVersionId);
        }
    }

    private static CertificateWarning convertToCertificateWarning(Server<?> server, CertificateValidityInfo validityInfo) {
        CertificateWarning warning = new CertificateWarning();

        X509Certificate certInfo = convertToCertificateInfo(validityInfo);
        warning.setCertificate(certInfo);
        warning.setServerGuid(UUID.fromString(server.guid()));
        warning.setServerUrl(server.url().toString());

        return warning;
    }

    /**
     * Used for HBR entries, which come from the site manager rather than the topology. Their guid
     * and URL are read from the keyed value, and connectionParams.uri is used as given.
     */
    private static CertificateWarning convertToCertificateWarning(
            SiteManager.ServerInfoKeyedValue hbrServerInfo, CertificateValidityInfo validityInfo) {
        CertificateWarning warning = new CertificateWarning();

        X509Certificate certInfo = convertToCertificateInfo(validityInfo);
        warning.setCertificate(certInfo);
        warning.setServerGuid(UUID.fromString(hbrServerInfo.getValue().getUuid()));
        warning.setServerUrl(hbrServerInfo.getValue().connectionParams.uri);

        return warning;
    }

    private static X509Certificate convertToCertificateInfo(CertificateValidityInfo validityInfo) {
        return VmodlTranslator.fromX509Cert(validityInfo.getX509Certificate(), validityInfo.getPemCertificate());
    }

    private static Promise<Set<CertificateWarning>> getHbrCertificateWarnings(HmsServer hmsServer) {
        // The service content supplies the site manager reference from which a stub is created.
        // The FuturePromise serves as the getHbrInfo completion callback, so the chain continues
        // when the site manager answers.
        return ((HmsService) hmsServer.service()).getContent().thenCompose(sic -> {
            SiteManager sm = (SiteManager) ((HmsService) hmsServer.service()).createStub(sic.getSiteManager());
            FuturePromise<SiteManager.ServerInfoKeyedValue[]> fp = new FuturePromise<>();
            sm.getHbrInfo(null, fp);
            return fp;
        })
        .thenApply(hbrInfos -> {
            // A null or empty array from the site manager yields an empty set.
            if (ArrayUtils.isEmpty(hbrInfos)) {
                return Collections.emptySet();
            }

            return Arrays.stream(hbrInfos)
                    .map(info -> {
                        ConnectionParams params = info.getValue().connectionParams;
                        java.security.cert.X509Certificate cert;
                        try {
                            // If a certificate cannot be parsed, a warning is logged and the entry
                            // maps to null. The null filter below then drops it, so one bad entry
                            // does not fail the rest.
                            cert = (java.security.cert.X509Certificate) CertificateUtils.getCertificate(params.getCertificate());
                        } catch (CertificateException | UnsupportedEncodingException e) {
                            LOGGER.warn("Invalid certificate format");
                            return null;
                        }

                        return new Tuple2<>(info, new CertificateValidityInfo(cert));
                    })
                    .filter(Objects::nonNull)
                    .filter(certInfoTuple -> certInfoTuple.getSecond().getStatus() != CertificateValidityInfo.Status.Valid)
                    .map(certInfoTuple -> convertToCertificateWarning(certInfoTuple.getFirst(), certInfoTuple.getSecond()))
                    .collect(Collectors.toSet());
        });
    }
}
