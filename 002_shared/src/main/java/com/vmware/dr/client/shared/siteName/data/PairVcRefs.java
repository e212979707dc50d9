/*
 * Pairs a local and a remote VC reference as a DrData value. Setters store exactly what they are
 * given, so either reference may be null, and toString lists both references on separate lines.
 */
package com.vmware.dr.client.shared.siteName.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class PairVcRefs implements DrData {
   
   private MoRefData _localVcRef;
   
   private MoRefData _remoteVcRef;

   public MoRefData getLocalVcRef() {
      return _localVcRef;
   }

   public void setLocalVcRef(MoRefData _localVcRef) {
      this._localVcRef = _localVcRef;
   }

   public MoRefData getRemoteVcRef() {
      return _remoteVcRef;
   }

   public void setRemoteVcRef(MoRefData _remoteVcRef) {
      this._remoteVcRef = _remoteVcRef;
   }
   
   @Override
   public String toString() {
      // Uses the same layout as the other site-name data types: each member is newline-prefixed
      // and indented on its own line, the members are comma-separated, and the closing brace comes
      // last.
      return "PairVcRefs {"
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_localVcRef = ",
                           _localVcRef),
                  false)
            + ","
            + StringUtil.indent(
                  "\n" + StringUtils.toStringMemberObject("_remoteVcRef = ",
                           _remoteVcRef),
                  false)
            + "\n}";
   }
}
