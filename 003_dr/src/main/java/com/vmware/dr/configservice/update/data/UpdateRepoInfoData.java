/*
 * A mutable holder that carries update repository settings between the update manager's
 * UpdateRepoInfo type and the handlers. fromVmodl and toVmodl copy the same four fields in
 * opposite directions: the URL, the mounted-ISO flag, the username and the password.
 * CurrentUpdateRepositoryHandler builds one from the first repository it reads, and
 * ChangeUpdateRepositoryHandler sends one back with toVmodl. A default instance has null strings
 * and mountedIso false.
 */
package com.vmware.dr.configservice.update.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.UpdateRepoInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Represents the update repository information returned by the update
 * manager SDK API.
 */
public class UpdateRepoInfoData implements DrData {
   /*
    * The depot URL if the repository is an HTTP repository.
    */
   private String _url;

   /*
    * Whether the repository is a mounted ISO.
    */
   private boolean _mountedIso;
   /*
    * Possible username for HTTP repositories.
    */
   private String _username;
   /*
    * Possible password for HTTP repositories.
    */
   private String _password;

   /**
    * Convert the UpdateRepoInfo data object to UpdateRepoInfoData object.
    */
   public static UpdateRepoInfoData fromVmodl(UpdateRepoInfo data) {
      // Each field is copied by reference with no checks, so null strings from the source stay
      // null in the result.
      UpdateRepoInfoData result = new UpdateRepoInfoData();
      result.setMountedIso(data.mountedIso);
      result.setPassword(data.password);
      result.setUrl(data.url);
      result.setUsername(data.username);
      return result;
   }

   public String getUrl() {
      return _url;
   }

   public void setUrl(String url) {
      _url = url;
   }

   public boolean isMountedIso() {
      return _mountedIso;
   }

   public void setMountedIso(boolean mountedIso) {
      _mountedIso = mountedIso;
   }

   public String getUsername() {
      return _username;
   }

   public void setUsername(String username) {
      _username = username;
   }

   public String getPassword() {
      return _password;
   }

   public void setPassword(String password) {
      _password = password;
   }

   /**
    * The inverse of fromVmodl. It sets the same four fields, so a fromVmodl followed by toVmodl
    * keeps url, mountedIso, username and password.
    */
   public UpdateRepoInfo toVmodl() {
      UpdateRepoInfo result = new UpdateRepoInfo();
      result.setUrl(_url);
      result.setMountedIso(_mountedIso);
      result.setPassword(_password);
      result.setUsername(_username);
      return result;
   }

   /**
    * The output lists the fields in alphabetical order, one per indented line. The password entry
    * always prints "***" instead of the stored value, so the password itself never appears in this
    * output.
    */
   @Override
   public String toString() {
      // mountedIso is boxed with Boolean.valueOf because toStringMemberObject takes an object
      // value.
      return "UpdateRepoInfoData {"
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_mountedIso = ", Boolean.valueOf(this._mountedIso)), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_password = ", "***"), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_url = ", this._url), false)
            + ","
            + StringUtil.indent("\n"
                  + StringUtils.toStringMemberObject("_username = ", this._username), false)
            + "\n}";
   }

}
