/*
 * A folder node for an inventory tree: it extends InventoryData, sets the inherited expandable
 * flag to true when built, and keeps a mutable list of child inventory items. That list can be
 * replaced whole through setChildren or grown one item at a time through addChild. toString prints
 * the child list and then the inherited fields.
 */
package com.vmware.dr.client.shared.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder inventory item
 */
public class FolderInventoryData extends InventoryData {

   /**
    * Null until setChildren or the first addChild. getChildren hands back this same list, not a
    * copy, so callers can change it in place.
    */
   private List<InventoryData> _children;

   public FolderInventoryData() {
      setExpandable(true);
   }

   public List<InventoryData> getChildren() {
      return _children;
   }

   public void setChildren(List<InventoryData> children) {
      this._children = children;
   }

   public void addChild(InventoryData item) {
      // The list is created on first use, so a folder with no added children keeps a null list
      // rather than an empty one. Calling setChildren(null) and then addChild starts a fresh list.
      if (_children == null) {
         _children = new ArrayList<InventoryData>();
      }
      _children.add(item);
   }

    @Override
    public String toString() {
        return "FolderInventoryData {"
               + StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_children = ",
                                                                      _children), false)
               + StringUtil.indent("\nsuper = "
                                    +
                                    super.toString(), false)
               + "\n}";
    }
}
