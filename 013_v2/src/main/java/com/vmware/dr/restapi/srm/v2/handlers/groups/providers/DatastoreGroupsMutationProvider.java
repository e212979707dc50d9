/*
 * Builds an edit spec that adds datastores to, or removes them from, an array-based protection
 * group, then hands it to ModifyGroupProvider to run. The group's current datastore groups and its
 * name and description are fetched at the same time and combined into one spec. Name and
 * description are copied from the live group so the edit changes only the datastore list. Add and
 * remove each produce a consumer that fills the spec's ABR part with the full new datastore list
 * and the array pair of the first current datastore group.
 */
package com.vmware.dr.restapi.srm.v2.handlers.groups.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.tasks.ComposableTask;
import com.vmware.dr.restapi.srm.v2.handlers.groups.ModifyGroupProvider;
import com.vmware.dr.restapi.srm.v2.models.AbrProtectionGroupSpec;
import com.vmware.dr.restapi.srm.v2.models.DatastoreGroupInfo;
import com.vmware.dr.restapi.srm.v2.models.ProtectionGroupEditSpec;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmPairSetup;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.replication.VM_PROTECTION_GROUP;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.Validate;

public class DatastoreGroupsMutationProvider {

   /**
    * Only these two properties are read, because only name and description are carried over into
    * the edit spec.
    */
   private static final String[] GROUP_PROPERTIES = new String[] {
           VM_PROTECTION_GROUP.BASIC_SETTINGS_.NAME,
           VM_PROTECTION_GROUP.BASIC_SETTINGS_.DESCRIPTION
   };

   public enum MutationType {
      ADD,
      REMOVE
   }

   public Promise<ComposableTask> mutate(
         ManagedObjectReference groupMoRef,
         List<String> datastores,
         MutationType mutationType,
         SrmServersView view,
         SrmPairSetup pairSetup) {
      Validate.notNull(groupMoRef);
      Validate.notNull(datastores);
      Validate.notNull(mutationType);
      Validate.notNull(view);
      Validate.notNull(pairSetup);

      DatastoreGroupsProvider provider = new DatastoreGroupsProvider();
      Promise<List<DatastoreGroupInfo>> currentDatastoreGroupsPromise = provider.getAssignedDatastoreGroupsData(groupMoRef, view);

      Promise<ProtectionGroupEditSpec> reconfigureSpecPromise = PCUtil.retrieveProperties(view, groupMoRef, GROUP_PROPERTIES)
            .thenCombine(currentDatastoreGroupsPromise, (groupProperties, currentDatastoreGroups) -> {
               ProtectionGroupEditSpec reconfigureSpec = new ProtectionGroupEditSpec();
               reconfigureSpec.setName((String) groupProperties.getProperty(groupMoRef,
                     VM_PROTECTION_GROUP.BASIC_SETTINGS_.NAME));
               reconfigureSpec.setDescription((String) groupProperties.getProperty(groupMoRef,
                     VM_PROTECTION_GROUP.BASIC_SETTINGS_.DESCRIPTION));
               AbrProtectionGroupSpec abrSpec = new AbrProtectionGroupSpec();
               reconfigureSpec.abrSpec(abrSpec);
               // The switch runs inside the combine step, so a bad-request error thrown by the
               // remove consumer fails the returned promise and ModifyGroupProvider is never
               // called.
               switch (mutationType) {
                  case ADD:
                     getAddDatastoresConsumer(currentDatastoreGroups, datastores).accept(reconfigureSpec);
                     break;
                  case REMOVE:
                     getRemoveDatastoresConsumer(currentDatastoreGroups, datastores).accept(reconfigureSpec);
                     break;
                  default:
                     throw new UnsupportedOperationException("Unsupported reconfigure datastores operation.");
               }
               return reconfigureSpec;
            });

      // thenCompose chains the modify task after the spec is built, so the caller gets one promise
      // for the whole operation.
      return reconfigureSpecPromise.thenCompose(reconfigureSpec -> new ModifyGroupProvider().handle(groupMoRef, reconfigureSpec, view, pairSetup));
   }

   /**
    * The result holds every current datastore id followed by the selected ids, in that order; for
    * example current [a, b] plus selected [c] gives [a, b, c].
    */
   private Consumer<ProtectionGroupEditSpec> getAddDatastoresConsumer(List<DatastoreGroupInfo> currentDatastores,
                                                                      List<String> selectedDatastores) {
      return (spec) -> {
         List<String> datastores = new ArrayList<>(getDatastores(currentDatastores));
         datastores.addAll(selectedDatastores);
         spec.getAbrSpec().setDatastores(datastores);
         spec.getAbrSpec().setReplicatedArrayPair(currentDatastores.get(0).getArrayPair());

      };
   }

   /**
    * Keeps every current datastore id not in the selected list. For current [a, b] and selected
    * [b] the spec gets [a]. For selected [a, b] nothing is left and a bad-request error is thrown,
    * so a group always keeps at least one datastore.
    */
   private Consumer<ProtectionGroupEditSpec> getRemoveDatastoresConsumer(List<DatastoreGroupInfo> currentDatastores,
                                                                         List<String> selectedDatastores) {
      return (spec) -> {
         List<String> datastores = new ArrayList<>(getDatastores(currentDatastores));
         List<String> newDatastores = datastores.stream()
                                                .filter(datastore -> !selectedDatastores.contains(datastore))
                                                .collect(Collectors.toList());
         if (newDatastores.isEmpty()) {
            throw RestExceptionsFactory.getBadRequestException(
                  RestExceptionsFactory.ERROR_CODE.PG_CANNOT_REMOVE_LAST_DATASTORES);
         }
         spec.getAbrSpec().setDatastores(newDatastores);
         spec.getAbrSpec().setReplicatedArrayPair(currentDatastores.get(0).getArrayPair());
      };
   }

   /**
    * Flattens the datastore ids of all given groups, in group order, skipping groups whose
    * datastore list is null or empty. For groups holding [a, b], [] and [c] the result is [a, b,
    * c]; a null or empty input gives an empty list.
    */
   private Collection<String> getDatastores(List<DatastoreGroupInfo> datastoreGroupData) {
      if (CollectionUtils.isEmpty(datastoreGroupData)) {
         return Collections.emptyList();
      }

      return datastoreGroupData.stream()
              .filter(datastoreGroupInfo-> CollectionUtils.isNotEmpty(datastoreGroupInfo.getDatastores()))
              .flatMap(datastoreGroupDetails -> datastoreGroupDetails.getDatastores().stream())
              .map(datastore -> datastore.getId())
              .collect(Collectors.toList());
   }

}
