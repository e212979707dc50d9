/*
 * Finds the datastores reachable from a host, cluster, compute resource or resource pool, and
 * keeps those the current user may browse. Resource pools and vApps are first resolved to their
 * owner. A property-collector traversal then reaches a HostDatastoreBrowser and reads its
 * "datastore" list. One privilege query on that list decides which datastores are returned, in
 * their original order.
 */
package com.vmware.dr.restapi.srm.v2.handlers.vc.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.srm.v2.utils.EntityPrivilege;
import com.vmware.dr.restapi.srm.v2.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * searchableDatastores provider
 *
 */
public class SearchableDatastoreProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(SearchableDatastoreProvider.class);
   private static final String PRIVILEGE_DATASTORE_BROWSE = "Datastore.Browse";
   /**
    * Both types reach their browser through "environmentBrowser". Hosts and resource pools use the
    * ComputeResource entry after climbing to their parent.
    */
   private static final Map<String, String> TYPE_TO_PROPERTY = Map.of(
      "ComputeResource", "environmentBrowser",
      "ClusterComputeResource", "environmentBrowser");
   /**
    * These types are checked after owner resolution, so this check applies to the owner.
    */
   private static final Set<String> SUPPORTED_TYPES = Set.of("HostSystem",
      "ComputeResource", "ClusterComputeResource",
      "ResourcePool");

   private final SrmServersView _view;

   public SearchableDatastoreProvider(SrmServersView view) {
      _view = view;
   }

   /**
    * Figures out the descendant datastores for the provided {@code moRef}
    * and filters them by the corresponding datastore browsing privilege of the current user.
    *
    * @param computeResourceRef
    */
   public Promise<List<ManagedObjectReference>> provideSearchableDatastores(ManagedObjectReference computeResourceRef) {
      // A null reference throws at once, before any promise is built.
      Validate.notNull(computeResourceRef);
      if ("ResourcePool".equals(computeResourceRef.getType())
            || "VirtualApp".equals(computeResourceRef.getType())) {
         return getSearchableDatastoresForRpAndVapp(computeResourceRef);
      }

      return getSearchableDatastores(computeResourceRef);
   }

   /**
    * Adds an intermediary step of finding the owner of a resource pool or vapp
    * before searching its datastores
    */
   private Promise<List<ManagedObjectReference>> getSearchableDatastoresForRpAndVapp(ManagedObjectReference computeResourceRef) {
      return PCUtil.<ManagedObjectReference>retrieveProperty(_view, computeResourceRef, "owner")
         .thenCompose(this::getSearchableDatastores);
   }

   /**
    * Figures out the descendant datastores for the provided {@code moRef}
    * and filters them by the corresponding datastore browsing privilege of the current user
    *
    * @param computeResourceRef
    */
   private Promise<List<ManagedObjectReference>> getSearchableDatastores(ManagedObjectReference computeResourceRef) {

      if (!SUPPORTED_TYPES.contains(computeResourceRef.getType())) {
         return Promises.reject(RestExceptionsFactory.getBadRequestException(
            RestExceptionsFactory.ERROR_CODE.BROWSE_INVALID_COMPUTE_RESOURCE_TYPE,
            computeResourceRef, computeResourceRef.getType(), String.join(",", SUPPORTED_TYPES)));
      }

      LOGGER.debug("Providing searchable datastores for: {}", computeResourceRef);
      ObjectSpecBuilder builder = new ObjectSpecBuilder(computeResourceRef, true);
      // A host climbs to its parent compute resource, then to its environment browser, then to
      // that browser's datastore browser.
      if ("HostSystem".equals(computeResourceRef.getType())) {
         builder.traverseTo("parent", true)
            .traverseTo("ComputeResource", TYPE_TO_PROPERTY.get("ComputeResource"), true)
            .traverseTo("datastoreBrowser");
      } else if ("ResourcePool".equals(computeResourceRef.getType())) {
         // A resource pool takes the same parent, compute resource, environment browser path as a
         // host.
         builder.traverseTo("parent", true)
            .traverseTo("ComputeResource", TYPE_TO_PROPERTY.get("ComputeResource"), true)
            .traverseTo("datastoreBrowser");
      } else {
         // Clusters and compute resources go straight to their environment browser.
         builder.traverseTo(TYPE_TO_PROPERTY.get(computeResourceRef.getType()), true)
            .traverseTo("datastoreBrowser");
      }
      PropertyCollector.ObjectSpec objectSpec = builder.build();

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(
         objectSpec,
         PCUtil.createPropertySpec("HostDatastoreBrowser", "datastore"));

      return PCUtil.retrieveProperties(_view, filterSpec)
         .thenCompose(pcResult -> {
            // Only the first HostDatastoreBrowser found is used. Null means there was no browser
            // or its "datastore" property is unset.
            ManagedObjectReference[] datastores = pcResult.getMoRefs()
               .stream()
               .filter(moRef -> "HostDatastoreBrowser".equals(moRef.getType()))
               .findFirst()
               .map(moRef -> (ManagedObjectReference[]) pcResult.getProperty(moRef, "datastore"))
               .orElse(null);
            if (datastores == null || datastores.length == 0) {
               LOGGER.debug("No searchable datastores were found for: {}", computeResourceRef);
               // No privilege query is made in this case.
               return Promises.resolve(Collections.emptyList());
            }
            // Datastores failing hasPrivilege are dropped. Filtering the original array keeps its
            // order.
            return getDsBrowsePrivilege(_view, datastores)
               .thenApply(privileges -> Arrays.stream(datastores)
                  .filter(datastore -> hasPrivilege(privileges, datastore))
                  .collect(Collectors.toList()));
         });
   }

   /**
    * Retrieves the datastore browse privilege of the current user on the given moRefs,
    * using the server of the first moRef
    * @param view
    * @param moRefs
    */
   private Promise<List<EntityPrivilege>> getDsBrowsePrivilege(ServersView view, ManagedObjectReference[] moRefs) {
      // Every datastore is checked on the server of the first one, using a single privilege query
      // for the whole array.
      Promise<VcServer> vcServerPromise = view.getServerBy(moRefs[0].getServerGuid());
      return vcServerPromise.thenCompose(vcServer -> PrivilegeCheckHelper.hasVcPrivilegeOnEntities(vcServer,
         new String[] { PRIVILEGE_DATASTORE_BROWSE },
         moRefs));
   }

   /**
    * Checks if the current user has the {@code "Datastore.Browse"} privilege on {@code moRef}
    */
   private boolean hasPrivilege(List<EntityPrivilege> privileges, ManagedObjectReference moRef) {
      // no privilege data - assume that the privilege is granted
      if (privileges == null || privileges.size() == 0) {
         // Every datastore is kept in this case.
         return true;
      }

      // A datastore missing from the list is excluded. One that is listed without a
      // "Datastore.Browse" entry is kept, and otherwise that entry's granted flag decides. A null
      // availability array also excludes the datastore.
      return privileges.stream()
         .filter(privilege -> privilege.getMoRef().equals(moRef))
         .findFirst()
         .map(EntityPrivilege::getPrivilegeAvailabilities)
         .map(privilegeAvailability -> Arrays.stream(privilegeAvailability)
            .filter(p -> p.getPrivilegeId().equals(PRIVILEGE_DATASTORE_BROWSE))
            .findFirst())
         .map(privilegeAvailability -> privilegeAvailability.isEmpty() || privilegeAvailability.get().isGranted())
         .orElse(false);
   }
}
