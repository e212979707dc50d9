/*
 * Checks whether the host and port given in the input can be reached, using
 * ConnectionUtils.isReachable, and answers with the outcome wrapped in BooleanDrData. No remote
 * service stub is involved, and the context is not used.
 */
package com.vmware.dr.configservice.certificate;

import com.vmware.dr.configservice.certificate.data.PscData;
import com.vmware.dr.configservice.utils.ConnectionUtils;
import com.vmware.dr.infrastructure.common.data.BooleanDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

@DrInputType(PscData.class)
public class HostReachableHandler implements
   DrRequestHandler<PscData, BooleanDrData> {

   @Override
   public Promise<BooleanDrData> handle(PscData input,
      DrRequestContext context) {
      // Promises.from adapts the check's result into this Promise type so it can be mapped with
      // thenApply.
      return Promises
         .from(ConnectionUtils.isReachable(input.getPscHost(), input.getPscPort()))
         .thenApply(BooleanDrData::new);
   }
}
