/*
 * Resolves a display name for an SRM object reference. The two root folders get localized names
 * without any server call. Folder subtypes are re-typed as DrFolder, and for types listed in
 * TYPE_TO_NAME_PROPERTY the mapped property is read through PCUtil.retrieveProperty. Types not in
 * the map resolve to an empty string instead of failing.
 */
package com.vmware.dr.client.shared.srmObjects;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.data.StringDrData;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrInputType;
import com.vmware.dr.restapi.infrastructure.requestHandlers.FreeRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.handlerContext.FreeHandlerContext;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.constants.dr.SERVICE_INSTANCE;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;
import com.vmware.vim.constants.dr.replication.PROTECTED_VM;
import com.vmware.vim.constants.dr.replication.PROTECTION_GROUP;

import java.util.HashMap;
import java.util.Map;

@DrInputType(MoRefData.class)
public class SrmObjectNameDataHandler implements FreeRequestHandler {

   /**
    * Maps an object type to the property that holds its name. It is filled once in the static
    * block and only read afterwards. Both protection-group types share the basic-settings name,
    * while folders and VirtualMachine use plain "name".
    */
   private static Map<String, String> TYPE_TO_NAME_PROPERTY = new HashMap<>();

   static {
      TYPE_TO_NAME_PROPERTY.put(
            "DrReplicationVmProtectionGroup",
            PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      TYPE_TO_NAME_PROPERTY.put(
            "DrReplicationStorageProfileProtectionGroup",
            PROTECTION_GROUP.BASIC_SETTINGS_.NAME);
      TYPE_TO_NAME_PROPERTY
            .put("DrFolder", "name");
      TYPE_TO_NAME_PROPERTY.put(
            "DrRecoveryRecoveryPlan",
            RECOVERY_PLAN.INFO_.NAME);
      TYPE_TO_NAME_PROPERTY.put(
            "DrServiceInstance",
            SERVICE_INSTANCE.CONTENT_.SITE_NAME);
      TYPE_TO_NAME_PROPERTY.put("VirtualMachine", "name");
      TYPE_TO_NAME_PROPERTY.put("DrReplicationProtectedVm", PROTECTED_VM.PRODUCTION_VM_INFO_.NAME);
   }

   @Override
   public Promise<StringDrData> handle(DrData input,
         FreeHandlerContext context) {
      MoRefData moref = (MoRefData) input;

      // Root folders get a localized name instead of a retrieved property
      switch (moref.getValue()) {
         case "DrReplicationRootFolder":
            return Promises.resolve(new StringDrData(
                  SharedL10N.localize("replicationRootFolder.name")));

         case "DrRecoveryRootFolder":
            return Promises.resolve(new StringDrData(SharedL10N
                  .localize("recoveryRootFolder.name")));

         default:
            // The view is cast to SrmServersView, so this handler needs an SRM view in its context
            // even though it is a free handler.
            SrmServersView view = (SrmServersView) context.view();

            // DrRecoveryFolder and DrReplicationFolder are treated as DrFolder
            if ("DrReplicationFolder".equals(moref.getType())
                  || "DrRecoveryFolder".equals(moref.getType())) {
               moref = new MoRefData(ClientUtils.createMoRef(
                     "DrFolder",
                     moref.getValue(),
                     moref.getServerGuid()));
            }

            // Example: a DrReplicationFolder reference with value "f1" is rewritten above to
            // DrFolder "f1". That type is found in the map, so its "name" property is retrieved
            // and wrapped in StringDrData.
            if (TYPE_TO_NAME_PROPERTY.containsKey(moref.getType())) {
               Promise<String> namePromise = PCUtil
                     .retrieveProperty(
                           view,
                           moref,
                           TYPE_TO_NAME_PROPERTY.get(moref.getType()));
               return namePromise
                     .thenApply(StringDrData::new);
            }

            // Unmapped types resolve at once to an empty name rather than an error, so the caller
            // receives a value for every input that reaches this point.
            return Promises.resolve(new StringDrData(""));
      }
   }
}
