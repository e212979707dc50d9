/*
 * Request body pairing Credentials with a ConnectionSpecData for connecting to vSphere. Both
 * getters carry NotNull and Valid. Bean Validation therefore rejects a spec missing either part
 * and then checks each nested object against its own constraints. Fields start null and are filled
 * through fluent methods or setters. Equality, hashing and toString all defer to the nested
 * objects.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

/**
 * Data to be used to connect to vSphere infrastructure.
 */
@Schema(description = "Data to be used to connect to vSphere infrastructure.", extensions = {@Extension(name = "x-dr-deployment", properties = {@ExtensionProperty(name = "type", value = "HMS, SRM")})})
public class VcConnectionSpec implements DrData {

  // Required; a spec whose credentials were never set fails NotNull validation.
  private Credentials credentials = null;

  // Required in the same way as credentials, and its contents are cascaded into validation through
  // Valid.
  private ConnectionSpecData connectionSpec = null;


  public VcConnectionSpec credentials(Credentials credentials) {
    this.setCredentials(credentials);
    return this;
  }

  /**
   * Get credentials
   * @return credentials
   **/
  @Schema(required = true)
  @Valid
  @NotNull
  public Credentials getCredentials() {
    return this.credentials;
  }

  public void setCredentials(Credentials credentials) {
    this.credentials = credentials;
  }

  public VcConnectionSpec connectionSpec(ConnectionSpecData connectionSpec) {
    this.setConnectionSpec(connectionSpec);
    return this;
  }

  /**
   * Get connectionSpec
   * @return connectionSpec
   **/
  @Schema(required = true)
  @Valid
  @NotNull
  public ConnectionSpecData getConnectionSpec() {
    return this.connectionSpec;
  }

  public void setConnectionSpec(ConnectionSpecData connectionSpec) {
    this.connectionSpec = connectionSpec;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VcConnectionSpec vcConnectionSpec = (VcConnectionSpec) o;
    // Uses the equals of Credentials and ConnectionSpecData. Two specs with both parts null
    // compare equal.
    return Objects.equals(this.credentials, vcConnectionSpec.credentials) &&
           Objects.equals(this.connectionSpec, vcConnectionSpec.connectionSpec);
  }

  @Override
  public int hashCode() {
    return Objects.hash(credentials, connectionSpec);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("VcConnectionSpec {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("credentials = ", credentials), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionSpec = ", connectionSpec), false));
    sb.append("\n}");
    return sb.toString();
  }
}
