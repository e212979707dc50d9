/*
 * Holds the connection details for a Platform Services Controller: URL, port, certificate
 * thumbprint and credentials. Each value has a plain and a fluent setter, and the getters carry
 * the validation and schema annotations. equals and hashCode compare all five fields, password
 * included, while toString prints a fixed mask in place of the password.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Schema(description = "Details of a Platform Services Controller.")
public class PscInfo   implements DrData {

  
   /**
    * All fields start null, including port, which is a boxed Integer; the 443 named in the schema
    * text is not assigned here.
    */
   public String url = null;
  
   public Integer port = null;
  
   public String thumbprint = null;
  
   public String username = null;
  
   public String password = null;

  /**
   * Get url
   * @return url
  */
  @NotBlank
  @Schema(description = "Get Platform Services Controller URL.", required = true)
  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  // fluent setter
  public PscInfo url(String url) {
    setUrl(url);
    return this;
  }
  /**
   * Get port
   * @return port
  */
  @NotNull 
  @Schema(description = "Platform Services Controller port. Default is 443.", required = true)
  public Integer getPort() {
    // The value is boxed, so a caller that unboxes it before setPort has been called gets a
    // NullPointerException.
    return port;
  }

  public void setPort(Integer port) {
    this.port = port;
  }

  // fluent setter
  public PscInfo port(Integer port) {
    setPort(port);
    return this;
  }
  /**
   * Get thumbprint
   * @return thumbprint
  */
  @NotBlank
  @Schema(description = "Get Platform Services Controller thumbprint.", required = true, nullable = true)
  public String getThumbprint() {
    return thumbprint;
  }

  public void setThumbprint(String thumbprint) {
    this.thumbprint = thumbprint;
  }

  // fluent setter
  public PscInfo thumbprint(String thumbprint) {
    setThumbprint(thumbprint);
    return this;
  }
  /**
   * Get username
   * @return username
  */
  @NotBlank
  @Schema(description = "Platform Services Controller credentials username.", required = true)
  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  // fluent setter
  public PscInfo username(String username) {
    setUsername(username);
    return this;
  }
  /**
   * Get password
   * @return password
  */
  @NotBlank
  @Schema(description = "Platform Services Controller credentials password.", required = true)
  public String getPassword() {
    // Returns the stored password unchanged; only toString masks it.
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  // fluent setter
  public PscInfo password(String password) {
    setPassword(password);
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    PscInfo pscInfo = (PscInfo) o;
    // password takes part in equality, so two objects for the same controller differ when only
    // their passwords differ.
    return Objects.equals(this.url, pscInfo.url) &&
        Objects.equals(this.port, pscInfo.port) &&
        Objects.equals(this.thumbprint, pscInfo.thumbprint) &&
        Objects.equals(this.username, pscInfo.username) &&
        Objects.equals(this.password, pscInfo.password);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields as equals; inside Objects.hash a null field contributes 0.
    return java.util.Objects.hash(url, port, thumbprint, username, password);
  }

  @Override
  public String toString()  {

     // The password entry uses the constant "****" rather than the field, so the output is
     // identical whether the password is null, empty or set.
     return "PscInfo {"
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("port = ", port), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("thumbprint = ", thumbprint), false) + ","
    + StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false) + ","
        + StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", "****"), false) // Masking password field
        + "\n}";
  }

}
