/*
 * Groups the outcome of an operation as DrData: references to the affected entity and to a task,
 * plus a result payload and a DrFault. Every field can be set on its own. Nothing here checks that
 * only one of result or error is present, so readers must handle both being null or both being
 * set.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class OperationResult implements DrData {
   public OperationResult() {
   }

   /**
    * Leaves result and error null; callers fill them later through the setters.
    */
   public OperationResult(MoRefData entity, MoRefData task) {
      _entity = entity;
      _task = task;
   }

   public MoRefData getEntity() {
      return _entity;
   }
   public void setEntity(MoRefData entity) {
      _entity = entity;
   }

   public MoRefData getTask() {
      return _task;
   }
   public void setTask(MoRefData task) {
      _task = task;
   }

   public DrData getResult() {
      return _result;
   }
   public void setResult(DrData result) {
      _result = result;
   }

   public DrFault getError() {
      return _error;
   }
   public void setError(DrFault error) {
      _error = error;
   }

   /**
    * Prints all four fields in declaration order, each on its own labelled line.
    */
   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();
      sb.append("OperationResult {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entity = ", _entity), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_task = ", _task), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_result = ", _result), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false));
      sb.append("\n}");
      return sb.toString();
   }

   private MoRefData _entity;
   private MoRefData _task;
   private DrData _result;
   private DrFault _error;
}
