/*
 * Carries one site name together with a root-folder reference as a DrData value. The two fields
 * are set independently and not validated, so either may be null.
 */
package com.vmware.dr.client.shared.siteName.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class VcSiteName implements DrData {
   
   private String _siteName;
   
   private MoRefData _rootFolderRef;
   
   public MoRefData getRootFolderRef() {
      return _rootFolderRef;
   }

   public void setRootFolderRef(MoRefData _rootFolderRef) {
      this._rootFolderRef = _rootFolderRef;
   }
   
   public void setSiteName(String _siteName) {
      this._siteName = _siteName;
   }

   public String getSiteName() {
      return _siteName;
   }

   @Override
   public String toString() {
      // Emits the two members on separate indented lines, site name first, separated by a comma.
      return "VcSiteName {"
      + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_siteName = ",
                     _siteName),
            false)
      + ","
      + StringUtil.indent(
            "\n" + StringUtils.toStringMemberObject("_rootFolderRef = ",
                     _rootFolderRef),
            false)
      + "\n}";
   }
}
