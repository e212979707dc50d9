/*
 * Reads a lookup service's registrations and turns them into clients for vCenter, HMS and SRM.
 * list runs three queries by service type, keeps extension registrations for HMS and SRM, and
 * groups them under the vCenter whose GUID their registration names. getLsppRegistrations narrows
 * that grouping to one vCenter and a required set of SRM ids. The endpoint getters pick each
 * product's VMOMI endpoint, and the create methods build a trust store from that endpoint's
 * certificates to open a client. Other helpers log in to the pair's SSO and build this site's
 * lookup service URL from SRM's connection spec.
 */
package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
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
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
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
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;

/**
 * Holds common logic for working with LSPP
 */
public class LsppUtils {

   /**
    * Groups one vCenter registration with its HMS registration, which may be null, and its SRM
    * registrations. srms is wrapped as a read-only view, not copied, so later changes to the set
    * passed in show through.
    */
   public static final class VcAndExtensions {
      public final LsppService vc;
      public final LsppService hms;
      public final Set<LsppService> srms;

      public VcAndExtensions(LsppService vc, LsppService hms, Set<LsppService> srms) {
         this.vc = vc;
         this.hms = hms;
         this.srms = Collections.unmodifiableSet(srms);
      }

      @Override
      public String toString() {
         return "VcAndExtensions {"
                     + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
                                 .toStringMemberObject("vc = ", vc), false) + ","
                     + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
                                 .toStringMemberObject("hms = ", hms), false) + ","
                     + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils
                                 .toStringMemberObject("srms = ", srms), false) + "\n}";
      }
   }

   public static Promise<List<VcAndExtensions>> list(URI lsppUrl, String lsppThumbprint) {

      Promise<Set<LsppService>> vcsPromise = LsppQuery.query(lsppUrl, lsppThumbprint, Types.VC);
      // HMS and SRM results are narrowed by LsppHelper.filterExtRegs before grouping. The
      // criterion for keeping a registration lives in LsppHelper.
      Promise<Set<LsppService>> hmsesPromise = LsppQuery.query(lsppUrl, lsppThumbprint, Types.HMS)
                  .thenApply(hmses -> hmses.stream()
                              .filter(LsppHelper::filterExtRegs)
                              .collect(Collectors.toSet()));

      Promise<Set<LsppService>> srmsPromise = LsppQuery.query(lsppUrl, lsppThumbprint, Types.SRM)
                  .thenApply(srms -> srms.stream()
                              .filter(LsppHelper::filterExtRegs)
                              .collect(Collectors.toSet()));

      // All three queries are started before combining, and the mapping runs only after
      // Promises.all has all three results.
      return Promises.all(vcsPromise, hmsesPromise, srmsPromise)
                  .thenApply(access -> {
                     List<VcAndExtensions> result = new ArrayList<>();

                     Set<LsppService> vcs =
                                 access.getResult(vcsPromise);
                     // Collectors.toMap throws IllegalStateException if two HMS registrations give
                     // the same vCenter GUID, which fails the whole list. SRMs are grouped
                     // instead, so one vCenter can have several.
                     Map<String, LsppService> hmsByVcGuid = access.getResult(hmsesPromise).stream()
                                 .collect(Collectors.toMap(LsppUtils::getVcGuidFromHms, Function.identity()));

                     Map<String, Set<LsppService>> srmsByVcGuid = access.getResult(srmsPromise).stream()
                                 .collect(Collectors.groupingBy(LsppUtils::getVcGuidFromSrm, Collectors.toSet()));

                     for (LsppService vc : vcs) {
                        // A vCenter with id A gets the HMS and the SRMs whose extracted vCenter
                        // GUID is A. A vCenter with no HMS and no SRMs is left out of the result.
                        LsppService hms = hmsByVcGuid.get(vc.getId());
                        Set<LsppService> srms = srmsByVcGuid.getOrDefault(vc.getId(), Collections.emptySet());

                        if (hms == null && srms.isEmpty()) {
                           // we are currently interested in vc with at least 1 extension registration
                           continue;
                        }

                        result.add(new VcAndExtensions(vc, hms, srms));
                     }

                     return result;
                  });
          }

   /**
    * A missing or empty extensionKey attribute raises IllegalArgumentException, and an attribute
    * value that is not a String fails the cast.
    */
   public static String getSrmExtKey(LsppService srmReg) {
      Validate.notNull(srmReg, "srmReg");

      String extKey = (String) srmReg.getAttributes().get("extensionKey");
      if (StringUtils.isEmpty(extKey)) {
         throw new IllegalArgumentException("No extension key attribute found in " + srmReg);
      }

      return extKey;
          }

   /**
    * Prefers the instanceName attribute. Without it, the name comes from the host of the
    * com.vmware.vim VMOMI endpoint URL: an endpoint whose host is vc1 yields vc1. Having neither
    * throws IllegalArgumentException.
    */
   public static String getVcInstanceName(LsppService vcReg) {
      Validate.notNull(vcReg, "vcReg");

      String instanceName = (String) vcReg.getAttributes().get("com.vmware.vim.vcenter.instanceName");
      if (StringUtils.isNotEmpty(instanceName)) {
         return instanceName;
      }

      // deduce, use the host parsed from the vmomi endpoint URL
      LsppServiceEndpoint vmomi = getVcVmomiEndpoint(vcReg);
      return vmomi.url.getHost();
   }

   /**
    * Each of the three endpoint getters looks up the VMOMI endpoint by its product's type key and
    * throws IllegalArgumentException when none exists, so callers get a failure rather than null.
    */
   public static LsppServiceEndpoint getVcVmomiEndpoint(LsppService vcReg) {
      LsppServiceEndpoint vmomi = LsppHelper.getVmomiEndpoint(vcReg, "com.vmware.vim");
      if (vmomi == null) {
         throw new IllegalArgumentException("No vmomi endpoint found in " + vcReg);
      }

      return vmomi;
   }

   public static LsppServiceEndpoint getSrmVmomiEndpoint(LsppService srmReg) {
      LsppServiceEndpoint vmomi = LsppHelper.getVmomiEndpoint(srmReg, "com.vmware.dr.vcDr");
      if (vmomi == null) {
         throw new IllegalArgumentException("No vmomi endpoint found in " + srmReg);
      }

      return vmomi;
          }

   public static LsppServiceEndpoint getHmsVmomiEndpoint(LsppService hmsReg) {
      LsppServiceEndpoint vmomi = LsppHelper.getVmomiEndpoint(hmsReg, "com.vmware.vim.hms");
      if (vmomi == null) {
         throw new IllegalArgumentException("No vmomi endpoint found in " + hmsReg);
      }

      return vmomi;
          }

   /**
    * The client trusts only the certificates listed on the endpoint's registration. Certificate
    * and key store errors are rethrown unchecked.
    */
   public static VcServiceImpl createVcService(LsppService vcReg, TokenProvider tp, String locale) {
      LsppServiceEndpoint ep = getVcVmomiEndpoint(vcReg);

      KeyStore store;
      try {
         store = CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (CertificateException
                  | KeyStoreException
                  | NoSuchAlgorithmException
                  | IOException e) {
         throw Exceptions.getRuntimeException(e);
      }

      return new VcServiceImpl(ep.url, store, tp);
   }

   public static SrmServiceImpl createSrmService(LsppService srmReg, TokenProvider tp, String locale) {
      LsppServiceEndpoint ep = getSrmVmomiEndpoint(srmReg);

      KeyStore store;
      try {
         store = CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (CertificateException
                  | KeyStoreException
                  | NoSuchAlgorithmException
                  | IOException e) {
         throw Exceptions.getRuntimeException(e);
      }

      // The path of the supported VMODL versions comes from the registration's
      // supportedVmodlVersions attribute, with a fixed default path when the attribute is absent.
      return new SrmServiceImpl(
                  ep.url, store, tp,
                  (String) srmReg.getAttributes().getOrDefault("supportedVmodlVersions",
                              "/vcdr/vmomi/drserviceversions.xml"));
   }

   public static HmsServiceImpl createHmsService(LsppService hmsReg, TokenProvider tp, String locale) {
      LsppServiceEndpoint ep = getHmsVmomiEndpoint(hmsReg);

      KeyStore store;
      try {
         store = CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (CertificateException
                  | KeyStoreException
                  | NoSuchAlgorithmException
                  | IOException e) {
         throw Exceptions.getRuntimeException(e);
      }

      return new HmsServiceImpl(ep.url, store, tp);
   }

   public static Promise<RemoteTokenProvider> getPairTokenProvider(
               URI pairLsppUrl,
               String pairLsppThumbprint,
               String username,
               String password) {

      // Uses the first SSO registration the pair's lookup service returns, so an empty result
      // makes iterator().next() throw inside the stage. login runs in the last stage, and the
      // provider is returned only after login returns.
      return LsppQuery.query(pairLsppUrl, pairLsppThumbprint, Types.SSO)
                  .thenApply(set -> set.iterator().next())
                  .thenApply(RemoteTokenProvider::new)
                  .thenCompose(provider -> Promises.from(() ->{
                        provider.login(username, password);
                        return provider;
                  }));
   }

   /**
    * Wraps the checked URISyntaxException so the method can be called from inside promise lambdas,
    * as getOwnLsppUrl does.
    */
   public static URI createLsppUrlWithUncheckedExc(String host, int port) {
      try {
         return Config.createLsppUrl(host, port);
      } catch (URISyntaxException e) {
         throw Exceptions.getRuntimeException(e);
      }
   }

   public static Promise<URI> getOwnLsppUrl(SrmService service) {
      return service.getContent()
                  .thenApply(content -> (SiteManager) service.createStub(content.getSiteManager()))
                  .thenCompose(sm -> {
                     FuturePromise<ConnectionSpec> result =
                                 new FuturePromise<>();
                     sm.getLocalConnectionSpec(result);

                     return result;
                  }).thenApply(spec -> {
                     // A null port from the spec is passed as -1, the java.net.URI value for an
                     // undefined port. How a missing port is then handled is left to
                     // Config.createLsppUrl.
                     int port = spec.getPort() == null ? -1 : spec.getPort();
                     return createLsppUrlWithUncheckedExc(spec.getAddress(), port);
                  });
   }

   /**
    * Index 0 of the extracted GUIDs is taken as the vCenter GUID that groups this registration.
    * The SRM variant below does the same.
    */
   private static String getVcGuidFromHms(LsppService hmsReg) {
      return LsppHelper.extractVcAndHmsGuid(hmsReg)[0];
   }

   private static String getVcGuidFromSrm(LsppService srmReg) {
      return LsppHelper.extractVcAndSrmGuid(srmReg)[0];
          }

   public static Promise<VcAndExtensions> getLsppRegistrations(
               URI lsppUrl,
               String lsppThumbprint,
               String vcGuid,
               Set<String> srmGuids) {

      // Takes the first entry whose vCenter id equals vcGuid. list drops a vCenter that has no HMS
      // or SRM, so such a vCenter is also reported as not found.
      return list(lsppUrl, lsppThumbprint)
                  .thenApply(vcAndExts -> {
                     for (VcAndExtensions vex : vcAndExts) {
                        if (vcGuid.equals(vex.vc.getId())) {
                           return vex;
                        }
                     }

                     throw new RuntimeException("vCenter Server with GUID '" + vcGuid + "' not found.");
                  })
                  .thenApply(vex -> {
                     // Every requested SRM id must be among this vCenter's SRMs. With requested
                     // {s1, s2} and registered {s1, s3}: s1 is removed from notFound and kept, s3
                     // is ignored, and s2 remains, causing the failure. An empty srmGuids yields
                     // an empty srms set.
                     Set<String> notFound = new HashSet<>(srmGuids);
                     Set<LsppService> found = new HashSet<>();

                     for (LsppService srmReg : vex.srms) {
                        if (notFound.remove(srmReg.getId())) {
                           found.add(srmReg);
                        }
                     }

                     if (!notFound.isEmpty()) {
                        throw new RuntimeException("SRM Servers not found: '" + notFound + "'");
                     }

                     // The result keeps the same vCenter and HMS, but only the requested SRMs.
                     return new VcAndExtensions(vex.vc, vex.hms, found);
                  });
          }

}
