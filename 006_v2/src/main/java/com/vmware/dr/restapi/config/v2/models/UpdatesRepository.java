/*
 * Model describing where updates come from: either a repository URL with optional credentials, or
 * a flag saying an ISO is mounted. It extends AbstractDrModel, and its Schema names
 * UpdatesRepositoryDrResponseEntity as a subtype, which exposes the inherited metadata in
 * responses. Fields are set through fluent methods or setters. Nothing in this class enforces the
 * documented rules that url and the credentials stay null when mountedIso is true, or that a user
 * name needs a password. Equality and hashing cover all four fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(description = "Detailed information about updates repository.", subTypes = UpdatesRepositoryDrResponseEntity.class)
public class UpdatesRepository extends AbstractDrModel {
  private String url = null;

  /**
   * Primitive, so it defaults to false and can never be null, unlike the three string fields.
   */
  private boolean mountedIso;

  private String username = null;

  private String password = null;


  public UpdatesRepository url(String url) {
    this.setUrl(url);
    return this;
  }

  /**
   * Updates repository URL
   * @return url
   **/
  @Schema(nullable = true, description = "Updates repository URL")
  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  /**
   * Chaining form of setMountedIso; returns this so a repository can be built in one expression.
   */
  public UpdatesRepository mountedIso(boolean mountedIso) {
    this.setMountedIso(mountedIso);
    return this;
  }

  /**
   * True if the appliance has a mounted ISO for updates. In this case - url, user name and password fields must be null.
   * @return mountedIso
   **/
  @Schema(description = "True if the appliance has a mounted ISO for updates. In this case - url, user name and password fields must be null.")
  public boolean isMountedIso() {
    return this.mountedIso;
  }

  public void setMountedIso(boolean mountedIso) {
    this.mountedIso = mountedIso;
  }

  public UpdatesRepository username(String username) {
    this.setUsername(username);
    return this;
  }

  /**
   * User name for the update repository. If a user name is specified, a password is required as well.
   * @return username
   **/
  @Schema(nullable = true, description = "User name for the update repository. If a user name is specified, a password is required as well.")
  public String getUsername() {
    return this.username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public UpdatesRepository password(String password) {
    this.setPassword(password);
    return this;
  }

  /**
   * Password for the update repository. If a user name is specified, a password is required as well.
   * @return password
   **/
  @Schema(nullable = true, description = "Password for the update repository. If a user name is specified, a password is required as well.")
  public String getPassword() {
    return this.password;
  }

  public void setPassword(String password) {
    this.password = password;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdatesRepository updatesRepository = (UpdatesRepository) o;
    // The getClass check means an UpdatesRepositoryDrResponseEntity never equals a plain
    // UpdatesRepository holding the same values. The boolean is boxed for Objects.equals, and the
    // inherited metadata is not compared.
    return Objects.equals(this.url, updatesRepository.url) &&
           Objects.equals(this.mountedIso, updatesRepository.mountedIso) &&
           Objects.equals(this.username, updatesRepository.username) &&
           Objects.equals(this.password, updatesRepository.password);
  }

  @Override
  public int hashCode() {
    // mountedIso is boxed as well. Objects.hash accepts the null strings, so an empty instance
    // still hashes consistently.
    return Objects.hash(url, mountedIso, username, password);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("UpdatesRepository {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("mountedIso = ", mountedIso), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", password), false));
    sb.append("\n}");
    return sb.toString();
  }
}
