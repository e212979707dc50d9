/*
 * Holds the four values needed to reach a service's PSC and management node: the PSC URI, the two
 * certificate thumbprints and the management node's UUID. Each field has a chaining method that
 * calls its setter and returns the same instance, so calls can be strung together. Validation
 * annotations on the getters mark every field as required. Equality, hashing and toString all
 * cover the same four fields in the same order.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;
import java.util.UUID;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * Contains connection information for a service. If not set the connection parameters will be read from
 * the current DR solution configuration if it exists.
 */
@Schema(description = "Contains connection information for a service. If not set the connection parameters will be read from the current DR solution configuration if it exists.", extensions = {
    @Extension(properties = {@ExtensionProperty(name = "type", value = "HMS, SRM")}, name = "x-dr-deployment") }
)


public class ConnectionSpecData extends AbstractDrModel   {
  // All four fields start null, and the URI is stored exactly as given, so no port is added to it
  // here; a missing value stays null until validation rejects it.
  private String pscUri = null;
  private String pscThumbprint = null;
  private UUID vcInstanceId = null;
  private String vcThumbprint = null;

  // Delegates to setPscUri rather than assigning the field, so any change to the setter also
  // applies to chained building; for example new ConnectionSpecData().pscUri(u).vcInstanceId(id)
  // fills two fields on one instance.
  public ConnectionSpecData pscUri(String pscUri) {
    setPscUri(pscUri);
    return this;
  }

  /**
   * The PSC node URI. FQDN + optional port. If port not specified 443 will be used.
   * @return pscUri
   **/
  @Schema(description = "The PSC node URI. FQDN + optional port. If port not specified 443 will be used.", required = true)
      @NotEmpty

    public String getPscUri() {
    // @NotEmpty on this getter makes Bean Validation reject both a null and a zero-length URI.
    return pscUri;
  }

  public void setPscUri(String pscUri) {
    this.pscUri = pscUri;
  }

  public ConnectionSpecData pscThumbprint(String pscThumbprint) {
    setPscThumbprint(pscThumbprint);
    return this;
  }

  /**
   * Thumbprint of the PSC node's certificate. When the correct value is provided, all security checks of the certificate are off.
   * @return pscThumbprint
   **/
  @Schema(description = "Thumbprint of the PSC node's certificate. When the correct value is provided, all security checks of the certificate are off.", required = true, nullable = true)
      @NotEmpty

    public String getPscThumbprint() {
    return pscThumbprint;
  }

  public void setPscThumbprint(String pscThumbprint) {
    this.pscThumbprint = pscThumbprint;
  }

  public ConnectionSpecData vcInstanceId(UUID vcInstanceId) {
    setVcInstanceId(vcInstanceId);
    return this;
  }

  /**
   * Identifier of the MGMT node to register with.
   * @return vcInstanceId
   **/
  @Schema(description = "Identifier of the MGMT node to register with.", required = true)
    @Valid

      @NotNull


    public UUID getVcInstanceId() {
    // @NotNull on this getter is the check that fails when no instance id has been set.
    return vcInstanceId;
  }

  public void setVcInstanceId(UUID vcInstanceId) {
    this.vcInstanceId = vcInstanceId;
  }

  public ConnectionSpecData vcThumbprint(String vcThumbprint) {
    setVcThumbprint(vcThumbprint);
    return this;
  }

  /**
   * Thumbprint of the MGMT node's certificate.
   * @return vcThumbprint
   **/
  @Schema(description = "Thumbprint of the MGMT node's certificate.", required = true, nullable = true)
      @NotEmpty

    public String getVcThumbprint() {
    return vcThumbprint;
  }

  public void setVcThumbprint(String vcThumbprint) {
    this.vcThumbprint = vcThumbprint;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain ConnectionSpecData, even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ConnectionSpecData connectionSpecData = (ConnectionSpecData) o;
    // Objects.equals treats two null fields as equal, so two freshly constructed instances compare
    // equal.
    return Objects.equals(this.pscUri, connectionSpecData.pscUri) &&
        Objects.equals(this.pscThumbprint, connectionSpecData.pscThumbprint) &&
        Objects.equals(this.vcInstanceId, connectionSpecData.vcInstanceId) &&
        Objects.equals(this.vcThumbprint, connectionSpecData.vcThumbprint);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects always get equal hash
    // codes.
    return Objects.hash(pscUri, pscThumbprint, vcInstanceId, vcThumbprint);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ConnectionSpecData {");
    // Each member goes on its own line: a newline plus the label and value from
    // StringUtils.toStringMemberObject, passed through StringUtils.indent, with a comma after
    // every member but the last before the closing brace.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscUri = ", pscUri), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscThumbprint = ", pscThumbprint), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcInstanceId = ", vcInstanceId), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("vcThumbprint = ", vcThumbprint), false));
    sb.append("\n}");
    return sb.toString();
  }

}
