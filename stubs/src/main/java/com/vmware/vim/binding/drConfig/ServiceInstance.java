/*
 * Replacement of the vendor library's drConfig ServiceInstance, written from this project's
 * callers: the root object of the appliance config service (content, sessions, password).
 */
package com.vmware.vim.binding.drConfig;

import com.vmware.vim.binding.vmodl.ManagedObject;
import com.vmware.vim.vmomi.core.Future;

public interface ServiceInstance extends ManagedObject {
   void getContent(Future<ServiceInstanceContent> result);

   void login(String userName, String password, String locale, Future<Void> result);

   void logout(Future<Void> result);

   void ChangePassword(String userName, String currentPassword, String newPassword,
         Future<Void> result);
}
