/*
 * Gives DrModel implementations one shared meta slot holding Metadata, with accessors and with
 * equality, hashing and text output based on that slot alone. Fields that subclasses add take no
 * part in these unless a subclass overrides them.
 */
package com.vmware.dr.restapi.infrastructure.protocol.impl;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.dr.restapi.infrastructure.protocol.DrModel;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.Hidden;

import java.util.Objects;

/**
 * Abstract implementation of a DrModel with base implementations of the DrModel methods.
 */
public abstract class AbstractDrModel implements DrModel {
   /**
    * Stays null until setMeta is called; MetaUtils.extractSelfMetaErrors sets it back to null once
    * it has taken the errors out.
    */
   protected Metadata meta;

   /* Hidden from JSON serialization and swagger */
   @Override
   @JsonIgnore
   @Hidden
   public Metadata getMeta() {
      return this.meta;
   }

   @Override
   public void setMeta(Metadata meta) {
      this.meta = meta;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // This is an exact class match, so instances of two different subclasses are never equal,
      // even when their meta values are equal.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      AbstractDrModel that = (AbstractDrModel) o;
      return Objects.equals(meta, that.meta);
   }

   @Override
   public int hashCode() {
      return Objects.hash(meta);
   }

   @Override
   public String toString() {
      return "AbstractDrModel {"
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("meta = ", this.meta), false) + "\n}";
   }
}
