/*
 * Declares an asynchronous source of VcServer entries, each carrying its HMS and SRM
 * registrations, delivered through a Promise.
 */
package com.vmware.dr.plugin.ls;

import com.vmware.dr.plugin.model.VcServer;
import com.vmware.dr.ui.tools.reactive.Promise;

import java.util.List;

public interface ServiceDiscovery {

   /**
    * Get registrations of VC, SRM and HMS servers from Lookup Service (LS).
    */
   Promise<List<VcServer>> getVcRegistrations();

}
