/*
 * Lists the vVol fault domains that one SRM server's vVol replication provider reports. The
 * provider reference is found the way VvolReplicationGroupsProvider finds it (the SRM's
 * replication providers filtered by the vVol type); with none registered, the chain is rejected
 * with the localized vVol provider error. Each domain becomes a VvolFaultDomainInfo carrying its
 * id, name, description and its errors and warnings as localized messages.
 */
package com.vmware.dr.restapi.srm.v1.handlers.groups.providers;

import com.vmware.dr.restapi.srm.v1.handlers.groups.util.ReplicationUtil;
import com.vmware.dr.restapi.srm.v1.models.ProtectionGroupType;
import com.vmware.dr.restapi.srm.v1.models.VvolFaultDomainInfo;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.vim.binding.dr.replication.VvolProvider;
import com.vmware.vim.binding.dr.vvolProvider.FaultDomainInfo;
import com.vmware.vim.binding.vmodl.RuntimeFault;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Provides the vVol fault domains of an SRM server.
 */
public class GetVvolFaultDomainsProvider {
   /**
    * Used in place of a null errors or warnings array.
    */
   private static final Exception[] EMPTY_ARRAY = new Exception[0];

   /**
    * Resolves with one info per fault domain, in the provider's order; a null reply gives an
    * empty list.
    */
   public Promise<List<VvolFaultDomainInfo>> getDomainInfo(SrmServersView view, SrmService srmService) {
      return ReplicationUtil.getReplicationProvider(view, srmService, ProtectionGroupType.VVOL)
         .thenCompose(ref -> {
            if (ref == null) {
               return Promises.reject(new RuntimeFault(SrmL10N.localize("vvol.provider.error")));
            }
            VvolProvider vvolProvider = (VvolProvider) srmService.createStub(ref);
            FuturePromise<FaultDomainInfo[]> domainsPromise = new FuturePromise<>();
            vvolProvider.getFaultDomains(domainsPromise);
            return domainsPromise;
         })
         .thenApply(domains -> domains == null
               ? Collections.<VvolFaultDomainInfo>emptyList()
               : Arrays.stream(domains).map(GetVvolFaultDomainsProvider::toDomainInfo)
                     .collect(Collectors.toList()));
   }

   private static VvolFaultDomainInfo toDomainInfo(FaultDomainInfo domain) {
      VvolFaultDomainInfo info = new VvolFaultDomainInfo();
      info.setId(domain.getId() == null ? null : domain.getId().getId());
      info.setName(domain.getName());
      info.setDescription(domain.getDescription());
      info.setErrors(Arrays.stream(domain.errors == null ? EMPTY_ARRAY : domain.errors)
            .map(Throwable::getLocalizedMessage).collect(Collectors.toList()));
      info.setWarnings(Arrays.stream(domain.warnings == null ? EMPTY_ARRAY : domain.warnings)
            .map(Throwable::getLocalizedMessage).collect(Collectors.toList()));
      return info;
   }
}
