/*
 * Copies a DiskInfo binding object into a bean through fromVmodl and works out the used percentage
 * from the used and total sizes at that moment. The setters do not recompute _percentsUsed, so
 * changing either size afterwards leaves the percentage stale.
 */
package com.vmware.dr.configservice.diskMonitor.data;

import com.vmware.dr.protocol.DrData;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.binding.drConfig.DiskInfo;
import com.vmware.vim.vmomi.core.util.StringUtil;

public class DiskInfoData implements DrData {
   private String _name;
   private String _partitionName;
   private String _description;
   private long _usedSize;
   private long _totalSize;
   private double _percentsUsed;

   /**
    * info must be non-null, because every field is read from it without a check.
    */
   public static DiskInfoData fromVmodl(DiskInfo info) {
      DiskInfoData data = new DiskInfoData();
      data.setDescription(info.description);
      data.setName(info.name);
      data.setPartitionName(info.partitionName);
      data.setTotalSize(info.totalSize);
      data.setUsedSize(info.usedSize);

      // Multiplying by 100.0 makes the division floating point, so the long sizes neither truncate
      // nor overflow as integer math would. For example, used 1 and total 3 gives 33.333... A
      // total of zero gives infinity when used is positive, and NaN when used is also zero.
      final double percentsValue = (info.usedSize * 100.0) / info.totalSize;
      // Rounds to two decimals: 33.333... times 100 is 3333.33, Math.round gives 3333, and
      // dividing by 100.0 gives 33.33. Math.round turns NaN into 0, so zero used out of zero total
      // reports 0.0.
      data.setPercentsUsed(Math.round(percentsValue * 100.0) / 100.0);

      return data;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public String getPartitionName() {
      return _partitionName;
   }

   public void setPartitionName(String partitionName) {
      _partitionName = partitionName;
   }

   public String getDescription() {
      return _description;
   }

   public void setDescription(String description) {
      _description = description;
   }

   public long getUsedSize() {
      return _usedSize;
   }

   public void setUsedSize(long usedSize) {
      _usedSize = usedSize;
   }

   public long getTotalSize() {
      return _totalSize;
   }

   public void setTotalSize(long totalSize) {
      _totalSize = totalSize;
   }

   public double getPercentsUsed() {
      return _percentsUsed;
   }

   public void setPercentsUsed(double percentsUsed) {
      _percentsUsed = percentsUsed;
   }

   @Override
   public String toString() {
      return "DiskInfoData {" +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_name = ",
                  _name), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_partitionName = ",
                  _partitionName), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_description = ",
                  _description), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_usedSize = ",
                  _usedSize), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_totalSize = ",
                  _totalSize), false) + "," +
            StringUtil.indent("\n" + StringUtils.toStringMemberObject("_percentsUsed = ",
                  _percentsUsed), false) + "\n}";
   }
}
