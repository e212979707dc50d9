/*
 * Holds a host name and certificate thumbprint as an immutable value, and converts to and from
 * ServiceCertificateInfo so pairing data can be passed around and compared. Equality and hashing
 * use both fields, so two instances for the same host with different thumbprints are distinct.
 */
package com.vmware.dr.client.shared.pairing.utils;

import com.vmware.dr.client.shared.pairing.data.ServiceCertificateInfo;
import com.vmware.dr.ui.tools.utilities.HashUtils;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.Validate;

/**
 * Represents an SSL certificate
 */
public final class CertInfo {

   public static CertInfo from(ServiceCertificateInfo sci) {
      return new CertInfo(sci.getHost(), sci.getThumbprint());
   }

   /**
    * A CertInfo carries only host and thumbprint, so the caller supplies the origin, and each call
    * builds a new ServiceCertificateInfo.
    */
   public static ServiceCertificateInfo to(String origin, CertInfo ci) {
      ServiceCertificateInfo sci = new ServiceCertificateInfo();

      sci.setOrigin(origin);
      sci.setHost(ci.getHost());
      sci.setThumbprint(ci.getThumbprint());

      return sci;
   }

   /**
    * Null or empty values make Validate throw IllegalArgumentException, so the getters never
    * return null or an empty string.
    */
   public CertInfo(String host, String thumbprint) {
      Validate.notEmpty(host, "host");
      Validate.notEmpty(thumbprint, "thumbprint");

      _host = host;
      _thumbprint = thumbprint;
   }

   public String getHost() {
      return _host;
   }

   public String getThumbprint() {
      return _thumbprint;
   }

   @Override
   public int hashCode() {
      // The hash is computed on first use and cached. This is valid because both fields it depends
      // on are final.
      if (_hashCode == null) {
         _hashCode = HashUtils.getHashCode(_host, _thumbprint);
      }

      return _hashCode;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (getClass() != obj.getClass()) {
         return false;
      }

      CertInfo other = (CertInfo) obj;

      return HashUtils.areEqual(_host, other._host)
                  && HashUtils.areEqual(_thumbprint, other._thumbprint);
   }

   @Override
   public String toString() {
      Map<String, Object> members = new HashMap<>();

      members.put("_host", _host);
      members.put("_thumbprint", _thumbprint);

      return StringUtils.getToStringValue("CertInfo", members);
   }

   private final String _host;
   private final String _thumbprint;
   private Integer _hashCode;
}
