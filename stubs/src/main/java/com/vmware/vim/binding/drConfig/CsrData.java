/*
 * Replacement of the vendor library's drConfig CsrData, written from this project's callers:
 * the subject of a certificate signing request or self-signed certificate.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CsrData extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String commonName;
   public String organization;
   public String organizationUnit;
   public String locality;
   public String state;
   public String country;
   public String email;
   public String fqdn;
   public String ip;

   public CsrData() {
   }

   public CsrData(String commonName, String organization, String organizationUnit, String locality, String state, String country, String email, String fqdn, String ip) {
      this.commonName = commonName;
      this.organization = organization;
      this.organizationUnit = organizationUnit;
      this.locality = locality;
      this.state = state;
      this.country = country;
      this.email = email;
      this.fqdn = fqdn;
      this.ip = ip;
   }
}
