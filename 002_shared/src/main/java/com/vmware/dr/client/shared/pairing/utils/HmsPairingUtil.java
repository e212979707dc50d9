/*
 * Drives HMS pairing calls asynchronously. startPair adds a new peer through the HMS SiteManager.
 * startRepair first finds the existing remote site for a vCenter GUID, then updates its connection
 * parameters. Both build the same ForeignSiteParams from the peer's lookup service URL, thumbprint
 * and vCenter GUID. getLsppDataForService chooses which lookup service URL and thumbprint to hand
 * to HMS: an older HMS gets the supplied values, a newer one gets the URL it reports itself, with
 * a thumbprint captured over a connection trusted through SSO certificates.
 */
package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Pair;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.hms.HmsService;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.vlsi.SslTrust;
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
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds common logic for working with HMS pairing and paired peers
 */
public class HmsPairingUtil {

   private static final Logger LOGGER = LoggerFactory.getLogger(HmsPairingUtil.class);

   public static Promise<ManagedObjectReference> startPair(
               HmsService service,
               URI pairLsppUrl,
               String pairLsppThumbprint,
               String pairVcGuid) {

      // Resolves to the reference that addPeer completes with. Failure in fetching content or in
      // addPeer rejects the promise.
      return getSiteManager(service).thenCompose(sm -> {
         ForeignSiteParams params = new ForeignSiteParams();

         params.setUri(pairLsppUrl.toString());
         params.setThumbprint(pairLsppThumbprint);
         params.setVcUuid(pairVcGuid);

         FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
         sm.addPeer(params, result);

         return result;
      });
   }

   public static Promise<ManagedObjectReference> startRepair(
               HmsService service,
               URI pairLsppUrl,
               String pairLsppThumbprint,
               String pairVcGuid) {

      // Fails before any update is sent when HMS has no peers or none matches pairVcGuid.
      return getRemoteSiteRef(service, pairVcGuid).thenCompose(rs -> {
         ForeignSiteParams params = new ForeignSiteParams();
         params.setUri(pairLsppUrl.toString());
         params.setThumbprint(pairLsppThumbprint);
         params.setVcUuid(pairVcGuid);

         FuturePromise<ManagedObjectReference> result = new FuturePromise<>();
         // The remote site reference is made into a stub on this same service's connection, so
         // updateSite is called on the local HMS for that peer.
         HmsServer hs = (HmsServer) service.createStub(rs);
         hs.updateSite(params, result);

         return result;
      });
          }

   private static Promise<SiteManager> getSiteManager(HmsService service) {
      // The cast to Service lets createStub serve as a method reference that turns the site
      // manager reference into a typed SiteManager stub.
      return service.getContent()
                  .thenApply(ServiceInstanceContent::getSiteManager)
                  .<SiteManager>thenApply(((Service<?, ?>) service)::createStub);
   }

   private static Promise<ManagedObjectReference> getRemoteSiteRef(
               HmsService service,
               String pairVcGuid) {

      return getSiteManager(service).thenCompose(sm -> {
         FuturePromise<SiteManager.ServerInfoKeyedValue[]> result = new FuturePromise<>();
         // Lists server info entries. On a match, the entry's key is the remote site reference
         // returned.
         sm.getHmsInfo(null, result);

         return result;
      }).thenApply(keyInfos -> {
         // A null or empty array means there are no peers at all, reported with a different
         // message from having peers of which none match.
         if (ArrayUtils.isEmpty(keyInfos)) {
            throw new RuntimeException(SharedL10N.localize("hmsServer.notPaired"));
         }

         for (SiteManager.ServerInfoKeyedValue kv : keyInfos) {
            ServerInfo si = kv.getValue();
            // An entry that is not HmsServer.Info, or whose connection params are not
            // ForeignSiteParams, leaves vcGuid null and so never matches. pairVcGuid must be
            // non-null, and the first matching entry wins.
            if (si instanceof HmsServer.Info) {
               HmsServer.Info hmsInfo = (HmsServer.Info) si;

               String vcGuid = null;
               if (hmsInfo.getConnectionParams() instanceof ForeignSiteParams) {
                  vcGuid = ((ForeignSiteParams) hmsInfo.getConnectionParams()).getVcUuid();
               }

               if (pairVcGuid.equals(vcGuid)) {
                  return kv.getKey();
               }
            }
         }

         throw new RuntimeException(SharedL10N.localize("hmsServer.noPairFound"));
      });
   }

   public static Promise<Pair<URI, String>> getLsppDataForService(
               HmsService hmsService,
               URI lsppUrl,
               String lsppThumbprint) {

      return hmsService.getVersion().thenCompose(version -> {
         // An HMS not compatible with the version14 VMODL version keeps the caller's pair. For
         // example, such an HMS receives lsppUrl and lsppThumbprint exactly as passed, and no
         // connection is made.
         if (!VersionUtils.isCompatible(version, VersionUtils.getHmsVmodlVersion(version14.class))) {
            LOGGER.info("Using version '{}' for {}. Using supplied LSPP data: '{}' '{}'.",
                        version, hmsService, lsppUrl, lsppThumbprint);

            return Promises.resolve(new Pair<>(lsppUrl, lsppThumbprint));
         }

         // Use the LSPP URL reported by HMS itself in its ServiceInstanceContent

         return hmsService.getContent()
                     .thenCompose(content -> captureThumbprintVer14(lsppUrl, lsppThumbprint,
                                 content.getLookupServiceUri()));
      });
          }

   public static Promise<Pair<URI, String>> captureThumbprintVer14(
               URI lsppUrl,
               String lsppThumbprint,
               URI lsppUrlFromHms) {

      // Trust store for the TLS connection to the lookup service URL that HMS reported.
      Promise<KeyStore> pscTrustStore;

      // trust the SSO certificates from the pairing LSPP unless a global trust store is set
      if (SslTrust.getTrustStore() == null) {
         // Queries the pairing lookup service for SSO registrations. The certificates of all their
         // endpoints go into one set, removing duplicates, and from that set a single trust store
         // is built. A failure to create the store rejects the promise.
         Promise<Set<LsppService>> pscPromise =
               LsppQuery.query(lsppUrl, lsppThumbprint, Types.SSO);
         pscTrustStore = pscPromise.thenCompose(set -> {
            Collection<X509Certificate> allCerts = set.stream()
                        .flatMap(service -> service.getEndpoints().stream())
                        .flatMap(ep -> ep.getCertificates().stream())
                        .collect(Collectors.toSet());
            try {
               return Promises.resolve(CertificateUtils.createTrustStore(allCerts));
            } catch (GeneralSecurityException | IOException e) {
               return Promises.reject(e);
            }
         });
      } else {
         pscTrustStore = Promises.resolve(SslTrust.getTrustStore());
      }

      return pscTrustStore.thenCompose(trustStore -> {
         // The verifier is built from the expected thumbprint. Its get() supplies the thumbprint
         // returned in the pair, read only after a getContent call over the connection has
         // succeeded.
         VerifierUtils.CapturingVerifier verifier = VerifierUtils.getVerifier(lsppThumbprint);

         LsppServiceImpl service = new LsppServiceImpl(lsppUrlFromHms, verifier, trustStore);

         Promise<String> result = service.getContent().thenApply(c -> verifier.get());

         // The connection exists only to obtain the thumbprint, so it is disposed once the
         // materialized result completes.
         result.materialize().onSuccess(access -> service.dispose());

         // The pair holds the URL that HMS reported, not lsppUrl, together with the thumbprint
         // obtained through the verifier.
         return result.thenApply(thumbprint -> new Pair<>(lsppUrlFromHms, thumbprint));
      });
          }
}
