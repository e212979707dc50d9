/*
 * Holds a signed server certificate in PEM form plus an optional list of intermediate CA
 * certificates. Unlike the AbstractDrModel classes, it implements DrData directly. The certificate
 * is required through @NotEmpty on its getter, while the chain may stay null. addCaChainItem
 * builds the list one entry at a time, and caChain or setCaChain replace it as a whole.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * Signed certificate data based on a generated CSR.
 */
@Schema(description = "Signed certificate data based on a generated CSR.", nullable = true)


public class CsrCertificateData implements DrData {
  private String certificate = null;
  /**
   * Stays null until a list is set or the first item is added; under equals a null chain and an
   * empty list are not equal.
   */
  private List<String> caChain = null;

  public CsrCertificateData certificate(String certificate) {
    setCertificate(certificate);
    return this;
  }

  /**
   * New server certificate to be used in PEM format.
   * @return certificate
   **/
  @Schema(description = "New server certificate to be used in PEM format.", required = true)
      @NotEmpty

    public String getCertificate() {
    return certificate;
  }

  public void setCertificate(String certificate) {
    this.certificate = certificate;
  }

  public CsrCertificateData caChain(List<String> caChain) {
    setCaChain(caChain);
    return this;
  }

  /**
   * Creates an ArrayList on first use, so adding a then b to a fresh instance yields [a, b]. When
   * a list was passed to setCaChain earlier, items are appended to that same list object.
   */
  public CsrCertificateData addCaChainItem(String caChainItem) {
    if (this.caChain == null) {
      this.caChain = new ArrayList<String>();
    }
    this.caChain.add(caChainItem);
    return this;
  }

  /**
   * A list of intermediate CA certificates used to sign server certificate in PEM format.
   * @return caChain
   **/
  @Schema(description = "A list of intermediate CA certificates used to sign server certificate in PEM format.", nullable = true)
  
    public List<String> getCaChain() {
    return caChain;
  }

  /**
   * Stores the caller's list reference without copying, so later changes to that list show up here
   * and through getCaChain.
   */
  public void setCaChain(List<String> caChain) {
    this.caChain = caChain;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CsrCertificateData csrCertificateData = (CsrCertificateData) o;
    // The chain is compared with List.equals, so the same CA entries in a different order make two
    // instances unequal.
    return Objects.equals(this.certificate, csrCertificateData.certificate) &&
        Objects.equals(this.caChain, csrCertificateData.caChain);
  }

  @Override
  public int hashCode() {
    return Objects.hash(certificate, caChain);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CsrCertificateData {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("certificate = ", certificate), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("caChain = ", caChain), false));
    sb.append("\n}");
    return sb.toString();
  }

}
