/*
 * Models a configuration error as a subclass of Error that also implements DrData, adding no
 * fields and overriding only equality, hashing and the string form.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * If the configurationState is ERROR, this property is set with a value describing the error in more detail.If the configurationState contains some other value, then this property is empty.
 */
@Schema(description = "If the configurationState is ERROR, this property is set with a value describing the error in more detail.If the configurationState contains some other value, then this property is empty.")
public class ReplicationInfoConfigurationError extends Error implements DrData {
  /**
   * Compares no fields of its own and defers to the superclass equals for two instances of exactly
   * this class.
   */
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
    // Wraps super.hashCode() in Objects.hash, so the result depends only on the superclass hash.
    return Objects.hash(super.hashCode());
  }

  @Override
  public String toString() {

    StringBuilder sb = new StringBuilder();
    sb.append("ReplicationInfoConfigurationError {");

    // Embeds the superclass string after "super = ", passed through StringUtils.indent.
    sb.append(StringUtils.indent("\nsuper = " + super.toString(), false));

    sb.append("\n}");
    return sb.toString();
  }
}
