/*
 * Recovery status values that RelatedGroupData keeps next to a separate text label.
 */
package com.vmware.dr.client.shared.data.groups;

public enum RecoveryStatus {

   Unknown,

   Cleanup,

   PartiallyRecovered,
   Ready,

   RecoveryComplete,
   RecoveryInProgress,
   ReprotectInProgress,

   PartiallyReprotected,
   TestComplete,
   TestInProgress
}
