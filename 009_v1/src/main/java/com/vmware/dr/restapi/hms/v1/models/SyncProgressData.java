/*
 * Holds replication sync progress as an int progress value and four long counters, paired as
 * current and total for checksumming and for transfer. All fields start at zero, and every setter
 * stores its argument as given, with no range check and no relation kept between a current value
 * and its total. Chaining setters return this so a snapshot can be built in one expression, and
 * equals, hashCode and toString read all five fields.
 */
package com.vmware.dr.restapi.hms.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Sync progress information of a replication.
 */
@Schema(
   description = "Information about the sync progress of a replication."
)
public class SyncProgressData extends AbstractDrModel {
   
   /**
    * Zero defaults mean an object that was never filled in looks the same as one reporting no
    * progress.
    */
   private int progress = 0;
   /**
    * Counters are long, so values past Integer.MAX_VALUE (2,147,483,647) fit; this class never
    * compares a current value with its total or divides one by the other.
    */
   private long checksumCurrent = 0L;
   private long checksumTotal = 0L;
   private long transferredCurrent = 0L;
   private long transferredTotal = 0L;

   public SyncProgressData progress(int progress) {
      this.progress = progress;
      return this;
   }

   public int getProgress() {
      return progress;
   }

   public void setProgress(int progress) {
      this.progress = progress;
   }

   public SyncProgressData checksumCurrent(long checksumCurrent) {
      this.checksumCurrent = checksumCurrent;
      return this;
   }

   public long getChecksumCurrent() {
      return checksumCurrent;
   }

   public void setChecksumCurrent(long checksumCurrent) {
      this.checksumCurrent = checksumCurrent;
   }

   public SyncProgressData checksumTotal(long checksumTotal) {
      this.checksumTotal = checksumTotal;
      return this;
   }

   public long getChecksumTotal() {
      return checksumTotal;
   }

   public void setChecksumTotal(long checksumTotal) {
      this.checksumTotal = checksumTotal;
   }

   public SyncProgressData transferredCurrent(long transferredCurrent) {
      this.transferredCurrent = transferredCurrent;
      return this;
   }

   public long getTransferredCurrent() {
      return transferredCurrent;
   }

   public void setTransferredCurrent(long transferredCurrent) {
      this.transferredCurrent = transferredCurrent;
   }

   public SyncProgressData transferredTotal(long transferredTotal) {
      this.transferredTotal = transferredTotal;
      return this;
   }

   public long getTransferredTotal() {
      return transferredTotal;
   }

   public void setTransferredTotal(long transferredTotal) {
      this.transferredTotal = transferredTotal;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      SyncProgressData syncProgress = (SyncProgressData) o;
      // Objects.equals boxes each primitive and compares values, so two snapshots with identical
      // counters are equal.
      return Objects.equals(this.progress, syncProgress.progress)
          && Objects.equals(this.checksumCurrent, syncProgress.checksumCurrent)
          && Objects.equals(this.checksumTotal, syncProgress.checksumTotal)
          && Objects.equals(this.transferredCurrent, syncProgress.transferredCurrent)
          && Objects.equals(this.transferredTotal, syncProgress.transferredTotal);
   }

   @Override
   public int hashCode() {
      // Uses the same five fields as equals; a field added to one must be added to the other.
      return Objects.hash(progress, checksumCurrent, checksumTotal, transferredCurrent, transferredTotal);
   }

   @Override
   public String toString()  {
      // Each field is labelled by StringUtils.toStringMemberObject and indented by
      // StringUtil.indent from the vmomi utilities; entries are joined with commas and the closing
      // brace sits on its own line.
      return "SyncProgressData {" + StringUtil.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("checksumCurrent = ", checksumCurrent), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("checksumTotal = ", checksumTotal), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("transferredCurrent = ", transferredCurrent), false) + "," + StringUtil.indent("\n" + StringUtils.toStringMemberObject("transferredTotal = ", transferredTotal), false) + "\n" +
            '}';
   }
}
