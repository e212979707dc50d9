/*
 * Answers questions about distributed virtual portgroups by reading their properties through
 * PCUtil. hasUplinkPortgroup reads each portgroup's tags and looks for the uplink system tag.
 * areNsxBacked reads the backing type, only for portgroup-typed references and only when the
 * vCenter supports that property; isNsxBacked is its single-reference form.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.utils.TopologyUtil;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.version.VersionUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vim.Tag;
import com.vmware.vim.binding.vim.dvs.DistributedVirtualPortgroup;
import com.vmware.vim.binding.vim.version.v7_0;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.vim.dvs.DISTRIBUTED_VIRTUAL_PORTGROUP;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.Validate;

public class NetworkUtil {
   public static final String UPLINK_PG_TAG = "SYSTEM/DVS.UPLINKPG";

   public static Promise<Boolean> hasUplinkPortgroup(Set<ManagedObjectReference> dvPgRefs, ServersView view) {
      Validate.notNull(dvPgRefs);
      final Promise<PcResult> tagsPromise = PCUtil.retrieveProperties(view, dvPgRefs, new String[]{"tag"});
      // Only references present in the property collector result are inspected; the answer is true
      // as soon as one carries the uplink tag, and false for an empty result.
      return tagsPromise.thenApply(pcResult -> {
         return pcResult.getMoRefs().stream()
            .map(dvPgRef -> (Tag[]) pcResult.tryGetProperty(dvPgRef, "tag"))
            .anyMatch(NetworkUtil::isUplinkPortgroup);
      });
   }

   public static boolean isUplinkPortgroup(Tag[] tags) {
      // A null or empty tag array never counts as an uplink portgroup.
      return ArrayUtils.isNotEmpty(tags) && Arrays.stream(tags).anyMatch(tag -> UPLINK_PG_TAG.equals(tag.key));
   }

   public static Promise<Boolean> isNsxBacked(ManagedObjectReference dvPgRef, ServersView view) {
      if (dvPgRef == null) {
         return Promises.resolve(false);
      }
      // The containsKey check covers references that areNsxBacked drops, such as ones whose type
      // is not DistributedVirtualPortgroup, so those answer false instead of failing on a null
      // unboxing.
      return areNsxBacked(Collections.singleton(dvPgRef), view)
         .thenApply(res -> res.containsKey(dvPgRef) && res.get(dvPgRef));
   }

   public static Promise<Map<ManagedObjectReference, Boolean>> areNsxBacked(Set<ManagedObjectReference> dvPgRefs, ServersView view) {
      org.apache.commons.lang3.Validate.notNull(view);
      if (CollectionUtils.isEmpty(dvPgRefs)) {
         return Promises.resolve(Collections.emptyMap());
      }
      // Only references typed DistributedVirtualPortgroup are kept; other types are absent from
      // the returned map rather than mapped to false.
      Set<ManagedObjectReference> filteredDvPgRefs = dvPgRefs.stream()
         .filter(moRef -> "DistributedVirtualPortgroup".equals(moRef.getType()))
         .collect(Collectors.toSet());
      if (filteredDvPgRefs.isEmpty()) {
         return Promises.resolve(Collections.emptyMap());
      }
      // The vCenter version comes from the first filtered reference's server, so all references
      // are expected to belong to the same vCenter.
      return TopologyUtil.getVcVersion(view, filteredDvPgRefs.iterator().next().getServerGuid())
         .thenCompose(vmodlVersion -> {
            // The backing type is requested only from a vCenter compatible with version 7.0; a
            // portgroup counts as NSX-backed when that property equals the nsx backing type name,
            // and a missing value gives false.
            if (VersionUtils.isCompatible(vmodlVersion, VersionUtils.getVcVmodlVersion(v7_0.class))) {
               return PCUtil.retrieveProperties(view, filteredDvPgRefs,
                  new String[]{DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE}
               ).thenApply(pcResult ->
                  filteredDvPgRefs.stream().collect(
                     Collectors.toMap(Function.identity(), dvPgRef ->
                        DistributedVirtualPortgroup.BackingType.nsx.toString().equals(
                           pcResult.tryGetProperty(dvPgRef, DISTRIBUTED_VIRTUAL_PORTGROUP.CONFIG_.BACKING_TYPE)
                        )
                     )
                  )
               );
            } else {
               // Older vCenters are not queried at all; every kept reference maps to false.
               return Promises.resolve(
                  filteredDvPgRefs.stream().collect(Collectors.toMap(Function.identity(), dvPgRef -> false))
               );
            }
         });
   }
}
