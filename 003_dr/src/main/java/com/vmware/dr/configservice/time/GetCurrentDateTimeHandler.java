/*
 * Reads the appliance's current date and time and returns it wrapped in CalendarDrData. It fetches
 * the service content, creates an ApplianceManager stub from it, calls getCurrentDateTime with a
 * FuturePromise callback, and then converts the Calendar it receives.
 */
package com.vmware.dr.configservice.time;

import com.vmware.dr.infrastructure.common.data.CalendarDrData;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;

import java.util.Calendar;

@DrInputType
public class GetCurrentDateTimeHandler implements DrRequestHandler<NoInputDrData, CalendarDrData> {

   @Override
   public Promise<CalendarDrData> handle(NoInputDrData input, DrRequestContext ctx) {
      VmomiService service = ctx.service();
      return service.getContent()
            .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
            .thenCompose(am -> {
               // Returned from thenCompose, so the chain resumes only after the remote call
               // delivers its Calendar.
               FuturePromise<Calendar> promise = new FuturePromise<>();
               am.getCurrentDateTime(promise);
               return promise;
            })
            .thenApply(CalendarDrData::new);
   }
}
