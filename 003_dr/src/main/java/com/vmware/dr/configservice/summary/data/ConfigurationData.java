/*
 * Carries a DR site's configuration in a mutable DrData bean: site name, extension key, PSC
 * address, VC name, connection thumbprint and a trusted-connection status. Each field has a plain
 * getter and setter with no checks. SummaryInfoData holds one of these objects as its nested
 * configuration.
 */
package com.vmware.dr.configservice.summary.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

/**
 * Configuration data
 *
 */
public class ConfigurationData implements DrData {

   private String _siteName;
   private String _extensionKey;
   private String _pscAddress;
   private String _vcName;
   private String _connectionThumbprint;
   /**
    * Starts as Unknown rather than null, so an object whose status was never set still reports a
    * definite TrustedConnectionStatus. getTrustedConnection returns null only after
    * setTrustedConnection is called with null.
    */
   private TrustedConnectionStatus _trustedConnection = TrustedConnectionStatus.Unknown;

   public String getSiteName() {
      return _siteName;
   }

   public void setSiteName(String siteName) {
      this._siteName = siteName;
   }

   public String getExtensionKey() {
      return _extensionKey;
   }

   public void setExtensionKey(String extensionKey) {
      this._extensionKey = extensionKey;
   }

   public String getPscAddress() {
      return _pscAddress;
   }

   public void setPscAddress(String pscAddress) {
      this._pscAddress = pscAddress;
   }

   public String getVcName() {
      return _vcName;
   }

   public void setVcName(String vcName) {
      this._vcName = vcName;
   }

   public String getConnectionThumbprint() {
      return _connectionThumbprint;
   }

   /**
    * The parameter has the same name as the field, so the this qualifier is what makes the
    * assignment reach the field. Without it, the parameter would be assigned to itself and the
    * field would never change.
    */
   public void setConnectionThumbprint(String _connectionThumbprint) {
      this._connectionThumbprint = _connectionThumbprint;
   }

   public TrustedConnectionStatus getTrustedConnection() {
      return _trustedConnection;
   }

   public void setTrustedConnection(TrustedConnectionStatus _trustedConnection) {
      this._trustedConnection = _trustedConnection;
   }

   /**
    * Lists all six fields in declaration order, each as its own newline-led entry built through
    * StringUtils.toStringMemberObject and StringUtil.indent. The status entry shows the enum's own
    * wrapped toString form, not the bare constant name.
    */
   @Override
   public String toString() {
       return "ConfigurationData {" +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_siteName = ", _siteName), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_extensionKey = ", _extensionKey), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pscAddress = ", _pscAddress), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcName = ", _vcName), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_connectionThumbprint = ", _connectionThumbprint), false) +
                   "," +
                   StringUtil.indent("\n" + StringUtils.toStringMemberObject("_trustedConnection = ", _trustedConnection), false) +
                   "\n" +
              "}";
   };
}
