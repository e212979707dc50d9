/*
 * Reports which datastores were not configured as placeholder datastores after a remove action, as
 * a list of datastore references. It is a plain DrData holder whose equality, hash and text form
 * all derive from that one list.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.data.annotations.MoRef;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Objects;

import javax.validation.constraints.NotEmpty;

/**
 * Result of the remove datastores from placeholder datastore action.
 */
@Schema(
    description = "Details about the datastores which are not configured as placeholder datastores.",
    nullable = true
)
public class RemoveDatastoreResult implements DrData {
  /**
   * When bean validation runs, NotEmpty rejects both a null list and an empty list. Each element
   * is annotated by MoRef as a Datastore reference.
   */
  @NotEmpty
  private List<@MoRef(types = "Datastore") String> notConfiguredDatastores;

  @Schema(
      description = "The list of datastores that are not configured as placeholder datastores.",
      nullable = true
  )
  public List<String> getNotConfiguredDatastores() {
    // Returns the stored list itself, not a copy.
    return notConfiguredDatastores;
  }

  public void setNotConfiguredDatastores(List<String> notConfiguredDatastores) {
    // Keeps the caller's list, so later changes to it are visible through the getter.
    this.notConfiguredDatastores = notConfiguredDatastores;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RemoveDatastoreResult that = (RemoveDatastoreResult) o;
    // Objects.equals handles null on either side, and list equality depends on order.
    return Objects.equals(notConfiguredDatastores, that.notConfiguredDatastores);
  }

  @Override
  public int hashCode() {
    return Objects.hash(notConfiguredDatastores);
  }

  @Override
  public String toString() {
    return "RemoveDatastoreResult {"
        + StringUtils.indent("\n"
        + StringUtils.toStringMemberObject(
        "notConfiguredDatastores = ", notConfiguredDatastores), false)
        + "\n"
        + "}";
  }
}
