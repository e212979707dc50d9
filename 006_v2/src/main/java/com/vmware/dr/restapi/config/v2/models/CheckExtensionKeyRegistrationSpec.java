/*
 * Request body naming an extension key and the connection parameters used to check whether that
 * key is registered. Both fields start null and both getters are constrained, so a spec fails
 * validation until both are set; the nested connection spec is also checked against its own
 * constraints. equals, hashCode and toString cover the two fields in the same order.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Data to be used to check extension key registration.
 */
@Schema(description = "Data to be used to check extension key registration.",
   extensions = @Extension(name = "x-dr-deployment", properties = @ExtensionProperty(name = "type",
      value = "HMS, SRM")))
public class CheckExtensionKeyRegistrationSpec implements DrData
{
   // Starts null; NotEmpty on the getter rejects both null and the empty string, although a string
   // of spaces still passes it.
   private String extensionKey = null;

   // Starts null; NotNull on the getter makes it required, and Valid cascades validation into the
   // nested object's own constraints.
   private VcConnectionSpec connectionSpec = null;

   /**
    * Setter fluent method for the {@link #extensionKey} property.
    *
    * @param extensionKey the new {@link #extensionKey} value.
    * @return this object.
    */
   public CheckExtensionKeyRegistrationSpec extensionKey(String extensionKey)
   {
      // Delegates to the setter and returns this for chaining, e.g. new
      // CheckExtensionKeyRegistrationSpec().extensionKey(k).connectionSpec(c).
      setExtensionKey(extensionKey);
      return this;
   }

   /**
    * Returns the extension key to be checked.
    *
    * @return the {@link #extensionKey} value.
    */
   @Schema(description = "The extension key to be checked.", required = true)
   @NotEmpty
   public String getExtensionKey()
   {
      return extensionKey;
   }

   /**
    * Sets the extension key to be checked.
    *
    * @param extensionKey the new {@link #extensionKey} value.
    */
   public void setExtensionKey(String extensionKey)
   {
      this.extensionKey = extensionKey;
   }


   /**
    * Setter fluent method for the {@link #connectionSpec} property.
    *
    * @param connectionSpec the new {@link #connectionSpec} value.
    * @return this object.
    */
   public CheckExtensionKeyRegistrationSpec connectionSpec(VcConnectionSpec connectionSpec)
   {
      setConnectionSpec(connectionSpec);
      return this;
   }

   /**
    * Returns the {@link #connectionSpec vCenter connection parameters}.
    *
    * @return the {@link #connectionSpec} value.
    */
   @Schema(required = true)
   @NotNull
   @Valid
   public VcConnectionSpec getConnectionSpec()
   {
      return connectionSpec;
   }

   /**
    * Sets the {@link #connectionSpec vCenter connection parameters}.
    *
    * @param connectionSpec the new {@link #connectionSpec} value.
    */
   public void setConnectionSpec(VcConnectionSpec connectionSpec)
   {
      this.connectionSpec = connectionSpec;
   }

   @Override
   public boolean equals(Object o)
   {
      if (this == o)
      {
         return true;
      }

      if (o == null || getClass() != o.getClass())
      {
         return false;
      }
      // The exact-class check above guarantees this cast succeeds; equality of connectionSpec
      // rests on the equals of VcConnectionSpec.
      CheckExtensionKeyRegistrationSpec checkExtensionKeyRegistrationSpec = (CheckExtensionKeyRegistrationSpec) o;
      return Objects.equals(extensionKey, checkExtensionKeyRegistrationSpec.extensionKey)
            && Objects.equals(connectionSpec, checkExtensionKeyRegistrationSpec.connectionSpec);
   }

   @Override
   public int hashCode()
   {
      // Uses the same two fields as equals, so equal specs hash equally; the connectionSpec part
      // comes from the hashCode of VcConnectionSpec.
      return Objects.hash(extensionKey, connectionSpec);
   }

   @Override
   public String toString()
   {
      // Two-field form of the multi-line dump: name and brace, each field on its own line through
      // StringUtils, a comma between them, closing brace last.
      StringBuilder sb = new StringBuilder();
      sb.append("CheckExtensionKeyRegistrationSpec {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "extensionKey = ", extensionKey), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject(
         "connectionSpec = ", connectionSpec), false));
      sb.append("\n}");
      return sb.toString();
   }

}
