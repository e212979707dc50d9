/*
 * Decides whether the "ceipEnabled" setting is on by finding a phone-home consent service through
 * the lookup service and reading its consent configuration. The public getCeipEnabled queries
 * lookup for both the PH consent endpoint type and the license endpoint type. If any PH
 * registration exists, that registration is used. Otherwise a legacy PH URL is derived from the
 * license endpoint's scheme, host and port. Either path builds a trust store from the endpoint's
 * certificates, opens a PhServiceImpl and reduces the returned data to the acceptance flag of
 * consent ID 2. When registrations, endpoints or data are missing, the answer is false rather than
 * an error.
 */
package com.vmware.dr.client.shared.phonehome;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.ui.tools.utilities.Exceptions;
import com.vmware.dr.client.shared.pairing.utils.LsppQuery;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.ph.PhServiceImpl;
import com.vmware.vim.binding.lookup.ServiceRegistration;
import com.vmware.vim.binding.phonehome.data.ConsentConfiguration;
import com.vmware.vim.binding.phonehome.data.ConsentConfigurationData;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PhUtils {
   private static final Logger LOGGER = LoggerFactory.getLogger(PhUtils.class);

   // Phone Home Consent Service ID for vSphere Configuration
   private static final int vSPHERE_CONSENT_ID = 2;
   // Endpoint type to lookup PH service.
   private static final ServiceRegistration.EndpointType PH_EP =
      new ServiceRegistration.EndpointType("", "com.vmware.ph.globalconfig.consentservice");
   // Endpoint type to lookup License service.
   private static final ServiceRegistration.EndpointType LICENSE_EP =
      new ServiceRegistration.EndpointType("", "com.vmware.cis.cs.license.sdk");
   // Path of the License service endpoint.
   private static final String LICENSE_PATH = "/ls/sdk";
   // Path used by the legacy PH /ls/ph/sdk service.
   private static final String LEGACY_PH_PATH = "/ls/ph/sdk";

   /**
    * Matches one endpoint type; every caller here passes a null site ID.
    */
   private static ServiceRegistration.Filter createFilter(String siteId,
                                      ServiceRegistration.EndpointType endpointType) {
      ServiceRegistration.Filter filter = new ServiceRegistration.Filter();
      filter.setSiteId(siteId);
      filter.setEndpointType(endpointType);
      return filter;
   }

   /**
    * @return current value of the "ceipEnabled" setting.
    */
   public static Promise<Boolean> getCeipEnabled(TokenProvider tokenProvider) {
      // The lookup address and thumbprint come from the global Config.
      LsppQuery lq = new LsppQuery(
         Config.get().getLsppUrl(),
         Config.get().getLsppThumbprint());
      // Both queries are started before either result is known, so the license query runs even
      // when PH registrations exist; its result is read only in the fallback branch.
      final Promise<Set<LsppService>> phSet =
         lq.query(createFilter(null, PH_EP));
      final Promise<Set<LsppService>> licenseSet =
         lq.query(createFilter(null, LICENSE_EP));

      final Promise<Boolean> result = phSet.thenCompose(phRegs -> {
         if (phRegs.isEmpty()) {
            return licenseSet.thenCompose(set ->
               getEnabledFromLicense(set, tokenProvider));
         } else {
            return getEnabledFromPh(phRegs, tokenProvider);
         }
      });
      // The lookup client is disposed from a callback on the combined result, not before the
      // chosen path has produced its answer.
      result.materialize().onSuccess(unused -> lq.dispose());

      return result;
   }

   private static Promise<Boolean> getCeipEnabled(
      URI phUrl,
      KeyStore keyStore,
      TokenProvider tokenProvider) {

      final PhServiceImpl service = new PhServiceImpl(
         phUrl,
         keyStore,
         tokenProvider);

      final Promise<Boolean> result =
         service.getContent().thenApply(PhUtils::computeEnabled);
      // Each PH client is created per call and disposed from a callback on its own result.
      result.materialize().onSuccess(unused -> service.dispose());
      return result;
   }

   /**
    * For example, configs [{id 1, accepted}, {id 2, not accepted}] give false, because only ID 2
    * matters.
    */
   private static boolean computeEnabled(ConsentConfigurationData consentData) {
      LOGGER.trace("Retrieved following data:\n{}", consentData);

      if (consentData == null) {
         return false;
      }

      final ConsentConfiguration[] configs =
         consentData.getConsentConfigurations();

      if (ArrayUtils.isEmpty(configs)) {
         return false;
      }

      // If several configs carry ID 2, only the first one in array order counts.
      final Optional<ConsentConfiguration> result =
         Arrays.stream(configs)
            .filter(config -> vSPHERE_CONSENT_ID == config.consentId)
            .findFirst();

      return result.isPresent() && result.get().consentAccepted;
   }

   private static Promise<Boolean> getEnabledFromLicense(
      Set<LsppService> licenseRegs,
      TokenProvider tokenProvider) {

      LOGGER.trace(
         "Getting 'ceipEnabled' from License:\n{}.",
         licenseRegs);

      if (licenseRegs.isEmpty()) {
         return Promises.resolve(false);
      }

      // Only one registration is considered, the first one the set's iterator yields.
      final LsppService lr = licenseRegs.iterator().next();
      for (final LsppServiceEndpoint ep : lr.getEndpoints()) {
         // An endpoint qualifies only if its path is exactly /ls/sdk.
         if (LICENSE_PATH.equals(ep.url.getPath())) {
            LOGGER.trace("Using endpoint:\n'{}'", ep);
            final KeyStore store = createKeyStore(ep);

            final URI lcUrl = ep.url;
            final URI phUrl;
            try {
               phUrl = new URI(
                  lcUrl.getScheme(),
                  null,
                  lcUrl.getHost(),
                  lcUrl.getPort(),
                  LEGACY_PH_PATH,
                  null,
                  null);
            } catch (URISyntaxException e) {
               // Checked URI errors are rethrown unchecked.
               throw Exceptions.getRuntimeException(e);
            }

            // The first qualifying endpoint decides, and the rest are ignored.
            return getCeipEnabled(phUrl, store, tokenProvider);
         }
      }

      // Reached when no endpoint of the first registration has the /ls/sdk path.
      LOGGER.warn("No compatible endpoint found: {}", lr.getEndpoints());

      return Promises.resolve(false);
   }

   private static Promise<Boolean> getEnabledFromPh(
      Set<LsppService> phRegs,
      TokenProvider tokenProvider) {

      LOGGER.trace(
         "Getting 'ceipEnabled' from PH ConsentService:\n{}.",
         phRegs);

      if (phRegs.isEmpty()) {
         return Promises.resolve(false);
      }

      final LsppService pr = phRegs.iterator().next();
      if (pr.getEndpoints().isEmpty()) {
         LOGGER.warn("No compatible endpoint found for '{}'", pr);
         return Promises.resolve(false);
      }
      // Unlike the license path, the PH endpoint URL is used as-is, with no path rewrite.
      final LsppServiceEndpoint ep = pr.getEndpoints().iterator().next();

      return getCeipEnabled(
         ep.url,
         createKeyStore(ep),
         tokenProvider);
   }

   /**
    * The trust store holds only the certificates listed on the endpoint; checked failures become
    * unchecked, so callers need no throws clause.
    */
   private static KeyStore createKeyStore(final LsppServiceEndpoint ep) {
      final KeyStore store;
      try {
         store = CertificateUtils.createTrustStore(ep.getCertificates());
      } catch (GeneralSecurityException | IOException e) {
         throw Exceptions.getRuntimeException(e);
      }
      return store;
   }
}
