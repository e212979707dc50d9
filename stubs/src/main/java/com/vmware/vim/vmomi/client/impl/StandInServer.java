/*
 * Part of the replacement of the vendor library's VMOMI client, written from this project's
 * callers: the seam to the stand-in servers. A stand-in server, registered in StandInRegistry for
 * a host and port, resolves each managed object reference a stub is made for to the object that
 * carries out the stub's calls.
 */
package com.vmware.vim.vmomi.client.impl;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public interface StandInServer {
   /**
    * The object that carries out calls on the reference, or null if the server holds no such
    * object (the call then fails with ManagedObjectNotFound).
    * <p>
    * A call m(a, b, Future f) on a stub is carried out by the object's public method m(a, b) if it
    * has one (its result or exception completes f), else by its method m(a, b, Future) (which
    * completes f itself); a call without a Future by the method of the same parameters.
    */
   Object getManagedObject(ManagedObjectReference ref);
}
