/*
 * Maps a deployment kind reported by the service onto a fixed set of constants, falling back to
 * UNKNOWN instead of failing.
 */
package com.vmware.dr.configservice.deployment.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.vim.binding.drConfig.AboutInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum DeploymentType implements DrData {

   SRM, VRMS, VRS, Combined, UNKNOWN;

   private static final Logger LOGGER = LoggerFactory.getLogger(DeploymentType.class);

   /**
    * Matches val against constant names ignoring case, so "vrms" gives VRMS and "COMBINED" gives
    * Combined. A null or unmatched value gives UNKNOWN, because equalsIgnoreCase returns false for
    * null.
    */
   public static DeploymentType fromString(String val) {
      for (DeploymentType s : DeploymentType.values()) {
         if (s.name().equalsIgnoreCase(val)) {
            return s;
         }
      }
      return UNKNOWN;
   }

   public static DeploymentType fromVmodl(AboutInfo.Deployment deployment) {
      if (deployment == null) {
         return UNKNOWN;
      }
      try {
         // Uses name(), not toString(), of the incoming value, so only a value whose constant name
         // matches one of ours maps to something other than UNKNOWN.
         return fromString(deployment.name());
      } catch (Exception ex) {
         // Don't throw an exception for an invalid deployment type.
         LOGGER.error("Unknown deployment type {}", deployment.toString(), ex);
         return UNKNOWN;
      }
   }

   @Override
   public String toString() {
      // This override wraps the name in extra text, so callers that need the bare constant name
      // must use name().
      return "DeploymentType {"
         + StringUtil.indent("\nname=" + super.toString(), false)
         + "\n}";
   }
}
