/*
 * Models the configuration error attached to a replication: it extends Error, is marked as DrData,
 * and adds no fields of its own. equals compares the inherited fields of two instances of exactly
 * this class, hashCode wraps the superclass hash, and toString nests the superclass text under a
 * super label.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

@Schema(description = "If the configurationState is ERROR, this property is set with a value describing the error in more detail. If the configurationState contains some other value, then this property is empty." ,nullable = true)
public class ReplicationInfoConfigurationError extends Error implements DrData {

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return super.equals(o);
  }

  @Override
  public int hashCode() {
    return Objects.hash(super.hashCode());
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("ReplicationInfoConfigurationError {");
    sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));
    sb.append("\n}");
    return sb.toString();
  }
}
