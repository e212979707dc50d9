/*
 * Holds one advanced-setting entry as a key and a value, with fluent setters for chained
 * construction and value-based equality. When bean validation runs on the getters, the key must be
 * non-blank and the value non-null. The value is typed Object so any kind of setting can be
 * carried, and @Valid cascades validation into it. equals, hashCode and toString all use exactly
 * these two fields, so two entries with the same key and value are interchangeable in sets and
 * maps.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Schema(description = "Value of Site Recovery Manager advanced setting.")
public class OptionValueData
   implements DrData {

   @Override
   public int hashCode() {
      // Hashes the same two fields that equals compares, so equal entries always share a hash
      // code.
      return Objects.hash(key, value);
   }

   /**
    * Delegates to setKey and returns this, so calls chain as new
    * OptionValueData().key("k").value(1).
    */
   public OptionValueData key(String key) {
      setKey(key);
      return this;
   }

    /**
    * ID of the advanced setting.
    * @return key
    **/
   @NotBlank
   @Schema(required = true, description = "ID of the advanced setting.")
   public String getKey() {
      return key;
   }
   public void setKey(String key) {
      this.key = key;
   }
   private String key;


   public OptionValueData value(Object value) {
      setValue(value);
      return this;
   }

    /**
    * Value of the advanced setting. Could be <code>boolean</code>, <code>float</code>, <code>integer</code>, <code>long</code>, <code>string</code> or an item from a choice list.
    * @return value
    **/
   @Valid
@NotNull
   @Schema(required = true, description = "Value of the advanced setting. Could be <code>boolean</code>, <code>float</code>, <code>integer</code>, <code>long</code>, <code>string</code> or an item from a choice list.")
   public Object getValue() {
      return value;
   }
   public void setValue(Object value) {
      this.value = value;
   }
   private Object value;


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Comparing getClass instead of using instanceof means an instance of any subclass never
      // equals a plain OptionValueData, even with the same key and value.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
         OptionValueData optionValueData = (OptionValueData) o;
      return Objects.equals(key, optionValueData.key) &&
         Objects.equals(value, optionValueData.value);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      sb.append("OptionValueData {");
      // Each member goes on its own indented line; the comma separates the key line from the value
      // line, and the trailing newline puts the closing brace on its own line.
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("key = ", key), false)).append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("value = ", value), false)).append("\n");
      sb.append("}");
      return sb.toString();
    }
}
