/*
 * Holds one storage profile mapping between a protected and a recovery site: the profile and site
 * ids are kept here, while the display names are stored through the inherited name setters. The
 * primary side always becomes the protected side and the secondary side the recovery side.
 */
package com.vmware.dr.client.shared.data.mappings;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class StorageProfileMappingData extends InventoryMappingData {

   private String _protectedProfileId;
   private String _protectedSiteId;
   private String _recoveryProfileId;
   private String _recoverySiteId;

   /**
    * Leaves all four ids null until the setters fill them.
    */
   public StorageProfileMappingData() {
      super();
   }

   public StorageProfileMappingData(String primaryProfileId,
         String primaryName,
         String primarySiteId,
         String secondaryProfileId,
         String secondaryName,
         String secondarySiteId) {
      // Names go to the superclass fields, so the superclass must be initialised before they are
      // set.
      super();
      setPrimaryObjectName(primaryName);
      setSecondaryObjectName(secondaryName);
      _protectedProfileId = primaryProfileId;
      _recoveryProfileId = secondaryProfileId;
      _protectedSiteId = primarySiteId;
      _recoverySiteId = secondarySiteId;
   }

   public String getProtectedProfileId() {
      return _protectedProfileId;
   }

   public void setProtectedProfileId(String protectedProfileId) {
      this._protectedProfileId = protectedProfileId;
   }

   public String getProtectedSiteId() {
      return _protectedSiteId;
   }

   public void setProtectedSiteId(String protectedSiteId) {
      this._protectedSiteId = protectedSiteId;
   }

   public String getRecoveryProfileId() {
      return _recoveryProfileId;
   }

   public void setRecoveryProfileId(String recoveryProfileId) {
      this._recoveryProfileId = recoveryProfileId;
   }

   public String getRecoverySiteId() {
      return _recoverySiteId;
   }

   public void setRecoverySiteId(String recoverySiteId) {
      this._recoverySiteId = recoverySiteId;
   }

   @Override
   public String toString() {
      String str = "StorageProfileMappingData {";
      // Each id is written on its own indented line, and later lines are preceded by a comma, so a
      // null id still produces its own line.
      str += StringUtil.indent("\n" + StringUtils.toStringMemberObject("_protectedProfileId = ", _protectedProfileId), false);
      str += "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_protectedSiteId = ", _protectedSiteId), false);
      str += "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoveryProfileId = ", _recoveryProfileId), false);
      str += "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_recoverySiteId = ", _recoverySiteId), false);
      // The superclass text is appended last, on an indented line with no comma, so the names
      // appear after the ids.
      str += StringUtil.indent("\nsuper = " + super.toString(), false);
      str += "\n}";
      return str;
   }
}
