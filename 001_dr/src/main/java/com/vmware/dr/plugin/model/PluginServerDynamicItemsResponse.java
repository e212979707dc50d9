/*
 * The answer to a dynamic items request: the API version it is written in and the items with
 * their visibility, serialized by Jackson from the public fields.
 */
package com.vmware.dr.plugin.model;

import java.util.List;

public class PluginServerDynamicItemsResponse {
   public final String apiVersion;
   public final List<DynamicItem> items;

   public PluginServerDynamicItemsResponse(String apiVersion, List<DynamicItem> items) {
      this.apiVersion = apiVersion;
      this.items = items;
   }
}
