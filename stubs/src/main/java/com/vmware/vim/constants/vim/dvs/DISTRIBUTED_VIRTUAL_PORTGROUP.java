/*
 * Replacement of the vendor library's constants class DISTRIBUTED_VIRTUAL_PORTGROUP, written from this
 * project's callers: the property paths of that managed object type that the callers read
 * through the property collector.
 */
package com.vmware.vim.constants.vim.dvs;

public final class DISTRIBUTED_VIRTUAL_PORTGROUP {
   private DISTRIBUTED_VIRTUAL_PORTGROUP() {
   }

   /** The paths below config. */
   public static final class CONFIG_ {
      private CONFIG_() {
      }

      public static final String BACKING_TYPE = "config.backingType";
      public static final String DISTRIBUTED_VIRTUAL_SWITCH = "config.distributedVirtualSwitch";
   }
}
