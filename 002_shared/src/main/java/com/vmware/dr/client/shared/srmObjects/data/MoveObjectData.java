/*
 * Carries a move request as two managed-object references, the object to move and its destination,
 * stored as given with no checks so either may be null; toString prints both in one indented
 * block.
 */
package com.vmware.dr.client.shared.srmObjects.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Move request data
 */
public class MoveObjectData implements DrData {

   /**
    * Stays null until setObject is called; toString passes it to the formatter as it is.
    */
   private MoRefData _object;
   private MoRefData _target;

   public MoRefData getObject() {
      return _object;
   }

   public void setObject(MoRefData object) {
      _object = object;
   }

   public MoRefData getTarget() {
      return _target;
   }

   public void setTarget(MoRefData target) {
      _target = target;
   }

   @Override
   public String toString() {
      return "MoveObjectData {"
            + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_object = ", _object), false)
            + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_target = ", _target), false)
            + "\n}";
   }
}
