/*
 * Lookup service (LSPP) helpers of the VR pairing and the health checks: finds a vCenter's
 * registrations with the HMS and SRM extensions registered for it, builds the VMOMI service of an
 * HMS or SRM registration, logs in to the peer site's SSO and builds a lookup service URL from a
 * host and port.
 */
package com.vmware.dr.restapi.hms.v2.handlers.pairings.utils;

import com.vmware.dr.restapi.topology.impl.core.authentication.RemoteTokenProvider;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.hms.HmsServiceImpl;
import com.vmware.dr.restapi.topology.impl.vmomi.srm.SrmServiceImpl;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

public class LsppUtils {

   /**
    * A vCenter registration with its extensions; hms may be null.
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
   }

   /**
    * The vCenters of the lookup service that have at least one HMS or SRM extension registered,
    * each with those extensions, matched by the vCenter GUID in the extension's registration.
    */
   public static Promise<List<VcAndExtensions>> list(URI lsppUrl, String lsppThumbprint) {
      Promise<Set<LsppService>> vcsPromise = query(lsppUrl, lsppThumbprint, Types.VC);
      Promise<Set<LsppService>> hmsesPromise = query(lsppUrl, lsppThumbprint, Types.HMS)
            .thenApply(hmses -> hmses.stream()
                  .filter(LsppHelper::filterExtRegs)
                  .collect(Collectors.toSet()));
      Promise<Set<LsppService>> srmsPromise = query(lsppUrl, lsppThumbprint, Types.SRM)
            .thenApply(srms -> srms.stream()
                  .filter(LsppHelper::filterExtRegs)
                  .collect(Collectors.toSet()));

      return Promises.all(vcsPromise, hmsesPromise, srmsPromise)
            .thenApply(access -> {
               List<VcAndExtensions> result = new ArrayList<>();
               Map<String, LsppService> hmsByVcGuid = access.getResult(hmsesPromise).stream()
                     .collect(Collectors.toMap(hms -> LsppHelper.extractVcAndHmsGuid(hms)[0],
                                               Function.identity()));
               Map<String, Set<LsppService>> srmsByVcGuid = access.getResult(srmsPromise).stream()
                     .collect(Collectors.groupingBy(srm -> LsppHelper.extractVcAndSrmGuid(srm)[0],
                                                    Collectors.toSet()));
               for (LsppService vc : access.getResult(vcsPromise)) {
                  LsppService hms = hmsByVcGuid.get(vc.getId());
                  Set<LsppService> srms =
                        srmsByVcGuid.getOrDefault(vc.getId(), Collections.emptySet());
                  if (hms == null && srms.isEmpty()) {
                     continue;
                  }
                  result.add(new VcAndExtensions(vc, hms, srms));
               }
               return result;
            });
   }

   /**
    * The registrations of one vCenter with the SRM registrations of the given GUIDs; fails when
    * the vCenter (with an extension) or one of the SRMs is not found.
    */
   public static Promise<VcAndExtensions> getLsppRegistrations(URI lsppUrl,
                                                               String lsppThumbprint,
                                                               String vcGuid,
                                                               Set<String> srmGuids) {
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
               return new VcAndExtensions(vex.vc, vex.hms, found);
            });
   }

   /**
    * The HMS service at the registration's VMOMI endpoint, trusting the endpoint's certificates.
    */
   public static HmsServiceImpl createHmsService(LsppService hmsReg, TokenProvider tp,
                                                 String locale) {
      LsppServiceEndpoint ep = getVmomiEndpoint(hmsReg, "com.vmware.vim.hms");
      return new HmsServiceImpl(ep.url, createTrustStore(ep), tp);
   }

   /**
    * The SRM service at the registration's VMOMI endpoint, trusting the endpoint's certificates,
    * with the versions document the registration names.
    */
   public static SrmServiceImpl createSrmService(LsppService srmReg, TokenProvider tp,
                                                 String locale) {
      LsppServiceEndpoint ep = getVmomiEndpoint(srmReg, "com.vmware.dr.vcDr");
      return new SrmServiceImpl(ep.url, createTrustStore(ep), tp,
            (String) srmReg.getAttributes().getOrDefault("supportedVmodlVersions",
                                                         "/vcdr/vmomi/drserviceversions.xml"));
   }

   private static LsppServiceEndpoint getVmomiEndpoint(LsppService registration, String type) {
      LsppServiceEndpoint ep = LsppHelper.getVmomiEndpoint(registration, type);
      if (ep == null) {
         throw new IllegalArgumentException("No vmomi endpoint found in " + registration);
      }
      return ep;
   }

   private static KeyStore createTrustStore(LsppServiceEndpoint ep) {
      try {
         return CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (GeneralSecurityException | java.io.IOException e) {
         throw Exceptions.getRuntimeException(e);
      }
   }

   /**
    * Logs in with the given credentials to the SSO registered in the peer's lookup service.
    */
   public static Promise<RemoteTokenProvider> getPairTokenProvider(URI pairLsppUrl,
                                                                   String pairLsppThumbprint,
                                                                   String username,
                                                                   String password) {
      return query(pairLsppUrl, pairLsppThumbprint, Types.SSO)
            .thenApply(set -> set.iterator().next())
            .thenApply(RemoteTokenProvider::new)
            .thenCompose(provider -> Promises.from(() -> {
               provider.login(username, password);
               return provider;
            }));
   }

   public static URI createLsppUrlWithUncheckedExc(String host, int port) {
      try {
         return Config.createLsppUrl(host, port);
      } catch (URISyntaxException e) {
         throw Exceptions.getRuntimeException(e);
      }
   }

   /**
    * One query; the negotiator is closed once the query settles.
    */
   private static Promise<Set<LsppService>> query(URI lsppUrl, String thumbprint,
                                                  ServiceRegistration.ServiceType type) {
      LsppNegotiator ln = new LsppNegotiator(lsppUrl, thumbprint);
      Promise<Set<LsppService>> result = ln.query(type);
      result.materialize().onSuccess(access -> ln.close());
      return result;
   }
}
