/*
 * Holds one alarm as shown to the client: the alarm and entity references, the entity's display
 * name, description, trigger time, status with its text, and acknowledgement details. Each field
 * is set on its own through a plain setter. Nothing derives one value from another or checks that
 * the acknowledgement fields agree.
 */
package com.vmware.dr.client.shared.alarms.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Date;

/**
 * Stores data for an alarm.
 */
public class AlarmData implements DrData {
   private MoRefData    _alarmRef;
   private MoRefData    _entity;
   private String       _entityName;
   private String       _description;
   private Date         _timestamp;
   /**
    * Status is the enum level, while _statusText is a separate string that no code here derives
    * from it, so both must be set.
    */
   private AlarmStatus  _status;
   private String       _statusText;
   /**
    * The acknowledger and the time are kept apart from the _acknowledged flag, so a caller that
    * marks an alarm acknowledged must set all three itself.
    */
   private String       _acknowledgedByUser;
   private Date         _acknowledgedTime;
   /**
    * Defaults to false, so a new AlarmData reads as not acknowledged until setAcknowledged(true)
    * is called.
    */
   private boolean      _acknowledged;

   public MoRefData getEntity() {
      return _entity;
   }

   public void setEntity(MoRefData entity) {
      _entity = entity;
   }

   public String getEntityName() {
      return _entityName;
   }

   public void setEntityName(String entityName) {
      _entityName = entityName;
   }

   public String getDescription() {
      return _description;
   }

   public void setDescription(String description) {
      _description = description;
   }

   /**
    * Returns the stored Date itself, so a caller that changes it also changes this object's
    * timestamp; the same holds for getAcknowledgedTime and for both Date setters.
    */
   public Date getTimestamp() {
      return _timestamp;
   }

   public void setTimestamp(Date timestamp) {
      _timestamp = timestamp;
   }

   public AlarmStatus getStatus() {
      return _status;
   }

   public void setStatus(AlarmStatus status) {
      _status = status;
   }

   public String getAcknowledgedByUser() {
      return _acknowledgedByUser;
   }

   public void setAcknowledgedByUser(String acknowledgedByUser) {
      _acknowledgedByUser = acknowledgedByUser;
   }

   public boolean isAcknowledged() {
      return _acknowledged;
   }

   public void setAcknowledged(boolean acknowledged) {
      _acknowledged = acknowledged;
   }

   public String getStatusText() {
      return _statusText;
   }

   public void setStatusText(String statusText) {
      _statusText = statusText;
   }

   public Date getAcknowledgedTime() {
      return _acknowledgedTime;
   }

   public void setAcknowledgedTime(Date acknowledgedTime) {
      _acknowledgedTime = acknowledgedTime;
   }

   public MoRefData getAlarmRef() {
      return _alarmRef;
   }

   public void setAlarmRef(MoRefData _alarmRef) {
      this._alarmRef = _alarmRef;
   }

   /**
    * Renders all ten fields in declaration order, one per indented line, with the boolean flag
    * last.
    */
   @Override
   public String toString() {
      return "AlarmData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_alarmRef = ", _alarmRef), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entity = ", _entity), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entityName = ", _entityName), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_description = ", _description), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_timestamp = ", _timestamp), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_status = ", _status), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_statusText = ", _statusText), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_acknowledgedByUser = ", _acknowledgedByUser), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_acknowledgedTime = ", _acknowledgedTime), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_acknowledged = ", _acknowledged), false) + "\n" +
            "}";
   }
}
