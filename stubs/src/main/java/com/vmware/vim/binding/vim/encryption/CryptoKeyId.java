/*
 * Replacement of the vendor library's vim CryptoKeyId, written from this project's callers: the id
 * of an encryption key and its provider.
 */
package com.vmware.vim.binding.vim.encryption;

import com.vmware.vim.binding.vmodl.DynamicData;

public class CryptoKeyId extends DynamicData {
   private static final long serialVersionUID = 1L;

   public String keyId;
}
