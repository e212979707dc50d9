/*
 * Replacement of the vendor library's pbm line-of-service info, written from this project's
 * callers: the kind of service a capability schema belongs to.
 */
package com.vmware.vim.binding.pbm.capability.provider;

import com.vmware.vim.binding.vmodl.DynamicData;

public class LineOfServiceInfo extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String lineOfService;
}
