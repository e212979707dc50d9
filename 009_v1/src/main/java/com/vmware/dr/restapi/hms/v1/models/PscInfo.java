/*
 * Holds the connection details for a Platform Services Controller: address, port, certificate
 * thumbprint and credentials. Each field has a getter, a setter and a chaining method that writes
 * the same field and returns this, so a value can be built in one expression. Equality and hashing
 * cover all five fields, while toString masks the password.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * The pscInfo type represents the information that is required to connect to a
 * PSC server.
 */
@Schema(description = "Information about the Platform Services Controller.")

public class PscInfo implements DrData {

   private String url = null;
   /**
    * A primitive, so an unset port reads as 0 rather than null, and equality compares it by value.
    */
   private int port;
   private String thumbprint = null;
   private String username = null;
   /**
    * Takes part in equals and hashCode like the other fields, so two objects that differ only in
    * password are unequal.
    */
   private String password = null;

   public PscInfo url(String url) {
      this.url = url;
      return this;
   }

   public String getUrl() {
      return url;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   /**
    * No range check is made, so any int, including 0 or a negative number, is stored.
    */
   public PscInfo port(int port) {
      this.port = port;
      return this;
   }

   @Schema(description = "The port that is configured for PSC. The default port is 443.")
   public int getPort() {
      return port;
   }

   public void setPort(int port) {
      this.port = port;
   }

   public PscInfo thumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
      return this;
   }

   @Schema(description = "A thumbprint of the remote Platform Services Controller.")
   public String getThumbprint() {
      return thumbprint;
   }

   public void setThumbprint(String thumbprint) {
      this.thumbprint = thumbprint;
   }

   public PscInfo username(String username) {
      this.username = username;
      return this;
   }

   @Schema(description = "A user name for the Platform Services Controller.")
   public String getUsername() {
      return username;
   }

   public void setUsername(String username) {
      this.username = username;
   }

   public PscInfo password(String password) {
      this.password = password;
      return this;
   }

   @Schema(description = "A password for the Platform Services Controller.")
   public String getPassword() {
      return password;
   }

   public void setPassword(String password) {
      this.password = password;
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
      // Objects.equals boxes both port ints and compares their values, so 443 matches 443.
      return Objects.equals(this.url, pscInfo.url)
            && Objects.equals(this.port, pscInfo.port)
            && Objects.equals(this.thumbprint, pscInfo.thumbprint)
            && Objects.equals(this.username, pscInfo.username)
            && Objects.equals(this.password, pscInfo.password);
   }

   @Override
   public int hashCode() {
      // Uses the same five fields as equals, so equal objects always hash alike.
      return Objects.hash(url, port, thumbprint, username, password);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("PscInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("url = ", url), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("port = ", port), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("thumbprint = ", thumbprint), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false)).append(",");
      // A fixed mask is printed instead of the field, so the password text never appears in output
      // built from toString.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", "****"), false));
      sb.append("\n}");
      return sb.toString();
   }
}
