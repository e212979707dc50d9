/*
 * Describes one connection parameter for a storage replication adapter: a key, a display name and
 * hint, the entered value, whether it may be omitted, whether it is secret, and its
 * ConnectionParamType. Each property has a chaining method that delegates to its setter, so an
 * instance can be assembled in one expression. equals and hashCode cover all seven fields,
 * including the value. toString hides the value whenever either of two independent secrecy signals
 * is set.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Connection parameter used to connect to a storage replication adapter (SRA).
 */
@Schema(
      description = "Connection parameter used to connect to a storage "
            + "replication adapter (SRA).")
public class ConnectionParam implements DrData {

    /**
     * Key of the connection parameter.
     */
    private String key;

    
    /**
     * Name of the connection parameter.
     */
    private String name;

    
    /**
     * Hint of the connection parameter.
     */
    private String hint;

    
    /**
     * Value of the connection parameter.
     */
    private String value;

    
    /**
     * Denotes if the connection parameter is optional.
     */
    private boolean optional;

    
    /**
     * Denotes if the connection parameter is a password
     */
    private boolean passwordParam;

    
    /**
     * Type of connection parameter.
     */
    private ConnectionParamType type;



    public ConnectionParam key(String key) {
        setKey(key);
        return this;
    }

     /**
     * Key of the connection parameter.
     * @return key
    **/
      @Schema(required = true,
          description = "Key of the connection parameter.")
      @NotBlank
    public String getKey() {
        // @NotBlank rejects a null, empty or whitespace-only key at validation time; name and hint
        // follow the same rule.
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public ConnectionParam name(String name) {
        setName(name);
        return this;
    }

     /**
     * Name of the connection parameter.
     * @return name
    **/
      @Schema(required = true,
          description = "Name of the connection parameter.")
      @NotBlank
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public ConnectionParam hint(String hint) {
        setHint(hint);
        return this;
    }

     /**
     * Hint of the connection parameter.
     * @return hint
    **/
      @Schema(required = true,
          description = "Hint of the connection parameter.")
      @NotBlank
    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public ConnectionParam value(String value) {
        setValue(value);
        return this;
    }

     /**
     * Value of the connection parameter.
     * @return value
    **/
      @Schema(nullable = true,
          description = "Value of the connection parameter.")
    public String getValue() {
        // No constraint applies here, so a null value passes validation, matching the nullable
        // schema. This holds even when isOptional() is false, since nothing ties the two together.
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


    public ConnectionParam optional(boolean optional) {
        setOptional(optional);
        return this;
    }

     /**
     * Denotes if the connection parameter is optional.
     * @return optional
    **/
      @Schema(required = true,
          description = "Denotes if the connection parameter is optional.")
    public boolean isOptional() {
        // A primitive that defaults to false, so a parameter built without calling optional(...)
        // reads as not optional.
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }


    public ConnectionParam passwordParam(boolean passwordParam) {
        setPasswordParam(passwordParam);
        return this;
    }

     /**
     * Denotes if the connection parameter is a password
     * @return passwordParam
    **/
      @Schema(required = true,
          description = "Denotes if the connection parameter is a password")
    public boolean isPasswordParam() {
        // Also defaults to false. toString masks the value when this is true or when the type is
        // PASSWORD.
        return passwordParam;
    }

    public void setPasswordParam(boolean passwordParam) {
        this.passwordParam = passwordParam;
    }


    public ConnectionParam type(ConnectionParamType type) {
        setType(type);
        return this;
    }

     /**
     * Type of connection parameter.
     * @return type
    **/
      @Schema(required = true)
      @NotNull
    public ConnectionParamType getType() {
        // @NotNull makes validation fail when no type was set, because the field starts null.
        return type;
    }

    public void setType(ConnectionParamType type) {
        this.type = type;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ConnectionParam that = (ConnectionParam) o;
        // Secret values take part in equality like any other field. type is an enum, so ==
        // compares its constants directly and also handles null.
        return Objects.equals(this.key, that.key) &&
            Objects.equals(this.name, that.name) &&
            Objects.equals(this.hint, that.hint) &&
            Objects.equals(this.value, that.value) &&
            this.optional == that.optional &&
            this.passwordParam == that.passwordParam &&
            this.type == that.type;
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals, with the booleans boxed by Objects.hash.
        return Objects.hash(key, name, hint, value, optional, passwordParam, type);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConnectionParam {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hint = ", hint), false)).append(",");
        // Password values are masked
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("value = ", type == ConnectionParamType.PASSWORD || passwordParam ? "***" : value), false)).append(",");
        // The value masking above fires when either condition holds. Type USER_NAME with
        // passwordParam true prints ***, and so does PASSWORD with passwordParam false. Only a
        // non-PASSWORD type with passwordParam false, such as ADDRESS with value "host1", prints
        // the real text. A null value in a secret parameter also prints ***.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("optional = ", optional), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("passwordParam = ", passwordParam), false)).append(",");
        // Last member, so no comma follows before the closing brace.
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", type), false));
        sb.append("\n}");
        return sb.toString();
    }
}
