/*
 * Fetches the inventory mapping recommendation for one production VM in the context of a
 * protection group. Two lookups run in parallel: the SRM service for the group, and a property
 * read that goes from the group to its peer site to get the remote site's inventoryMapper
 * reference. When both finish, the recommendation is requested through the mapper as a server
 * task, the task is awaited, and the first recommendation is returned.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.vms;

import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.dr.InventoryMapper;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

public class RecommendationProcessor {

   public static Promise<InventoryMapper.MappingRecommendation> getRecommendation(ManagedObjectReference productionVm,
                                                                  ManagedObjectReference group,
                                                                  SrmServersView view) {
      Promise<SrmService> srmServicePromise = TopologyUtil.getSrmService(view, group, false);

      ObjectSpecBuilder builder = new ObjectSpecBuilder(group, true);
      // The object spec starts at the group and follows its peer-site path, so the property read
      // reaches the remote site object.
      builder.traverseTo(VM_PROTECTION_GROUP.PEER_.SITE);
      PropertyCollector.ObjectSpec objectSpec = builder.build();

      // Only the inventoryMapper property of DrSiteRemoteSite objects is requested.
      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpec,
                                                      new PropertyCollector.PropertySpec[] {
                                                          PCUtil.createPropertySpec(
                                                              "DrSiteRemoteSite",
                                                              new String[] { "inventoryMapper" }) });
      Promise<PcResult> pcResultPromise = PCUtil.retrieveProperties(view,
                                                                    new PropertyCollector.FilterSpec[] { filterSpec });

      // The combining step runs only after both the service lookup and the property read have
      // completed.
      return srmServicePromise.thenCombineCompose(pcResultPromise, (srmService, pcResult) -> {
         ManagedObjectReference inventoryMapperRef = pcResult.getMoRefs()
                                                             .stream()
                                                             .filter(moRef -> moRef.getType()
                                                                                   .equals("DrSiteRemoteSite"))
                                                             .map(moRef -> (ManagedObjectReference) pcResult.getProperty(moRef,
                                                                                                                         "inventoryMapper"))
                                                             .findFirst()
                                                             .orElse(null);

         // No remote site in the result, or a null inventoryMapper, rejects the returned promise.
         if (inventoryMapperRef == null) {
            throw new IllegalStateException("Inventory Mapper unavailable");
         }

         InventoryMapper inventoryMapper = srmService.createStub(inventoryMapperRef);
         FuturePromise<ManagedObjectReference> futurePromise = new FuturePromise<>();
         inventoryMapper.getMappingRecommendations(new ManagedObjectReference[] { productionVm }, futurePromise);
         // Only one VM is passed, so element 0 is its recommendation; an empty result array would
         // throw here.
         return futurePromise.thenCompose(taskRef -> TaskUtil.waitForTaskToFinish((Service) srmService, taskRef))
                             .thenApply(result -> ((InventoryMapper.MappingRecommendation[]) result)[0]);
      });
   }
}
