/*
 * Answers a request to check whether one or more datastores or storage pods on a VC server comply
 * with a storage policy. handle finds the server in the view and fetches the policy service
 * content and the VC service content together. getStoragePolicy then turns the request's policy id
 * into a ProfileId. checkStoragePolicyCompliance asks the placement solver about every requested
 * hub, and handleComplianceCheckResult maps each answer to one StoragePolicyComplianceCheckData.
 * Every step is a chained promise, so nothing blocks, and a failed solver call ends the returned
 * promise with a localized RuntimeException.
 */
package com.vmware.dr.client.shared.datastores;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyComplianceCheckData;
import com.vmware.dr.client.shared.datastores.data.StoragePolicyComplianceCheckRequestData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.ManagedObjectUtil;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;
import com.vmware.vim.binding.pbm.fault.CompatibilityCheckFault;
import com.vmware.vim.binding.pbm.placement.CapabilityProfileRequirement;
import com.vmware.vim.binding.pbm.placement.CompatibilityResult;
import com.vmware.vim.binding.pbm.placement.PlacementHub;
import com.vmware.vim.binding.pbm.placement.PlacementSolver;
import com.vmware.vim.binding.pbm.placement.Requirement;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.pbm.profile.ProfileManager;
import com.vmware.vim.binding.vmodl.LocalizableMessage;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The annotation names the request class; handle casts its input to that class.
 */
@DrInputType(StoragePolicyComplianceCheckRequestData.class)
public class StoragePolicyComplianceCheckHandler implements FreeRequestHandler {
   private static final Logger LOGGER = LoggerFactory
         .getLogger(StoragePolicyComplianceCheckHandler.class);

   /**
    * Lowest VC version that is queried through checkRequirements with a capability requirement;
    * older servers are queried through checkCompatibility instead.
    */
   private static final Version VERSION_61 = new Version("6.1.0");

   @Override
   public Promise<DrDataList<StoragePolicyComplianceCheckData>> handle(DrData input,
         FreeHandlerContext context) {
      StoragePolicyComplianceCheckRequestData requestData =
            (StoragePolicyComplianceCheckRequestData) input;
      // A null or empty ref array resolves at once to an empty list. No server lookup happens, and
      // the later steps can read element 0 safely.
      if (requestData.getDatastoreRefs() == null || requestData.getDatastoreRefs().length == 0) {
         return Promises.resolve(DrDataList.empty());
      }

      // The sentinel id means each datastore's own default policy. Only the first datastore's
      // default is looked up, so more than one ref makes Validate throw IllegalArgumentException
      // directly from handle rather than rejecting the returned promise.
      if ("dsbrowser.defaultStoragePolicy".equals(requestData.getStoragePolicyId())) {
         Validate.isTrue(requestData.getDatastoreRefs().length == 1,
               "Compliance against default storage policy is supported only for 1 datastore");
      }

      VcServersView view = (VcServersView) context.view();
      // The server is found by the GUID in the VC ref. Both content objects are needed: the policy
      // content supplies the profile manager and solver stubs, and the VC content supplies the
      // server version.
      return view.getVcBy(requestData.getVcRef().getServerGuid())
            .thenCompose(vcServer -> {
               SpbmService spbmService = vcServer.spbmService();
               return spbmService.getContent()
                     .thenCombineCompose(
                           ((VcService) vcServer.service()).getContent(),
                           (spbmServiceContent, vcServiceContent) -> {
                              // Only the first ref is read here because it feeds only the
                              // default-policy lookup, which the check above limits to one
                              // datastore.
                              ManagedObjectReference dsRef =
                                    requestData.getDatastoreRefs()[0];

                              return getStoragePolicy(spbmService, spbmServiceContent,
                                    dsRef, requestData)
                                          .thenCompose(
                                                profileId ->
                                                      checkStoragePolicyCompliance(profileId,
                                                            requestData,
                                                            spbmServiceContent,
                                                            vcServiceContent, spbmService));
                           });
            });
   }

   /**
    * Resolves the profile to check against. An explicit id is wrapped in a ProfileId at once. For
    * the default sentinel, the profile manager is asked for the default requirement profile of
    * dsRef's hub, except for a StoragePod, which resolves to null; checkStoragePolicyCompliance
    * then reports every ref as compliant.
    */
   private Promise<ProfileId> getStoragePolicy(SpbmService spbmService,
         ServiceInstanceContent spbmServiceContent,
         ManagedObjectReference dsRef, StoragePolicyComplianceCheckRequestData requestData) {
      Promise<ProfileId> fp;
      if ("dsbrowser.defaultStoragePolicy".equals(requestData.getStoragePolicyId())) {
         if (dsRef.getType().equals("StoragePod")) {
            return Promises.resolve(null);
         }

         PlacementHub hub = new PlacementHub(dsRef.getType(), dsRef.getValue());

         // fp is passed to the stub as its callback, so the returned promise completes when the
         // remote query answers.
         fp = new FuturePromise<>();
         ManagedObjectReference profileManagerRef = spbmServiceContent.getProfileManager();
         ProfileManager profileManager = (ProfileManager) spbmService
               .createStub(profileManagerRef);
         profileManager.queryDefaultRequirementProfile(hub, (FuturePromise) fp);
      } else {
         fp = Promises.resolve(new ProfileId(requestData.getStoragePolicyId()));
      }

      return fp;
   }

   private Promise<DrDataList<StoragePolicyComplianceCheckData>> checkStoragePolicyCompliance(
         ProfileId profileId, StoragePolicyComplianceCheckRequestData requestData,
         ServiceInstanceContent spbmServiceContent,
         com.vmware.vim.binding.vim.ServiceInstanceContent vcServiceContent,
         SpbmService spbmService) {

      // A null profile is reached only for a StoragePod under the default policy. It skips the
      // solver and marks every requested ref compliant, with the sentinel as policy id and no
      // message.
      if (profileId == null) {
         DrDataList<StoragePolicyComplianceCheckData> complianceChecksRes =
               new DrDataList<>();
         for (MoRefData dsRef : requestData.getDatastoreRefs()) {
            StoragePolicyComplianceCheckData res = new StoragePolicyComplianceCheckData();
            res.setStoragePolicyId(requestData.getStoragePolicyId());
            res.setDatastoreRef(dsRef);
            res.setCompliant(true);
            complianceChecksRes.add(res);
         }

         return Promises.resolve(complianceChecksRes);
      }

      // Each ref becomes a hub keyed by its type and value, and the value later maps results back
      // to refs. For example, refs ds-1 and ds-2 give two hubs, and a result for hub id ds-2 is
      // matched to the second ref.
      PlacementHub[] hubs = new PlacementHub[requestData.getDatastoreRefs().length];
      for (int i = 0; i < requestData.getDatastoreRefs().length; i++) {
         MoRefData dsRef = requestData.getDatastoreRefs()[i];
         hubs[i] = new PlacementHub(dsRef.getType(), dsRef.getValue());
      }

      PlacementSolver placementSolver = (PlacementSolver) spbmService
            .createStub(spbmServiceContent.getPlacementSolver());
      FuturePromise<CompatibilityResult[]> fp = new FuturePromise<>();

      // The version comes from the server's about info. For example, "6.5.0" compares at or above
      // 6.1.0 and takes the checkRequirements branch, while "6.0.0" takes checkCompatibility.
      com.vmware.dr.restapi.infrastructure.utils.Version version =
            new com.vmware.dr.restapi.infrastructure.utils.Version(
                  vcServiceContent.getAbout().getVersion());

      LOGGER.trace("Checking compatibility against {} for {}", profileId, hubs);
      if (version.compareTo(VERSION_61) >= 0) {
         CapabilityProfileRequirement requirement = new CapabilityProfileRequirement();
         requirement.profileId = profileId;
         placementSolver.checkRequirements(hubs, null, new Requirement[] {requirement}, fp);
      } else {
         placementSolver.checkCompatibility(hubs, profileId, fp);
      }

      // materialize turns success and failure alike into a result value. The failure branch can
      // then log the original error and throw a localized message in its place.
      return fp.materialize()
            .thenApply(compatibilityPromiseRes -> {
               if (!compatibilityPromiseRes.isSuccessful()) {
                  LOGGER.error("Error while checking compatibility for storage policy: {}",
                        profileId.getUniqueId(),
                        new RuntimeException(compatibilityPromiseRes.getError()));

                  throw new RuntimeException(SharedL10N.localize(
                        "dsbrowser.storagePoliciesComplianceCheckError",
                        compatibilityPromiseRes.getError()));
               }

               DrDataList<StoragePolicyComplianceCheckData> result = new DrDataList<>();
               result.addAll(handleComplianceCheckResult(
                     compatibilityPromiseRes.getResult(),
                     profileId, requestData.getDatastoreRefs()));
               return result;
            });
   }

   /**
    * Builds one entry per solver result, not per requested ref, so the count and order follow the
    * solver's answer. Each ref is found by matching the hub id to the ref value. An entry is
    * compliant when its result has no errors; otherwise its message lists them.
    */
   private List<StoragePolicyComplianceCheckData> handleComplianceCheckResult(
         CompatibilityResult[] compatibilityResult, ProfileId profileId, MoRefData[] dsRefs) {
      List<StoragePolicyComplianceCheckData> result = new ArrayList<>();

      for (CompatibilityResult item : compatibilityResult) {
         PlacementHub hub = item.getHub();

         StoragePolicyComplianceCheckData res = new StoragePolicyComplianceCheckData();
         res.setStoragePolicyId(profileId.getUniqueId());
         res.setDatastoreRef((MoRefData) ManagedObjectUtil.getByValue(dsRefs, hub.getHubId()));

         if (item.getError() == null || item.getError().length == 0) {
            res.setCompliant(true);

            LOGGER.trace("{} is compatible with policy {}.", hub, profileId);
         } else {
            res.setCompliant(false);
            res.setMessage(getCompatibilityResultErrorMessage(item));

            LOGGER.trace("{} is NOT compatible with policy {}.", hub, profileId);
         }

         result.add(res);
      }

      return result;
   }

   /**
    * Builds a multi-line text: a localized header, then one line per error. A
    * CompatibilityCheckFault adds each of its non-blank fault messages on its own line, and any
    * other exception adds its localized message. For example, a fault holding "A" and " " plus
    * another exception "B" gives the header, "A" and "B", each ending in a newline.
    */
   private String getCompatibilityResultErrorMessage(CompatibilityResult result) {
      if (result == null || result.getError() == null) {
         return "";
      }

      StringBuilder errorMessage = new StringBuilder(
            SharedL10N.localize("dsbrowser.storagePolicyNotCompliant")).append("\n");
      for (Exception e : result.getError()) {
         if (e instanceof CompatibilityCheckFault) {
            CompatibilityCheckFault compatibilityCheckFault =
                  (CompatibilityCheckFault) e;
            if (compatibilityCheckFault.getFaultMessage() != null) {
               for (LocalizableMessage msg : compatibilityCheckFault.getFaultMessage()) {
                  String faultMessage = msg.getMessage();
                  if (StringUtils.isNotBlank(faultMessage)) {
                     errorMessage.append(faultMessage).append("\n");
                  }
               }
            }
         } else {
            errorMessage.append(e.getLocalizedMessage()).append("\n");
         }
      }

      return errorMessage.toString();
   }
}
