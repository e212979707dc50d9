/*
 * Pairing helpers that read vCenter and SRM registrations from a lookup service and turn them into
 * clients and URLs. list pairs each vCenter with the SRM extension registrations that name its
 * GUID. getLsppRegistrations and getSrmLsppRegByExtKey narrow that result to one vCenter and
 * selected SRMs, and createSrmService builds a VMOMI client for a chosen SRM registration. Other
 * helpers log in to a peer's SSO service and derive the lookup URL an SRM reports for itself.
 * Failures surface as internal-server-error exceptions from RestExceptionsFactory.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.utils;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.dr.site.ConnectionSpec;
import com.vmware.vim.binding.dr.site.SiteManager;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LsppUtils {

   /**
    * One vCenter registration with the SRM registrations attached to it; srms is a read-only view
    * of the set passed in rather than a copy.
    */
   public static final class VcAndExtensions {
      public final LsppService vc;
      public final Set<LsppService> srms;

      public VcAndExtensions(LsppService vc, Set<LsppService> srms) {
         this.vc = vc;
         this.srms = Collections.unmodifiableSet(srms);
      }

      @Override
      public String toString() {
         return
            "VcAndExtensions {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("vc = ", vc), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("srms = ", srms), false) + "\n}";
      }
   }

   private static final Logger LOGGER = LoggerFactory.getLogger(LsppUtils.class);

   public static Promise<List<VcAndExtensions>> list(URI lsppUrl, String lsppThumbprint) {
      // Both the VC query and the SRM query are issued before Promises.all waits on them, and the
      // SRM set is reduced to the registrations accepted by filterExtRegs.
      Promise<Set<LsppService>> vcsPromise = LsppQuery.query(lsppUrl, lsppThumbprint, Types.VC);
      Promise<Set<LsppService>> srmsPromise =
         LsppQuery.query(lsppUrl, lsppThumbprint, Types.SRM)
         .thenApply(
            srms ->
            srms
            .stream()
            .filter(LsppHelper::filterExtRegs)
            .collect(Collectors.toSet()));

      return
         Promises.all(
            vcsPromise,
            srmsPromise)
         .thenApply(access -> {
            List<VcAndExtensions> result = new ArrayList<>();

            Set<LsppService> vcs = access.getResult(vcsPromise);

            // SRM registrations are bucketed by the vCenter GUID parsed from each one, so a
            // vCenter's extensions are found by looking up its own id.
            Map<String, Set<LsppService>> srmsByVcGuid =
               access.getResult(srmsPromise)
               .stream()
               .collect(Collectors.groupingBy(LsppUtils::getVcGuidFromSrm, Collectors.toSet()));

            // Only vCenters with at least one SRM are kept, and an SRM whose GUID matches no
            // vCenter id is dropped.
            for (LsppService vc : vcs) {
               Set<LsppService> srms = srmsByVcGuid.getOrDefault(vc.getId(), Collections.emptySet());
               if (srms.isEmpty()) {
                  // skip vCenters without registered SRM extensions
                  continue;
               }
               result.add(new VcAndExtensions(vc, srms));
            }

            return result;
         });
   }

   /**
    * Looks up the registration's VMOMI endpoint for the given endpoint type; a registration
    * without one fails with NO_VMOMI_ENDPOINT instead of returning null.
    */
   public static LsppServiceEndpoint getSrmVmomiEndpoint(LsppService srmReg) {
      LsppServiceEndpoint vmomi =
         LsppHelper.getVmomiEndpoint(
            srmReg,
            "com.vmware.dr.vcDr");
      if (vmomi == null) {
         throw
            RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.NO_VMOMI_ENDPOINT,
               srmReg);
      }
      return vmomi;
   }

   public static SrmServiceImpl createSrmService(LsppService srmReg, TokenProvider tp) {
      LsppServiceEndpoint ep = getSrmVmomiEndpoint(srmReg);

      KeyStore store;
      try {
         // The trust store is built from the certificates published on the endpoint, and any of
         // the four checked exceptions becomes CREATE_SRM_SERVICE_FAILED.
         store = CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (CertificateException | KeyStoreException | NoSuchAlgorithmException | IOException e) {
         throw
            RestExceptionsFactory.getInternalServerErrorException(
               RestExceptionsFactory.ERROR_CODE.CREATE_SRM_SERVICE_FAILED);
      }

      return
         new SrmServiceImpl(
            ep.url,
            store,
            tp,
            (String)srmReg.getAttributes().getOrDefault(
               "supportedVmodlVersions",
               "/vcdr/vmomi/drserviceversions.xml"));
   }

   public static Promise<RemoteTokenProvider> getPairTokenProvider(URI pairLsppUrl, String pairLsppThumbprint, String username, String password) {
      // Finds the peer's SSO registration, builds a RemoteTokenProvider from it, and runs the
      // login inside Promises.from as a later stage of the chain.
      return
         LsppQuery.query(pairLsppUrl, pairLsppThumbprint, Types.SSO)
         .thenApply(set -> set.iterator().next())
         .thenApply(RemoteTokenProvider::new)
         .thenCompose(provider ->
            Promises.from(() -> {
               provider.login(username, password);
               return provider;
            }));
   }


   /**
    * Wraps the checked URISyntaxException in an unchecked REST exception so the call fits inside
    * lambda stages such as the one in getOwnLsppUrl.
    */
   public static URI createLsppUrlWithUncheckedExc(String host, int port) {
      try {
         return Config.createLsppUrl(host, port);
      } catch (URISyntaxException e) {
         throw RestExceptionsFactory.getInternalServerErrorException(RestExceptionsFactory.ERROR_CODE.CREATE_LSPP_URL_FAILED);
      }
   }

   public static Promise<URI> getOwnLsppUrl(SrmService service) {
      // Fetches the service content and creates a SiteManager stub from it. The stub is then asked
      // for the local connection spec through a FuturePromise callback, and a lookup URL is built
      // from the spec's address and port.
      return
         service
         .getContent()
         .thenApply(content -> {
            return (SiteManager)service.createStub(content.getSiteManager());
         })
         .thenCompose(sm -> {
            FuturePromise<ConnectionSpec> result = new FuturePromise<>();
            sm.getLocalConnectionSpec(result);
            return result;
         })
         .thenApply(spec -> {
            // A missing port is passed as -1, the value java.net.URI also uses for an undefined
            // port.
            int port = spec.getPort() == null ? -1 : spec.getPort();
            return createLsppUrlWithUncheckedExc(spec.getAddress(), port);
         });
   }

   /**
    * Returns the vCenter part of the parsed registration. When parsing fails, the error is logged
    * and a non-null fallback key is returned, because Collectors.groupingBy throws
    * NullPointerException on a null key.
    */
   private static String getVcGuidFromSrm(LsppService srmReg) {
      String[] vcAndGuid = LsppHelper.extractVcAndSrmGuid(srmReg);
      if (vcAndGuid == null) {
         LOGGER.error("Unable to extract vc and guid from {}", srmReg);
         return "";
      } else {
         return vcAndGuid[0];
      }
   }

   /**
    * Resolves one vCenter and exactly the requested SRM ids through a fresh list call. Since list
    * already drops vCenters without SRM extensions, such a vCenter also yields
    * VC_WITH_GUID_NOT_FOUND.
    */
   public static Promise<VcAndExtensions> getLsppRegistrations(
      URI lsppUrl,
      String lsppThumbprint,
      String vcGuid,
      Set<String> srmGuids) {
      return
         list(lsppUrl, lsppThumbprint)
         .thenApply(vcAndExts -> {
            for (VcAndExtensions vex : vcAndExts) {
               if (vcGuid.equals(vex.vc.getId())) {
                  return vex;
               }
            }
            throw
               RestExceptionsFactory.getInternalServerErrorException(
                  RestExceptionsFactory.ERROR_CODE.VC_WITH_GUID_NOT_FOUND,
                  vcGuid);
         })
         .thenApply(vex -> {
            // Requested ids are struck off as they are found. For example, srmGuids {a, b} against
            // registrations a and c keeps a, leaves b, and fails with SRM_SERVER_NOT_FOUND naming
            // b.
            Set<String> notFound = new HashSet<>(srmGuids);
            Set<LsppService> found = new HashSet<>();
            for (LsppService srmReg : vex.srms) {
               if (notFound.remove(srmReg.getId())) {
                  found.add(srmReg);
               }
            }
            if (!notFound.isEmpty()) {
               throw
                  RestExceptionsFactory.getInternalServerErrorException(
                     RestExceptionsFactory.ERROR_CODE.SRM_SERVER_NOT_FOUND,
                     notFound);
            }

            return
               new VcAndExtensions(
                  vex.vc,
                  found);
         });
   }

   /**
    * Uses the same vCenter lookup as getLsppRegistrations, but chooses SRMs by extension key.
    * Every registration with that key is kept, and finding none fails with SRM_WITH_KEY_NOT_FOUND.
    */
   public static Promise<VcAndExtensions> getSrmLsppRegByExtKey(
      URI lsppUrl,
      String lsppThumbprint,
      String vcGuid,
      String extensionKey) {
      return
         list(lsppUrl, lsppThumbprint)
         .thenApply(vcAndExts -> {
            for (VcAndExtensions vex : vcAndExts) {
               if (vcGuid.equals(vex.vc.getId())) {
                  return vex;
               }
            }
            throw
               RestExceptionsFactory.getInternalServerErrorException(
                  RestExceptionsFactory.ERROR_CODE.VC_WITH_GUID_NOT_FOUND,
                  vcGuid);
         })
         .thenApply(vex -> {
            Set<LsppService> found = new HashSet<>();
            for (LsppService srmReg : vex.srms) {
               String extKey = LsppHelper.getSrmExtKey(srmReg);
               if (extensionKey.equals(extKey)) {
                  found.add(srmReg);
               }
            }
            if (found.isEmpty()) {
               throw
                  RestExceptionsFactory.getInternalServerErrorException(
                     RestExceptionsFactory.ERROR_CODE.SRM_WITH_KEY_NOT_FOUND,
                     extensionKey);
            }
            return
               new VcAndExtensions(
                  vex.vc,
                  found);
         });
   }

}
