/*
 * Bundles a list of ConnectionParam entries under a key, a name and an optional hint. It extends
 * AbstractDrModel, is marked @DrModel, and its schema names ConnectionParamGroupDrResponseEntity
 * as a subtype. Chaining methods route through the setters. equals and hashCode combine the
 * inherited model state with the four local fields, and validation cascades into every parameter
 * in the list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

/**
 * Connection parameters group used to connect to a storage replication adapter
 * (SRA).
 */
@DrModel
@Schema(
      description = "Connection parameters group used to connect to a storage"
            + " replication adapter (SRA).",
      subTypes = { ConnectionParamGroupDrResponseEntity.class})
public class ConnectionParamGroup extends AbstractDrModel {

    /**
     * Name of the connection parameters group.
     */
    private String name;

    
    /**
     * Hint of the connection parameters group.
     */
    private String hint;

    
    /**
     * Key of the connection parameters group.
     */
    private String key;

    
    /**
     * Array of connection parameters used to connect to a storage replication
     * adapter (SRA).
     */
    private List<ConnectionParam> connectionParams;



    public ConnectionParamGroup name(String name) {
        setName(name);
        return this;
    }

     /**
     * Name of the connection parameters group.
     * @return name
    **/
      @Schema(required = true,
          description = "Name of the connection parameters group.")
      @NotBlank
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public ConnectionParamGroup hint(String hint) {
        setHint(hint);
        return this;
    }

     /**
     * Hint of the connection parameters group.
     * @return hint
    **/
      @Schema(nullable = true,
          description = "Hint of the connection parameters group.")
    public String getHint() {
        // Unlike name and key, hint has no @NotBlank, so a null or blank hint passes validation.
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }


    public ConnectionParamGroup key(String key) {
        setKey(key);
        return this;
    }

     /**
     * Key of the connection parameters group.
     * @return key
    **/
      @Schema(required = true,
          description = "Key of the connection parameters group.")
      @NotBlank
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    public ConnectionParamGroup connectionParams(List<ConnectionParam> connectionParams) {
        setConnectionParams(connectionParams);
        return this;
    }

     /**
     * Array of connection parameters used to connect to a storage replication adapter (SRA).
     * @return connectionParams
    **/
      @Schema(required = true,
          description = "Array of connection parameters used to connect to"
                + " a storage replication adapter (SRA).")
      @Valid
      @NotEmpty
    public List<ConnectionParam> getConnectionParams() {
        // @NotEmpty rejects both null and an empty list. @Valid runs each ConnectionParam's own
        // constraints, so a single blank key inside the list fails the whole group.
        return connectionParams;
    }

    public void setConnectionParams(List<ConnectionParam> connectionParams) {
        // Stores the caller's list itself rather than a copy. Later changes made through the
        // caller's reference show up in this group and in its equals and hashCode.
        this.connectionParams = connectionParams;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Equality here also requires the AbstractDrModel part to match, through super.equals.
        if (!super.equals(o)) {
            return false;
        }
        ConnectionParamGroup that = (ConnectionParamGroup) o;
        // List equality goes element by element in order, so the same parameters in a different
        // order make two groups unequal.
        return Objects.equals(this.name, that.name) &&
            Objects.equals(this.hint, that.hint) &&
            Objects.equals(this.key, that.key) &&
            Objects.equals(this.connectionParams, that.connectionParams);
    }

    @Override
    public int hashCode() {
        // super.hashCode() is included to stay consistent with the super.equals check.
        return Objects.hash(super.hashCode(), name, hint, key, connectionParams);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ConnectionParamGroup {");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("hint = ", hint), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false)).append(",");
        sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("connectionParams = ", connectionParams), false));
        sb.append("\n}");
        return sb.toString();
    }
}
