/*
 * Immutable host-and-thumbprint pair that converts to and from ServiceCertificateInfo and can be
 * used as a map key or set element. Both values are fixed at construction, so equality and the
 * lazily cached hash code depend on them alone. The origin carried by ServiceCertificateInfo is
 * not part of the pair.
 */
package com.vmware.dr.restapi.srm.v2.handlers.pairings.utils;

import com.vmware.dr.restapi.srm.v2.handlers.pairings.ServiceCertificateInfo;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

public final class CertInfo {
   private final String _host;
   private final String _thumbprint;

   private Integer _hashCode;

   public CertInfo(String host, String thumbprint) {
      // Validate.notEmpty rejects both null and empty strings with IllegalArgumentException, so
      // every instance holds two non-empty values.
      Validate.notEmpty(host, "host");
      Validate.notEmpty(thumbprint, "thumbprint");

      _host = host;
      _thumbprint = thumbprint;
   }

   public static CertInfo from(ServiceCertificateInfo sci) {
      return new CertInfo(sci.getHost(), sci.getThumbprint());
   }

   /**
    * The caller supplies the origin because a CertInfo does not keep one, so from followed by to
    * restores the origin only if the caller passes it back.
    */
   public static ServiceCertificateInfo to(String origin, CertInfo ci) {
      ServiceCertificateInfo sci = new ServiceCertificateInfo();
      sci.setOrigin(origin);
      sci.setHost(ci.getHost());
      sci.setThumbprint(ci.getThumbprint());
      return sci;
   }

   public String getHost() {
      return _host;
   }

   public String getThumbprint() {
      return _thumbprint;
   }

   @Override
   public int hashCode() {
      // Computed on the first call and reused afterwards; this stays correct because both hashed
      // fields are final.
      if (_hashCode == null) {
         _hashCode =
            HashUtils.getHashCode(
               _host,
               _thumbprint);
      }
      return _hashCode;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (obj == null) {
         return false;
      }
      if (getClass() != obj.getClass()) {
         return false;
      }
      CertInfo other = (CertInfo)obj;
      return
         HashUtils.areEqual(_host, other._host) &&
         HashUtils.areEqual(_thumbprint, other._thumbprint);
   }

   @Override
   public String toString() {
      Map<String, Object> members = new HashMap<>();
      members.put("_host", _host);
      members.put("_thumbprint", _thumbprint);
      return StringUtils.getToStringValue("CertInfo", members);
   }
}
