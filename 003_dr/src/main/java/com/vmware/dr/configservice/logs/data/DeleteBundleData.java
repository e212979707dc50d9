/*
 * Holds one log bundle key as DrData, with a toString that prints it in the same indented member
 * layout Credentials uses.
 */
package com.vmware.dr.configservice.logs.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Request data naming the log bundle to delete by its key.
 */
public class DeleteBundleData implements DrData {
   private String _key;

   public String getKey() {
      return _key;
   }

   public void setKey(String key) {
      this._key = key;
   }

   @Override
   public String toString() {
      // The key is printed as given, so a null key shows as null here.
      return "DeleteBundleData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_key = ", _key), false) +
            "\n}";
   }
}
