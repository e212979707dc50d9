/*
 * Holds the names that describe an array pair: the pair's own name and the names of its local and
 * remote array managers. An instance is either created empty and filled through setters, or copied
 * from another instance. toString lists the local manager, the remote manager and then the pair
 * name, which is not the order the fields are declared in.
 */
package com.vmware.dr.client.shared.data.abr;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Array pair information
 */
public class ArrayPairInfoData implements DrData {

   /**
    * Leaves all three names null.
    */
   public ArrayPairInfoData() {

   }

   /**
    * Copies the three name references from orig. A null orig throws NullPointerException because
    * its fields are read directly. Strings are immutable, so the copy shares no changeable state
    * with the original.
    */
   public ArrayPairInfoData(ArrayPairInfoData orig) {
      _arrayPairName = orig._arrayPairName;
      _localArrayManagerName = orig._localArrayManagerName;
      _remoteArrayManagerName = orig._remoteArrayManagerName;
   }

   private String _arrayPairName;
   private String _localArrayManagerName;
   private String _remoteArrayManagerName;

   public String getArrayPairName() {
      return _arrayPairName;
   }

   public void setArrayPairName(String arrayPairName) {
      this._arrayPairName = arrayPairName;
   }

   public String getLocalArrayManagerName() {
      return _localArrayManagerName;
   }

   public void setLocalArrayManagerName(String localArrayManagerName) {
      this._localArrayManagerName = localArrayManagerName;
   }

   public String getRemoteArrayManagerName() {
      return _remoteArrayManagerName;
   }

   public void setRemoteArrayManagerName(String remoteArrayManagerName) {
      this._remoteArrayManagerName = remoteArrayManagerName;
   }

   @Override
   public String toString() {
       return "ArrayPairInfoData {"
              + StringUtil.indent("\n"
                                 +
                                 StringUtils.toStringMemberObject("_localArrayManagerName = ", _localArrayManagerName), false)
              + ","
              + StringUtil.indent("\n"
                                 +
                                 StringUtils.toStringMemberObject("_remoteArrayManagerName = ", _remoteArrayManagerName), false)
              + ","
              + StringUtil.indent("\n"
                                 +
                                 StringUtils.toStringMemberObject("_arrayPairName = ", _arrayPairName), false)
              + "\n}";
   }

}
