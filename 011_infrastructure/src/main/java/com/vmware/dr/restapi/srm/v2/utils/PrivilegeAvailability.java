/*
 * Pairs a privilege identifier with whether it is granted; PrivilegeCheckHelper creates one per
 * requested privilege when it resolves an entity's roles.
 */
package com.vmware.dr.restapi.srm.v2.utils;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Privilege availability info.
 */
public class PrivilegeAvailability {
   /**
    * Null when the bean is built with the no-argument constructor and setPrivilegeId is never
    * called.
    */
   private String _privilegeId;

   /**
    * Defaults to false, so a bean built with the no-argument constructor reports the privilege as
    * not granted until setGranted is called.
    */
   private boolean _granted;


   /**
    * Constructor.
    */
   public PrivilegeAvailability() {
   }

   /**
    * Constructor.
    *
    * @param privilegeId the privilege identifier.
    * @param granted     is the privilege granted.
    */
   public PrivilegeAvailability(String privilegeId, boolean granted) {
      _privilegeId = privilegeId;
      _granted = granted;
   }

   /**
    * Set the privilege identifier.
    *
    * @param privilegeId the privilege identifier.
    */
   public void setPrivilegeId(String privilegeId) {
      _privilegeId = privilegeId;
   }

   /**
    * Get the privilege identifier.
    *
    * @return the privilege identifier.
    */
   public String getPrivilegeId() {
      return _privilegeId;
   }

   /**
    * Set the granted flag.
    *
    * @param granted is the privilege granted.
    */
   public void setGranted(boolean granted) {
      _granted = granted;
   }

   /**
    * Is the privilege granted.
    *
    * @return if the privilege is granted.
    */
   public boolean isGranted() {
      return _granted;
   }

   @Override
   public String toString() {
      // Renders each field on its own indented line, each followed by a comma, between braces.
      return "PrivilegeAvailability {"
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_privilegeId = ", _privilegeId), false)
         + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_granted = ", _granted), false)
         + ",\n}";
   }
}
