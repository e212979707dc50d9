/*
 * Narrows a map of alarm definitions to those driven by disaster-recovery events. Each
 * definition's expression tree is walked to collect its event type IDs. A definition is kept when
 * at least one of those IDs starts with one of three prefixes: the SRM prefix, the HBR prefix, or
 * the HMS extension key read from Config.
 */
package com.vmware.dr.client.shared.alarms;

import com.vmware.dr.restapi.topology.impl.init.Config;
import com.vmware.vim.binding.vim.alarm.AlarmExpression;
import com.vmware.vim.binding.vim.alarm.AlarmInfo;
import com.vmware.vim.binding.vim.alarm.AndAlarmExpression;
import com.vmware.vim.binding.vim.alarm.EventAlarmExpression;
import com.vmware.vim.binding.vim.alarm.OrAlarmExpression;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class AlarmInfoFilterer {

   private static final String SRM_EVENT_PREFIX = "com.vmware.vcDr";

   private static final String HBR_EVENT_PREFIX = "hbr.primary";

   /**
    * The input map is not changed. A new map is built holding only the matching entries, with the
    * same keys and values.
    */
   public static Map<ManagedObjectReference, AlarmInfo> filter(Map<ManagedObjectReference, AlarmInfo> input) {
      return input.entrySet().stream()
                  .filter(entry -> hasRelevanEventIds(entry.getValue()))
                  .collect(Collectors.toMap(entry -> entry.getKey(), entry -> entry.getValue()));
   }

   private static boolean hasRelevanEventIds(AlarmInfo info) {
      AlarmExpression expression = info.getExpression();
      Set<String> eventTypeIds = new HashSet<String>();
      findEventTypeIds(expression, eventTypeIds);
      // Null IDs are dropped before the prefix checks. For example, an Or of events
      // "com.vmware.vcDr.x" and "other.y" gives a count of 1, so the definition is kept. A null
      // expression gives an empty set and a count of 0, so it is dropped.
      long relevantEventsCount = eventTypeIds.stream()
                                             .filter(Objects::nonNull)
                                             .filter(eventTypeId ->
                                                eventTypeId.startsWith(SRM_EVENT_PREFIX) ||
                                                eventTypeId.startsWith(Config.get().getHmsExtensionKey()) ||
                                                eventTypeId.startsWith(HBR_EVENT_PREFIX))
                                             .count();
      return relevantEventsCount > 0;
   }

   /**
    * This recurses through And and Or nodes to any depth. Other expression kinds add nothing, so a
    * purely metric or state alarm is never kept.
    */
   private static void findEventTypeIds(AlarmExpression expression, Set<String> eventTypeIds) {
      if (expression instanceof AndAlarmExpression) {
         AlarmExpression[] expressions = ((AndAlarmExpression) expression).getExpression();
         Arrays.stream(expressions).forEach(exp -> findEventTypeIds(exp, eventTypeIds));
      } else if (expression instanceof OrAlarmExpression) {
         AlarmExpression[] expressions = ((OrAlarmExpression) expression).getExpression();
         Arrays.stream(expressions).forEach(exp -> findEventTypeIds(exp, eventTypeIds));
      } else if (expression instanceof EventAlarmExpression) {
         eventTypeIds.add(((EventAlarmExpression) expression).getEventTypeId());
      }
   }
}
