/*
 * Carries a request to act on one alarm. It holds the alarm reference, the managed object the
 * alarm was raised on, and whether to acknowledge the alarm or reset it to green. It is a mutable
 * bean with no validation, so any field may be null when it reaches a handler.
 */
package com.vmware.dr.client.shared.alarms.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Contains data needed to acknowledge an alarm or to reset it to green.
 */
public class AlarmActionData implements DrData {
   private MoRefData    _alarmRef;
   private MoRefData    _entity;
   private AlarmActionType _actionType;

   public MoRefData getAlarmRef() {
      return _alarmRef;
   }
   public void setAlarmRef(MoRefData _alarmRef) {
      this._alarmRef = _alarmRef;
   }
   public MoRefData getEntity() {
      return _entity;
   }
   public void setEntity(MoRefData _entity) {
      this._entity = _entity;
   }
   public AlarmActionType getActionType() {
      return _actionType;
   }
   public void setActionType(AlarmActionType _actionType) {
      this._actionType = _actionType;
   }

   /**
    * Puts each field on its own indented line, separated by commas, between braces.
    */
   @Override
   public String toString() {
      return "AlarmActionData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_alarmRef = ", _alarmRef), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entity = ", _entity), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_actionType = ", _actionType), false) + "\n" +
            "}";
   }
}
