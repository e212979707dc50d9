package com.vmware.dr.ui.tools.utilities;

/**
 * An object that holds resources until it is disposed of.
 */
public interface Disposable {
   /**
    * Releases the resources held by this object.
    */
   void dispose();
}
