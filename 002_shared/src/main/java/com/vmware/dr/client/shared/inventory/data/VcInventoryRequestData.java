/*
 * Carries the parent managed-object reference and the location type for an inventory request as a
 * mutable DrData bean. Its toString prints both fields on separate indented lines.
 */
package com.vmware.dr.client.shared.inventory.data;

import com.vmware.dr.client.shared.data.VcLocationType;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Input data for a VC inventory request.
 */
public class VcInventoryRequestData implements DrData {

   private MoRefData _parentMoRef;
   private VcLocationType _vcLocationType;

   public MoRefData getParentMoRef() {
      return _parentMoRef;
   }

   /**
    * The parameter is named rootMoRef, but it is stored as the parent reference with no null
    * check.
    */
   public void setParentMoRef(MoRefData rootMoRef) {
      this._parentMoRef = rootMoRef;
   }

   public VcLocationType getVcLocationType() {
      return _vcLocationType;
   }

   public void setVcLocationType(VcLocationType vcLocationType) {
      this._vcLocationType = vcLocationType;
   }

   @Override
   public String toString() {
      // Each member starts on a new indented line, members are separated by commas, and the
      // closing brace sits on its own line.
      return "VcInventoryRequestData {" +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_parentMoRef = ",
            _parentMoRef), false) +
         "," +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_vcLocationType = ",
            _vcLocationType), false) +
         "\n}";
   }
}
