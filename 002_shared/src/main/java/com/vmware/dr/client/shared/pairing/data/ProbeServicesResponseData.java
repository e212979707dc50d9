/*
 * Carries the reply to a service probe as a DrData payload: the certificates the user has not
 * verified yet, plus a toString that prints that list.
 */
package com.vmware.dr.client.shared.pairing.data;

import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.List;

public class ProbeServicesResponseData implements DrData {

   // certificates unverified by the user, if any; otherwise, empty list
   private List<ServiceCertificateInfo> _unverified;

   /**
    * The field has no initializer, so this returns null until setUnverified runs; otherwise it
    * returns the stored list reference as is.
    */
   public List<ServiceCertificateInfo> getUnverified() {
      return _unverified;
   }

   public void setUnverified(List<ServiceCertificateInfo> unverified) {
      this._unverified = unverified;
   }

   @Override
   public String toString() {
      return "ProbeServicesResponseData {" +
             StringUtil.indent("\n" + StringUtils.toStringMemberObject("_unverified = ", _unverified), false) +
             "\n}";
   }
}
