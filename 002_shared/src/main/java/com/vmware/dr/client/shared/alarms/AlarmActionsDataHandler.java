/*
 * Carries out a user action on one triggered vCenter alarm, either acknowledging it or resetting
 * it to green. The handler finds the alarm's vCenter, reads the alarm manager reference from the
 * service content, and builds an alarm manager stub from both. It then issues the vCenter call and
 * resolves to an empty DrData once that call finishes.
 */
package com.vmware.dr.client.shared.alarms;

import com.vmware.dr.client.shared.alarms.data.AlarmActionData;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.topology.client.view.Server;
import com.vmware.dr.restapi.topology.client.vmomi.Service;
import com.vmware.dr.restapi.topology.client.vmomi.vc.VcService;
import com.vmware.vim.binding.vim.ManagedEntity;
import com.vmware.vim.binding.vim.alarm.AlarmManager;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles alarm action requests.
 */
@DrInputType(AlarmActionData.class)
public class AlarmActionsDataHandler implements FreeRequestHandler {

   private static final Logger LOGGER = LoggerFactory.getLogger(AlarmActionsDataHandler.class);

   /**
    * {@inheritDoc}
    */
   @Override
   public Promise<DrData> handle(final DrData input, final FreeHandlerContext context) {
      // The cast relies on the DrInputType annotation, which declares AlarmActionData as this
      // handler's input.
      AlarmActionData actionData = (AlarmActionData)input;

      // The server is chosen by the alarm reference's server GUID, so the action runs against the
      // vCenter that owns the alarm.
      Promise<VcService> vcServicePromise = context.view()
                                                   .<com.vmware.dr.restapi.topology.client.view.vc.VcServer>getServerBy(actionData.getAlarmRef().getServerGuid())
                                                   .thenApply(Server::service);
      // This reuses vcServicePromise, so the service is resolved once and serves both the content
      // lookup and the stub creation.
      Promise<ManagedObjectReference> alarmManagerRefPromise =
         vcServicePromise.thenCompose(Service::getContent).thenApply(content -> content.alarmManager);

      return vcServicePromise.thenCombineCompose(alarmManagerRefPromise, (service, alarmManagerRef) -> {
         AlarmManager alarmManager = (AlarmManager)service.createStub(alarmManagerRef);

         FuturePromise<Void> fp = new FuturePromise<>();

         ManagedObjectReference entity = actionData.getEntity();
         // AlarmDataBuilder reports root-folder alarms with a "ServiceInstance" entity, so this
         // maps that entity back to the real root folder before calling vCenter.
         if ("ServiceInstance".equals(entity.getType())) {
            entity = VcVmodlUtil.getRootFolder(entity.getServerGuid());
         }

         switch (actionData.getActionType()) {
            case Acknowledge:
               LOGGER.trace("Acknowledge alarm {} on entity {}", actionData.getAlarmRef(), entity);
               alarmManager.acknowledgeAlarm(actionData.getAlarmRef(), entity, fp);
               break;
            case ResetToGreen:
               LOGGER.trace("Reset to green alarm {} on entity {}", actionData.getAlarmRef(), entity);
               alarmManager.setAlarmStatus(actionData.getAlarmRef(), entity, ManagedEntity.Status.green, fp);
               break;

            default:
               // Any action type other than the two above throws here, before any vCenter call is
               // made.
               throw new IllegalArgumentException("Unknown alarm action type!");
         }

         // fp is completed by the asynchronous alarm manager call, and its Void result is then
         // replaced by DrData.EMPTY.
         return fp;
      }).thenApply(aVoid -> DrData.EMPTY);
   }
}
