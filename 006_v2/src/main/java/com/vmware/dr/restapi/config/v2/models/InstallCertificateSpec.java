/*
 * Describes a certificate installation request as three optional formats, of which one is meant to
 * be used: self-signed generation parameters, a CSR-based signed certificate, or a PKCS#12 bundle.
 * Each format has a setter and a chaining method that calls it. Setting one format leaves the
 * others as they are, so picking a single format is up to the caller. The class implements DrData
 * directly, and equals, hashCode and toString cover all three fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;

/**
 * Specification to install new certificate:<ul><li>selfsignedFormat - Generate and install new self-signed certificate.<li>csrFormat - Install signed certificate based on a generated CSR.<li>pkcs12Format - Install PKCS#12 certificate.</ul><p>Initialize ONLY the property corresponding to the desired certificate installation format. Leave rest of the fields <code>null</code> or unset.
 */
@Schema(description = "Specification to install new certificate:<ul><li>selfsignedFormat - Generate and install new self-signed certificate.<li>csrFormat - Install signed certificate based on a generated CSR.<li>pkcs12Format - Install PKCS#12 certificate.</ul><p>Initialize ONLY the property corresponding to the desired certificate installation format. Leave rest of the fields <code>null</code> or unset.")


public class InstallCertificateSpec implements DrData {
  private CertificateSigningRequestInputData selfsignedFormat = null;
  private CsrCertificateData csrFormat = null;
  private Pkcs12CertificateData pkcs12Format = null;

  public InstallCertificateSpec selfsignedFormat(CertificateSigningRequestInputData selfsignedFormat) {
    setSelfsignedFormat(selfsignedFormat);
    return this;
  }

  /**
   * Get selfsignedFormat
   * @return selfsignedFormat
   **/
    @Valid

    public CertificateSigningRequestInputData getSelfsignedFormat() {
    // @Valid cascades Bean Validation into the self-signed parameters only when they are set; a
    // null value is skipped.
    return selfsignedFormat;
  }

  public void setSelfsignedFormat(CertificateSigningRequestInputData selfsignedFormat) {
    this.selfsignedFormat = selfsignedFormat;
  }

  public InstallCertificateSpec csrFormat(CsrCertificateData csrFormat) {
    setCsrFormat(csrFormat);
    return this;
  }

  /**
   * Get csrFormat
   * @return csrFormat
   **/
    @Valid

    public CsrCertificateData getCsrFormat() {
    // When present, the CSR data is validated too, so a CsrCertificateData with an empty
    // certificate fails through its own @NotEmpty.
    return csrFormat;
  }

  public void setCsrFormat(CsrCertificateData csrFormat) {
    this.csrFormat = csrFormat;
  }

  public InstallCertificateSpec pkcs12Format(Pkcs12CertificateData pkcs12Format) {
    setPkcs12Format(pkcs12Format);
    return this;
  }

  /**
   * Get pkcs12Format
   * @return pkcs12Format
   **/
    @Valid

    public Pkcs12CertificateData getPkcs12Format() {
    // Validation of the PKCS#12 data likewise runs only when this field is non-null.
    return pkcs12Format;
  }

  public void setPkcs12Format(Pkcs12CertificateData pkcs12Format) {
    this.pkcs12Format = pkcs12Format;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    InstallCertificateSpec installCertificateSpec = (InstallCertificateSpec) o;
    // Two specs are equal only when all three formats match, so a spec that sets only the CSR
    // format never equals one that sets only the PKCS#12 format.
    return Objects.equals(this.selfsignedFormat, installCertificateSpec.selfsignedFormat) &&
        Objects.equals(this.csrFormat, installCertificateSpec.csrFormat) &&
        Objects.equals(this.pkcs12Format, installCertificateSpec.pkcs12Format);
  }

  @Override
  public int hashCode() {
    return Objects.hash(selfsignedFormat, csrFormat, pkcs12Format);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("InstallCertificateSpec {");
    // Nested formats are rendered through StringUtils.toStringMemberObject, one indented line
    // each, in the order self-signed, CSR, PKCS#12.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("selfsignedFormat = ", selfsignedFormat), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("csrFormat = ", csrFormat), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pkcs12Format = ", pkcs12Format), false));
    sb.append("\n}");
    return sb.toString();
  }

}
