/*
 * Gathers the DR-related triggered alarms from every local vCenter into one DrDataList. For each
 * vCenter it reads the root folder's triggeredAlarmState. It then fetches the matching alarm
 * definitions, keeps only the DR ones, resolves the entity names, and builds an AlarmData for each
 * remaining alarm. A vCenter that fails adds nothing rather than failing the whole request.
 */
package com.vmware.dr.client.shared.alarms;

import com.vmware.dr.client.shared.alarms.data.AlarmData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.Stream;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.pc.utils.PcResult;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.impl.DrDataList;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.client.view.vc.VcServer;
import com.vmware.dr.restapi.topology.client.view.vc.VcServersView;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Retrieves Alarm definitions and then populates an AlarmData object list.
 *
 */
@DrInputType
public class AlarmsDataHandler implements FreeRequestHandler {

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<? extends DrData> handle(final DrData input, final FreeHandlerContext context) {
      VcServersView view = (VcServersView)context.view();
      Stream<VcServer> localVcsStream = view.getLocalVcServers();
      return localVcsStream
         .flatMap(vc ->  {
            // Triggered alarms are read from the root folder only, since that folder's
            // triggeredAlarmState is used as the source for all alarms on this vCenter.
            ManagedObjectReference rootVcFolder = VcVmodlUtil.getRootFolder(vc.guid());
            Promise<PcResult> triggeredAlarmsPromise =
               PCUtil.retrieveProperties(view, rootVcFolder,
                                         new String[]{"triggeredAlarmState"});
            // materialize turns a failure on one vCenter into an empty list, so the alarms from
            // the other vCenters are still returned.
            return triggeredAlarmsPromise
              .thenCompose(triggeredAlarmsResult -> processAlarms(view, vc, triggeredAlarmsResult))
              .materialize()
              .thenApply(result -> {
                 if (result.isSuccessful()) {
                    return result.getResult();
                 } else {
                    return Collections.emptyList();
                 }
              });
         })
         .reduce(new DrDataList(), (list, alarm) -> {
            list.addAll(alarm);
            return list;
         });
   }

   private Promise<List<AlarmData>> processAlarms(VcServersView view, VcServer vc,
                                            PcResult triggeredAlarmsResult) {
      // The AlarmState arrays of all returned references are flattened into one set, which removes
      // any repeated AlarmState.
      Set<AlarmState> alarmStatesSet = triggeredAlarmsResult.getMoRefs()
                               .stream()
                               .flatMap(moref -> {
                                    AlarmState[] alarmStates =
                                       (AlarmState[]) triggeredAlarmsResult.getProperty(moref, "triggeredAlarmState");
                                    // A missing or null property is treated as "no alarms" instead
                                    // of causing a NullPointerException in Arrays.stream.
                                    if (alarmStates == null) {
                                       alarmStates = new AlarmState[0];
                                    }
                                    return Arrays.stream(alarmStates);
                                 }
                               )
                               .collect(Collectors.toSet());
      return toAlarmData(view, vc, alarmStatesSet);
   }

   private Promise<List<AlarmData>> toAlarmData(VcServersView view, VcServer vc, Set<AlarmState> triggeredAlarms) {
      // Returning early avoids a definition lookup with an empty reference set when a vCenter has
      // no triggered alarms.
      if (triggeredAlarms.isEmpty()) {
         return Promises.resolve(Collections.emptyList());
      }

      Promise<Map<ManagedObjectReference, AlarmInfo>> alarmInfosPromise = AlarmInfoRetriever.retrieve(view, triggeredAlarms);
      return alarmInfosPromise.thenCompose(alarmInfos -> {
         // Only alarms whose definitions pass AlarmInfoFilterer remain. Their names are looked up
         // so that non-DR entities are not queried.
         Map<ManagedObjectReference, AlarmInfo> filteredAlarmInfos = AlarmInfoFilterer.filter(alarmInfos);
         Set<AlarmState> filteredAlarms = triggeredAlarms.stream().filter(alarmState -> filteredAlarmInfos.containsKey(alarmState.alarm)).collect(Collectors.toSet());
         Promise<Map<ManagedObjectReference, String>> entityNamesPromise = EntityNameRetriever.retrieve(view, vc, filteredAlarms);
         // Every filtered alarm has a definition in filteredAlarmInfos, so AlarmDataBuilder finds
         // the definition it checks for.
         return entityNamesPromise.thenApply(entityNames -> filteredAlarms.stream()
                                               .filter(Objects::nonNull)
                                               .map(alarm -> AlarmDataBuilder.build(alarm, filteredAlarmInfos, entityNames))
                                               .collect(Collectors.toList()));
      });
   }

}
