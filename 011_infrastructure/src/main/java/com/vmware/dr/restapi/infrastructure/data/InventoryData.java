/*
 * An item of an inventory list or tree: the object's reference and name, whether it has children
 * to expand, and data that depends on its type (written from the callers in 002_shared).
 */
package com.vmware.dr.restapi.infrastructure.data;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * All fields start null or false, and there is no equals or hashCode, so two items with the same
 * fields are still unequal.
 */
public class InventoryData implements DrData {

   private MoRefData _moRef;
   private String _name;
   /**
    * Stays false unless a caller sets it, so an item is not expandable by default.
    */
   private boolean _expandable;
   /**
    * Any DrData fits this slot and the one below; nothing in this class links either slot to the
    * item's type or fills it.
    */
   private DrData _additionalData;
   private DrData _data;

   /**
    * Returns the stored reference itself, so changing it also changes this item.
    */
   public MoRefData getMoRef() {
      return _moRef;
   }

   public void setMoRef(MoRefData moRef) {
      _moRef = moRef;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public boolean isExpandable() {
      return _expandable;
   }

   public void setExpandable(boolean expandable) {
      _expandable = expandable;
   }

   public DrData getAdditionalData() {
      return _additionalData;
   }

   public void setAdditionalData(DrData additionalData) {
      _additionalData = additionalData;
   }

   public DrData getData() {
      return _data;
   }

   public void setData(DrData data) {
      _data = data;
   }

   @Override
   public String toString() {
      // Prints one indented line per field in declaration order, separated by commas. Lines are
      // indented with the vmomi StringUtil, while each member is formatted by the dr StringUtils.
      return "InventoryData {"
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_moRef = ", _moRef), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ", _name), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_expandable = ", _expandable), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_additionalData = ", _additionalData), false) + ","
         + StringUtil.indent("\n" + StringUtils.toStringMemberObject("_data = ", _data), false)
         + "\n}";
   }
}
