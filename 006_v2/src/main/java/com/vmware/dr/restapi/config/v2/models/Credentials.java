/*
 * Carries an administrator user name and password as two required string fields. Each field is set
 * through a plain setter or through a chaining method that calls that setter and returns the same
 * instance. Validation on the getters requires both values to be non-empty, and equals, hashCode
 * and toString each cover both fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * Contains credentials information.
 */
@Schema(description = "Contains credentials information.", extensions = {
    @Extension(properties = {@ExtensionProperty(name = "type", value = "HMS, SRM")}, name = "x-dr-deployment") }
)


public class Credentials extends AbstractDrModel   {
  private String adminUser = null;
  private String adminPassword = null;

  // Chaining goes through setAdminUser, so new Credentials().adminUser(u).adminPassword(p) fills
  // both fields on one object.
  public Credentials adminUser(String adminUser) {
    setAdminUser(adminUser);
    return this;
  }

  /**
   * The name of a user with sufficient privileges to perform configuration tasks on the infrastructure, management nodes, and the infrastructure node.
   * @return adminUser
   **/
  @Schema(description = "The name of a user with sufficient privileges to perform configuration tasks on the infrastructure, management nodes, and the infrastructure node.", required = true)
      @NotEmpty

    public String getAdminUser() {
    // @NotEmpty makes validation fail for a null or zero-length user name; the password getter
    // carries the same rule.
    return adminUser;
  }

  public void setAdminUser(String adminUser) {
    this.adminUser = adminUser;
  }

  public Credentials adminPassword(String adminPassword) {
    setAdminPassword(adminPassword);
    return this;
  }

  /**
   * Password for the administrator user.
   * @return adminPassword
   **/
  @Schema(description = "Password for the administrator user.", required = true)
      @NotEmpty

    public String getAdminPassword() {
    return adminPassword;
  }

  public void setAdminPassword(String adminPassword) {
    this.adminPassword = adminPassword;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never compares equal to a plain
    // Credentials.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Credentials credentials = (Credentials) o;
    return Objects.equals(this.adminUser, credentials.adminUser) &&
        Objects.equals(this.adminPassword, credentials.adminPassword);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares; two instances with both fields null produce
    // the same hash.
    return Objects.hash(adminUser, adminPassword);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("Credentials {");
    // Same layout as the other models: one line per field through StringUtils.indent, a comma
    // between the two fields, then a newline and the closing brace.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("adminUser = ", adminUser), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("adminPassword = ", adminPassword == null ? null : "*****"), false));
    sb.append("\n}");
    return sb.toString();
  }

}
