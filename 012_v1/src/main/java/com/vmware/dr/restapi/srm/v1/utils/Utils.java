/*
 * Assembles REST model objects (ServerInfo and CertificateWarning) from topology servers, all
 * asynchronously through promises. getServerInfo starts the lookups for name, status, certificate
 * warnings and version at once and joins them into one ServerInfo. Certificate warnings start with
 * the server's own certificate issues. For extension servers they also take in the issues of its
 * vCenter and of every paired server, and for HMS servers those of the replication servers that
 * the site manager reports. A failed pair lookup is logged and counts as an empty set, so a
 * partial warning set is still returned.
 */
package com.vmware.dr.restapi.srm.v1.utils;

import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.models.CertificateWarning;
import com.vmware.dr.restapi.srm.v1.models.ServerInfo;
import com.vmware.dr.restapi.srm.v1.models.X509Certificate;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.view.availability.ExtensionServer;
import com.vmware.dr.restapi.topology.client.view.availability.PairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.certificate.CertificateValidityInfo;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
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
import java.util.Collection;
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

   /**
    * Used only to log failures that are turned into empty results rather than failed promises.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(Utils.class);

   /*
    * Gets the server info.
    *
    * @param server
    *           the server
    * @return the server info
    */
   public static Promise<ServerInfo> getServerInfo(Server<?> server) {
      // Rejects null with an IllegalArgumentException before any promise is started.
      Validate.notNull(server, "server");

      Promise<String> serverNamePromise = server.getName();
      Promise<Server.Status> statusPromise = server.getStatus();
      Promise<Set<CertificateWarning>> certificateWarningsPromise
            = getCertificateWarnings(server);
      Promise<String> vmodlVersionPromise = getVmodlVersion(server);

      // The four promises run concurrently, and the callback runs only after all have completed;
      // the accessor reads each result by the promise that produced it.
      return Promises.all(serverNamePromise, statusPromise,
            certificateWarningsPromise, vmodlVersionPromise).thenApply(resultAccessor -> {
         String serverName = resultAccessor.getResult(serverNamePromise);
         Server.Status serverStatus = resultAccessor.getResult(statusPromise);
         Set<CertificateWarning> certificateWarnings
               = resultAccessor.getResult(certificateWarningsPromise);
         String vmodlVersion = resultAccessor.getResult(vmodlVersionPromise);

         // populate the server info
         ServerInfo serverInfo = new ServerInfo();
         serverInfo.setVersion(vmodlVersion);
         // guid() must be UUID text; otherwise UUID.fromString throws inside the callback and the
         // returned promise fails.
         serverInfo.setId(UUID.fromString(server.guid()));
         serverInfo.setUrl(server.url().toString());
         // The set is copied into a list, so the order of warnings in the response is whatever the
         // set's iteration order is.
         serverInfo.setCertificateWarnings(new ArrayList<>(certificateWarnings));
         serverInfo.setName(serverName);
         serverInfo.setCertificates(server
               .allCertificates().stream()
               .map(Utils::convertToCertificateInfo)
               .collect(Collectors.toList()));
         // Every status other than ok maps to WARNING; no other ServerInfo status is produced
         // here.
         serverInfo.setServerStatus(serverStatus == Server.Status.ok
               ? ServerInfo.ServerStatusEnum.OK
               : ServerInfo.ServerStatusEnum.WARNING);
         return serverInfo;
      });
   }

   /**
    * Gets the certificate warnings.
    *
    * @param server the server
    *
    * @return the certificate warnings
    */
   public static Promise<Set<CertificateWarning>> getCertificateWarnings(Server<?> server) {
      // Collecting into a set folds warnings that compare equal into one.
      Set<CertificateWarning> certificateWarnings = server.certificateIssues()
            .stream()
            .map(validityInfo -> convertToCertificateWarning(server, validityInfo))
            .collect(Collectors.toSet());


      // Other servers return an already resolved promise holding only their own warnings.
      if (server instanceof ExtensionServer<?>) {
         ExtensionServer<?> extensionServer = (ExtensionServer<?>) server;
         // These vCenter issues are converted with the vCenter, so they carry the vCenter's guid
         // and url.
         Set<CertificateWarning> vcWarnings = extensionServer.vc()
               .certificateIssues()
               .stream()
               .map(validityInfo -> convertToCertificateWarning(extensionServer.vc(), validityInfo))
               .collect(Collectors.toSet());

         // materialize turns items, the error and completion into events, so a failure of getPairs
         // becomes an empty set instead of failing the whole result.
         Promise<Set<CertificateWarning>> pairServerWarnings = extensionServer.getPairs()
               .materialize()
               .flatMap(streamEvent -> {
                  switch (streamEvent.type) {
                     case error:
                        LOGGER.warn(
                              "Unable to get pair setups for '{}'", extensionServer.guid(),
                              streamEvent.error);
                        return Promises.resolve(Collections.emptySet());
                     case complete:
                        // Completion adds no element, so the reduce below ends with whatever was
                        // gathered.
                        return Streams.empty();
                     default:
                        PairSetup<?> pairSetup = (PairSetup<?>) streamEvent.item;
                        // A failed pair-server lookup is also materialized and logged,
                        // contributing an empty set for that pair only.
                        return pairSetup.getPairServer()
                              .materialize()
                              .thenApply(promiseResult -> {
                                 if (!promiseResult.isSuccessful()) {
                                    LOGGER.warn(
                                          "Unable to get pair server for '{}'", extensionServer
                                                .guid(),
                                          promiseResult.getError());

                                    return Collections.emptySet();
                                 }

                                 Server<?> pairServer = (Server<?>) promiseResult.getResult();
                                 return pairServer.certificateIssues()
                                       .stream()
                                       .map(validityInfo -> convertToCertificateWarning(
                                             pairServer, validityInfo))
                                       .collect(Collectors.toSet());
                              });
                  }
               })
               .reduce(new HashSet<CertificateWarning>(), (set, next) -> {
                  // A fresh HashSet is created on each call and accumulates every per-pair set;
                  // with no pairs the result is that empty set.
                  set.addAll((Collection<? extends CertificateWarning>) next);
                  return set;
               });

         Promise<Set<CertificateWarning>> hbrCertificateWarnings;

         // Only HMS servers ask the site manager for replication server certificates; other
         // extension servers contribute none.
         if (extensionServer instanceof HmsServer) {
            hbrCertificateWarnings = getHbrCertificateWarnings((HmsServer) extensionServer);
         } else {
            hbrCertificateWarnings = Promises.resolve(Collections.emptySet());
         }

         // Waits for both the pair and the HBR lookups and merges them, with the vCenter warnings,
         // into the server's own set; equal warnings collapse.
         return pairServerWarnings.thenCombine(hbrCertificateWarnings, (pairWarnings,
               hbrWarnings) -> {
            certificateWarnings.addAll(pairWarnings);
            certificateWarnings.addAll(vcWarnings);
            certificateWarnings.addAll(hbrWarnings);
            return certificateWarnings;
         });
      }

      return Promises.resolve(certificateWarnings);
   }

   /**
    * SRM reports the version string from its service content's about info, while every other
    * server reports the id of its service's VmodlVersion.
    */
   public static Promise<String> getVmodlVersion(Server<?> server) {
      if (server instanceof SrmServer) {
         // for SRM the version is taken from the service content's about info
         SrmService srmService = (SrmService) server.service();
         return srmService.getContent().thenApply(content -> content.getAbout().getVersion());
      }
      return server.service().getVersion().thenApply(VmodlVersion::getVersionId);
   }

   /**
    * Attributes the certificate to the given topology server through its guid and url; a guid that
    * is not UUID text makes UUID.fromString throw.
    */
   private static CertificateWarning convertToCertificateWarning(
         Server<?> server, CertificateValidityInfo validityInfo) {
      CertificateWarning warning = new CertificateWarning();
      X509Certificate certInfo = convertToCertificateInfo(validityInfo);
      warning.setCertificate(certInfo);
      warning.setServerGuid(UUID.fromString(server.guid()));
      warning.setServerUrl(server.url().toString());
      return warning;
   }

   /**
    * Used for HBR entries, where the guid and url come from the site manager's server info instead
    * of a topology Server.
    */
   private static CertificateWarning convertToCertificateWarning(
         SiteManager.ServerInfoKeyedValue hbrServerInfo,
         CertificateValidityInfo validityInfo) {
      CertificateWarning warning = new CertificateWarning();
      X509Certificate certInfo = convertToCertificateInfo(validityInfo);
      warning.setCertificate(certInfo);
      warning.setServerGuid(UUID.fromString(hbrServerInfo.getValue().getUuid()));
      warning.setServerUrl(hbrServerInfo.getValue().connectionParams.uri);
      return warning;
   }

   private static X509Certificate convertToCertificateInfo(
         CertificateValidityInfo validityInfo) {
      // Hands both the parsed certificate and its PEM text to VmodlTranslator to build the REST
      // certificate model.
      return VmodlTranslator.fromX509Cert(validityInfo.getX509Certificate(),
            validityInfo.getPemCertificate());
   }

   private static Promise<Set<CertificateWarning>> getHbrCertificateWarnings(
         HmsServer hmsServer) {

      // Service content is fetched first because the site manager reference it holds is needed to
      // build the stub.
      return ((HmsService) hmsServer.service())
            .getContent()
            .thenCompose(sic -> {
               SiteManager sm = (SiteManager) ((HmsService) hmsServer.service())
                     .createStub(sic.getSiteManager());
               // The FuturePromise is passed to getHbrInfo as its callback and is also returned,
               // so the chain continues when the remote call answers.
               FuturePromise<SiteManager.ServerInfoKeyedValue[]> fp =
                     new FuturePromise<>();
               sm.getHbrInfo(null, fp);
               return fp;
            }).thenApply(hbrInfos -> {
               // A null or empty array gives an empty set rather than failing.
               if (ArrayUtils.isEmpty(hbrInfos)) {
                  return Collections.emptySet();
               }

               // Each entry's certificate is parsed and checked, and a warning is made only when
               // its status is not Valid.
               return
                     Arrays
                           .stream(hbrInfos)
                           .map(info -> {
                              ConnectionParams params = info.getValue().connectionParams;
                              java.security.cert.X509Certificate cert;
                              try {
                                 cert = (java.security.cert.X509Certificate) CertificateUtils
                                       .getCertificate(params.getCertificate());
                              } catch (CertificateException | UnsupportedEncodingException e) {
                                 LOGGER.warn("Invalid certificate format");
                                 // Returning null drops only this entry; the nonNull filter that
                                 // follows removes it, so one bad certificate does not fail the
                                 // others.
                                 return null;
                              }
                              // Keeps the raw entry beside its validity info, because the warning
                              // later needs the entry's uuid and connection uri.
                              return new Tuple2<>(info, new CertificateValidityInfo(cert));
                           })
                           .filter(Objects::nonNull)
                           .filter(certInfoTuple ->
                                 certInfoTuple.getSecond().getStatus() !=
                                       CertificateValidityInfo.Status.Valid)
                           .map(certInfoTuple ->
                                 convertToCertificateWarning(
                                       certInfoTuple.getFirst(),
                                       certInfoTuple.getSecond()))
                           .collect(Collectors.toSet());
            });
   }
}
