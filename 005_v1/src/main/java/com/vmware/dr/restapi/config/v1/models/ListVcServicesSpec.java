/*
 * Carries the input for listing services: a required URI, an optional certificate thumbprint and
 * an optional service ID filter. Each field has a fluent method returning this and a plain setter,
 * and equals, hashCode and toString all cover the same three fields. It implements DrData directly
 * instead of extending AbstractDrModel like the response models beside it. Its schema carries an
 * x-dr-deployment extension with the type values given inline.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

@Schema(description="Spec to list VC services",
        extensions = {
            @Extension(name="x-dr-deployment", properties = {
                @ExtensionProperty(name = "type", value="HMS, SRM")
            })
        })
public class ListVcServicesSpec implements DrData {

	// Required by the schema and by @NotEmpty on its getter, so a validated request with null or
	// "" here fails validation.
	private String pscUri = null;
	
	// Optional; stays null when the caller does not supply one.
	private String pscThumbprint = null;
	
    // Optional filter; null means no narrowing by service ID.
    private String serviceId = null;

	public ListVcServicesSpec pscUri(String pscUri) {
		this.pscUri = pscUri;
		return this;
	}

	@NotEmpty
	@Schema(description = "Platform Service Controller URI", required = true)
	public String getPscUri() {
		return pscUri;
	}
	public void setPscUri(String pscUri) {
		this.pscUri = pscUri;
	}
	
	
	public ListVcServicesSpec pscThumbprint(String pscThumbprint) {
		this.pscThumbprint = pscThumbprint;
		return this;
	}

	@Schema(description = "Thumbprint of the PSC node's certificate. When the correct value is provided all security checks of the certificate are off.")
	public String getPscThumbprint() {
		return pscThumbprint;
	}
	public void setPscThumbprint(String pscThumbprint) {
		this.pscThumbprint = pscThumbprint;
	}
	
	
	public ListVcServicesSpec serviceId(String serviceId) {
		this.serviceId = serviceId;
		return this;
	}

	@Schema(description = "Optionally narrow VC search to a specific service ID.")
	public String getServiceId() {
		return serviceId;
	}
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ListVcServicesSpec listVcServicesSpec = (ListVcServicesSpec) o;
        // All three fields must match, with null equal only to null; classes are compared exactly,
        // so a subclass instance never equals a plain instance.
        return Objects.equals(this.pscUri, listVcServicesSpec.pscUri) &&
            Objects.equals(this.pscThumbprint, listVcServicesSpec.pscThumbprint) &&
            Objects.equals(this.serviceId, listVcServicesSpec.serviceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(pscUri, pscThumbprint, serviceId);
    }

    @Override
    public java.lang.String toString() {
        // Builds "ListVcServicesSpec {", then each field on a new indented line with commas
        // between them and none after the last, then a closing brace.
        StringBuilder sb = new StringBuilder();
        sb.append("ListVcServicesSpec {");
        
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscUri = ", pscUri), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("pscThumbprint = ", pscThumbprint), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("serviceId = ", serviceId), false));
        sb.append("\n}");
        return sb.toString();
    }

}
