/*
 * Holds an X509 certificate's validity window, its SHA-256 thumbprint and a Status measured
 * against the current clock, all computed in the constructor through setStatus. Failures during
 * that evaluation are stored as a RuntimeException in _error rather than thrown. Callers check
 * getStatus or isBad, then read getError. The certificate itself is kept for PEM export and
 * toString.
 */
package com.vmware.dr.restapi.topology.client.view.certificate;

import com.vmware.dr.restapi.topology.impl.utils.Exceptions;
import com.vmware.dr.restapi.topology.impl.utils.L10N;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.impl.SslUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.security.GeneralSecurityException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.Validate;
import org.bouncycastle.openssl.jcajce.JcaMiscPEMGenerator;
import org.bouncycastle.util.io.pem.PemObjectGenerator;
import org.bouncycastle.util.io.pem.PemWriter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * X509 certificate metadata
 *
 */
public class CertificateValidityInfo {

   /**
    * Certificate status
    */
   public enum Status {
      Valid,         // Certificate is valid
      AboutToExpire, // Certificate is to expire in the next 14 days
      Expired,       // Certificate expired
      NotYetValid,   // Certificate not yet valid
      Error          // Unable to read certificate info 
   }

   private static final Logger LOGGER =
         LoggerFactory.getLogger(CertificateValidityInfo.class);

   private static final String SHA256 = "SHA-256";
   /**
    * Number of days before notAfter during which an otherwise valid certificate is reported as
    * AboutToExpire.
    */
   private static final int CERT_WARN_DAYS = 14;

   private Status _status = Status.Valid;
   private Date _validFrom;
   private Date _validTo;
   private String _thumbprint;
   /**
    * Set together with Status.Error and holds the cause wrapped as an unchecked exception.
    */
   private RuntimeException _error;
   /**
    * Assigned only in the constructor. A later setStatus call with another certificate changes
    * status, dates and thumbprint, but not this field.
    */
   private final X509Certificate _x509Certificate;

   public CertificateValidityInfo(X509Certificate certificate) {
      _x509Certificate = certificate;
      setStatus(certificate);
   }

   public Status getStatus() {
      return _status;
   }

   /**
    * Set {@link Status} according provided {@link X509Certificate}
    *
    * @param certificate X509Certificate pem certificate
    */
   public void setStatus(X509Certificate certificate) {
      Validate.notNull(certificate, "certificate");

      // now and checkDate come from one Calendar reading. With now on day 1, checkDate is day 15,
      // so a certificate whose notAfter is day 10 becomes AboutToExpire.
      final Calendar cal = Calendar.getInstance();
      final Date now = cal.getTime();
      cal.add(Calendar.DAY_OF_MONTH, CERT_WARN_DAYS);
      final Date checkDate = cal.getTime();

      _validFrom = certificate.getNotBefore();
      _validTo = certificate.getNotAfter();
      if (_validFrom == null || _validTo == null) {
         _status = Status.Error;
         _error = Exceptions.getRuntimeException(new CertificateException(
                  L10N.localize("certificate.validity.error")));
      }

      // A thumbprint failure ends evaluation with Error before any date check. The dates already
      // read from the certificate stay in place.
      try {
         _thumbprint = getCertificateThumbprint(certificate);
      } catch (Exception ex) {
         LOGGER.warn("Error occurred when reading certificate info", ex);
         _status = Status.Error;
         _error = Exceptions.getRuntimeException(ex);
         return;
      }

      // The date check runs against now first. Only a Valid result is then tested against the
      // 14-day horizon, so Expired and NotYetValid are never turned into AboutToExpire.
      setStatusForDate(now);
      if (_status == Status.Valid && checkDate.after(_validTo)) {
         _status = Status.AboutToExpire;
      }
   }

   public X509Certificate getX509Certificate() {
      return _x509Certificate;
   }

   /**
    * Get PEM certificate string.
    *
    * @return PEM encoded certificate, or an empty string if encoding fails
    */
   public String getPemCertificate() {
      // Closing the PemWriter in try-with-resources flushes its buffer into the StringWriter
      // before toString reads it. An IOException only logs a warning and returns an empty string.
      final StringWriter writer = new StringWriter();
      try (PemWriter pw = new PemWriter(writer)) {
         final PemObjectGenerator gen = new JcaMiscPEMGenerator(_x509Certificate);
         pw.writeObject(gen);
      } catch (IOException e) {
         LOGGER.warn("Error while generating PEM certificate", e);
         return "";
      }
      return writer.toString();
   }

   public Date getValidFrom() {
      return _validFrom;
   }

   public Date getValidTo() {
      return _validTo;
   }

   public String getThumbprint() {
      return _thumbprint;
   }

   public RuntimeException getError() {
      return _error;
   }

   /**
    * @return {@code true} if {@link Status} is not {@code Valid} or {@code AboutToExpire}
    */
   public boolean isBad() {
      // NotYetValid, Expired and Error count as bad. AboutToExpire still counts as usable.
      return _status != Status.Valid && _status != Status.AboutToExpire;
   }

   // Sets status according current date to check for not yet valid or expired
   // based on valid from and valid to info provided.
   private void setStatusForDate(Date checkDate) {
      // Both bounds are inclusive. A date exactly equal to validFrom or validTo is neither before
      // nor after it, so the status stays Valid.
      if (checkDate.before(_validFrom)) {
         _status = Status.NotYetValid;
      } else if (checkDate.after(_validTo)) {
         _status = Status.Expired;
      } else {
         _status = Status.Valid;
      }
   }

   private String getCertificateThumbprint(X509Certificate cert) throws GeneralSecurityException {
      // Passes the SHA-256 algorithm name to the vmomi SslUtil. Any GeneralSecurityException
      // propagates to setStatus, which records it as Error.
      return SslUtil.computeCertificateThumbprint(cert, SHA256);
   }

   @Override
   public String toString() {
      // Puts each member on its own indented line, including the full certificate's string form.
      return "CertificateValidityInfo {"
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_status = ", _status), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_validFrom = ", _validFrom), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_validTo = ", _validTo), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_thumbprint = ", _thumbprint), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_error = ", _error), false)
            + ","
            + StringUtils.indent("\n" + StringUtils.toStringMemberObject("_x509Certificate = ", _x509Certificate), false)
            + "\n}";
   }
}
