/*
 * Request body carrying a user name, the current password and a new password. Values go in through
 * chaining methods or plain setters and come back out through getters whose annotations drive Bean
 * Validation and the Swagger schema. All three getters must return non-blank values, and the new
 * password must also match PASSWORD_REGEX. Equality and hashing compare all three fields. toString
 * prints a fixed mask in place of both passwords.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

/**
 * Spec to update appliance password
 */
@Schema(description = "Spec to update appliance password.")
public class UpdatePasswordSpec implements DrData {
   /**
    * Four lookaheads each require one character of a kind: a lowercase letter, an uppercase
    * letter, a digit, and a character from the listed punctuation set. The main class then demands
    * eight or more characters, all drawn from letters, digits and that same set. For example, a
    * ten-character value made only of letters and digits fails the punctuation lookahead. Pattern
    * treats null as valid, so a missing value is rejected only by NotBlank.
    */
   private static final String PASSWORD_REGEX = "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[ !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"])[a-zA-Z0-9 !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"]{8,}$";
   /**
    * toString prints this for both password fields whatever they hold, null included.
    */
   private static final String PASSWORD_HIDING_MASK = "***";

  /**
   * Documented as required but not yet used for anything; the code only stores and compares it.
   */
  private String username = null;

  private String password = null;

  private String newPassword = null;


  /**
   * Chaining form of setUsername that returns this, so one expression can fill the spec, e.g. new
   * UpdatePasswordSpec().username(u).password(p).newPassword(n).
   */
  public UpdatePasswordSpec username(String username) {
    this.setUsername(username);
    return this;
  }

  /**
   * Appliance username.<br>The user for which the password will be changed.<br>For now this parameter is not taken into account.
   * @return username
   **/
  @NotBlank
  @Schema(required = true, description = "Appliance username.<br>The user for which the password will be changed.<br>For now this parameter is not taken into account.")
  public String getUsername() {
    return this.username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public UpdatePasswordSpec password(String password) {
    this.setPassword(password);
    return this;
  }

  /**
   * Current password for appliance user.
   * @return password
   **/
  @NotBlank
  @Schema(required = true, description = "Current password for appliance user.")
  public String getPassword() {
    return this.password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public UpdatePasswordSpec newPassword(String newPassword) {
    this.setNewPassword(newPassword);
    return this;
  }

  /**
   * New password for the appliance user.<br><ul>Requirements:<li>at least 8 characters long</li><li>with minimum one small letter</li><li>with minimum one capital letter</li><li>with minimum one number</li><li>with minimum one special character</li><li>differs from the last five passwords</li></ul>
   * @return newPassword
   **/
  @Pattern(regexp=PASSWORD_REGEX)
  @NotBlank
  @Schema(required = true, description = "New password for the appliance user.<br><ul>Requirements:<li>at least 8 characters long</li><li>with minimum one small letter</li><li>with minimum one capital letter</li><li>with minimum one number</li><li>with minimum one special character</li><li>differs from the last five passwords</li></ul>")
  public String getNewPassword() {
    return this.newPassword;
  }

  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UpdatePasswordSpec updatePasswordSpec = (UpdatePasswordSpec) o;
    // All three fields are compared. Two specs with the same user and new password but different
    // current passwords are therefore unequal. Objects.equals treats two nulls as equal.
    return Objects.equals(this.username, updatePasswordSpec.username) &&
           Objects.equals(this.password, updatePasswordSpec.password) &&
           Objects.equals(this.newPassword, updatePasswordSpec.newPassword);
  }

  @Override
  public int hashCode() {
    return Objects.hash(username, password, newPassword);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("UpdatePasswordSpec {");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false)).append(",");
    // The mask is appended instead of the field value, so the output shows *** even when no
    // password was ever set.
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", PASSWORD_HIDING_MASK), false)).append(",");
    sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("newPassword = ", PASSWORD_HIDING_MASK), false));
    sb.append("\n}");
    return sb.toString();
  }
}
