/*
 * Validates, builds and takes apart colon-separated tagging URIs of the form
 * urn:vmomi:<type>:<value>[:<guid>], and converts them to and from ManagedObjectReference objects.
 * Every parser splits on ":" and reads fixed positions: type is field 2, value is field 3 and the
 * optional guid is field 4. The builders always write GLOBAL as the guid. The format checks throw
 * IllegalArgumentException, while the converters and getTaggingMoRefVal do no checking of their
 * own.
 */
package com.vmware.dr.client.shared.inventory.util;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import java.net.URI;

/**
 * This class contains utility functions that are related only to the moref URIs of tagging services,
 * e.g. InventoryServiceCategory and InventoryServiceTag.
 */
public class MoRefUtils {
   private static final String _morefDelimiter = ":";
   private static final String _moRefIndex0 = "urn";
   private static final String _moRefIndex1 = "vmomi";
   private static final int _moRefTypeIndex = 2;
   private static final int _moRefValueIndex = 3;
   private static final int _moRefGuidIndex = 4;
   private static final int _moRefLengthWithGuid = 5;
   private static final int _moRefLengthWithoutGuid = 4;

   public static final String INVENTORY_SERVICE_TAG = "InventoryServiceTag";
   public static final String GLOBAL_GUID = "GLOBAL";
   public static final String INVENTORY_SERVICE_CATEGORY = "InventoryServiceCategory";

   private static void moRefUriSanityCheck(String[] fields) throws IllegalArgumentException {

      // Because && binds tighter than ||, a field count other than 4 or 5 short-circuits before
      // fields[0] or fields[1] are read. An empty string splits to one field and is rejected here.
      // The urn and vmomi prefixes are compared case-sensitively, unlike the type and guid checks
      // below.
      if (fields.length != _moRefLengthWithGuid && fields.length != _moRefLengthWithoutGuid
            || !fields[0].equals(_moRefIndex0) || !fields[1].equals(_moRefIndex1)) {
         throw new IllegalArgumentException("Invalid moRef URI");
      }
   }

   private static void taggingObjectIdFormatCheck(String objectId, String type)
         throws IllegalArgumentException {
      String[] fields = objectId.split(_morefDelimiter);

      MoRefUtils.moRefUriSanityCheck(fields);
      // a tagging id must carry the GLOBAL guid, so a URI without guid is rejected
      if (fields.length != _moRefLengthWithGuid
            || !fields[_moRefTypeIndex].equalsIgnoreCase(type)
            || !fields[_moRefGuidIndex].equalsIgnoreCase(GLOBAL_GUID)) {
         throw new IllegalArgumentException("Invalid tagging id format");
      }
   }

   public static void tagIdFormatCheck(String tagId) throws IllegalArgumentException {
      taggingObjectIdFormatCheck(tagId, INVENTORY_SERVICE_TAG);
   }

   public static void categoryIdFormatCheck(String categoryId) throws IllegalArgumentException {
      taggingObjectIdFormatCheck(categoryId, INVENTORY_SERVICE_CATEGORY);
   }

   public static ManagedObjectReference createTaggingMoRef(String uri) {
      String[] fields = uri.split(_morefDelimiter);
      // The input must have at least four fields. Any guid in the input is ignored and GLOBAL is
      // used instead; for example "urn:vmomi:InventoryServiceTag:t1:GLOBAL" gives type
      // InventoryServiceTag and value t1.
      return new ManagedObjectReference(fields[_moRefTypeIndex], fields[_moRefValueIndex],
                  GLOBAL_GUID);
   }

   public static ManagedObjectReference createTaggingMoRef(URI uri) {
      return createTaggingMoRef(uri.toString());
   }

   public static String createTaggingMoRefUri(ManagedObjectReference managedObjectReference) {
      // Argument 2 is the delimiter, reused between every pair of parts, so type Tag and value t1
      // produce "urn:vmomi:Tag:t1:GLOBAL". tagIdFormatCheck accepts such a URI when the type
      // matches InventoryServiceTag, ignoring case.
      return String.format("%1$s%2$s%3$s%2$s%4$s%2$s%5$s%2$s%6$s", _moRefIndex0, _morefDelimiter,
            _moRefIndex1, managedObjectReference.getType(), managedObjectReference.getValue(),
            GLOBAL_GUID);
   }

   public static String createTaggingMoRefUri(String type, String value) {
      return String.format("%1$s%2$s%3$s%2$s%4$s%2$s%5$s%2$s%6$s", _moRefIndex0, _morefDelimiter,
            _moRefIndex1, type, value, GLOBAL_GUID);
   }

   public static String getTaggingMoRefVal(String uri) {
      String[] fields = uri.split(_morefDelimiter);
      return fields[_moRefValueIndex];
   }

   public static String stripGuidFromObjectUri(String uri) {
      String[] fields = uri.split(_morefDelimiter);
      try {
         // Only URIs of four or five fields that start with urn:vmomi are rebuilt; anything else
         // is returned unchanged. "urn:vmomi:InventoryServiceTag:t1:GLOBAL" becomes
         // "urn:vmomi:InventoryServiceTag:t1", and a four-field URI comes back as it went in.
         moRefUriSanityCheck(fields);
      } catch (IllegalArgumentException e) {
         return uri;
      }
      return String.format("%s:%s:%s:%s", fields[0], fields[1], fields[2], fields[3]);
   }
}
