/*
 * Replacement of the vendor library's drConfig SystemLogBundleInfo, written from this project's callers:
 * a generated support (log) bundle and where to download it.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class SystemLogBundleInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public String type;
   public long size;
   public String url;

   public SystemLogBundleInfo() {
   }

   public String getKey() {
      return key;
   }

   public String getType() {
      return type;
   }

   public long getSize() {
      return size;
   }

   public String getUrl() {
      return url;
   }
}
