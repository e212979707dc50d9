/*
 * Carries a request to change the database password: the current password and a new one, each set
 * by a fluent method or setter. Bean validation on the getters requires both to be non-blank and
 * the new one to match PASSWORD_REGEX; these checks run only when a validator is applied to the
 * object. toString prints a fixed mask in place of both values.
 */
package com.vmware.dr.restapi.config.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.Pattern;

/**
 * Spec to update database password
 */
@Schema(description = "Spec to update database password",
        extensions = {@Extension(name = "x-dr-deployment",
                                 properties = {@ExtensionProperty(name = "type",
                                                                  value = "SRM")})})
public class UpdateDbPasswordSpec implements DrData {

    // Lookaheads demand at least one lowercase letter, one uppercase letter, one digit and one
    // character from the special set, and the whole value must be 8 or more characters drawn only
    // from those classes; for example "Abc12345" fails for lacking a special character.
    private static final String PASSWORD_REGEX =
            "^(?=.*[a-z])(?=.*[A-Z])(?=.*[0-9])(?=.*[ !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"])[a-zA-Z0-9 !\\\"#$%&'()*+,-.\\\\/\\\\\\\\:;<=>?@[\\\\]^_`{|}~\\\"]{8,}$";

    // Printed by toString in place of both passwords, so logging this object never shows them.
    private static final String PASSWORD_HIDING_MASK = "***";

    public UpdateDbPasswordSpec() {
        super();
    }

    // Current password; getPassword carries @NotBlank, so null, empty or whitespace-only values
    // fail validation.
    private String password = null;

    /**
     * Set password
     * @param password Password
     * @return UpdateDbPasswordSpec
     */
    public UpdateDbPasswordSpec password(String password) {
        this.password = password;
        return this;
    }

    /**
     * Get password
     * @return String
     */
    @Schema(required = true, description = "SRM database current password.")
    @NotBlank
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    // New password; a null value passes @Pattern under Bean Validation rules but is still caught
    // by @NotBlank, while any non-null value must match PASSWORD_REGEX.
    private String newPassword = null;

    /**
     * Set newPassword
     * @param newPassword NewPassword
     * @return UpdateDbPasswordSpec
     */
    public UpdateDbPasswordSpec newPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    /**
     * Get newPassword
     * @return String
     */
    @Pattern(regexp = PASSWORD_REGEX)
    @Schema(required = true, description = "Get new password for the SRM database.<br><ul>Requirements:" +
            "<li>at least 8 characters long</li>" +
            "<li>with minimum one small letter</li>" +
            "<li>with minimum one capital letter</li>" +
            "<li>with minimum one number</li>" +
            "<li>with minimum one special character</li>" +
            "</ul>")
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
        UpdateDbPasswordSpec updateDbPasswordSpec = (UpdateDbPasswordSpec) o;
        // Unlike toString, equality and hashCode use the real password values, so two specs are
        // equal only when both current and new passwords match exactly.
        return Objects.equals(this.password, updateDbPasswordSpec.password)
                && Objects.equals(this.newPassword, updateDbPasswordSpec.newPassword);
    }

    @Override
    public int hashCode() {
        return Objects.hash(password, newPassword);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("UpdateDbPasswordSpec {");
        // Passes the mask constant instead of the field, so the output is identical whatever the
        // passwords are, including null.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("password = ", PASSWORD_HIDING_MASK), false)).append(',');
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("newPassword = ", PASSWORD_HIDING_MASK), false));
        sb.append("\n").append('}');
        return sb.toString();
    }
}
