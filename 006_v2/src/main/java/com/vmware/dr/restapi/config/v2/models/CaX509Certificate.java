/*
 * Extends the X509 certificate model for CA certificates with the issuer it trusts and whether it
 * is a root or an intermediate certificate. Both values are added to the inherited equality,
 * hashing and string form.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema (description = "CA certificate in X509 format.", subTypes = {CaX509CertificateDrResponseEntity.class})
public class CaX509Certificate extends X509Certificate {

    private String trustedIssuer;
    // A primitive boolean that defaults to false, which the schema reads as an intermediate
    // certificate. isRoot and setRoot expose it as a bean property named root.
    private boolean isRoot;

    @Schema (description = "Whether this is root certificate. If false - this is intermediate certificate.")
    public boolean isRoot(){
        return this.isRoot;
    }

    public void setRoot(boolean isRoot){
        this.isRoot = isRoot;
    }

    @Schema (description = "Trusted issuer of the certificate.", example = "C=US, OU=DR Division, O=\"VMware, Inc.\", CN=\"VMware, Inc.\"")
    public String getTrustedIssuer(){
        return this.trustedIssuer;
    }

    public void setTrustedIssuer(String trustedIssuer){
        this.trustedIssuer = trustedIssuer;
    }

    // Matches only the exact same class, then requires the superclass fields to match before
    // comparing isRoot and trustedIssuer. Objects.equals lets two null issuers count as equal.
    @Override
    public boolean equals(Object o){
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        CaX509Certificate that = (CaX509Certificate) o;
        return isRoot == that.isRoot && Objects.equals(trustedIssuer, that.trustedIssuer);
    }

    @Override
    public int hashCode(){
        return Objects.hash(super.hashCode(), trustedIssuer, isRoot);
    }

    // Prints its own two fields first and then nests the superclass string under the label super.
    @Override
    public String toString(){
        return "CaX509Certificate {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("trustedIssuer = ", trustedIssuer), false) + "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("isRoot = ", isRoot), false) +
                StringUtils.indent("\nsuper = " + super.toString(), false) + "\n}";
    }
}
