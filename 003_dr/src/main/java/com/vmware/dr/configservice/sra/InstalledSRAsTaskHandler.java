/*
 * Looks up the configure task named by the given reference and, once that task is complete,
 * returns the SRA images it produced, each converted to SraImageInfoData. A task that is not yet
 * complete gives the same empty list as a completed task with no result, so callers cannot tell
 * the two apart from the answer alone.
 */
package com.vmware.dr.configservice.sra;

import com.vmware.dr.configservice.sra.data.SraImageInfoData;
import com.vmware.dr.infrastructure.common.data.MoRefData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.TaskUtil;
import com.vmware.vim.binding.drConfig.sra.SraImage;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Handles the task for returning the installed SRAs.
 */
@DrInputType(MoRefData.class)
public class InstalledSRAsTaskHandler implements
    DrRequestHandler<MoRefData, DrDataList<SraImageInfoData>> {

    @Override
    public Promise<DrDataList<SraImageInfoData>> handle(MoRefData taskRef,
        DrRequestContext ctx) {
        return TaskUtil.getConfigureTaskInfo(ctx.service(), taskRef)
            .thenApply(cti -> {
                SraImage[] infos = null;
                if (cti.complete) {
                    // The result is cast straight to SraImage[]; a result of any other type throws
                    // ClassCastException and fails the chain.
                    infos = (SraImage[]) cti.getResult();
                }

                if (infos == null) {
                    return DrDataList.empty();
                } else {
                    return Arrays.stream(infos)
                        .map(SraImageInfoData::fromVmodl)
                        .collect(DrDataList<SraImageInfoData>::new,
                            ArrayList<SraImageInfoData>::add,
                            ArrayList<SraImageInfoData>::addAll);
                }
            });
    }
}
