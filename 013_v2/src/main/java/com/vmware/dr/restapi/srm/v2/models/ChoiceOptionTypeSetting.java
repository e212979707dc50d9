/*
 * Describes an advanced setting of choice type by its set of allowed choices. The setter copies
 * whatever collection it receives into a new HashSet, so duplicates collapse, order is lost and
 * equality ignores order.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Holds details about a advanced setting of type Choice.
 *
 */

@Schema(description = "Choice settings details.")
public class ChoiceOptionTypeSetting implements DrData {

   /**
    * Null until a setter runs; until then equals and hashCode treat it as null.
    */
   private Set<String> choices;

   public ChoiceOptionTypeSetting choices(Collection<String> choices) {
      setChoices(choices);
      return this;
   }

   /**
    * List of choices. Initialized when the advanced setting is of type
    * {@code CHOICE}.
    *
    */
   @Schema(description = "List of choices. Initialized when the advanced setting is of type <code>CHOICE<code>.")
   public Set<String> getChoices() {
      // Returns the internal set itself, so changes made through it alter this object.
      return choices;
   }

   public void setChoices(Collection<String> choices) {
      // The copy detaches this set from the caller's collection: passing ["a", "b", "a"] stores
      // two entries, and passing null leaves choices unset.
      this.choices = choices == null ? null : new HashSet<>(choices);
   }


   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      ChoiceOptionTypeSetting choiceOptionTypeSetting = (ChoiceOptionTypeSetting) o;
      return Objects.equals(choices, choiceOptionTypeSetting.choices
      );
   }

   @Override
   public int hashCode() {
      return Objects.hash(choices);
   }

   @Override
   public String toString() {

      StringBuilder sb = new StringBuilder();
      sb.append("ChoiceOptionTypeSetting {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("choices = ", choices), false));
      sb.append("\n}");
      return sb.toString();
   }
}
