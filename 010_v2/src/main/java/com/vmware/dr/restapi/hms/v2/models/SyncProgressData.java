/*
 * Carries progress counters for a replication sync: an overall percentage plus current and total
 * pairs for the checksum phase and the data-transfer phase. Every counter starts at zero, so a
 * fresh instance reports no progress and no known totals. Fluent setters return this for chaining,
 * and bean getters and setters serve serialization. The class only stores numbers: it neither
 * derives progress from the pairs nor checks that a current value stays at or below its total, and
 * its schema is marked nullable.
 */
package com.vmware.dr.restapi.hms.v2.models;

import com.vmware.dr.restapi.infrastructure.protocol.impl.AbstractDrModel;
import com.vmware.dr.ui.tools.utilities.StringUtils;
import com.vmware.vim.vmomi.core.util.StringUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Objects;

/**
 * Information about the sync progress of a replication
 */

@Schema(description = "Information about the sync progress of a replication.", nullable = true)
public class SyncProgressData extends AbstractDrModel {

  /**
   * Set independently of the counters, never recomputed: with checksumCurrent 50 of checksumTotal
   * 200, progress stays at whatever was last set, not 25.
   */
  private int progress = 0;

  /**
   * long, so counts above Integer.MAX_VALUE fit; this class fixes no unit.
   */
  private long checksumCurrent = 0;

  private long checksumTotal = 0;

  /**
   * Paired with transferredTotal in the same way as the checksum pair; no ordering between the two
   * phases is enforced here.
   */
  private long transferredCurrent = 0;

  private long transferredTotal = 0;

  public SyncProgressData progress(int progress) {
    this.progress = progress;
    return this;
  }

  /**
   * the synchronization percentage between source and replica vms
   * @return progress
  **/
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

  /**
   * the amount of completed checksum process
   * @return checksumCurrent
  **/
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

  /**
   * the amount of total checksum process for synchronization between source and replica vms
   * @return checksumTotal
  **/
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

  /**
   * the amount of completed of data transfer process
   * @return transferredCurrent
  **/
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

  /**
   * the amount of total data transfer process
   * @return transferredTotal
  **/
  public long getTransferredTotal() {
    return transferredTotal;
  }

  public void setTransferredTotal(long transferredTotal) {
    this.transferredTotal = transferredTotal;
  }

  /**
   * Exact-class match, then all five counters compared by value after boxing, so two snapshots
   * with identical numbers are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SyncProgressData syncProgress = (SyncProgressData) o;
    return Objects.equals(this.progress, syncProgress.progress) &&
        Objects.equals(this.checksumCurrent, syncProgress.checksumCurrent) &&
        Objects.equals(this.checksumTotal, syncProgress.checksumTotal) &&
        Objects.equals(this.transferredCurrent, syncProgress.transferredCurrent) &&
        Objects.equals(this.transferredTotal, syncProgress.transferredTotal);
  }

  /**
   * Covers the same five values as equals, keeping the two consistent.
   */
  @Override
  public int hashCode() {
    return Objects.hash(progress, checksumCurrent, checksumTotal, transferredCurrent, transferredTotal);
  }

  /**
   * Indentation comes from StringUtil.indent while each member line is built by
   * StringUtils.toStringMemberObject; output is one field per line, comma separated, closed by a
   * brace on its own line.
   */
  @Override
  public java.lang.String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SyncProgressData {");
    sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("progress = ", progress), false)).append(",");
    sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("checksumCurrent = ", checksumCurrent), false)).append(",");
    sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("checksumTotal = ", checksumTotal), false)).append(",");
    sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("transferredCurrent = ", transferredCurrent), false)).append(",");
    sb.append(StringUtil.indent("\n" + StringUtils.toStringMemberObject("transferredTotal = ", transferredTotal), false));
    sb.append("\n}");
    return sb.toString();
  }

}
