/*
 * Checks whether datastores satisfy one storage policy through the vCenter SPBM placement solver
 * and returns one result per datastore. The public method resolves the VC, waits for both the SPBM
 * and the VC service contents, then hands over to the private overload. The overload builds
 * placement hubs from the datastore morefs and picks checkRequirements or checkCompatibility based
 * on the VC version. It then turns the solver's results back into per-datastore records, matching
 * each hub id against the moref values and composing a localized message for each datastore that
 * is not compliant.
 */
package com.vmware.dr.restapi.hms.v1.handlers.replications.providers;

import com.vmware.dr.restapi.hms.v1.models.StoragePolicyComplianceCheckData;
import com.vmware.dr.restapi.hms.v2.utils.HmsL10N;
import com.vmware.dr.restapi.hms.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.Version;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.hms.HmsServersView;
import com.vmware.dr.restapi.topology.client.vmomi.pbm.SpbmService;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.pbm.ServiceInstanceContent;
import com.vmware.vim.binding.pbm.fault.CompatibilityCheckFault;
import com.vmware.vim.binding.pbm.placement.CapabilityProfileRequirement;
import com.vmware.vim.binding.pbm.placement.CompatibilityResult;
import com.vmware.vim.binding.pbm.placement.PlacementHub;
import com.vmware.vim.binding.pbm.placement.PlacementSolver;
import com.vmware.vim.binding.pbm.placement.Requirement;
import com.vmware.vim.binding.pbm.profile.ProfileId;
import com.vmware.vim.binding.vmodl.LocalizableMessage;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.Validate;
import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides information about storage policy compliance for given storage policy and data store list.
 */
public class StoragePolicyComplianceProvider {
   private static final Logger LOGGER = LoggerFactory.getLogger(StoragePolicyComplianceProvider.class);
   /**
    * This is the lowest VC version at which the requirement-based placement check is used.
    */
   private static final Version VERSION_61 = new Version("6.1.0");

   /**
    * Check storage policy compliance for a list of datastores
    *
    * @return Returns results for storage policy check compliance for the list of requested datastores
    */
   public Promise<DrDataList<StoragePolicyComplianceCheckData>> checkStoragePolicyCompliance(HmsServersView view, String vcGuid, String storagePolicyId,
         List<ManagedObjectReference> datastoresMorefs) {
      // Both service contents are needed before the check can start: SPBM for the placement solver
      // reference and VC for the version that selects the API.
      return view.getVcBy(vcGuid).thenCompose(vcServer -> {
         SpbmService spbmService = vcServer.spbmService();
         return spbmService.getContent().thenCombineCompose(
               ((VcService) vcServer.service()).getContent(),
               (spbmServiceContent, vcServiceContent) ->
                     checkStoragePolicyCompliance(
                           new ProfileId(storagePolicyId),
                           datastoresMorefs,
                           storagePolicyId,
                           spbmServiceContent,
                           vcServiceContent,
                           spbmService
                           ));
      });
   }

   private Promise<DrDataList<StoragePolicyComplianceCheckData>> checkStoragePolicyCompliance(ProfileId profileId, List<ManagedObjectReference> datastoresMorefs,
         String storagePolicyId, ServiceInstanceContent spbmServiceContent,
         com.vmware.vim.binding.vim.ServiceInstanceContent vcServiceContent, SpbmService spbmService) {

      if (profileId == null) {
         DrDataList<StoragePolicyComplianceCheckData> complianceChecksRes = new DrDataList<>();
         for (ManagedObjectReference dsRef : datastoresMorefs) {
            StoragePolicyComplianceCheckData res = new StoragePolicyComplianceCheckData();
            res.setStoragePolicyId(storagePolicyId);
            res.setDatastore(VmodlTranslator.morefToString(dsRef));
            res.setCompliant(true);
            complianceChecksRes.add(res);
         }
         return Promises.resolve(complianceChecksRes);
      }
      // Hubs are built in the same order as datastoresMorefs, and each hub's id is the moref
      // value, so results can be matched back later.
      PlacementHub[] hubs = new PlacementHub[datastoresMorefs.size()];
      for (int i = 0; i < datastoresMorefs.size(); i++) {
         ManagedObjectReference dsRef = datastoresMorefs.get(i);
         hubs[i] = new PlacementHub(dsRef.getType(), dsRef.getValue());
      }
      PlacementSolver placementSolver =
            (PlacementSolver) spbmService.createStub(spbmServiceContent.getPlacementSolver());
      FuturePromise<CompatibilityResult[]> fp = new FuturePromise<>();

      // The version comes from the VC's about info, not from the SPBM content.
      Version version = new Version(vcServiceContent.getAbout().getVersion());
      LOGGER.trace("Checking compatibility against {} for {}", profileId, hubs);
      // For example, a VC reporting "6.7.0" compares at or above 6.1.0 and uses checkRequirements,
      // while "6.0.0" falls through to checkCompatibility. Both calls complete the same future fp.
      if (version.compareTo(VERSION_61) >= 0) {
         // If client's version is below 6.1, checkRequirements is not supported
         CapabilityProfileRequirement requirement = new CapabilityProfileRequirement();
         requirement.profileId = profileId;
         placementSolver.checkRequirements(hubs, null, new Requirement[] { requirement }, fp);
      } else {
         placementSolver.checkCompatibility(hubs, profileId, fp);
      }
      // materialize exposes a solver failure as an unsuccessful result, which is logged and
      // rethrown as a RuntimeException carrying a localized message.
      return fp.materialize().thenApply((compatibilityPromiseRes) -> {
         if (!compatibilityPromiseRes.isSuccessful()) {
            LOGGER.error("Error while checking datastore compatibility for storage policy: {}", profileId.getUniqueId(),
                  compatibilityPromiseRes.getError());
            throw new RuntimeException(
                  HmsL10N.localize("dsbrowser.storagePoliciesComplianceCheckError", compatibilityPromiseRes.getError()));
         }

         DrDataList<StoragePolicyComplianceCheckData> result = new DrDataList<>();
         result.addAll(handleComplianceCheckResult(compatibilityPromiseRes.getResult(), profileId, datastoresMorefs));
         return result;
      });
   }

   /**
    * Produces one record per solver result, in the solver's order rather than the request order,
    * and maps each hub back to its datastore moref by value.
    */
   private List<StoragePolicyComplianceCheckData> handleComplianceCheckResult(CompatibilityResult[] compatibilityResult, ProfileId profileId,
         List<ManagedObjectReference> dsRefs) {
      List<StoragePolicyComplianceCheckData> result = new ArrayList<>();
      for (CompatibilityResult item : compatibilityResult) {

         PlacementHub hub = item.getHub();
         StoragePolicyComplianceCheckData res = new StoragePolicyComplianceCheckData();
         res.setStoragePolicyId(profileId.getUniqueId());
         res.setDatastore(
               VmodlTranslator.morefToString(getByValue(dsRefs, hub.getHubId())));

         // A result with a null or empty error array counts as compliant.
         if (ArrayUtils.isEmpty(item.getError())) {
            res.setCompliant(true);
            LOGGER.trace("{} is compatible with policy {}.", hub, profileId);
         } else {
            res.setCompliant(false);
            res.setNotCompliantDetailedMessage(getCompatibilityResultErrorMessage(item));
            LOGGER.trace("{} is NOT compatible with policy {}.", hub, profileId);
         }
         result.add(res);
      }
      return result;
   }

   /**
    * Does a linear scan and returns the first moref whose value equals the given one, or null when
    * none matches. It throws if the list is null or the value is empty.
    */
   private ManagedObjectReference getByValue(List<ManagedObjectReference> morefs, String value) {
      Validate.notNull(morefs);
      Validate.notEmpty(value, "moref value is not empty");

      for (ManagedObjectReference moref : morefs) {
         if (moref.getValue().equals(value)) {
            return moref;
         }
      }
      return null;
   }

   /**
    * Get compatibility result error message
    */
   private String getCompatibilityResultErrorMessage(CompatibilityResult result) {
      // With no result or no error array there is nothing to explain, so the message is empty.
      if (result == null || result.getError() == null) {
         return "";
      }
      StringBuilder errorMessage = new StringBuilder(
            HmsL10N.localize("dsbrowser.storagePolicyNotCompliant"));

      // A CompatibilityCheckFault adds each non-blank fault message on its own line, and any other
      // exception adds its localized message. For example, two fault messages A and B give the
      // localized header, then "\nA", then "\nB".
      for (Exception e : result.getError()) {
         if (e instanceof CompatibilityCheckFault) {
            CompatibilityCheckFault compatibilityCheckFault = (CompatibilityCheckFault) e;
            if (compatibilityCheckFault.getFaultMessage() != null) {
               for (LocalizableMessage msg : compatibilityCheckFault.getFaultMessage()) {
                  String faultMessage = msg.getMessage();
                  if (StringUtils.isNotBlank(faultMessage)) {
                     errorMessage.append("\n").append(faultMessage);
                  }
               }
            }
         } else {
            errorMessage.append("\n").append(e.getLocalizedMessage());
         }
      }
      return errorMessage.toString();

   }
}
