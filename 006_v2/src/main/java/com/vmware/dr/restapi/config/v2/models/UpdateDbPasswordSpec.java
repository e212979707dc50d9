/*
 * Request body carrying the current and new database passwords, checked by Bean Validation
 * annotations on the getters. Both values must be non-blank, and the new one must also match
 * PASSWORD_REGEX. The schema's x-dr-deployment extension ties the spec to SRM deployments.
 * toString prints a fixed mask in place of both values, while equals and hashCode still use the
 * real values.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

@Schema(description = "Spec to update database password."
   , extensions = {
      @Extension(
         name = "x-dr-deployment",
         properties = @ExtensionProperty(
            name = "type",
            value = "SRM"
         )
      )
   }
)
public class UpdateDbPasswordSpec implements DrData  {

   // Anchored pattern with four lookaheads, each requiring at least one lowercase letter, one
   // uppercase letter, one digit and one character from a listed symbol set. These are followed by
   // a run of eight or more characters, all drawn from the combined allowed set, so any other
   // character fails. For example, "Abcdef1!" matches, "abcdef1!" fails for lack of an uppercase
   // letter, and "Abcde1!" fails as only seven characters long.
   private static final String PASSWORD_REGEX =
      "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[ !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"])[a-zA-Z0-9 !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"]{8,}$";
   
   // Printed instead of either password in toString, whatever the real value is, null included.
   private static final String PASSWORD_HIDING_MASK = "***";

   // Null until set; @NotBlank on the getter rejects null, empty and whitespace-only values when
   // validation runs.
   private String password = null;
   private String newPassword = null;

   /**
    * Sets the {@link UpdateDbPasswordSpec#password} & returns this instance
    * 
    * @param password
    * @return this
    **/
   public UpdateDbPasswordSpec password(String password) {
      this.setPassword(password);
      return this;
   }
   
   /**
    * SRM database current password.
    * @return password
   **/
   @NotBlank
   @Schema(description = "SRM database current password."
   
      ,required = true)
   public String getPassword() {
      return password;
   }
   /**
    *Sets the {@link UpdateDbPasswordSpec#password}
    *
    * @param password SRM database current password.
   **/
   public void setPassword(String password) {
     this.password = password;
   }

   /**
    * Sets the {@link UpdateDbPasswordSpec#newPassword} & returns this instance
    * 
    * @param newPassword
    * @return this
    **/
   public UpdateDbPasswordSpec newPassword(String newPassword) {
      this.setNewPassword(newPassword);
      return this;
   }
   
   /**
    * Get new password for the SRM database.<br>
			<ul>Requirements:
		<li>at least 8 characters long</li>
		<li>with minimum one small letter</li>
		<li>with minimum one capital letter</li>
		<li>with minimum one number</li>
		<li>with minimum one special character</li>
	</ul>
    * @return newPassword
   **/
   @Pattern(regexp = UpdateDbPasswordSpec.PASSWORD_REGEX)
   @NotBlank
   @Schema(description = "Get new password for the SRM database.<br>" + 
			"<ul>Requirements:" + 
		"<li>at least 8 characters long</li>" + 
		"<li>with minimum one small letter</li>" + 
		"<li>with minimum one capital letter</li>" + 
		"<li>with minimum one number</li>" + 
		"<li>with minimum one special character</li>" + 
	"</ul>"
   
      ,required = true)
   public String getNewPassword() {
      // Under Bean Validation, @Pattern treats null as valid, so a missing new password is
      // rejected by @NotBlank rather than by the pattern.
      return newPassword;
   }
   /**
    *Sets the {@link UpdateDbPasswordSpec#newPassword}
    *
    * @param newPassword Get new password for the SRM database.<br>
			<ul>Requirements:
		<li>at least 8 characters long</li>
		<li>with minimum one small letter</li>
		<li>with minimum one capital letter</li>
		<li>with minimum one number</li>
		<li>with minimum one special character</li>
	</ul>
   **/
   public void setNewPassword(String newPassword) {
     this.newPassword = newPassword;
   }

   /**
    * {@inheritDoc}
    **/
   @Override
   public boolean equals(Object o) {
       if (this == o) {
            return true;
       }
       if (o == null || getClass() != o.getClass()) {
            return false;
       }
       UpdateDbPasswordSpec updateDbPasswordSpec = (UpdateDbPasswordSpec) o;
       // Compares the real passwords, not the mask, so two specs that print the same text may
       // still be unequal.
       return
           Objects.equals(this.password, updateDbPasswordSpec.password) && 
           Objects.equals(this.newPassword, updateDbPasswordSpec.newPassword) && true;
   }
    
   /**
    * {@inheritDoc}
    **/
   @Override
   public int hashCode() {
       return Objects.hash(password, newPassword);
   }
    
    /**
     * {@inheritDoc}
     **/
    @Override
    public String toString()  {
         return "UpdateDbPasswordSpec {"
				+ StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ",
						PASSWORD_HIDING_MASK), false)
				+ "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("newPassword = ",
						PASSWORD_HIDING_MASK), false)
				+ "\n}";
    }
}
