/*
 * Holds the description of one registered storage replication adapter and of the Docker image and
 * containers behind it, as a mutable bean with a fluent method per field. Each fluent method calls
 * its plain setter and returns this, so calls chain, e.g. new
 * StorageReplicationAdapterInfo().id(a).name(b).imageId(c). The Bean Validation and OpenAPI
 * annotations sit on the getters, so id, name and imageId are checked as non-blank only when a
 * validator runs over an instance, never in the setters. equals, hashCode and toString all cover
 * the same nine fields.
 */
package com.vmware.dr.restapi.config.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.apache.commons.collections.CollectionUtils;

/**
 * Info about a storage replication adapter
 */
@Schema(description = "Information about the storage replication adapter.",
        extensions = {
                @Extension(
                        name = "x-dr-deployment",
                        properties = {
                                @ExtensionProperty(name = "type", value = "SRM")}
                )
        }
)
public class StorageReplicationAdapterInfo implements DrData {
    // id, name and imageId start as null; the @NotBlank on their getters is the only place that
    // requires them to be set.
    private String              id;
    private String              name;
    private String              vendor;
    private String              version;
    private String              helpUrl;
    // Stays null until a non-empty list reaches setRepoTags, which stores the caller's list
    // reference itself, so later changes to that list show through here.
    private List<String>        repoTags;
    private String              imageId;
    // The elements are validated in cascade through @Valid on the getter; a null list skips that
    // cascade.
    private List<SraContainer>  containers;
    // Free-form error text for a failed attempt to read the adapter's details; the schema marks it
    // nullable, and null means there was none.
    private String              error;

    // Like every fluent method here it goes through the setter, so any rule added to a setter also
    // applies to the chained form.
    public StorageReplicationAdapterInfo id(String id) {
        setId(id);
        return this;
    }

    /**
     * Universally unique ID of the storage replication adapter.  This ID is preserved on storage replication adapter upgrades.
     *
     * @return id
     **/
    @NotBlank
    @Schema(example = "EED8D143-C69D-45be-8B86-3F994412A364", required = true, description = "Universally unique identifier of the storage replication adapter which is preserved on storage replication adapter upgrades.")
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StorageReplicationAdapterInfo name(String name) {
        setName(name);
        return this;
    }

    /**
     * Storage replication adapter name.
     *
     * @return name
     **/
    @NotBlank
    @Schema(description = "Name of the storage replication adapter.", required = true)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StorageReplicationAdapterInfo vendor(String vendor) {
        setVendor(vendor);
        return this;
    }

    /**
     * Storage replication adapter vendor.
     *
     * @return vendor
     **/
    @Schema(description = "Storage vendor which owns the storage replication adapter.")
    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public StorageReplicationAdapterInfo version(String version) {
        setVersion(version);
        return this;
    }

    /**
     * Storage replication adapter version.
     *
     * @return the version
     **/
    @Schema(description = "Version of the storage replication adapter.")
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public StorageReplicationAdapterInfo helpUrl(String helpUrl) {
        setHelpUrl(helpUrl);
        return this;
    }

    /**
     * Help URL of the storage replication adapter.
     *
     * @return helpUrl
     **/
    @Schema(description = "URL for on-line documentation for the storage replication adapter.", nullable = true)
    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    // Because setRepoTags skips null or empty input, chaining repoTags with an empty list changes
    // nothing but still returns this.
    public StorageReplicationAdapterInfo repoTags(List<String> repoTags) {
        setRepoTags(repoTags);
        return this;
    }

    /**
     * Repository tags for the storage replication adapter's Docker image.
     *
     * @return repoTags
     **/
    @Schema(description = "List of repository tags of Docker containers instantiated with this storage replication adapter.", format = "[REPOSITORY[:TAG]]")
    public List<String> getRepoTags() {
        return repoTags;
    }

    public void setRepoTags(List<String> repoTags) {
        // Null and empty lists are ignored and the previous tags remain: after
        // repoTags(List.of("a")), a later repoTags(Collections.emptyList()) leaves ["a"] in place,
        // and this setter cannot set the field back to null.
        if(CollectionUtils.isNotEmpty(repoTags)) {
            this.repoTags = repoTags;
        }
    }

    public StorageReplicationAdapterInfo imageId(String imageId) {
        setImageId(imageId);
        return this;
    }

    /**
     * Sha256 ID of the Docker image.
     *
     * @return the imageId
     **/
    @NotBlank
    @Schema(example = "sha256:104b68a269fc1522cd8e68f2649b5380c1f849fbe86c4e2cf29081104f659e03", required = true, description = "Sha256 ID of the Docker image.")
    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    // Unlike repoTags, containers is assigned as given, so a null or empty list does replace the
    // current value.
    public StorageReplicationAdapterInfo containers(List<SraContainer> containers) {
        setContainers(containers);
        return this;
    }

    /**
     * Instance of Docker container implementing the SRA instantiated from the image.
     *
     * @return the containers
     **/
    @Valid
    @Schema(description = "Containers instantiated from the image, if any.")
    public List<SraContainer> getContainers() {
        return containers;
    }

    public void setContainers(List<SraContainer> containers) {
        this.containers = containers;
    }

    public StorageReplicationAdapterInfo error(String error) {
        setError(error);
        return this;
    }

    /**
     * Error which occurs while retrieving the info from the registered storage replication adapter.
     *
     * @return error
     **/
    @Schema(description = "Error which occurs while retrieving the info from the registered storage replication adapter.", nullable = true)
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means an instance of a subclass never
        // equals a plain StorageReplicationAdapterInfo, even with identical fields.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        StorageReplicationAdapterInfo that = (StorageReplicationAdapterInfo) o;
        // Objects.equals treats two nulls as equal. repoTags and containers compare through
        // List.equals, element by element in order, so the same tags in another order make the
        // objects unequal.
        return Objects.equals(id, that.id) &&
               Objects.equals(name, that.name) &&
               Objects.equals(vendor, that.vendor) &&
               Objects.equals(version, that.version) &&
               Objects.equals(helpUrl, that.helpUrl) &&
               Objects.equals(repoTags, that.repoTags) &&
               Objects.equals(imageId, that.imageId) &&
               Objects.equals(containers, that.containers) &&
               Objects.equals(error, that.error);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects get equal hash codes as
        // hash-based collections require.
        return Objects.hash(id, name, vendor, version, helpUrl, repoTags, imageId, containers, error);
    }

    @Override
    public String toString() {
        // Each field goes on a new line as its label plus value through
        // StringUtils.toStringMemberObject, passed through StringUtils.indent. Commas separate the
        // entries, with none after error before the closing brace.
        return "StorageReplicationAdapterInfo {" +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("vendor = ", vendor), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("version = ", version), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("helpUrl = ", helpUrl), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("repoTags = ", repoTags), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("imageId = ", imageId), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("containers = ", containers), false) + "," +
               StringUtils.indent("\n" + StringUtils.toStringMemberObject("error = ", error), false) +
               "\n}";
    }
}
