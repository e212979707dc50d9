/*
 * Kinds of file system a datastore can have, each mapped to its string value and back through the
 * value field set by the constructor. OTHER stands for any kind not listed. fromValue is the only
 * way back from a string to a constant.
 */
package com.vmware.dr.restapi.srm.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "Type of the file system of a datastore.")
public enum FileSystemType {
   VMFS("VMFS"),

   NFS("NFS"),

   NFS41("NFS41"),

   CIFS("CIFS"),

   VSAN("VSAN"),

   VFFS("VFFS"),

   VVOL("VVOL"),

   PMEM("PMEM"),

   VSAND("VSAND"),

   OTHER("OTHER");

   private final String value;

   FileSystemType(String value) {
      this.value = value;
   }

   /**
    * Scans values() one by one and matches exactly and case-sensitively; an unknown string or null
    * gives null.
    */
   public static FileSystemType fromValue(String text) {
      for (FileSystemType b : FileSystemType.values()) {
         if (String.valueOf(b.value).equals(text)) {
            return b;
         }
      }
      return null;
   }
}
