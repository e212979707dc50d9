/*
 * Changes the database password by reading the service content, turning its database manager entry
 * into a callable stub, and passing the current and new passwords to it, answering with an empty
 * result once the remote call completes.
 */
package com.vmware.dr.configservice.password;

import com.vmware.dr.configservice.password.data.ChangeDatabasePasswordData;
import com.vmware.dr.infrastructure.common.data.NoOutputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.DatabaseManager;

@DrInputType(ChangeDatabasePasswordData.class)
public class ChangeDatabasePasswordHandler implements DrRequestHandler<ChangeDatabasePasswordData, NoOutputDrData> {
   @Override
   public Promise<NoOutputDrData> handle(ChangeDatabasePasswordData input, DrRequestContext context) {
      VmomiService service = context.service();

      return service
         .getContent()
         .thenApply(content -> (DatabaseManager) service.createStub(content.dbManager))
         .thenCompose( dbManager -> {
            FuturePromise<Void> promise = new FuturePromise<>();
            dbManager.changePassword(input.getCurrentPassword(), input.getNewPassword(), promise);
            return promise;
         })
         .thenApply(result -> NoOutputDrData.INSTANCE);
   }
}
