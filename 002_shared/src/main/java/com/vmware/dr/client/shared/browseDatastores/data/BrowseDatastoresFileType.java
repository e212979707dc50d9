package com.vmware.dr.client.shared.browseDatastores.data;

/*
 * Enum used to identify the type of a file
 * returned by the datastore browser
 */
public enum BrowseDatastoresFileType {
   /**
    * Folder through VmConfig each match one FileInfo subclass in BrowseDatastoresFileNode; File is
    * the fallback for anything else.
    */
   Folder,
   FloppyImage,
   VmDisk,
   VmLog,
   VmNvram,
   IsoImage,
   VmSnapshot,
   TemplateVmConfig,
   VmConfig,
   File
}
