/*
 * The certificate signing request that generateCsr returns: the PEM text the appliance's SSL
 * certificate manager generated, to be signed by a certificate authority.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Holds one nullable string, set through setValue or through the fluent value method, which
 * returns this so calls can chain. Equality and hashing use only that string, so two instances
 * holding the same PEM text are equal. toString prints the string as one indented field.
 */
@DrModel
@Schema(description = "Certificate signing request to be signed.",
      subTypes = CertificateSigningRequestDataDrResponseEntity.class)
public class CertificateSigningRequestData extends AbstractDrModel {

   private String value = null;

   public CertificateSigningRequestData value(String value) {
      setValue(value);
      return this;
   }

   /**
    * The certificate signing request in PEM format.
    *
    * @return value
    **/
   @Schema(description = "The certificate signing request in PEM format.")
   public String getValue() {
      return value;
   }

   public void setValue(String value) {
      this.value = value;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass instead of using instanceof means an instance of a subclass never
      // equals this class, even with the same value.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      CertificateSigningRequestData that = (CertificateSigningRequestData) o;
      return Objects.equals(this.value, that.value);
   }

   @Override
   public int hashCode() {
      // Objects.hash wraps the value in an array, so a null value gives 31 rather than 0.
      return Objects.hash(value);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("CertificateSigningRequestData {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("value = ", value), false));
      // The closing brace goes on its own line after the indented field, matching the other
      // models' toString layout.
      sb.append("\n}");
      return sb.toString();
   }
}
