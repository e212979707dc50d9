/*
 * Replacement of the vendor library's vim vm ConfigInfo, written from this project's callers: the
 * configuration of a VM that property paths under "config" read (template flag, hardware, extra
 * configuration options, fault tolerance role, managing extension, files' location, hardware
 * version, replication configuration).
 */
package com.vmware.vim.binding.vim.vm;

import com.vmware.vim.binding.vim.ext.ManagedByInfo;
import com.vmware.vim.binding.vim.option.OptionValue;
import com.vmware.vim.binding.vmodl.DynamicData;

public class ConfigInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String name;
   public boolean template;
   public VirtualHardware hardware;
   public OptionValue[] extraConfig;
   public FaultToleranceConfigInfo ftInfo;
   public ManagedByInfo managedBy;
   public FileInfo files;
   public String version;
   public ReplicationConfigSpec repConfig;
}
