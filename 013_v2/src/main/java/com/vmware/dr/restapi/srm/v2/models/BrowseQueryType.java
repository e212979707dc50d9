/*
 * Lists the browse query types and parses one from text that gives either its position in
 * declaration order or its exact name.
 */
package com.vmware.dr.restapi.srm.v2.models;

import io.swagger.v3.oas.annotations.media.Schema;

/**
 * Definition for query types.
 *
 */
@Schema(description = "Browse query type:"
      + "<ul><li>VM_DISK</li><li>FLOPPY_IMAGE</li><li>ISO_IMAGE</li>"
      + "<li>VM_CONFIG_FILES</li><li>ALL_FILES</li><li>FOLDERS</li></ul>")
public enum BrowseQueryType {
   VM_DISK,
   FLOPPY_IMAGE,
   ISO_IMAGE,
   VM_CONFIG_FILES,
   ALL_FILES,
   FOLDERS;

   /**
    * Numeric text is an index, so "2" gives ISO_IMAGE; other text must match a name exactly, so
    * "FOLDERS" matches but "folders" returns null, and so does null input.
    */
   public static BrowseQueryType fromString(String text) {
      try {
         return BrowseQueryType.values()[Integer.parseInt(text)];
      } catch (NumberFormatException ex) {
         for(BrowseQueryType b : BrowseQueryType.values()) {
            if (b.name().equals(text)) {
               return b;
            }
         }
      }
      return null;
   }
}
