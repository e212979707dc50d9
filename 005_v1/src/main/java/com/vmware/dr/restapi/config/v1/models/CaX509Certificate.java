/*
 * Extends X509Certificate with the issuer text for the certificate and a flag marking it as root.
 * Both are combined with the inherited state in equals, hashCode and toString, which must stay in
 * step when either class gains a field.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * CaX509Certificate
 */
@DrModel
@Schema(description = "CA certificate in X509 format.", subTypes = CaX509CertificateDrResponseEntity.class)
public class CaX509Certificate extends X509Certificate {

   /**
    * trustedIssuer starts null and isRoot starts false, so a fresh instance has no issuer and is
    * not marked as root.
    */
   private String trustedIssuer;
   private boolean isRoot;

   @Schema(description = "Whether this is root certificate." +
         " If false - this is intermediate certificate.")
   public boolean isRoot() {
      return isRoot;
   }

   /**
    * The JavaBeans property derived from isRoot and setRoot is named root.
    */
   public void setRoot(boolean root) {
      isRoot = root;
   }

   @Schema(description = "Trusted issuer of the certificate.",
         example = "C=US, OU=DR Division, O=\"Example Corp.\", CN=\"Example Corp.\"")
   public String getTrustedIssuer() {
      return trustedIssuer;
   }

   public void setTrustedIssuer(String trustedIssuer) {
      this.trustedIssuer = trustedIssuer;
   }

   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o)
         return true;
      if (o == null || getClass() != o.getClass())
         return false;
      // Inherited state is checked through X509Certificate.equals before the two local fields.
      // After that, the primitive isRoot comparison runs ahead of the null-safe issuer comparison.
      if (!super.equals(o))
         return false;
      CaX509Certificate that = (CaX509Certificate) o;
      return isRoot == that.isRoot && Objects.equals(trustedIssuer, that.trustedIssuer);
   }

   @Override
   public int hashCode() {
      // Hashes the inherited hash together with both local fields, matching exactly what equals
      // compares.
      return Objects.hash(super.hashCode(), trustedIssuer, isRoot);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("CaX509Certificate {");
      // trustedIssuer gets a trailing comma and isRoot gets none, and then the inherited toString
      // follows under super =.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("trustedIssuer = ", trustedIssuer), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("isRoot = ", isRoot), false));

      sb.append(StringUtils.indent(
            "\n" + "super = " + super.toString(), false));

      sb.append("\n}");
      return sb.toString();
   }

}
