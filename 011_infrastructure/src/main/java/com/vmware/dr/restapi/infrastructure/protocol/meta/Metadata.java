/*
 * Holds the errors reported about a response payload as a set of MetaError, merging additions so
 * that equal errors appear once. getErrors returns null for an empty set, which together with
 * NON_NULL keeps the errors key out of JSON. addParentNameToErrors lets MetaUtils prefix every
 * stored error's path as errors move up a model tree.
 */
package com.vmware.dr.restapi.infrastructure.protocol.meta;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.validation.Valid;

import org.apache.commons.collections.CollectionUtils;

@Schema(description = "Response meta data. Contains data about the response payload data.")
public class Metadata {
    protected Set<MetaError> errors;

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Valid
    @Schema(description = "Response payload data errors.")
    public Set<MetaError> getErrors() {
        // Returns null for both a null set and an empty set; otherwise it returns a read-only view
        // of the live set, not a copy.
        return CollectionUtils.isNotEmpty(errors) ? Collections.unmodifiableSet(errors) : null;
    }

    public void setErrors(Collection<MetaError> errors) {
        errors = MixedUtil.toNonNullElements(errors);
        // Replaces the set with a new HashSet copy, so later changes to the passed collection do
        // not reach it.
        this.errors = errors != null ? new HashSet<>(errors) : null;
    }

    public void addErrors(Collection<MetaError> errors) {
        errors = MixedUtil.toNonNullElements(errors);
        if (errors != null) {
            // The set is created only when there is something to add, so a fresh instance still
            // returns null from getErrors.
            if (this.errors == null) {
                this.errors = new HashSet<>();
            }
            this.errors.addAll(errors);
        }
    }

    public Metadata errors(Collection<MetaError> errors) {
        setErrors(errors);
        return this;
    }

    public void addParentNameToErrors(String parentFieldName) {
        if (this.errors != null) {
            // Changes each stored error in place; no new set is built.
            this.errors.forEach(error -> error.addParentName(parentFieldName));
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Metadata metadata = (Metadata) o;
        return Objects.equals(errors, metadata.errors);
    }

    @Override
    public int hashCode() {
        return Objects.hash(errors);
    }

    @Override
    public String toString() {
        return "Metadata {" + StringUtils.indent("\n" + StringUtils.toStringMemberObject("errors = ", this.errors), false)
               + "\n}";
    }
}
