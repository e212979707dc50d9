/*
 * Holds a service's origin, host and certificate thumbprint as request or response data, with a
 * getter and setter for each field and no checks on the values.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class ServiceCertificateInfo implements DrData{
   private String _origin;
   private String _host;
   private String _thumbprint;

   public String getHost() { return _host; }

   public void setHost(String host) { this._host = host; }

   public String getThumbprint() { return _thumbprint; }

   public void setThumbprint(String thumbprint) { this._thumbprint = thumbprint; }

   public String getOrigin() { return _origin; }

   public void setOrigin(String origin) { this._origin = origin;}

   /**
    * Prints each field on its own indented line between braces, in the order origin, host,
    * thumbprint, with commas between them.
    */
   @Override
   public String toString() {
      return
         "ServiceCertificateInfo {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_origin = ", this._origin), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_host = ", this._host), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", this._thumbprint) , false) +
         "\n" +
         "}";
   }
}
