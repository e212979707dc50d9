/*
 * Replacement of the vendor library's phonehome ConsentConfigurationService, written from this
 * project's callers: the phone-home service object that reports the consent settings.
 */
package com.vmware.vim.binding.phonehome.service;

import com.vmware.vim.binding.phonehome.data.ConsentConfigurationData;
import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ConsentConfigurationService extends ManagedObject {
   void get(Future<ConsentConfigurationData> result);
}
