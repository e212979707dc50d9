/*
 * Holds an administrator user name and password as a REST model. Fluent setters return this for
 * chaining, and plain bean setters are kept for deserialization. Both getters carry @NotEmpty, so
 * Bean Validation rejects a null or empty value for either field when the object is validated. The
 * fields themselves start null and accept any value.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

@Schema(description = "Contains credentials information.", extensions = @Extension(name = "x-dr-deployment", properties = @ExtensionProperty(name = "type", value = "HMS, SRM")))
public class Credentials extends AbstractDrModel {

    private String adminUser = null;

    private String adminPassword = null;

    // Fluent form of setAdminUser that returns the same instance, so calls like new
    // Credentials().adminUser(u).adminPassword(p) can chain.
    public Credentials adminUser(String adminUser) {
        this.adminUser = adminUser;
        return this;
    }

    @Schema(required = true, description = "The name of a user with sufficient privileges to perform configuration tasks on the infrastructure, management nodes, and the infrastructure node.")
    @NotEmpty
    public String getAdminUser() {
        return adminUser;
    }

    public void setAdminUser(String adminUser) {
        this.adminUser = adminUser;
    }

    public Credentials adminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
        return this;
    }

    @Schema(required = true, description = "Password for the administrator user.")
    @NotEmpty
    public String getAdminPassword() {
        return adminPassword;
    }

    public void setAdminPassword(String adminPassword) {
        this.adminPassword = adminPassword;
    }

    // Uses getClass() rather than instanceof, so an instance of any subclass never equals a plain
    // Credentials even with the same user and password. Two null fields compare equal through
    // Objects.equals.
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Credentials that = (Credentials) o;
        return Objects.equals(this.adminUser, that.adminUser) && Objects.equals(this.adminPassword, that.adminPassword);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(adminUser, adminPassword);
    }

    @Override
    public String toString() {

        var sb = new StringBuilder();
        sb.append("Credentials {");

        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("adminUser = ", adminUser), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("adminPassword = ", adminPassword == null ? null : "*****"), false));

        sb.append("\n}");
        return sb.toString();
    }
}
