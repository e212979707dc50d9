/*
 * Reads the results of an update-check task named by the input reference and turns each returned
 * UpdateInfo into an UpdateInfoData. A task that has not completed, or that completed with a null
 * result, yields an empty list rather than an error.
 */
package com.vmware.dr.configservice.update;

import com.vmware.dr.configservice.update.data.UpdateInfoData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.TaskUtil;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.UpdateInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles AvailableUpdatesTask task requests to get available update
 * information.
 */
@DrInputType(MoRefData.class)
public class AvailableUpdatesTaskHandler
      implements DrRequestHandler<MoRefData, DrDataList<UpdateInfoData>> {
   @Override
   public Promise<DrDataList<UpdateInfoData>> handle(MoRefData data,  DrRequestContext context) {
      VmomiService service = context.service();
      // TaskUtil.getConfigureTaskInfo fetches the current info of the task that the MoRefData
      // refers to.
      return TaskUtil.getConfigureTaskInfo(service, data).thenApply(info -> {
         UpdateInfo[] result = null;
         // The result is cast only when the task reports complete. While it is still running,
         // result stays null and the handler returns the empty list.
         if (info.complete) {
            result = (UpdateInfo[]) info.getResult();
         }
         if (result == null) {
            return DrDataList.empty();
         }
         // Collecting with ArrayList::add relies on DrDataList being an ArrayList. Each element
         // goes through UpdateInfoData.fromVmodl in array order.
         return Arrays.stream(result).map(UpdateInfoData::fromVmodl)
               .collect(DrDataList<UpdateInfoData>::new, ArrayList::add,
                        ArrayList::addAll);
      });
   }
}
