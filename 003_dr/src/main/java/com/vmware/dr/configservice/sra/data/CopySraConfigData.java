/*
 * Mutable holder for the source and target strings that CopySraConfigHandler passes to the SRA
 * manager's copy call. Both fields stay null until they are set.
 */
package com.vmware.dr.configservice.sra.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class CopySraConfigData implements DrData {

   private String _source;

   private String _target;


   public String getSource() {
      return this._source;
   }


   public void setSource(final String source) {
      this._source = source;
   }


   public String getTarget() {
      return this._target;
   }


   public void setTarget(final String target) {
      this._target = target;
   }


   @Override
   public String toString() {
      // Prints each member on its own line, indented through StringUtil.indent.
      return "CopySraConfigData {"
             + StringUtil
                   .indent("\n" + StringUtils.toStringMemberObject("_source = ", this._source), false)
             + ","
             + StringUtil
                   .indent("\n" + StringUtils.toStringMemberObject("_target = ", this._target), false)
             + "\n}";
   }
}
