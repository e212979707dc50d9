/*
 * A group entry in the inventory tree: an InventoryData item that adds a free-text description.
 * The constructor marks it not expandable, unlike FolderInventoryData. toString prints the
 * description before the inherited fields.
 */
package com.vmware.dr.client.shared.data.groups;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.InventoryData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Group inventory item
 */
public class GroupData extends InventoryData {

   private String _description;

   /**
    * RelatedGroupData runs this through its implicit super call, so related groups are not
    * expandable either.
    */
   public GroupData() {
      setExpandable(false);
   }

   public String getDescription() {
      return _description;
   }

   public void setDescription(String description) {
      this._description = description;
   }

    @Override
    public String toString() {
        return "GroupData {"
               +
               StringUtil.indent("\n"
                                    +
                                    StringUtils.toStringMemberObject("_description = ", _description), false)
               + StringUtil.indent("\nsuper = "
                                    +
                                    super.toString(), false)
               + "\n}";
    }
}
