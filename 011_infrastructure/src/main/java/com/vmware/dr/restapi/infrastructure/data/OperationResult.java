/*
 * Outcome of an operation on an entity: the entity, the server's task, an optional result and a
 * fault (written from the callers in 002_shared).
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Every field starts null and each has its own setter, so any mix may be set; nothing here stops
 * both a result and an error from being present together.
 */
public class OperationResult implements DrData {

   private MoRefData _entity;
   /**
    * The task is held as a reference only, so its progress must be read from the server that owns
    * it.
    */
   private MoRefData _task;
   private DrData _result;
   /**
    * A DrFault, unlike the generic DrData result, so callers can tell failure apart from output by
    * type.
    */
   private DrFault _error;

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

   @Override
   public String toString() {
      // Prints one indented line per field in declaration order: entity, task, result, then error,
      // separated by commas.
      return "OperationResult {"
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entity = ", _entity), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_task = ", _task), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_result = ", _result), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false)
         + "\n}";
   }
}
