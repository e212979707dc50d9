/*
 * Describes one inventory mapping between a primary object and a secondary object, each held as a
 * MoRefData. Each side can also have a display name, a parent, a parent-name flag, an extra DrData
 * payload and a folder tree array. Reverse mapping state is kept in two separate fields, a
 * ReverseMappingType and a free-form string, and no method keeps them in step; hasReverseMapping
 * reads only the enum. All state is plain fields set through constructors or setters in any order,
 * and toString dumps every field for logging.
 */
package com.vmware.dr.client.shared.data.mappings;

import com.vmware.dr.client.shared.data.FolderTreeData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class InventoryMappingData implements DrData {

   /**
    * fromInteger maps integers with an explicit switch rather than by ordinal, so the integer tied
    * to each constant stays fixed even if constants are reordered or added.
    */
   public enum ReverseMappingType {
      // Order matches the integer values handled by fromInteger
      Yes,
      Different,
      No;

      /**
       * Converts an integer to a constant: 0 gives Yes, 1 gives Different and 2 gives No. A null
       * input or any other number, such as 3 or -1, gives null rather than throwing, so callers
       * must handle a null result.
       */
      public static ReverseMappingType fromInteger(
            final Integer value) {
         // Checking null first is required because switching on a null Integer unboxes it and
         // throws NullPointerException.
         if (value == null) {
            return null;
         }

         switch (value) {
            case 0:
               return Yes;
            case 1:
               return Different;
            case 2:
               return No;
            default:
               return null;
         }
      };

      /**
       * super.toString() is Enum's default and yields the constant name, so Different prints as
       * "ReverseMappingType {", then an indented name=Different line, then "}". Because of this
       * override, string concatenation of a constant gives this wrapped form; use name() when the
       * bare constant name is needed.
       */
      @Override
      public String toString() {
         return "ReverseMappingType {"
         + StringUtil.indent("\nname=" + super.toString(), false)
         + "\n}";
      }

   };

   /**
    * These are the mapped objects on each side. The four-argument and two-argument constructors
    * set both, while the no-argument constructor leaves them null.
    */
   private MoRefData _primaryObject;
   private MoRefData _secondaryObject;
   private MoRefData _parentPrimaryObject;
   /**
    * Both parent-name flags start false and change only through their setters; nothing in this
    * class ties them to the parent object fields.
    */
   private boolean _primaryParentNameUsed = false;
   private boolean _secondaryParentNameUsed = false;
   private MoRefData _parentSecondaryObject;

   /**
    * This per-mapping flag is false by default and has no link here to the spec-level flag in
    * InventoryMappingsSpecData.
    */
   private boolean preserveExistingMapping;

   private String _primaryObjectName;
   private String _secondaryObjectName;
   /**
    * This is the free-form string counterpart of the reverse mapping type. It is stored and
    * returned as given and is never derived from or checked against _hasReverseMappingType.
    */
   private String hasReverseMappingString;
   /**
    * Defaults to No, so a freshly built mapping reports hasReverseMapping as false until a type is
    * set.
    */
   private ReverseMappingType _hasReverseMappingType = ReverseMappingType.No;
   private MoRefData _reverseRecoveryObject;

   /**
    * These extra per-object payloads are typed only as DrData, so any DrData implementation can be
    * attached. This class reads them only in toString.
    */
   private DrData _primaryObjectAdditionalData;
   private DrData _secondaryObjectAdditionalData;
   private DrData _primaryParentObjectAdditionalData;
   private DrData _secondaryParentObjectAdditionalData;
   private DrData _reverseRecoveryObjectAdditionalData;

   /**
    * Folder tree arrays for each side and for the reverse recovery object; each is null until set.
    */
   private FolderTreeData[] _primaryFolderTreeData;
   private FolderTreeData[] _secondaryFolderTreeData;
   private FolderTreeData[] _reverseFolderTreeData;

   /**
    * Sets both objects and their names; parents, flags and extra data keep their defaults of null,
    * false and No.
    */
   public InventoryMappingData(MoRefData primaryObject, String primaryName,
      MoRefData secondaryObject, String secondaryName) {
      this._primaryObjectName = primaryName;
      this._secondaryObjectName = secondaryName;
      this._primaryObject = primaryObject;
      this._secondaryObject = secondaryObject;
   }

   /**
    * Sets only the two objects, leaving both names null.
    */
   public InventoryMappingData(final MoRefData primaryObject, final MoRefData secondaryObject) {
      this._primaryObject = primaryObject;
      this._secondaryObject = secondaryObject;
   }

   /**
    * Leaves every reference field null and the reverse type at No, for callers that fill the
    * object through setters.
    */
   public InventoryMappingData() {
   }

   public MoRefData getPrimaryObject() {
      return this._primaryObject;
   }

   public void setPrimaryObject(final MoRefData primaryObject) {
      this._primaryObject = primaryObject;
   }

   public MoRefData getSecondaryObject() {
      return this._secondaryObject;
   }

   public void setSecondaryObject(final MoRefData secondaryObject) {
      this._secondaryObject = secondaryObject;
   }

   public MoRefData getParentPrimaryObject() {
      return this._parentPrimaryObject;
   }

   public void setParentPrimaryObject(final MoRefData parentPrimaryObject) {
      this._parentPrimaryObject = parentPrimaryObject;
   }

   public boolean isPrimaryParentNameUsed() {
      return this._primaryParentNameUsed;
   }

   public void setPrimaryParentNameUsed(final boolean primaryParentNameUsed) {
      this._primaryParentNameUsed = primaryParentNameUsed;
   }

   public boolean isSecondaryParentNameUsed() {
      return this._secondaryParentNameUsed;
   }

   public void setSecondaryParentNameUsed(final boolean secondaryParentNameUsed) {
      this._secondaryParentNameUsed = secondaryParentNameUsed;
   }

   public MoRefData getParentSecondaryObject() {
      return this._parentSecondaryObject;
   }

   public void setParentSecondaryObject(final MoRefData parentSecondaryObject) {
      this._parentSecondaryObject = parentSecondaryObject;
   }

   public boolean isPreserveExistingMapping() {
      return this.preserveExistingMapping;
   }

   public void setPreserveExistingMapping(final boolean preserveExistingMapping) {
      this.preserveExistingMapping = preserveExistingMapping;
   }

   public String getPrimaryObjectName() {
      return this._primaryObjectName;
   }

   public void setPrimaryObjectName(final String primaryObjectName) {
      this._primaryObjectName = primaryObjectName;
   }

   public String getSecondaryObjectName() {
      return this._secondaryObjectName;
   }

   public void setSecondaryObjectName(final String secondaryObjectName) {
      this._secondaryObjectName = secondaryObjectName;
   }

   /**
    * @return Boolean value, indicating whether the reverse recovery
    * association exists (that is hasReverseMappingType is "yes" or "different")
    */
   public boolean hasReverseMapping() {
      // Compares only against No, so Yes and Different give true. A null type also gives true, and
      // fromInteger produces null for null or unknown integers. The string field plays no part in
      // the result.
      return (this._hasReverseMappingType != ReverseMappingType.No) ? true : false;
   }

   /**
    * @return String value which represents the hasReverseMapping value.
    */
   public String getHasReverseMappingString() {
      return this.hasReverseMappingString;
   }

   /**
    * Stores the string without parsing it, so it can disagree with the enum. Callers that need
    * hasReverseMapping to reflect the string must also call setHasReverseMappingType.
    */
   public void setHasReverseMappingString(final String hasReverseMapping) {
      this.hasReverseMappingString = hasReverseMapping;
   }

   /**
    * @return The ReverseMappingType enum corresponding to the hasReverseMapping value.
    */
   public ReverseMappingType getHasReverseMappingType() {
      return this._hasReverseMappingType;
   }

   public void setHasReverseMappingType(final ReverseMappingType hasReverseMappingType) {
      // Accepts null, after which getHasReverseMappingType returns null and hasReverseMapping
      // returns true.
      this._hasReverseMappingType = hasReverseMappingType;
   }

   public MoRefData getReverseRecoveryObject() {
      return this._reverseRecoveryObject;
   }

   /**
    * Stores the reverse recovery object independently of the reverse mapping type;
    * hasReverseMapping does not look at it.
    */
   public void setReverseRecoveryObject(final MoRefData reverseRecoveryObjectAssociation) {
      this._reverseRecoveryObject = reverseRecoveryObjectAssociation;
   }

   public DrData getPrimaryObjectAdditionalData() {
      return this._primaryObjectAdditionalData;
   }

   public void setPrimaryObjectAdditionalData(final DrData primaryObjectAdditionalData) {
      this._primaryObjectAdditionalData = primaryObjectAdditionalData;
   }

   public DrData getSecondaryObjectAdditionalData() {
      return this._secondaryObjectAdditionalData;
   }

   public void setSecondaryObjectAdditionalData(final DrData secondaryObjectAdditionalData) {
      this._secondaryObjectAdditionalData = secondaryObjectAdditionalData;
   }

   public DrData getPrimaryParentObjectAdditionalData() {
      return this._primaryParentObjectAdditionalData;
   }

   public void setPrimaryParentObjectAdditionalData(
         final DrData primaryParentObjectAdditionalData) {
      this._primaryParentObjectAdditionalData = primaryParentObjectAdditionalData;
   }

   public DrData getSecondaryParentObjectAdditionalData() {
      return this._secondaryParentObjectAdditionalData;
   }

   public void setSecondaryParentObjectAdditionalData(
         final DrData secondaryParentObjectAdditionalData) {
      this._secondaryParentObjectAdditionalData = secondaryParentObjectAdditionalData;
   }

   public DrData getReverseRecoveryObjectAdditionalData() {
      return this._reverseRecoveryObjectAdditionalData;
   }

   public void setReverseRecoveryObjectAdditionalData(
         final DrData reverseRecoveryObjectAdditionalData) {
      this._reverseRecoveryObjectAdditionalData = reverseRecoveryObjectAdditionalData;
   }

   public FolderTreeData[] getPrimaryFolderTreeData() {
      return this._primaryFolderTreeData;
   }

   /**
    * Keeps the caller's array itself rather than a copy, so later edits to that array show through
    * the getter. The same holds for the secondary and reverse folder tree arrays.
    */
   public void setPrimaryFolderTreeData(final FolderTreeData[] primaryFolderTreeData) {
      this._primaryFolderTreeData = primaryFolderTreeData;
   }

   public FolderTreeData[] getSecondaryFolderTreeData() {
      return this._secondaryFolderTreeData;
   }

   public void setSecondaryFolderTreeData(final FolderTreeData[] secondaryFolderTreeData) {
      this._secondaryFolderTreeData = secondaryFolderTreeData;
   }

   public FolderTreeData[] getReverseFolderTreeData() {
      return this._reverseFolderTreeData;
   }

   public void setReverseFolderTreeData(final FolderTreeData[] reverseFolderTreeData) {
      this._reverseFolderTreeData = reverseFolderTreeData;
   }

   @Override
   public String toString() {
      // Builds one block in which each of the twenty fields sits on its own newline-prefixed line
      // passed through StringUtil.indent. The lines are joined by commas and the block closes with
      // a brace on a new line. Each label repeats the field name, and a new field appears in the
      // output only if it is added here by hand.
      return "InventoryMappingData {"
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_primaryObject = ", this._primaryObject),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_secondaryObject = ", this._secondaryObject),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_parentPrimaryObject = ", this._parentPrimaryObject),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_primaryParentNameUsed = ", this._primaryParentNameUsed),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_secondaryParentNameUsed = ", this._secondaryParentNameUsed),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_parentSecondaryObject = ", this._parentSecondaryObject),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "preserveExistingMapping = ", this.preserveExistingMapping),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_primaryObjectName = ", this._primaryObjectName),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_secondaryObjectName = ", this._secondaryObjectName),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "hasReverseMappingString = ", this.hasReverseMappingString),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_hasReverseMappingType = ", this._hasReverseMappingType),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_reverseRecoveryObject = ", this._reverseRecoveryObject),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_primaryObjectAdditionalData = ", this._primaryObjectAdditionalData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_secondaryObjectAdditionalData = ", this._secondaryObjectAdditionalData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_primaryParentObjectAdditionalData = ", this._primaryParentObjectAdditionalData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_secondaryParentObjectAdditionalData = ", this._secondaryParentObjectAdditionalData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_reverseRecoveryObjectAdditionalData = ", this._reverseRecoveryObjectAdditionalData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_primaryFolderTreeData = ", this._primaryFolderTreeData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_secondaryFolderTreeData = ", this._secondaryFolderTreeData),
         false)
      + ","
      + StringUtil.indent("\n" + StringUtils.toStringMemberObject(
         "_reverseFolderTreeData = ", this._reverseFolderTreeData),
         false)
      + "\n}";
   }



}
