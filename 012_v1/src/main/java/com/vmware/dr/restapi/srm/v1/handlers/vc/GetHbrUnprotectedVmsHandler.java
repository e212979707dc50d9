/*
 * Lists unprotected replicated VMs for the "getReplicatedVms" endpoint. The requested vCenter must
 * belong to the pairing. handle picks the SRM server tied to that vCenter, reads
 * "unprotectedVmCount" from the HBR provider under its replication manager, and passes the
 * property-collector result to getHbrVmsData. That method fetches that many VmInfo records through
 * an HbrProvider stub and resolves template and vApp details for their VMs with VmDetailsProvider.
 * generateHbrVmData then merges both sources into each VmReplicationInfo.
 */
package com.vmware.dr.restapi.srm.v1.handlers.vc;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.SrmRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.SrmHandlerContext;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.restapi.infrastructure.versioning.HandlerVersion;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.groups.util.VmUtil;
import com.vmware.dr.restapi.srm.v1.handlers.vc.providers.VmDetailsProvider;
import com.vmware.dr.restapi.srm.v1.models.VirtualMachineInfo;
import com.vmware.dr.restapi.srm.v1.models.VmReplicationInfo;
import com.vmware.dr.restapi.srm.v1.utils.ValidationUtils;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.ServiceInstanceContent;
import com.vmware.vim.binding.dr.replication.HbrProvider;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

@ApiEndpointHandler(name = "getReplicatedVms",
                    version = HandlerVersion.DEFAULT, module = "srm")
@DrInputType
public class GetHbrUnprotectedVmsHandler implements SrmRequestHandler {

   /**
    * The vCenter guid from the request. It is checked against the pairing and used to choose the
    * local or the paired SRM server.
    */
   private final String _vcenterGuid;

   public GetHbrUnprotectedVmsHandler(String vcenterId) {
      this._vcenterGuid = vcenterId;
   }

   @Override
   public Promise<DrDataList<VmReplicationInfo>> handle(DrData input, SrmHandlerContext context) {
      // The pairing check runs before any remote call. An unknown guid is rejected as
      // resource-not-found.
      if (!ValidationUtils.isVcPartOfPairing(_vcenterGuid, context.pairSetup())) {
         return Promises.reject(RestExceptionsFactory.getResourceNotFoundException());
      }

      return getSrmRelatedToVc(_vcenterGuid, context)
         .thenCompose(sprm -> {
            SrmService srmService = (SrmService) (sprm.service());

            return srmService.getContent()
               .thenApply(ServiceInstanceContent::getReplicationManager)
               .thenCompose(replicationManager -> {
                  ObjectSpecBuilder builder =
                     new ObjectSpecBuilder(replicationManager, true);
                  builder.traverseTo("replicationProvider");
                  // The property spec asks only DrReplicationHbrProvider objects for
                  // "unprotectedVmCount", so getHbrVmsData reads that count from those providers.
                  PropertyCollector.FilterSpec spec = PCUtil.createFilterSpec(builder.build(),
                     new PropertyCollector.PropertySpec[] {
                        PCUtil.createPropertySpec("DrReplicationHbrProvider", new String[] {"unprotectedVmCount"})
                     });
                  return PCUtil.retrieveProperties(context.view(), spec)
                     .thenCompose(pcResult -> getHbrVmsData(sprm, pcResult, context.view()))
                     .thenApply(DrDataList::new);
               });
         });
   }

   /**
    * Any guid other than the local vCenter's maps to the pair server. This relies on the pairing
    * check in handle to exclude unrelated guids.
    */
   private Promise<SrmServer> getSrmRelatedToVc(String vcenterGuid, SrmHandlerContext context) {
      return context.extServer().vc().guid().equals(vcenterGuid)
         ? Promises.resolve(context.extServer())
         : context.pairSetup().getPairServer();
   }

   private Promise<Collection<VmReplicationInfo>> getHbrVmsData(SrmServer sprm,
      PcResult pcResult, ServersView view) {
      // When no provider came back, the result is an empty list and no stub call is made.
      if (pcResult.getMoRefs().isEmpty()) {
         return Promises.resolve(Collections.emptyList());
      } else {
         // In SRM there should be only one HBR provider
         ManagedObjectReference theOneHbrProviderMoRef = pcResult.getMoRefs().iterator().next();
         Integer unprotectedVmCount = (Integer)pcResult.getProperty(theOneHbrProviderMoRef, "unprotectedVmCount");
         // The null check must come before the == 0 test, which unboxes the Integer. A missing or
         // zero count returns an empty list instead of asking the provider for zero records.
         if (unprotectedVmCount == null || unprotectedVmCount == 0) {
            return Promises.resolve(Collections.emptyList());

         } else {
            // The FuturePromise is passed to the stub as the callback, and it completes with the
            // VmInfo array.
            FuturePromise<HbrProvider.VmInfo[]> vmInfosPromise = new FuturePromise<>();
            HbrProvider hbrProvider = (HbrProvider)
                  ((SrmService)sprm.service()).createStub(theOneHbrProviderMoRef);
            // Offset 0 with a count of unprotectedVmCount requests every unprotected VM in one
            // call. For example, a count of 7 asks for records 0 through 6.
            hbrProvider.getUnprotectedVmInfo(0, unprotectedVmCount, null, vmInfosPromise);
            return vmInfosPromise.thenCompose(vmInfos -> {
               // Null entries are skipped, and a Set removes duplicate VM refs, so each VM's
               // details are looked up once.
               Set<ManagedObjectReference> vmRefs = Arrays.stream(vmInfos)
                     .filter(Objects::nonNull)
                     .map(vmInfo -> vmInfo.vm)
                     .collect(Collectors.toSet());

               Promise<Map<ManagedObjectReference, VirtualMachineInfo>> vmInfoByMoRefsPromise =
                     new VmDetailsProvider(vmRefs, view)
                     .getVmInfos();
               // Each VmInfo is paired with the details stored under its vm ref. The results go
               // into a Set, so entries that VmReplicationInfo's equals treats as equal collapse
               // into one.
               return vmInfoByMoRefsPromise
                     .thenApply(vmInfoByMoRefs -> Arrays.stream(vmInfos)
                           .filter(Objects::nonNull)
                           .map(vmInfo ->
                                 generateHbrVmData(vmInfoByMoRefs.get(vmInfo.vm), vmInfo))
                           .collect(Collectors.toSet()));
            });
         }
      }
   }

   /**
    * The name is unescaped from the vim entity-name form, and the id is the moref's string form.
    * The status comes from VmUtil, and the template and vApp flags come from virtualMachineInfo,
    * which is dereferenced directly.
    */
   private VmReplicationInfo generateHbrVmData(VirtualMachineInfo virtualMachineInfo, HbrProvider.VmInfo vmInfo) {
      VmReplicationInfo replInfo = new VmReplicationInfo();
      replInfo.setName(MixedUtil.unescapeVimEntityNameSpecialChars(vmInfo.name));
      replInfo.setId(VmodlTranslator.morefToString(vmInfo.vm));
      replInfo.setReplicationStatus(VmUtil.calculateVmStatus(vmInfo.replicationInfo));
      replInfo.setTemplate(virtualMachineInfo.isTemplate());
      replInfo.setInsideVapp(virtualMachineInfo.isInsideVapp());
      return replInfo;
   }
}
