/*
 * Answers a request that takes no input by fetching the service content asynchronously. It then
 * maps the deployment value from the content's about-information into a DeploymentType.
 */
package com.vmware.dr.configservice.deployment;

import com.vmware.dr.configservice.deployment.data.DeploymentType;
import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.vmomi.configservice.VmomiService;

@DrInputType
public class DeploymentHandler implements
      DrRequestHandler<NoInputDrData, DeploymentType> {

   @Override
   public Promise<DeploymentType> handle(NoInputDrData input,
         DrRequestContext context) {
      VmomiService service = context.service();
      return service
            .getContent()
            .thenApply(
                  content -> DeploymentType
                        .fromVmodl(content.getAbout().getDeployment()));
   }

}
