/*
 * Replacement of the vendor library's vim VirtualEthernetCard, written from this project's
 * callers: a network adapter of a VM.
 */
package com.vmware.vim.binding.vim.vm.device;

import com.vmware.vim.binding.vmodl.DynamicData;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

public class VirtualEthernetCard extends VirtualDevice {
   private static final long serialVersionUID = 1L;

   /** An adapter backed by a standard network. */
   public static class NetworkBackingInfo extends DeviceBackingInfo {
      private static final long serialVersionUID = 1L;

      public ManagedObjectReference network;
   }

   /** The port of a distributed virtual switch an adapter is connected to. */
   public static class PortConnection extends DynamicData {
      private static final long serialVersionUID = 1L;

      public String portgroupKey;
   }

   /** An adapter backed by a port of a distributed virtual switch. */
   public static class DistributedVirtualPortBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;

      public PortConnection port;
   }

   /** An adapter backed by an opaque network, by the network's id. */
   public static class OpaqueNetworkBackingInfo extends BackingInfo {
      private static final long serialVersionUID = 1L;

      public String opaqueNetworkId;
   }
}
