/*
 * Describes the entity that manages a virtual machine through an extension key and a type string,
 * and is held by VirtualMachine as managedByInfo. Like VirtualMachine, it offers chaining setters
 * that return this alongside plain getters and setters. Equality, hashing and printing all use
 * both fields. The schema marks the object nullable, which fits a VirtualMachine whose
 * managedByInfo field is still at its default of null.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about a entity that manages this vm
 **/
@Schema(nullable = true)
public class VirtualMachineManagedByInfo extends AbstractDrModel {
    private String extensionKey;
    
    private String type;
    
    /**
     * The extension key.
     **/
    public VirtualMachineManagedByInfo extensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
        return this;
    }

    @Schema(description = "The extension key.")
    public String getExtensionKey() {
        return extensionKey;
    }
    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    /**
     * The type.
     **/
    public VirtualMachineManagedByInfo type(String type) {
        this.type = type;
        return this;
    }

    @Schema(description = "The type.")
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass check means an instance of any subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VirtualMachineManagedByInfo virtualMachineManagedByInfo =
                (VirtualMachineManagedByInfo) o;
        // Objects.equals treats two nulls as equal, so two fresh instances with neither field set
        // are equal and, through Objects.hash, hash alike.
        return Objects.equals(this.extensionKey, virtualMachineManagedByInfo.extensionKey)
                && Objects.equals(this.type, virtualMachineManagedByInfo.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(extensionKey, type);
    }

    @Override
    public String toString()  {
        // Prints extensionKey and then type, each on an indented line separated by a comma, with
        // the closing brace on its own line.
        return "VirtualMachineManagedByInfo {"
                + StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ",
                        this.extensionKey), false)
                + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ",
                        this.type), false)
                + "\n}";
    }

}
