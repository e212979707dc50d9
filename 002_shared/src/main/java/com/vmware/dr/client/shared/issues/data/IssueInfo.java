/*
 * Holds one issue raised against a managed object: the object's reference and name, a description,
 * a time, a severity, an action id, a display type name and a flag for showing the entity name.
 * The full constructor wraps a raw ManagedObjectReference in MoRefData, while the setters take
 * MoRefData directly. getStatusLabel turns the severity into localized text, and toString builds
 * an indented multi-line dump of the fields. IssuesUtils creates instances with the no-arg
 * constructor and then fills them through the setters.
 */
package com.vmware.dr.client.shared.issues.data;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Date;

/**
 * Model of issues.
 */
public class IssueInfo implements DrData {

   /**
    * Object on which the issue is raised.
    */
   private MoRefData _entityRef;

   /**
    * Name of the object on which the issue is raised.
    */
   private String _entityName;

   /**
    * Short description of the issue
    */
   private String _description;

   /**
    * Time when the issue was first raised
    */
   private Date _timestamp;

   /**
    * Severity of the issue. getStatusLabel needs it to be set to one of the IssueStatus constants.
    */
   private IssueStatus _status;

   private String _availableActionId;

   private String _typeDisplayName;

   /**
    * Starts false. The seven-argument constructor also passes false, so only the eight-argument
    * constructor or the setter turns it on.
    */
   private boolean _showEntityName = false;

   /**
    * Leaves every reference field null and the flag false until the setters are called.
    */
   public IssueInfo() {
   }

   public IssueInfo(
         ManagedObjectReference entityRef,
         String entityName,
         String description,
         Date triggerTime,
         IssueStatus status,
         String availableActionId,
         String typeDisplayName) {
      // Delegates with showEntityName set to false.
      this(entityRef, entityName, description, triggerTime, status,
            availableActionId, typeDisplayName, false);
   }

   public IssueInfo(
         ManagedObjectReference entityRef,
         String entityName,
         String description,
         Date triggerTime,
         IssueStatus status,
         String availableActionId,
         String typeDisplayName,
         boolean showEntityName) {
      // A null reference is stored as null instead of being wrapped, so MoRefData is never built
      // from null here.
      _entityRef = (entityRef != null ? new MoRefData(entityRef) : null);
      _entityName = entityName;
      _description = description;
      _timestamp = triggerTime;
      _status = status;
      _availableActionId = availableActionId;
      _typeDisplayName = typeDisplayName;
      _showEntityName = showEntityName;
   }

   public MoRefData getEntityRef() {
      return _entityRef;
   }

   public void setEntityRef(MoRefData entityRef) {
      _entityRef = entityRef;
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

   public Date getTimestamp() {
      return _timestamp;
   }

   public void setTimestamp(Date timestamp) {
      _timestamp = timestamp;
   }

   public IssueStatus getStatus() {
      return _status;
   }

   public void setStatus(IssueStatus status) {
      _status = status;
   }

   /**
    * Picks a localization key from the severity and returns the localized text. A null status
    * makes the switch throw NullPointerException before the default is reached. The default throws
    * for any constant other than error and warning, so a constant added to IssueStatus needs a
    * case here.
    */
   public String getStatusLabel() {
      switch (_status) {
         case error:
            return SharedL10N.localize("issues.status.error");
         case warning:
            return SharedL10N.localize("issues.status.warning");
         default:
            throw new IllegalArgumentException("Unknown issue status: " + _status);
      }
   }

   public void setStatusLabel() {
   }

   public String getAvailableActionId() {
      return _availableActionId;
   }

   public void setAvailableActionId(String availableActionId) {
      _availableActionId = availableActionId;
   }

   public String getTypeDisplayName() {
      return _typeDisplayName;
   }

   public void setTypeDisplayName(String typeDisplayName) {
      _typeDisplayName = typeDisplayName;
   }

   public boolean isShowEntityName() {
      return _showEntityName;
   }

   public void setShowEntityName(boolean showEntityName) {
      _showEntityName = showEntityName;
   }

   @Override
   public String toString() {
      StringBuilder buffer = new StringBuilder("IssueInfo {");
      // The newline sits inside the indent call so the line break and the member text are indented
      // together, and the separating comma is appended after indenting.
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_entityRef = ", _entityRef), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_entityName = ", _entityName), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_description = ", _description), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_timestamp = ", _timestamp), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_status = ", _status), false)
            + ",");
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_availableActionId = ", _availableActionId), false)
            + ",");
      // This is the last member, so it has no trailing comma, and the closing brace goes on a line
      // of its own.
      buffer.append(StringUtil.indent("\n"
            + StringUtils.toStringMemberObject("_typeDisplayName = ", _typeDisplayName), false));
      buffer.append("\n}");
      return buffer.toString();
   }

}
