/*
 * Replacement of the vendor library's hms Issue, written from this project's callers: a problem
 * the replication management server reports about one of its objects.
 */
package com.vmware.vim.binding.hms;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.util.Calendar;

public class Issue extends DynamicData {
   private static final long serialVersionUID = 1L;

   /** Severities an issue is reported with, by name. */
   public enum Severity {
      error,
      warning
   }

   public ManagedObjectReference targetObject;
   public String targetObjectName;
   public Calendar triggeredTime;
   public String issueType;
   public Exception fault;
   public String severity;

   public Issue() {
   }

   public Issue(ManagedObjectReference targetObject, String targetObjectName,
         Calendar triggeredTime, String issueType, Exception fault, String severity) {
      this.targetObject = targetObject;
      this.targetObjectName = targetObjectName;
      this.triggeredTime = triggeredTime;
      this.issueType = issueType;
      this.fault = fault;
      this.severity = severity;
   }

   public Calendar getTriggeredTime() {
      return triggeredTime;
   }

   public String getIssueType() {
      return issueType;
   }

   public Exception getFault() {
      return fault;
   }

   public String getSeverity() {
      return severity;
   }
}
