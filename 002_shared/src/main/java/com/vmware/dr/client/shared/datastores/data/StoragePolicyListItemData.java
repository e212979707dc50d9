/*
 * Data-transfer object for one entry of a storage policy list, carrying a name, a policy id and a
 * VM encryption support flag. The name and id setters return the instance so they can be chained,
 * and toString renders all three fields.
 */
package com.vmware.dr.client.shared.datastores.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * The Data Transfer Object for Storage Policy list response
 *
 */
public class StoragePolicyListItemData implements DrData {

   private String _name;
   private String _storagePolicyId;
   private boolean _supportsVmCrypt;

   public String getName() {
      return _name;
   }

   public StoragePolicyListItemData setName(String inName) {
      _name = inName;
      return this;
   }

   public String getStoragePolicyId() {
      return _storagePolicyId;
   }

   public StoragePolicyListItemData setStoragePolicyId(String inId) {
      _storagePolicyId = inId;
      return this;
   }
   
   public boolean getSupportsVmCrypt() {
      return _supportsVmCrypt;
   }
   
   /**
    * Unlike the name and id setters this returns nothing, so it has to end a setter chain.
    */
   public void setSupportsVmCrypt(boolean supportsVmCrypt) {
      _supportsVmCrypt = supportsVmCrypt;
   }

   @Override
   public String toString() {
      // Each field becomes its own newline-prefixed, comma-separated entry, and the closing brace
      // sits on a final line.
      String nl = "\n";
      return "StoragePolicyListItemData {" +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_name = ", _name), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_storagePolicyId = ", _storagePolicyId), false) + "," +
      StringUtil.indent(nl + StringUtils.toStringMemberObject("_supportsVmCrypt = ", _supportsVmCrypt), false) + nl + "}";
   }
}
