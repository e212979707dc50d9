/*
 * Plain bean holding a key, type, size, offset and url for log downloading, with accessors and a
 * toString for logging. It has no other logic, and no setter checks its value.
 */
package com.vmware.dr.configservice.logs.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DownloadLogsData implements DrData {
   private String _key;
   private String _type;
   private long _size;

   /**
    * Starts at 0 unless setOffset is called; nothing here checks it against _size or rejects
    * negative values.
    */
   private long _offset = 0;
   private String _url;


   public String getKey() {
      return _key;
   }

   public void setKey(String key) {
      _key = key;
   }

   public String getType() {
      return _type;
   }

   public void setType(String type) {
      _type = type;
   }

   public long getSize() {
      return _size;
   }

   public void setSize(long size) {
      _size = size;
   }

   public long getOffset() {
      return _offset;
   }

   public void setOffset(long offset) {
      _offset = offset;
   }

   public String getUrl() {
      return _url;
   }

   public void setUrl(String url) {
      _url = url;
   }

   @Override
   public String toString() {
      // Includes every field, and prints _url in full.
      return "DownloadLogsData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_key = ",
                  _key), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_type = ",
                  _type), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_size = ",
                  _size), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_offset = ",
                  _offset), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_url = ",
                  _url), false) + "\n}";
   }
}
