package com.vmware.dr.client.shared.alarms;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Retrieves and returns an AlarmInfo map from
 * a  set of AlarmState object input.
 *
 */
public class AlarmInfoRetriever {

   /**
    * Retrieve AlarmInfo data for an AlarmState object set.
    *
    * @return map of AlarmInfo objects mapped by alarm moref.
    */
   public static Promise<Map<ManagedObjectReference, AlarmInfo>> retrieve(VcServersView view, Set<AlarmState> alarmStates) {
      // Several states that point to the same alarm collapse into one reference, so each alarm
      // definition is fetched once.
      Set<ManagedObjectReference> alarmRefs = new HashSet<ManagedObjectReference>();
      for (AlarmState alarmState : alarmStates) {
         alarmRefs.add(alarmState.alarm);
      }
      Promise<PcResult> alarmInfoPromise =
         PCUtil.retrieveProperties(view, alarmRefs, new String[]{"info"});
      // Only morefs present in pcResult get an entry. An alarm missing from the map later makes
      // AlarmDataBuilder.build return null.
      return alarmInfoPromise.thenApply(pcResult -> {
         return pcResult
            .getMoRefs()
            .stream()
            .collect(Collectors.toMap(moref -> moref, moref -> (AlarmInfo)pcResult.getProperty(moref, "info")));
      });
   }
}
