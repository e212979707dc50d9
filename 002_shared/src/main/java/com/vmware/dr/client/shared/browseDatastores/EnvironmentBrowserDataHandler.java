/*
 * Resolves a managed-object reference to the datastores seen by its environment browser and keeps
 * only those the user may browse. handle sends resource pools and vApps through an extra
 * asynchronous "owner" read, and then every path meets in getSearchableDatastores. That method
 * checks the type, builds a property-collector traversal to the HostDatastoreBrowser and reads
 * that browser's datastore array. A second asynchronous step fetches Datastore.Browse privileges
 * from the vCenter server of the first datastore, and hasPrivilege filters the array with the
 * result. An unsupported type gives a rejected promise, and a browser with no datastores gives an
 * empty list.
 */
package com.vmware.dr.client.shared.browseDatastores;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.srm.v2.utils.PrivilegeCheckHelper;
import com.vmware.dr.restapi.srm.v2.utils.EntityPrivilege;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.pc.utils.ObjectSpecBuilder;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.topology.client.view.ServersView;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.binding.vmodl.query.PropertyCollector;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * This request handler returns the datastores reachable through the environment
 * browser of the given entity, on which the user has the datastore browse privilege.
 * It traverses to the environmentBrowser property and from there to the
 * datastoreBrowser, whose datastore property lists the datastores.
 *
 * Resource pools and vApps are resolved through their owner.
 */
@DrInputType(MoRefData.class)
public class EnvironmentBrowserDataHandler implements FreeRequestHandler {
   private final static String PRIVILEGE_DATASTORE_BROWSE = "Datastore.Browse";

   /**
    * Types accepted after any owner resolution. Resource pools and vApps are not in this set, so
    * they pass only once they are replaced by their owner.
    */
   private static final Set<String> SUPPORTED_TYPES = new HashSet<>();
   /**
    * Property leading from each type to its environment browser. HostSystem has no entry because a
    * host takes the parent branch below instead.
    */
   private static final Map<String, String> TYPE_TO_PROPERTY = new HashMap<>();

   static {
      SUPPORTED_TYPES.add("VirtualMachine");
      SUPPORTED_TYPES.add("HostSystem");
      SUPPORTED_TYPES.add("ComputeResource");
      SUPPORTED_TYPES.add("ClusterComputeResource");

      TYPE_TO_PROPERTY.put("VirtualMachine", "environmentBrowser");
      TYPE_TO_PROPERTY.put("ComputeResource", "environmentBrowser");
      TYPE_TO_PROPERTY.put("ClusterComputeResource", "environmentBrowser");
   }

   @Override
   public Promise<DrDataList<MoRefData>> handle(DrData input, FreeHandlerContext context) {
      MoRefData moRef = (MoRefData) input;
      if ("ResourcePool".equals(moRef.getType()) ||
          "VirtualApp".equals(moRef.getType())) {
         // If the owner's type is not in SUPPORTED_TYPES, this result is rejected like any other
         // unsupported input.
         return getSearchableDatastoresForRpAndVapp(moRef, context.view());
      }
      return getSearchableDatastores(moRef, context.view());
   }

   private Promise<DrDataList<MoRefData>> getSearchableDatastoresForRpAndVapp(MoRefData moRef,
                                                                               ServersView view) {
      return PCUtil.<ManagedObjectReference>retrieveProperty(view, moRef, "owner")
            .thenCompose(owner -> getSearchableDatastores(owner, view));
   }

   private Promise<DrDataList<MoRefData>> getSearchableDatastores(
         ManagedObjectReference moRef,
         ServersView view) {

      // The failure comes back as a rejected promise, not a thrown exception; for example, a
      // Datastore reference ends here.
      if (!SUPPORTED_TYPES.contains(moRef.getType())) {
         return Promises.reject(new IllegalArgumentException("Not supported input type " + moRef.getType()));
      }

      ObjectSpecBuilder builder = new ObjectSpecBuilder(moRef, true);
      if ("HostSystem".equals(moRef.getType())) {
         // a host reaches the environment browser through its parent compute resource
         builder.traverseTo("parent", true)
               .traverseTo("ComputeResource", TYPE_TO_PROPERTY.get("ComputeResource"), true)
               .traverseTo("datastoreBrowser");
      } else {
         // For the three mapped types the chain runs from the entity to environmentBrowser and
         // then to datastoreBrowser.
         builder.traverseTo(TYPE_TO_PROPERTY.get(moRef.getType()), true)
               .traverseTo("datastoreBrowser");
      }

      PropertyCollector.ObjectSpec objectSpec = builder.build();

      PropertyCollector.FilterSpec filterSpec = PCUtil.createFilterSpec(objectSpec, new PropertyCollector.PropertySpec[] {
            PCUtil.createPropertySpec("HostDatastoreBrowser", new String[] { "datastore" })
      });

      return PCUtil.retrieveProperties(view, new PropertyCollector.FilterSpec[] { filterSpec }).thenCompose((PcResult pcResult) -> {
         // Uses the first HostDatastoreBrowser found in the result; if the result holds none,
         // datastores stays null.
         ManagedObjectReference[] datastores = pcResult.getMoRefs()
               .stream()
               .filter((ref) -> "HostDatastoreBrowser".equals(ref.getType()))
               .findFirst()
               .map((ref) -> (ManagedObjectReference[]) pcResult.getProperty(ref, "datastore"))
               .orElse(null);

         // Null and empty both return an empty list here, which also ensures that
         // getDsBrowsePrivilege receives at least one element.
         if (datastores == null || datastores.length == 0) {
            return Promises.resolve(DrDataList.empty());
         }

         return getDsBrowsePrivilege(view, datastores).thenApply((privileges) -> {
            final List<MoRefData> searchableDatastores = Arrays.stream(datastores)
                  .filter((ds) -> hasPrivilege(privileges, ds))
                  .map(MoRefData::new)
                  .collect(Collectors.toList());

            return new DrDataList<MoRefData>(searchableDatastores);
         });
      });
   }

   /**
    * The server comes from the first reference's GUID, and the privilege is checked on that server
    * for every given reference; moRefs must not be empty.
    */
   private Promise<List<EntityPrivilege>> getDsBrowsePrivilege(ServersView view, ManagedObjectReference[] moRefs) {
      Promise<VcServer> vcServerPromise = view.getServerBy(moRefs[0].getServerGuid());
      return vcServerPromise
            .thenCompose((VcServer vcServer) ->
                  PrivilegeCheckHelper.hasVcPrivilegeOnEntities(vcServer,
                  new String[] { PRIVILEGE_DATASTORE_BROWSE }, moRefs)
            );
   }

   /**
    * Returns false when the list is null or empty or has no entry for this reference. When there
    * is an entry, its Datastore.Browse availability decides through isGranted, and an entry that
    * lists no availability for that id counts as true.
    */
   private boolean hasPrivilege(List<EntityPrivilege> privileges, ManagedObjectReference moRef) {
      if (privileges == null || privileges.size() == 0) {
         return false;
      }
      return privileges.stream()
            .filter((pri) -> pri.getMoRef().equals(moRef))
            .findFirst()
            .map((pri) -> pri.getPrivilegeAvailabilities())
            .map((availablities) ->
               Arrays.stream(availablities)
                  .filter((availablity) -> availablity.getPrivilegeId().equals(PRIVILEGE_DATASTORE_BROWSE))
                  .findFirst())
            .map((availablity) -> !availablity.isPresent() || availablity.get().isGranted())
            .orElse(false);
   }
}
