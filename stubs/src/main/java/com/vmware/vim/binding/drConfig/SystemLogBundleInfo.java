/*
 * Replacement of the vendor library's drConfig SystemLogBundleInfo, written from this project's callers:
 * a generated support (log) bundle and where to download it.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

import java.util.Calendar;

public class SystemLogBundleInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String key;
   public String type;
   public long size;
   public String url;
   public Calendar timeCreated;
   public String md5;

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

   public Calendar getTimeCreated() {
      return timeCreated;
   }

   public String getMd5() {
      return md5;
   }
}
