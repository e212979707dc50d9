package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

/**
 * Carries one probe request. Setters store values as given with no checks, so a null list or an
 * unset port of 0 reaches the handler unchanged.
 */
public class ProbeServicesRequestData implements DrData {
   // SSO id of the site the request is on
   private String _vcGuid;

   // SSO id of the site this request links to
   private String _pairVcGuid;

   // List of SRM servers on this site and their IP to be probed
   private List<PairServicesInfo> _srms;

   // hostname of PSC of the site this request links to
   private String _pairPscHost;

   // port number for _pairPscHost
   private int _pairPscPort;

   // certificate thumbprint of PSC of the site this request links to
   private String _pairPscThumbprint;

   // username for PSC connection
   private String _username;

   // password for PSC connection
   private String _password;

   // certicates verified by the user from an earlier probe request
   private List<ServiceCertificateInfo> _verifiedServices;

   public String getVcGuid() {
      return _vcGuid;
   }
   public void setVcGuid(String vcGuid) {
      this._vcGuid = vcGuid;
   }
   public String getPairVcGuid() {
      return _pairVcGuid;
   }
   public void setPairVcGuid(String pairVcGuid) {
      this._pairVcGuid = pairVcGuid;
   }
   public String getPairPscHost() {
      return _pairPscHost;
   }
   public void setPairPscHost(String pairPscHost) {
      this._pairPscHost = pairPscHost;
   }
   public int getPairPscPort() {
      return _pairPscPort;
   }
   public void setPairPscPort(int pairPscPort) {
      this._pairPscPort = pairPscPort;
   }
   public String getPairPscThumbprint() {
      return _pairPscThumbprint;
   }
   public void setPairPscThumbprint(String pairPscThumbprint) {
      this._pairPscThumbprint = pairPscThumbprint;
   }
   public String getUsername() {
      return _username;
   }
   public void setUsername(String username) {
      this._username = username;
   }
   public String getPassword() {
      return _password;
   }
   public void setPassword(String password) {
      this._password = password;
   }
   /**
    * Returns the stored list itself, not a copy. It is null until setVerifiedServices is called.
    */
   public List<ServiceCertificateInfo> getVerifiedServices() {
      return _verifiedServices;
   }
   public void setVerifiedServices(List<ServiceCertificateInfo> verifiedServices) {
      this._verifiedServices = verifiedServices;
   }
   public List<PairServicesInfo> getSrms() {
      return _srms;
   }
   public void setSrms(List<PairServicesInfo> srms) {
      this._srms = srms;
   }

   /**
    * The password value is never written into this text; the literal "***" takes its place, so
    * printing the object does not reveal it. Username, host and thumbprint are printed as they
    * are. Keep the mask if fields are added or reordered.
    */
   @Override
   public String toString() {
      return "ProbeServicesRequestData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_srms = ", _srms), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairPscHost = ", _pairPscHost), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairPscPort = ", _pairPscPort), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairPscThumbprint = ", _pairPscThumbprint), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_username = ", _username), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_password = ", "***"), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_verifiedServices = ", _verifiedServices), false) +
             "\n}";
   }
}
