/*
 * Starts the pairing, or the repair of a pairing, of an HMS with the HMS of a peer vCenter through
 * the HMS site manager, and reads the lookup service URL and thumbprint an HMS uses. An HMS of
 * version 14 or later reports its own lookup service URL; the thumbprint is then captured by
 * connecting to that URL, trusting the SSO certificates registered in the given lookup service.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings.utils;

import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.SslTrust;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Pair;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.hms.ServiceInstanceContent;
import com.vmware.vim.binding.hms.remote.ForeignSiteParams;
import com.vmware.vim.binding.hms.remote.HmsServer;
import com.vmware.vim.binding.hms.remote.ServerInfo;
import com.vmware.vim.binding.hms.remote.SiteManager;
import com.vmware.vim.binding.hms.version.internal.version14;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Static helpers. startPair and startRepair resolve to a task reference once the HMS accepts the
 * request, not once the task finishes. Both cast the HmsService to Service to create stubs, so the
 * argument must implement both types.
 */
public class HmsPairingUtil {

   private static final Logger LOGGER = LoggerFactory.getLogger(HmsPairingUtil.class);

   /**
    * Asks the HMS to add the peer reached through the given lookup service; resolves to the task.
    */
   public static Promise<ManagedObjectReference> startPair(HmsService service,
                                                           URI pairLsppUrl,
                                                           String pairLsppThumbprint,
                                                           String pairVcGuid) {
      // getSiteManager fetches the service content again on each call. addPeer reports its task
      // reference through the FuturePromise callback, and that promise is returned as the result.
      return getSiteManager(service).thenCompose(sm -> {
         FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
         sm.addPeer(createParams(pairLsppUrl, pairLsppThumbprint, pairVcGuid), result);
         return result;
      });
   }

   /**
    * Updates how the HMS reaches its peer of the given vCenter; resolves to the task.
    */
   public static Promise<ManagedObjectReference> startRepair(HmsService service,
                                                             URI pairLsppUrl,
                                                             String pairLsppThumbprint,
                                                             String pairVcGuid) {
      // Repair needs an existing pairing. getRemoteSiteRef fails with a localized error when there
      // are no remote sites or none names the vCenter. The update then goes to that remote site's
      // HmsServer stub, not to the site manager.
      return getRemoteSiteRef(service, pairVcGuid).thenCompose(rs -> {
         FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
         HmsServer hs = (HmsServer) ((Service) service).createStub(rs);
         hs.updateSite(createParams(pairLsppUrl, pairLsppThumbprint, pairVcGuid), result);
         return result;
      });
   }

   /**
    * The lookup service URL and thumbprint to give the peer of this HMS: the given ones for an HMS
    * older than version 14, else the URL the HMS reports with the thumbprint met there.
    */
   public static Promise<Pair<URI, String>> getLsppDataForService(HmsService hmsService,
                                                                  URI lsppUrl,
                                                                  String lsppThumbprint) {
      return hmsService.getVersion().thenCompose(version -> {
         // When the HMS version is not compatible with the version14 VMODL, the supplied URL and
         // thumbprint come back unchanged and no network call is made.
         if (!VersionUtils.isCompatible(version,
                                        VersionUtils.getHmsVmodlVersion(version14.class))) {
            LOGGER.info("Using version '{}' for {}. Using supplied LSPP data: '{}' '{}'.",
                        version, hmsService, lsppUrl, lsppThumbprint);
            return Promises.resolve(new Pair<>(lsppUrl, lsppThumbprint));
         }
         // For a newer HMS, the URL comes from the HMS content. The supplied URL and thumbprint
         // are then used only to reach the lookup service that provides the SSO certificates.
         return hmsService.getContent()
               .thenCompose(content -> captureThumbprint(lsppUrl, lsppThumbprint,
                                                         content.getLookupServiceUri()));
      });
   }

   private static Promise<Pair<URI, String>> captureThumbprint(URI lsppUrl,
                                                               String lsppThumbprint,
                                                               URI lsppUrlFromHms) {
      Promise<KeyStore> pscTrustStore;
      // With no process-wide trust store in SslTrust, one is built from the certificates of every
      // endpoint of every SSO registration in the supplied lookup service; the set collapses
      // duplicate certificates. Otherwise the existing store is used and the lookup service is not
      // queried.
      if (SslTrust.getTrustStore() == null) {
         LsppNegotiator ln = new LsppNegotiator(lsppUrl, lsppThumbprint);
         pscTrustStore = ln.query(Types.SSO).thenCompose(set -> {
            Collection<X509Certificate> allCerts = set.stream()
                  .flatMap(service -> service.getEndpoints().stream())
                  .flatMap(ep -> ep.getCertificates().stream())
                  .collect(Collectors.toSet());
            try {
               // The checked exceptions of createTrustStore become a rejected promise, since the
               // lambda cannot throw them.
               return Promises.resolve(CertificateUtils.createTrustStore(allCerts));
            } catch (GeneralSecurityException | IOException e) {
               return Promises.reject(e);
            }
         });
         // materialize turns both success and failure into a success, so the negotiator is closed
         // once the trust store promise settles, either way.
         pscTrustStore.materialize().onSuccess(access -> ln.close());
      } else {
         pscTrustStore = Promises.resolve(SslTrust.getTrustStore());
      }

      return pscTrustStore.thenCompose(trustStore -> {
         // The verifier is made from the supplied thumbprint and is passed to the service that
         // connects to the HMS-reported URL. The content returned by getContent is discarded; only
         // the thumbprint that verifier.get() captured during that call is kept.
         VerifierUtils.CapturingVerifier verifier = VerifierUtils.getVerifier(lsppThumbprint);
         LsppServiceImpl service = new LsppServiceImpl(lsppUrlFromHms, verifier, trustStore);
         Promise<String> result = service.getContent().thenApply(c -> verifier.get());
         // The service is disposed once the call settles, whether it succeeded or failed.
         result.materialize().onSuccess(access -> service.dispose());
         // The result pairs the HMS-reported URL, not the supplied one, with the captured
         // thumbprint.
         return result.thenApply(thumbprint -> new Pair<>(lsppUrlFromHms, thumbprint));
      });
   }

   private static ForeignSiteParams createParams(URI pairLsppUrl, String pairLsppThumbprint,
                                                 String pairVcGuid) {
      // Pairing and repair send the same parameters: the peer lookup service URL as a string, its
      // thumbprint and the peer vCenter GUID.
      ForeignSiteParams params = new ForeignSiteParams();
      params.setUri(pairLsppUrl.toString());
      params.setThumbprint(pairLsppThumbprint);
      params.setVcUuid(pairVcGuid);
      return params;
   }

   private static Promise<SiteManager> getSiteManager(HmsService service) {
      return service.getContent()
            .thenApply(ServiceInstanceContent::getSiteManager)
            .thenApply(ref -> (SiteManager) ((Service) service).createStub(ref));
   }

   /**
    * The remote site of this HMS whose connection names the given vCenter.
    */
   private static Promise<ManagedObjectReference> getRemoteSiteRef(HmsService service,
                                                                   String pairVcGuid) {
      return getSiteManager(service).thenCompose(sm -> {
         FuturePromise<SiteManager.ServerInfoKeyedValue[]> result = new FuturePromise<>();
         sm.getHmsInfo(null, result);
         return result;
      }).thenApply(keyInfos -> {
         // No remote sites at all yields the not-paired error. This is a separate error from
         // having sites of which none matches this vCenter.
         if (ArrayUtils.isEmpty(keyInfos)) {
            throw new RuntimeException(HmsL10N.localize("hmsServer.notPaired"));
         }
         // The first entry wins whose info is an HmsServer.Info with ForeignSiteParams naming
         // pairVcGuid. Other server info kinds and other connection params are skipped. A null
         // pairVcGuid throws NullPointerException here.
         for (SiteManager.ServerInfoKeyedValue kv : keyInfos) {
            ServerInfo si = kv.getValue();
            if (si instanceof HmsServer.Info
                  && si.getConnectionParams() instanceof ForeignSiteParams
                  && pairVcGuid.equals(
                        ((ForeignSiteParams) si.getConnectionParams()).getVcUuid())) {
               return kv.getKey();
            }
         }
         throw new RuntimeException(HmsL10N.localize("hmsServer.noPairFound"));
      });
   }
}
