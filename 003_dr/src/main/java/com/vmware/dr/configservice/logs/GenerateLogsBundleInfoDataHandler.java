/*
 * Turns a finished bundle-generation task into download details for the client. The request
 * carries a task reference, and TaskUtil looks up that task's info. The task result is read as a
 * bundle info whose key, type, size and URL are copied into a new DownloadLogsData.
 */
package com.vmware.dr.configservice.logs;

import com.vmware.dr.configservice.logs.data.DownloadLogsData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.TaskUtil;
import com.vmware.vim.binding.drConfig.SystemLogBundleInfo;

/**
 * Provides the SRM log bundle's key, type, size and URL from the result
 * of the bundle generation task.
 */
@DrInputType(MoRefData.class)
public class GenerateLogsBundleInfoDataHandler
        implements DrRequestHandler<MoRefData, DownloadLogsData> {

   @Override
   public Promise<DownloadLogsData> handle(MoRefData input,
                                           DrRequestContext context) {
      return TaskUtil.getConfigureTaskInfo(context.service(), input).
            thenApply(taskInfo -> {
               // taskInfo.result is untyped, so the cast requires the referenced task to be one
               // whose result is a SystemLogBundleInfo. Any other result type fails with
               // ClassCastException inside this mapping step.
               SystemLogBundleInfo result =
                     (SystemLogBundleInfo) taskInfo.result;
               DownloadLogsData downloadData = new DownloadLogsData();
               downloadData.setKey(result.getKey());
               downloadData.setType(result.getType());
               downloadData.setSize(result.getSize());
               downloadData.setUrl(result.getUrl());
               return downloadData;
            });
   }
}
