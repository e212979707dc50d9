/*
 * Describes one validation error in a response: a code, a message and a field path kept as a deque
 * of name fragments. setFieldPath starts the path with the field's own name, and addParentName
 * prepends enclosing names as the error is carried up through nested models. getFieldPath then
 * joins the fragments into the JSON "field" value. setFieldPath must run before addParentName or
 * getFieldPath, because the deque is null until then.
 */
package com.vmware.dr.restapi.infrastructure.protocol.meta;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.vmware.dr.restapi.infrastructure.utils.DrStringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.StringUtils;

@Schema(description = "Response metadata error")
public class MetaError {
   private static final String PATH_FIELD_DELIMITER = ".";

   private String code;
   private String message;
   /**
    * Ordered outermost first: the last element is the name given to setFieldPath, and the ones
    * before it were added by addParentName.
    */
   private Deque<String> fieldPath;

   @Schema(description = "Error code")
   public String getCode() {
      return this.code;
   }

   public void setCode(String code) {
      this.code = code;
   }

   public MetaError code(String code) {
      setCode(code);
      return this;
   }

   @Schema(description = "Error message")
   public String getMessage() {
      return this.message;
   }

   public void setMessage(String message) {
      this.message = message;
   }

   public MetaError message(String message) {
      setMessage(message);
      return this;
   }

   @JsonProperty("field")
   @NotNull
   @Schema(description = "JSONPath of the entity field that causes this error.", required = true)
   public String getFieldPath() {
      // Joins the fragments with "." after passing each one through DrStringUtils.camelToSnake,
      // and stops at the first null fragment. Example: after setFieldPath("vmName"),
      // addParentName("vms[0]") and addParentName("$"), the deque is ["$", "vms[0]", "vmName"].
      // The result is those three fragments, each converted, separated by dots.
      StringBuilder sb = new StringBuilder();
      Iterator<String> it = this.fieldPath.iterator();
      boolean isFirstElement = true;
      while (it.hasNext()) {
         String indexFieldPathFragment = it.next();
         if (indexFieldPathFragment == null) {
            break;
         }
         if (!isFirstElement) {
            sb.append(PATH_FIELD_DELIMITER);
         }
         String formattedFragment = DrStringUtils.camelToSnake(indexFieldPathFragment);
         sb.append(formattedFragment);
         if (isFirstElement) {
            isFirstElement = false;
         }
      }
      return sb.toString();
   }

   public void setFieldPath(String fieldPath) {
      // Discards any parent names added earlier, so the path restarts from this single fragment.
      this.fieldPath = new LinkedList<>();
      this.fieldPath.add(fieldPath);
   }

   public MetaError fieldPath(String fieldPath) {
      setFieldPath(fieldPath);
      return this;
   }

   public void addParentName(String parentFieldName) {
      // Blank or null names are skipped, so a model passed without a field name adds nothing to
      // the path.
      if (StringUtils.isNotBlank(parentFieldName)) {
         this.fieldPath.addFirst(parentFieldName);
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
      MetaError metaError = (MetaError) o;
      return Objects.equals(code, metaError.code)
             && Objects.equals(message, metaError.message)
             && Objects.equals(fieldPath, metaError.fieldPath);
   }

   @Override
   public int hashCode() {
      return Objects.hash(code, message, fieldPath);
   }

   @Override
   public String toString() {
      return "MetaError {"
             + com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
                + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("code = ", this.code), false) + ","
             + com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
                + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("message = ", this.message), false) + ","
             + com.vmware.dr.ui.tools.utilities.StringUtils.indent("\n"
                + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("fieldPath = ", this.fieldPath), false)
             + "\n}";
   }
}
