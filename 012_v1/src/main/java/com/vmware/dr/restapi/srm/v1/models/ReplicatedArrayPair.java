/*
 * Describes one replicated array pair returned by the API. It carries the pair's MoRef id and
 * name, three status flags (replicated datastores present, device discovery running, stretched
 * storage supported), and the local and optional remote array managers. Only the id has a fluent
 * setter that returns this; every other field is set through a plain void setter. equals, hashCode
 * and toString cover all seven fields, while inherited AbstractDrModel state is left out of
 * equality.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.emitter.annotations.DrModel;
import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@DrModel
@Schema(
        description = "Details about a replicated array pair.",
        subTypes = { ReplicatedArrayPairDrResponseEntity.class }
)
public class ReplicatedArrayPair extends AbstractDrModel {

    // The annotation marks the id as a DrStorageReplicatedArrayPair reference; nothing in this
    // class checks its format.
    @MoRef(types = { "DrStorageReplicatedArrayPair" })
    private String id;

    // Because this returns this, it can start a chain such as new
    // ReplicatedArrayPair().id(pairId). The other setters return void and cannot continue the
    // chain.
    public ReplicatedArrayPair id(String id) {
        this.id = id;
        return this;
    }

    /**
     * An ID of the replicated array pair.
     *
     * @return The ID of the replicated array pair.
     */
    @Schema(
            description = "An ID of the replicated array pair."
    )
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String name;

    /**
     * The name of the replicated array pair.
     *
     * @return The name of the replicated array pair.
     */
    @Schema(
            description = "The name of the replicated array pair."
    )
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // As a primitive this defaults to false, so a pair whose flag was never set cannot be told
    // apart from one explicitly marked as having no replicated datastores.
    private boolean hasReplicatedDatastores;

    /**
     * Whether there are any replicated datastores residing on the array pair.
     *
     * @return {@code true} if there are replicated datastores residing on the array pair;
     *         {@code false} otherwise.
     */
    @Schema(
            description = "Whether there are any replicated datastores residing on the array pair."
    )
    public boolean isHasReplicatedDatastores() {
        // Under the bean is-prefix convention this getter maps to a property named
        // hasReplicatedDatastores, so renaming the method changes the JSON field.
        return hasReplicatedDatastores;
    }

    public void setHasReplicatedDatastores(boolean hasReplicatedDatastores) {
        this.hasReplicatedDatastores = hasReplicatedDatastores;
    }

    // Also a primitive defaulting to false; true only while device discovery is reported as
    // running.
    private boolean discoveringDevices;

    /**
     * The flag denoting if there is a running task for the device discovery.
     *
     * @return {@code true} if there is a running task for the device discovery;
     *         {@code false} otherwise
     */
    @Schema(
            description = "Denotes if there is a running task for the device discovery."
    )
    public boolean isDiscoveringDevices() {
        return discoveringDevices;
    }

    public void setDiscoveringDevices(boolean discoveringDevices) {
        this.discoveringDevices = discoveringDevices;
    }

    // Defaults to false, meaning stretched storage is treated as unsupported until the flag is
    // set.
    private boolean stretchedStorageSupported;

    /**
     * The flag denoting if the array pair supports stretched storage.
     *
     * @return {@code true} if the array pair supports stretched storage;
     *         {@code false} otherwise
     */
    @Schema(
            description = "A flag denoting if the array pair supports stretched storage."
    )
    public boolean isStretchedStorageSupported() {
        return stretchedStorageSupported;
    }

    public void setStretchedStorageSupported(boolean stretchedStorageSupported) {
        this.stretchedStorageSupported = stretchedStorageSupported;
    }

    // Held by reference and null until set; it is compared and hashed through ArrayManager's own
    // equals and hashCode.
    private ArrayManager localArrayManager;

    /**
     * Details about the local array manager.
     *
     * @return The local array manager details.
     */
    @Schema(
            description = "Details about the local array manager."
    )
    public ArrayManager getLocalArrayManager() {
        return localArrayManager;
    }

    public void setLocalArrayManager(ArrayManager localArrayManager) {
        this.localArrayManager = localArrayManager;
    }

    // Null unless a remote manager was set, which the description treats as the pair having no
    // remote manager.
    private ArrayManager remoteArrayManager;

    /**
     * Details about the remote array manager, if any.
     *
     * @return The remote array manager details, if there is remote array manager
     */
    @Schema(
            description = "Details about the remote array manager, if any."
    )
    public ArrayManager getRemoteArrayManager() {
        return remoteArrayManager;
    }

    public void setRemoteArrayManager(ArrayManager remoteArrayManager) {
        this.remoteArrayManager = remoteArrayManager;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison means a ReplicatedArrayPairDrResponseEntity never equals a plain
        // ReplicatedArrayPair with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ReplicatedArrayPair that = (ReplicatedArrayPair) o;
        // The booleans are compared with == first, then the references with Objects.equals, so
        // nulls on both sides count as equal.
        return hasReplicatedDatastores == that.hasReplicatedDatastores &&
                discoveringDevices == that.discoveringDevices &&
                stretchedStorageSupported == that.stretchedStorageSupported &&
                Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                Objects.equals(localArrayManager, that.localArrayManager) &&
                Objects.equals(remoteArrayManager, that.remoteArrayManager);
    }

    @Override
    public int hashCode() {
        // Boxes the three flags and combines all seven fields that equals uses, so equal pairs
        // always produce the same hash.
        return Objects.hash(
                id,
                name,
                hasReplicatedDatastores,
                discoveringDevices,
                stretchedStorageSupported,
                localArrayManager,
                remoteArrayManager);
    }

    @Override
    public String toString() {
        // Prints each field on its own indented line in declaration order, separated by commas,
        // with the closing brace on the last line. Null managers are passed to
        // StringUtils.toStringMemberObject unchanged.
        return "ReplicatedArrayPair {" +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) +
                "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) +
                "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("hasReplicatedDatastores = ",
                        hasReplicatedDatastores), false) +
                "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("discoveringDevices = ",
                        discoveringDevices), false) +
                "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("stretchedStorageSupported = ",
                        stretchedStorageSupported), false) +
                "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("localArrayManager = ",
                        localArrayManager), false) +
                "," +
                StringUtils.indent("\n" + StringUtils.toStringMemberObject("remoteArrayManager = ",
                        remoteArrayManager), false) +
                "\n}";
    }
}
