/*
 * Replacement of the vendor library's pbm PlacementHub, written from this project's callers: a place
 * storage can go to (a datastore or storage pod), by its type and id.
 */
package com.vmware.vim.binding.pbm.placement;

import com.vmware.vim.binding.vmodl.DynamicData;

public class PlacementHub extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String hubType;
   public String hubId;

   public PlacementHub() {
   }

   public PlacementHub(String hubType, String hubId) {
      this.hubType = hubType;
      this.hubId = hubId;
   }

   public String getHubId() {
      return hubId;
   }
}
