package com.vmware.dr.client.shared.alarms;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResultImpl;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Retrieves and returns a map of entity moref to entity name
 * for the input set of alarm states.
 *
 */
public class EntityNameRetriever {

   /**
    * Retrieve entity moref to entity name map
    * for the input set of alarm states.
    * 
    * @param view VcServersView view
    * @param vc VcServer item
    * @param triggeredAlarms Set of AlarmStates
    *
    * @return Map<ManagedObjectReference, String> of entity moref to entity name
    *
    */
   public static Promise<Map<ManagedObjectReference, String>> retrieve(VcServersView view, VcServer vc, Set<AlarmState> triggeredAlarms) {
      // Root-folder entities take the VC name. Only non-root entities need a name property fetch.
      Set<ManagedObjectReference> nonRootEntitySet = new HashSet<ManagedObjectReference>();
      Set<ManagedObjectReference> rootEntitySet = new HashSet<ManagedObjectReference>();
      getAlarmEntities(triggeredAlarms, nonRootEntitySet, rootEntitySet);

      Promise<PcResult> namePromise = null;

      // With no non-root entities, an already resolved empty result replaces the property call.
      if (nonRootEntitySet.isEmpty()) {
         namePromise = Promises.resolve(new PcResultImpl(Collections.emptySet()));
      } else {
         namePromise = PCUtil.retrieveProperties(view, nonRootEntitySet, new String[] {"name"});
      }
      // The VC name is requested even when no alarm is on the root folder.
      Promise<String> vcNamePromise = vc.getName();

      // Root folder entities are named after the VC itself
      return vcNamePromise.thenCombine(namePromise, (vcName, pcResult) -> {
         Map<ManagedObjectReference,String> entityNames = new HashMap<>();
         rootEntitySet.forEach(entity -> entityNames.put(entity, vcName));
         // Entities missing from pcResult get no entry, so their AlarmData entity name ends up
         // null.
         pcResult.getMoRefs()
            .forEach(moref -> {
                        entityNames.put(moref, (String)pcResult.getProperty(moref, "name"));
                     });
         return entityNames;
      });
   }

   /**
    * Collects the entities that the alarms are triggered against,
    * split into root folder and non-root entities.
    */
   private static void getAlarmEntities(Set<AlarmState> triggeredAlarms,
                                        Set<ManagedObjectReference> nonRootEntitySet,
                                        Set<ManagedObjectReference> rootEntitySet) {
      for (AlarmState alarmState : triggeredAlarms) {
         addEntityToSet(alarmState.entity, nonRootEntitySet, rootEntitySet);
      }
   }

   /**
    * Each entity goes into exactly one of the two sets, depending on whether it is the root
    * folder.
    */
   private static void addEntityToSet(ManagedObjectReference entity,
         Set<ManagedObjectReference> nonRootEntitySet, Set<ManagedObjectReference> rootEntitySet) {
      if (VcVmodlUtil.isRootFolder(entity)) {
         rootEntitySet.add(entity);
      } else {
         nonRootEntitySet.add(entity);
      }
   }
}
