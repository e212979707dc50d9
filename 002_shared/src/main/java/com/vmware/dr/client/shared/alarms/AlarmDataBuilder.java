/*
 * Turns one vCenter AlarmState into the AlarmData sent to the client. It uses the alarm
 * definitions to get the alarm's name and the entity-name map to get the display name. The overall
 * status is converted twice: once into an AlarmStatus severity and once into localized text from
 * the shared bundle.
 */
package com.vmware.dr.client.shared.alarms;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.alarms.data.AlarmData;
import com.vmware.dr.client.shared.alarms.data.AlarmStatus;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AlarmState;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlarmDataBuilder {
   private static final Logger LOGGER = LoggerFactory.getLogger(AlarmDataBuilder.class);

   public static AlarmData build(AlarmState alarm, Map<ManagedObjectReference, AlarmInfo> alarmDefinitions, Map<ManagedObjectReference, String> entityNames) {
      // A null return means the alarm is skipped because no definition is known for it. Callers
      // then receive null, not an exception.
      if (!alarmDefinitions.containsKey(alarm.alarm)) {
         LOGGER.warn("AlarmInfo is not available for the following alarm: {} ", alarm.key);
         return null;
      }
      AlarmData alarmData = new AlarmData();
      alarmData.setAlarmRef(new MoRefData(alarm.alarm));
      alarmData.setTimestamp(alarm.time.getTime());
      // Root-folder entities are reported as a "ServiceInstance" reference on the same server.
      // AlarmActionsDataHandler reverses this mapping when the user acts on the alarm.
      if (VcVmodlUtil.isRootFolder(alarm.entity)) {
         alarmData.setEntity(new MoRefData(ClientUtils.createMoRef(
            "ServiceInstance", "ServiceInstance", alarm.entity.getServerGuid())));
      } else {
         alarmData.setEntity(new MoRefData(alarm.entity));
      }
      // The lookup uses the original entity, not the mapped one, because EntityNameRetriever keys
      // root folders by their own reference and names them after the vCenter.
      alarmData.setEntityName(entityNames.get(alarm.entity));
      alarmData.setDescription(getAlarmDescription(alarm.alarm, alarmDefinitions));
      alarmData.setStatus(convertAlarmStatus(alarm.overallStatus));
      alarmData.setStatusText(localizeAlarmStatus(alarm.overallStatus));
      alarmData.setAcknowledged(alarm.acknowledged);
      // acknowledgedTime is only set once the alarm has been acknowledged, so the AlarmData field
      // stays unset otherwise.
      if(alarm.acknowledgedTime != null) {
         alarmData.setAcknowledgedTime(alarm.acknowledgedTime.getTime());
      }
      alarmData.setAcknowledgedByUser(alarm.acknowledgedByUser);
      return alarmData;
   }

   /**
    * Converts the status of the alarm to an AlarmStatus.
    */
   private static AlarmStatus convertAlarmStatus(ManagedEntity.Status alarmStatus) {
      // Only yellow and red are raised above Info. For example, red maps to Error, while green,
      // gray and any other status all map to Info.
      switch (alarmStatus) {
         case yellow:
            return AlarmStatus.Warning;

         case red:
            return AlarmStatus.Error;

         case green:
            return AlarmStatus.Info;

         case gray:
            return AlarmStatus.Info;

          default:
            return AlarmStatus.Info;
      }
   }

   /**
    * Localizes the status of the alarm.
    */
   private static String localizeAlarmStatus(ManagedEntity.Status alarmStatus) {
      // Gray and any status not listed fall through to an empty string, so the status text can be
      // blank even though the severity is Info.
      switch (alarmStatus) {
         case yellow:
            return SharedL10N.localize("alarm.severity.warning");

         case red:
            return SharedL10N.localize("alarm.severity.error");

         case green:
            return SharedL10N.localize("alarm.severity.green");
      }
      return "";
   }

   /**
    * Returns the name of the alarm from its definition in alarmDefinitions.
    */
   private static String getAlarmDescription(ManagedObjectReference alarm, Map<ManagedObjectReference, AlarmInfo> alarmDefinitions) {
      // This returns an empty string when the map has no definition for the key, or holds null for
      // it.
      AlarmInfo alarmInfo = alarmDefinitions.get(alarm);
      if (alarmInfo != null) {
         return alarmInfo.name;
      } else {
         LOGGER.warn("Could not retrieve alarm definition for a triggered alarm - {}", alarm);
         return "";
      }
   }

}
