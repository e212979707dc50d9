/*
 * Flattens a remote SraImage into a mutable data object. It carries the image id, the repo tags,
 * descriptive info and any error as a DrFault. fromVmodl is the conversion path, the getters and
 * setters are plain field access, and toString prints every field.
 */
package com.vmware.dr.configservice.sra.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.protocol.DrFault;
import com.vmware.dr.protocol.impl.DrFaultImpl;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.sra.SraImage;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class SraImageInfoData implements DrData {

   private String    _uuid;

   private String    _name;

   private String    _version;

   private String    _vendor;

   private String    _helpUrl;

   /**
    * Holds the same array reference that was given to setRepoTags, so later changes to that array
    * show through this object.
    */
   private String[]  _repoTags;

   /**
    * Set only when fromVmodl sees an error on the source image; otherwise it stays null.
    */
   private DrFault   _error;



   /**
    * Repo tags and image id are copied for every image. The four info fields stay null when
    * sra.info is absent, and the error stays null when sra.error is absent, so readers must allow
    * nulls.
    */
   public static SraImageInfoData fromVmodl(SraImage sra) {
      SraImageInfoData data = new SraImageInfoData();
      // Stores the array from the remote object by reference, not as a copy.
      data.setRepoTags(sra.repoTags);
      data.setUuid(sra.imageId);
      if (sra.info != null) {
         data.setName(sra.info.name);
         data.setHelpUrl(sra.info.helpUrl);
         data.setVendor(sra.info.vendor);
         data.setVersion(sra.info.version);
      }
      if (sra.error != null) {
         // The remote fault is converted with DrFaultImpl.from so that the data object carries a
         // DrFault.
         data.setError(DrFaultImpl.from(sra.error));
      }

      return data;
   }


   public String getUuid() {
      return this._uuid;
   }


   public void setUuid(String uuid) {
      this._uuid = uuid;
   }


   public String getName() {
      return this._name;
   }


   public void setName(String name) {
      this._name = name;
   }


   public String getVersion() {
      return this._version;
   }


   public void setVersion(String version) {
      this._version = version;
   }


   public String getVendor() {
      return this._vendor;
   }


   public void setVendor(String vendor) {
      this._vendor = vendor;
   }


   public String getHelpUrl() {
      return this._helpUrl;
   }


   public void setHelpUrl(String helpUrl) {
      this._helpUrl = helpUrl;
   }


   public String[] getRepoTags() {
      return this._repoTags;
   }


   public void setRepoTags(String[] repoTags) {
      this._repoTags = repoTags;
   }


   public DrFault getError() {
      return this._error;
   }


   public void setError(DrFault error) {
      this._error = error;
   }


   @Override
   public String toString() {
      // Members are printed in alphabetical order of field name. _repoTags is the only one passed
      // true as indent's second argument.
      return "SraImageInfoData {"
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_error = ", this._error), false)
             + ","
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_helpUrl = ", this._helpUrl), false)
             + ","
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_name = ", this._name), false)
             + ","
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_repoTags = ", this._repoTags), true)
             + ","
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_uuid = ", this._uuid), false)
             + "," 
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_vendor = ", this._vendor), false)
             + ","
             + StringUtil
                     .indent("\n" + StringUtils.toStringMemberObject("_version = ", this._version), false)
             + "\n}";
   }


}
