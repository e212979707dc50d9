/*
 * Describes one service certificate by origin, host and thumbprint; lists of it are sent in probe
 * requests as services the user verified and come back in probe responses as unverified ones.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ServiceCertificateInfo implements DrData {
   private String _origin;
   private String _host;
   private String _thumbprint;

   public String getHost() {
      return _host;
   }

   /**
    * The parameter is named hostname but is stored in _host and read back through getHost.
    */
   public void setHost(String hostname) {
      _host = hostname;
   }

   public String getThumbprint() {
      return _thumbprint;
   }

   public void setThumbprint(String thumbprint) {
      _thumbprint = thumbprint;
   }

   public String getOrigin() {
      return _origin;
   }

   public void setOrigin(String origin) {
      _origin = origin;
   }

   @Override
   public String toString() {
      // Fields are printed in declaration order: origin, then host, then thumbprint.
      return "ServiceCertificateInfo {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_origin = ", _origin), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", _host), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false) +
             "\n}";
   }
}
