/*
 * Holds the navigation links of a list response: next, self and previous, each an HrefDrData that
 * may be null. Chainable setters such as next(...) return this, so an instance can be built in one
 * expression. Equality, hashing and text output all use the three links.
 */
package com.vmware.dr.restapi.infrastructure.protocol.meta;

import com.vmware.dr.restapi.infrastructure.data.HrefDrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import org.hibernate.validator.constraints.URL;

@Schema(description = "Response meta links")
public class MetaLinks {
   /**
    * None of the links is required; a link that was never set stays null and is compared as null
    * in equals.
    */
   private HrefDrData next;
   private HrefDrData self;
   private HrefDrData previous;

   @URL
   @Schema(description = "Next entity link")
   public HrefDrData getNext() {
      return this.next;
   }

   public void setNext(HrefDrData next) {
      this.next = next;
   }

   public MetaLinks next(HrefDrData next) {
      setNext(next);
      return this;
   }

   @URL
   @Schema(description = "This entity link")
   public HrefDrData getSelf() {
      return this.self;
   }

   public void setSelf(HrefDrData self) {
      this.self = self;
   }

   public MetaLinks self(HrefDrData self) {
      setSelf(self);
      return this;
   }

   @URL
   @Schema(description = "Previous entity link")
   public HrefDrData getPrevious() {
      return this.previous;
   }

   public void setPrevious(HrefDrData previous) {
      this.previous = previous;
   }

   public MetaLinks previous(HrefDrData previous) {
      setPrevious(previous);
      return this;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      MetaLinks metaLinks = (MetaLinks) o;
      // Two instances are equal only when all three links match under HrefDrData equality, with
      // two nulls counting as a match.
      return Objects.equals(next, metaLinks.next)
             && Objects.equals(self, metaLinks.self)
             && Objects.equals(previous, metaLinks.previous);
   }

   @Override
   public int hashCode() {
      return Objects.hash(next, self, previous);
   }

   @Override
   public String toString() {
      return "MetaLinks {"
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("next = ", this.next), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("self = ", this.self), false) + ","
             + StringUtils.indent("\n" + StringUtils.toStringMemberObject("previous = ", this.previous), false)
             + "\n}";
   }
}
