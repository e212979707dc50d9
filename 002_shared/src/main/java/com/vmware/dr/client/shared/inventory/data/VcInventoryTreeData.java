/*
 * One node of an inventory tree. InventoryData supplies the node's own fields, and _children holds
 * nested nodes of the same type, so trees of any depth can be built.
 */
package com.vmware.dr.client.shared.inventory.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

/**
 * Node of a VC inventory tree, with its child nodes.
 */
public class VcInventoryTreeData extends InventoryData {

   /**
    * This is null until setChildren is called, and the setter stores the caller's list reference
    * rather than a copy.
    */
   private List<VcInventoryTreeData> _children;

   public List<VcInventoryTreeData> getChildren() {
      return _children;
   }

   public void setChildren(List<VcInventoryTreeData> children) {
      this._children = children;
   }

   @Override
   public String toString() {
      // The child list is printed before the inherited fields, which follow a "super = " prefix.
      return "VcInventoryTreeData {" +
         StringUtil.indent("\n" + StringUtils.toStringMemberObject(
            "_children = ",
            _children), false) +
         StringUtil.indent("\nsuper = " + super.toString(), false) +
         "\n}";
   }
}
