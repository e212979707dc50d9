/*
 * Carries a request to change a user's password: a username, the current password and the new one,
 * each with a fluent method, setter and getter. Bean validation on the getters requires all three
 * to be non-blank and the new one to match PASSWORD_REGEX once a validator runs on the object.
 * toString shows the username but prints a fixed mask for both passwords.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

/**
 * Spec to update appliance password
 */
@Schema(description = "Spec to update appliance password")
public class UpdatePasswordSpec implements DrData {

    /**
     * Lookaheads require a lowercase letter, an uppercase letter, a digit and one of the listed
     * special characters, and the full value must be at least 8 characters made only of those
     * classes; "Passw0rd" is rejected since it has no special character.
     */
    private static final String PASSWORD_REGEX =
        "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[ !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"])[a-zA-Z0-9 !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"]{8,}$";

    /**
     * Substituted for both passwords in toString so they never reach logs, while username is
     * printed as is.
     */
    private static final String PASSWORD_HIDING_MASK = "***";

    public UpdatePasswordSpec() {
        super();
    }

    /**
     * Must be non-blank once validated; it is the one field toString prints in clear.
     */
    private String username = null;

    /**
     * Set username
     * @param username Username
     * @return UpdatePasswordSpec
     */
    public UpdatePasswordSpec username(String username) {
        this.username = username;
        return this;
    }

    /**
     * Get username
     * @return String
     */
    @Schema(required = true, description = "Appliance username.<br>The user for which the password will be" +
            " changed.<br>For now this parameter is not taken into account.")
    @NotBlank
    public String getUsername() {
        return username;
    }

    /**
     * Set username
     * @param username Username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    private String password = null;

    /**
     * Set password
     * @param password Current Password
     * @return UpdatePasswordSpec
     */
    public UpdatePasswordSpec password(String password) {
        this.password = password;
        return this;
    }

    /**
     * Get password
     * @return String
     */
    @Schema(required = true, description = "Current password for appliance user.")
    @NotBlank
    public String getPassword() {
        return password;
    }

    /**
     * Set password
     * @param password Current Password
     */
    public void setPassword(String password) {
        this.password = password;
    }

    private String newPassword = null;

    /**
     * Set newPassword
     * @param newPassword NewPassword
     * @return UpdatePasswordSpec
     */
    public UpdatePasswordSpec newPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    /**
     * Get newPassword
     * @return String
     */
    @Pattern(regexp = PASSWORD_REGEX)
    @Schema(required = true, description =
            "New password for the appliance user.<br><ul>Requirements:<li>at least 8 characters long</li>" +
            "<li>with minimum one small letter</li><li>with minimum one capital letter</li>" +
            "<li>with minimum one number</li><li>with minimum one special character</li>" +
            "<li>differs from the last five passwords</li></ul>")
    @NotBlank
    public String getNewPassword() {
        return newPassword;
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
        // All three fields take part, including the real password values that toString hides, so
        // equal specs must match on username and both passwords exactly.
        return Objects.equals(this.username, updatePasswordSpec.username)
                && Objects.equals(this.password, updatePasswordSpec.password)
                && Objects.equals(this.newPassword, updatePasswordSpec.newPassword);
    }

    @Override
    public int hashCode() {
        return Objects.hash(username, password, newPassword);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdatePasswordSpec {");
        // Username goes through unmasked while the next two lines pass the mask constant, so the
        // output varies only with the username.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("username = ", username), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", PASSWORD_HIDING_MASK), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("newPassword = ", PASSWORD_HIDING_MASK), false));
        sb.append("\n").append('}');
        return sb.toString();
    }
}
