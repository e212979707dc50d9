/*
 * Carries the input for a break-pairing request: the services to unpair and a flag that asks for a
 * single-sided break. toString prints both fields as indented lines inside braces.
 */
package com.vmware.dr.client.shared.breakPairing.data;

import com.vmware.dr.client.shared.pairing.data.PairServicesInfo;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

/**
 * Input data model holding pairing specification.
 */
public class BreakPairingSpec implements DrData {

   // info about the services we want to paired
   private List<PairServicesInfo> _services;

   // if set to true, will trigger single sided break pairing
   private boolean _forceSingleSided;

   /**
    * No default is assigned, so this is null until setServices is called.
    */
   public List<PairServicesInfo> getServices() {
      return _services;
   }

   public void setServices(List<PairServicesInfo> services) {
      this._services = services;
   }

   /**
    * A primitive flag, so it reads false unless a caller sets it.
    */
   public boolean isForceSingleSided() {
      return _forceSingleSided;
   }

   public void setForceSingleSided(boolean forceSingleSided) {
      this._forceSingleSided = forceSingleSided;
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("BreakPairingSpec {");
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_services = ", _services), false));
      sb.append(StringUtil.indent(
                              "\n" + StringUtils.toStringMemberObject("_forceSingleSided = ", _forceSingleSided), false));
      sb.append("\n}");
      return sb.toString();
   }
}
