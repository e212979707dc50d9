/*
 * One menu item of a dynamic items response: the item's id and whether the client shows it.
 */
package com.vmware.dr.plugin.model;

public class DynamicItem {
   public final String id;
   public final boolean visible;

   public DynamicItem(String id, boolean visible) {
      this.id = id;
      this.visible = visible;
   }
}
