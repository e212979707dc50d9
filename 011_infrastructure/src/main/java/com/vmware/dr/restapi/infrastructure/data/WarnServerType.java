/*
 * The kind of server a warning (e.g. about its certificate) is about; name is the word the
 * messages show (written from the callers in 002_shared).
 */
package com.vmware.dr.restapi.infrastructure.data;

public enum WarnServerType {
   VC, SRM, HMS;

   public final String name = name();
}
