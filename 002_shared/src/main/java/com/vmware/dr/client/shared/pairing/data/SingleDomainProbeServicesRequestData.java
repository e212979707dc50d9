package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

/**
 * A probe request with the same ids, SRM list and verified certificates as
 * ProbeServicesRequestData, but with no PSC host, port or credentials, so toString masks nothing.
 * Both list fields are null until set and are returned as stored, not copied.
 */
public class SingleDomainProbeServicesRequestData implements DrData {
   // SSO id of the site the request is on
   private String _vcGuid;

   // SSO id of the site this request links to
   private String _pairVcGuid;

   // List of SRM servers on this site and their IP to be probed
   private List<PairServicesInfo> _srms;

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

   @Override
   public String toString() {
      return "SingleDomainProbeServicesRequestData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_vcGuid = ", _vcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_pairVcGuid = ", _pairVcGuid), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_srms = ", _srms), false) + "," +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_verifiedServices = ", _verifiedServices), false) +
             "\n}";
   }
}
