/*
 * Reports the validation outcome for one entity as DrData: the entity reference, a Boolean verdict
 * and an optional DrFault. Only the implicit no-argument constructor exists, so every field starts
 * null and is filled through the setters.
 */
package com.vmware.dr.infrastructure.common.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ValidationResult implements DrData {
   public MoRefData getEntity() {
      return _entity;
   }
   public void setEntity(MoRefData entity) {
      _entity = entity;
   }

   /**
    * The wrapper Boolean has three states: true, false, or null when no verdict was set, so
    * unboxing it directly throws in the null case.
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
      final StringBuilder sb = new StringBuilder();
      sb.append("ValidationResult {");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_entity = ", _entity), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_result = ", _result), false));
      sb.append(",");
      sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false));
      sb.append("\n}");
      return sb.toString();
   }

   private MoRefData _entity;
   private Boolean _result;
   private DrFault _error;
}
