/*
 * Describes one RDM device within a datastore group as a mutable model: an ID, an optional name
 * and the configuration issue found for it. Each property has a getter, a setter and a fluent
 * method that delegates to the setter and returns this, so calls can be chained. equals, hashCode
 * and toString cover all three fields.
 */
package com.vmware.dr.restapi.srm.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about the RDM found in a datastore group.
 */
@Schema(
   description = "Information about the RDM found in a datastore group."
)
public class DatastoreGroupRdmInfo extends AbstractDrModel {

   /**
    * All fields start null and nothing here fills defaults, so issueType stays null rather than
    * NONE until it is set; callers must treat null and NONE as different.
    */
   private String id = null;
   private String name = null;
   private DatastoreGroupIssueType issueType = null;

   /**
    * Sets id and returns this object.
    *
    * @param id
    *           An identifier of the entity.
    */
   public DatastoreGroupRdmInfo id(String id) {
      setId(id);
      return this;
   }

   /**
    * An identifier of the entity.
    *
    * @return id
    */
   @Schema(
      description = "An identifier of the entity."
   )
   public String getId() {
      return id;
   }

   public void setId(String id) {
      this.id = id;
   }

   /**
    * Sets name and returns this object.
    *
    * @param name
    *           A name of the entity.
    */
   public DatastoreGroupRdmInfo name(String name) {
      setName(name);
      return this;
   }

   /**
    * A name of the entity.
    *
    * @return name
    */
   @Schema(
      description = "A name of the entity.",
      nullable = true
   )
   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Sets issueType and returns this object.
    *
    * @param issueType
    *           Protection group configuration issue types:<ul><li>NONE: No configuration is
    *           present.</li><li>MISSING_PROTECTION: Unassigned datastore needs to be added to the
    *           protection group.</li><li>CONFLICT: Datastore is missing from the protection group
    *           but cannot be included because it is currently protected in a different protection
    *           group.</li><li>NOT_REPLICATED: Cannot protect datastore because underlying storage
    *           devices are not configured for replication.</li></ul>
    */
   public DatastoreGroupRdmInfo issueType(DatastoreGroupIssueType issueType) {
      // Accepts any constant or null without checking it against id or name.
      setIssueType(issueType);
      return this;
   }

   /**
    * Protection group configuration issue types:<ul><li>NONE: No configuration is present.
    * </li><li>MISSING_PROTECTION: Unassigned datastore needs to be added to the protection group.
    * </li><li>CONFLICT: Datastore is missing from the protection group but cannot be included
    * because it is currently protected in a different protection group.</li><li>NOT_REPLICATED:
    * Cannot protect datastore because underlying storage devices are not configured for
    * replication.</li></ul>
    *
    * @return issueType
    */
   public DatastoreGroupIssueType getIssueType() {
      return issueType;
   }

   public void setIssueType(DatastoreGroupIssueType issueType) {
      this.issueType = issueType;
   }


   @Override
   public boolean equals(java.lang.Object o) {
      if (this == o) {
         return true;
      }
      // Uses getClass, so an instance of a subclass with the same three values never equals an
      // instance of this class.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      DatastoreGroupRdmInfo datastoreGroupRdmInfo = (DatastoreGroupRdmInfo)o;
      // Compares each field in a null-safe way; for the enum issueType, Objects.equals comes down
      // to identity of the constant.
      return Objects.equals(id, datastoreGroupRdmInfo.id) &&
         Objects.equals(name, datastoreGroupRdmInfo.name) &&
         Objects.equals(issueType, datastoreGroupRdmInfo.issueType);
   }

   @Override
   public int hashCode() {
      // Hashes the same three fields equals compares, which keeps equal objects on equal hashes.
      return Objects.hash(id, name, issueType);
   }

   @Override
   public String toString() {

      // Produces a header line, then id, name and issueType each indented on its own line with
      // commas between them, then a closing brace line.
      StringBuilder sb = new StringBuilder();
      sb.append("DatastoreGroupRdmInfo {");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("id = ", id), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("name = ", name), false));
      sb.append(",");
      sb.append(StringUtils.indent("\n" + StringUtils.toStringMemberObject("issueType = ", issueType), false));
      sb.append("\n}");

      return sb.toString();
   }
}
