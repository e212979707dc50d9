/*
 * Makes the local DR UI instance the default client by rewriting its lookup service registration
 * and mirroring that registration to the local vCenter extension manager. handle derives the UI
 * base URL from Config and then starts two lookups: the DrUiPlugin registrations on the lookup
 * service and the token provider of the first local VC server. When both finish,
 * getCurrentUiService picks the registration whose DR UI endpoint matches the base URL.
 * updateUiReg deletes that registration and creates it again under the same ID with a fresh
 * priority, using getCreateSpec. Only after that does ExtManagerHelper mirror the registration.
 * Success resolves to DrData.EMPTY, and every missing piece rejects the promise with a localized
 * error.
 */
package com.vmware.dr.client.shared.common;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.utils.ExtManagerHelper;
import com.vmware.dr.client.shared.utils.LsppUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.L10N;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.impl.core.mxn.nodes.utils.LsppHelper;
import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.dr.restapi.topology.impl.lspp.LsppNegotiator;
import com.vmware.dr.restapi.topology.impl.lspp.LsppServiceImpl;
import com.vmware.dr.restapi.topology.impl.lspp.Types;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppService;
import com.vmware.dr.restapi.topology.impl.lspp.monitor.model.LsppServiceEndpoint;
import com.vmware.dr.restapi.topology.impl.sso.CertificateUtils;
import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.restapi.topology.impl.vmomi.TokenProvider;
import com.vmware.dr.restapi.topology.impl.vmomi.vc.VcServiceImpl;
import com.vmware.vim.binding.lookup.ServiceRegistration;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A FreeRequestHandler to set default client accepting input of type {@link StringDrData} and
 * returning empty output if operation succeed or error otherwise.
 */
@DrInputType(StringDrData.class)
public class SetDefaultClientHandler implements FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(SetDefaultClientHandler.class);

   /**
    * Endpoint types used to find the plugin and DR UI endpoints by their type string in a
    * registration.
    */
   private static final ServiceRegistration.EndpointType PLUGIN_EP_TYPE =
         new ServiceRegistration.EndpointType("http", "com.vmware.cis.vsphereclient.plugin");
   private static final ServiceRegistration.EndpointType DR_UI_EP_TYPE =
         new ServiceRegistration.EndpointType("http", "com.vmware.dr.ui");

   /**
    * Baseline for getPriority, so priorities count seconds from this point rather than from the
    * Unix epoch.
    */
   private static final ZonedDateTime EPOCH_START =
         ZonedDateTime.parse("2022-07-01T00:00:00Z");

   @Override
   public Promise<DrData> handle(DrData input, FreeHandlerContext context) {
      // The cast relies on @DrInputType declaring StringDrData, and the value is only logged.
      LOGGER.info("Request from {} to set default client.", ((StringDrData) input).getValue());
      URI appUrl = Config.get().getAppUrl();
      URI appUrlBase;
      try {
         // The base is built from host and port alone, and it must equal a registered DR UI
         // endpoint URL exactly for getCurrentUiService to match.
         appUrlBase = Config.createAppUrl(appUrl.getHost(), appUrl.getPort());
      } catch (URISyntaxException e) {
         return Promises.reject(Exceptions.getRuntimeException(e));
      }
      LOGGER.info("Will set {} as default client.", appUrlBase);
      URI pscUrl = Config.get().getLsppUrl();
      String pscThumbprint = Config.get().getLsppThumbprint();
      // fetch dr ui instances from psc
      LsppNegotiator ln = new LsppNegotiator(pscUrl, pscThumbprint);
      // Both lookups are created here and joined by thenCombineCompose below, so the combining
      // step runs only when both have completed.
      Promise<Map<Types.LsppType, Set<LsppService>>> drUisPromise =
            LsppHelper.listServers(ln, new Types.LsppType[] { Types.LsppType.DrUiPlugin });
      // fetch local computing VC's token provider to update extension
      Promise<TokenProvider> tpPromise =
            context.view().getLocalServers()
                   .filter(VcServer.class::isInstance)
                   .map(server -> (VcServer) server)
                   .collect()
                   .thenCompose(vcServers -> {
                      // When several local VC servers exist, only the first one's token provider
                      // is used.
                      var vc = vcServers.stream().findFirst().orElse(null);
                      if (vc == null) {
                         return Promises.reject(new RuntimeException(
                               L10N.localize("cannotFindLocalVc")));
                      }
                      return Promises.resolve(((VcServiceImpl) vc.service()).getTokenProvider());
                   });
      return drUisPromise.thenCombineCompose(tpPromise, (drUisSetMap, tokenProvider) -> {
         Set<LsppService> drUiServices = drUisSetMap.get(Types.LsppType.DrUiPlugin);
         // A missing DrUiPlugin entry means the lookup service returned no DR UI registrations at
         // all.
         if (drUiServices == null) {
            return Promises.reject(Exceptions.getRuntimeException(
                  new Exception(SharedL10N.localize("cannotFindDrUiLsppReg", pscUrl))));
         }
         Optional<LsppService> currentUiServiceOpt = getCurrentUiService(appUrlBase, drUiServices);
         // check if local dr ui instance is in the returned service set, if not return error
         if (currentUiServiceOpt.isEmpty()) {
            return Promises.reject(Exceptions.getRuntimeException(
                  new Exception(SharedL10N.localize("cannotFindDrUiEpLsppReg", pscUrl))));
         }
         LsppService currentUiService = currentUiServiceOpt.get();
         // These attributes are read before updateUiReg deletes the registration, so the mirroring
         // step still has them afterward.
         String adminEmail = (String) currentUiService.getAttributes().get("adminEmail");
         String serverGuid = (String) currentUiService.getAttributes().get("dr-server-guid");
         // update local dr ui instance registration
         return updateUiReg(tokenProvider, pscUrl, pscThumbprint, currentUiService)
               // update extension manager with new dr ui instance registration
               .thenCompose(unused ->
                  ExtManagerHelper.mirrorRegistrationToVcExtManager(
                        tokenProvider, adminEmail, pscUrl, pscThumbprint, serverGuid))
               // return dr data empty on success
               .thenApply(unused -> DrData.EMPTY);
      });
   }

   /**
    * Returns the first service that has an endpoint with the DR UI type and a URL equal to
    * appUrlBase, or empty when none matches.
    */
   private Optional<LsppService> getCurrentUiService(
         URI appUrlBase, Set<LsppService> drUiServices) {
      return drUiServices.stream()
                         .filter(lsppService -> {
                            Optional<LsppServiceEndpoint> drUiEp =
                                  lsppService.getEndpoints().stream()
                                             .filter(endpoint ->
                                                         endpoint.type.equals(
                                                               DR_UI_EP_TYPE.getType()) &&
                                                         endpoint.url.equals(appUrlBase))
                                             .findFirst();
                            return drUiEp.isPresent();
                         }).findFirst();
   }

   /**
    * Rebuilds a create spec from an existing registration, carrying over its version, node, owner,
    * resource keys, endpoints and attributes, and adding the VC version and a new priority.
    * Failures are thrown as runtime exceptions.
    */
   private ServiceRegistration.CreateSpec getCreateSpec(LsppService uiService, String vcVersion) {
      // Collectors.toMap throws IllegalStateException if two endpoints share a type.
      Map<String, LsppServiceEndpoint> epByType =
            uiService.getEndpoints().stream().collect(
                  Collectors.toMap(endpoint -> endpoint.type, Function.identity()));
      LsppServiceEndpoint pluginEp = epByType.get(PLUGIN_EP_TYPE.getType());
      LsppServiceEndpoint drUiEp = epByType.get(DR_UI_EP_TYPE.getType());
      if (pluginEp == null || drUiEp == null) {
         throw Exceptions.getRuntimeException(
               new Exception(SharedL10N.localize("drUiEndpointsMissing")));
      }
      // Exactly one certificate per endpoint is required because only the first one from the
      // iterator is encoded into the spec.
      if (pluginEp.getCertificates().size() != 1) {
         throw Exceptions.getRuntimeException(new Exception(
               SharedL10N.localize("drUiPluginEndpointCertCount",
                                   pluginEp.getCertificates().size())));
      }
      if (drUiEp.getCertificates().size() != 1) {
         throw Exceptions.getRuntimeException(new Exception(
               SharedL10N.localize("drUiEndpointCertCount",
                                   drUiEp.getCertificates().size())));
      }
      String pluginCertContent;
      String drUiCertContent;
      try {
         pluginCertContent = CertificateUtils.encode(
               (X509Certificate) pluginEp.getCertificates().iterator().next());
         drUiCertContent = CertificateUtils.encode(
               (X509Certificate) drUiEp.getCertificates().iterator().next());
      } catch (CertificateEncodingException e) {
         throw Exceptions.getRuntimeException(
               new Exception(SharedL10N.localize("cannotExtractEpCertContent")));
      }
      String drServerGuid = (String) uiService.getAttributes().get("dr-server-guid");
      // Validate.notEmpty throws IllegalArgumentException for a null or empty GUID, whereas a
      // missing adminEmail is passed on as null.
      Validate.notEmpty(drServerGuid, "drServerGuid");
      String adminEmail = (String) uiService.getAttributes().get("adminEmail");
      // Later calls yield larger values, so the most recently recreated registration gets the
      // highest priority.
      Long priority = getPriority();
      return LsppUtils.getCreateSpec(uiService.getServiceVersion(), vcVersion,
                                     uiService.getNodeId(), pluginEp.url, pluginCertContent,
                                     drUiEp.url, drUiCertContent,
                                     uiService.getServiceNameResourceKey(),
                                     uiService.getServiceDescriptionResourceKey(),
                                     uiService.getOwnerId(),
                                     drServerGuid, adminEmail, priority);
   }

   private long getPriority() {
      // Each instant is truncated to whole seconds before subtracting. For example, 90.7 s after
      // EPOCH_START gives 90 - 0 = 90. A clock set earlier than EPOCH_START gives a negative
      // value.
      return (Instant.now().toEpochMilli() / 1000L) - (EPOCH_START.toInstant().toEpochMilli() / 1000L);
   }

   /**
    * Opens a v2 lookup service client, logs a ServiceRegistration stub in through the token
    * provider, and deletes the current registration. It then recreates the registration under the
    * same ID once the delete and the VC/extension lookup have both completed. Deleting first lets
    * the old ID be reused.
    */
   private Promise<Void> updateUiReg(
         TokenProvider tp, URI pscUrl, String pscThumbprint, LsppService currentUiService) {
      var service = LsppServiceImpl.create(
            pscUrl, pscThumbprint, null, LsppServiceImpl.VmodlVersion.v2);
      Promise<Void> result = service.getContent().thenCompose(content -> {
         ServiceRegistration sr = (ServiceRegistration) service.createStub(content.getServiceRegistration());
         return tp.createLoginStub(sr).thenCompose(srStub -> {
            // delete the old psc reg
            FuturePromise<Void> deleteResult = new FuturePromise<>();
            srStub.delete(currentUiService.getId(), deleteResult);
            // This lookup supplies the VC service version that getCreateSpec needs, and it runs
            // alongside the delete.
            var vexPromise = ExtManagerHelper.getVcAndExtensions(pscUrl, pscThumbprint,
                  (String) currentUiService.getAttributes().get("dr-server-guid"));
            // fetch vc & extension before create as we need the vc version in create spec
            return deleteResult.thenCombineCompose(vexPromise, (_u, vex) -> {
               // A null result means no VC/extension data was found for this registration's DR
               // server, so nothing is created.
               if (vex == null) {
                  return Promises.reject(Exceptions.getRuntimeException(new Exception(
                        "No Lookup Service registration found for server " +
                        currentUiService.getId())));
               }
               // create new psc reg
               var spec = getCreateSpec(currentUiService, vex.vc.getServiceVersion());
               FuturePromise<Void> createResult = new FuturePromise<>();
               sr.create(currentUiService.getId(), spec, createResult);
               return createResult;
            });
         });
      });
      // Disposal is hooked onto the materialized result, while the caller receives the unchanged
      // result promise.
      result.materialize().onSuccess(_u -> service.dispose());
      return result;
   }
}
