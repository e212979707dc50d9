/*
 * Resolves a service's PropertyCollector reference asynchronously from its service content;
 * RetrievePropertiesImpl calls this before each retrieval.
 */
package com.vmware.dr.infrastructure.pcutils;

import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.drplugin.VcVmomiService;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

/**
 * Util to hold static utility methods that might be useful
 *  for PC use 
 *
 */
public class Utils {
    
	public static Promise<ManagedObjectReference> getPropertyCollectorForService(VcVmomiService service) {
	    return service.getContent().thenApply((sic) -> 
			sic.getPropertyCollector()
		);
	}	
}
