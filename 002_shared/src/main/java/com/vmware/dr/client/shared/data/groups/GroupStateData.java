/*
 * Wraps one ProtectionGroupState value in a DrData object so it can be passed where DrData is
 * expected. The value is supplied at construction and can be replaced through setCustomState.
 * toString renders it under the _customState label.
 */
package com.vmware.dr.client.shared.data.groups;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.ProtectionGroupState;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class GroupStateData implements DrData {

   private ProtectionGroupState _customState;

   /**
    * No no-argument constructor is declared, so every instance is created with a state, which may
    * be null.
    */
   public GroupStateData(ProtectionGroupState customState) {
      _customState = customState;
   }

   public ProtectionGroupState getCustomState() {
      return _customState;
   }

   public void setCustomState(ProtectionGroupState customState) {
      this._customState = customState;
   }

    @Override
    public String toString() {
        return "GroupStateData {"
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_customState = ", _customState), false)
               + "\n}";
    }

}
