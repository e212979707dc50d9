/*
 * Replacement of the vendor library's drConfig CertificateInfo, written from this project's callers:
 * the appliance certificate or a probed one.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;
import java.util.Calendar;

public class CertificateInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String dnsName;
   public Calendar expiresOn;
   public String issuedBy;
   public String issuedTo;
   public String thumbprint;
   public boolean isTrusted;
   /** The certificate itself, in PEM form. */
   public String certificate;

   public CertificateInfo() {
   }

   public String getDnsName() {
      return dnsName;
   }

   public Calendar getExpiresOn() {
      return expiresOn;
   }

   public String getIssuedBy() {
      return issuedBy;
   }

   public String getIssuedTo() {
      return issuedTo;
   }

   public String getThumbprint() {
      return thumbprint;
   }

   public boolean isIsTrusted() {
      return isTrusted;
   }
}
