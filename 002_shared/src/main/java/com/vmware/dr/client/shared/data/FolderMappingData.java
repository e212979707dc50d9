/*
 * Holds a folder's name and its parent, stored as a MoRefData, and is carried as DrData. The
 * ManagedObjectReference constructor wraps the given parent reference into MoRefData. The
 * no-argument constructor leaves both fields null for filling through the setters. toString
 * renders both fields for logging.
 */
package com.vmware.dr.client.shared.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class FolderMappingData implements DrData {

   private String _name;
   private MoRefData _parent;

   public String getName() {
      return _name;
   }

   public void setName(final String name) {
      this._name = name;
   }

   public MoRefData getParent() {
      return _parent;
   }

   public void setParent(final MoRefData parent) {
      this._parent = parent;
   }

   public FolderMappingData() {
   }

   public FolderMappingData(final String name, final ManagedObjectReference parentMoRef) {
      this._name = name;
      // A null parent reference stays null instead of being wrapped, so getParent returns null
      // whenever no parent reference was given.
      this._parent = (parentMoRef == null) ? null : new MoRefData(parentMoRef) ;
   }

   @Override
   public String toString() {
      return "FolderMappingData {"
      + StringUtil
            .indent("\n" + StringUtils.toStringMemberObject("name = ", this._name), false)
      + ","
      + StringUtil
            .indent("\n" + StringUtils.toStringMemberObject("parent = ", this._parent), false)
      + "\n}";
   }

}
