/*
 * Holds two strings, an extension key and a type, and is the value kept in
 * VirtualMachine.managedByInfo. Both start null and are set either by chained methods that return
 * this or by plain setters. Equality and hashing cover exactly these two strings, which lets
 * VirtualMachine.equals compare managed-by details by value instead of by reference.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import java.util.Objects;

public class VirtualMachineManagedByInfo
        extends AbstractDrModel {


    private String extensionKey = null;

    private String type = null;

    /**
     * @param extensionKey
     * @return virtualMachineManagedByInfo
     */
    public VirtualMachineManagedByInfo extensionKey(String extensionKey) {
        // Returns this so it can be chained with type(...) in one expression.
        this.extensionKey = extensionKey;
        return this;
    }


    /**
     * @return extensionKey
     */
    public String getExtensionKey() {
        return extensionKey;
    }

    public void setExtensionKey(String extensionKey) {
        this.extensionKey = extensionKey;
    }


    /**
     * @param type
     * @return virtualMachineManagedByInfo
     */
    public VirtualMachineManagedByInfo type(String type) {
        this.type = type;
        return this;
    }


    /**
     * @return type
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // Requires the exact same class; two instances whose fields are both null count as equal.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VirtualMachineManagedByInfo virtualMachineManagedByInfo = (VirtualMachineManagedByInfo) o;
        return Objects.equals(this.extensionKey, virtualMachineManagedByInfo.extensionKey) &&
                Objects.equals(this.type, virtualMachineManagedByInfo.type);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal instances hash alike.
        return Objects.hash(extensionKey, type);
    }

    @Override
    public String toString() {

        // Prints both fields in declaration order, each indented through StringUtils.indent, with
        // null values handed to toStringMemberObject as they are.
        return "VirtualMachineManagedByInfo {" + StringUtils.indent("\n" + StringUtils.toStringMemberObject("extensionKey = ", this.extensionKey), false) + "," + StringUtils.indent("\n" + StringUtils.toStringMemberObject("type = ", this.type), false) + "\n}";
    }
}
