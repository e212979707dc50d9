/*
 * Replacement of the vendor library's drConfig DatabaseManager, written from this project's
 * callers: the appliance's embedded database.
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface DatabaseManager extends ManagedObject {
   void changePassword(String currentPassword, String newPassword, Future<Void> result);
}
