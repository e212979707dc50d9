/*
 * Request data for connecting to vSphere: a Credentials object paired with a ConnectionSpecData
 * object. Both follow the fluent-plus-bean pattern, and their getters carry @NotNull and @Valid,
 * so Bean Validation rejects a missing part and also checks the constraints declared inside each
 * part. The x-dr-deployment schema extension lists HMS and SRM as its type. Unlike the response
 * models, it implements DrData directly and has no metadata or response subtype.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

@Schema(
    description = "Data to be used to connect to vSphere infrastructure.",
    extensions = {
        @Extension(
            name = "x-dr-deployment",
            properties = {
                @ExtensionProperty(
                    name = "type",
                    value = "HMS, SRM"
                )
            }
        )
    }
)
public class VcConnectionSpec implements DrData {
    /**
     * VC credentials
     **/
    private Credentials credentials = null;

    /**
     * Connection spec
     **/
    private ConnectionSpecData connectionSpec = null;

    // Returns this so the two parts can be set in one chain, e.g. new
    // VcConnectionSpec().credentials(c).connectionSpec(s).
    public VcConnectionSpec credentials(Credentials credentials) {
        this.credentials = credentials;
        return this;
    }

   /**
    * VC credentials
    * @return credentials
    **/
    @Schema(required = true)
    @NotNull
    @Valid
    public Credentials getCredentials() {
        return credentials;
    }

    // A null value is stored without complaint here; it is rejected only when the object is
    // validated through the annotated getter.
    public void setCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    public VcConnectionSpec connectionSpec(ConnectionSpecData connectionSpec) {
        this.connectionSpec = connectionSpec;
        return this;
    }

   /**
    * Connection spec
    * @return connectionSpec
    **/
    @Schema(required = true)
    @NotNull
    @Valid
    public ConnectionSpecData getConnectionSpec() {
        return connectionSpec;
    }

    public void setConnectionSpec(ConnectionSpecData connectionSpec) {
        this.connectionSpec = connectionSpec;
    }


    // Equality requires the exact same runtime class and delegates to the equals methods of
    // Credentials and ConnectionSpecData, with two nulls counting as equal.
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VcConnectionSpec vcConnectionSpec = (VcConnectionSpec) o;
        return Objects.equals(credentials, vcConnectionSpec.credentials) &&
            Objects.equals(connectionSpec, vcConnectionSpec.connectionSpec);
    }

    // Uses the same two fields as equals, keeping the equals and hashCode contract.
    @Override
    public int hashCode() {
        return Objects.hash(credentials, connectionSpec);
    }

    // Prints each part on its own indented line using that part's own toString, so anything
    // printed by Credentials appears here as well.
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VcConnectionSpec {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("credentials = ", credentials), false));
        sb.append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionSpec = ", connectionSpec), false));
        sb.append("\n}");
        return sb.toString();
    }
}
