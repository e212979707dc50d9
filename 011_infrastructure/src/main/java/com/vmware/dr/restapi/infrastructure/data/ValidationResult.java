/*
 * Validation outcome for an entity: the result and, when it could not be validated, the fault
 * (written from the callers in 002_shared).
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Each field starts null and there is no equals or hashCode, so results compare by identity.
 */
public class ValidationResult implements DrData {

   private MoRefData _entity;
   /**
    * Boxed, so an unset result stays null, which differs from a false one.
    */
   private Boolean _result;
   private DrFault _error;

   public MoRefData getEntity() {
      return _entity;
   }

   public void setEntity(MoRefData entity) {
      _entity = entity;
   }

   /**
    * Returns the boxed value; unboxing it into a boolean throws NullPointerException while the
    * result is unset.
    */
   public Boolean getResult() {
      return _result;
   }

   public void setResult(Boolean result) {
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
      // Prints entity, result and error, one indented line each, separated by commas.
      return "ValidationResult {"
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entity = ", _entity), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_result = ", _result), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false)
         + "\n}";
   }
}
