package com.vmware.dr.client.shared.alarms.data;

/**
 * Describes what action is needed on one or more alarms.
 */
public enum AlarmActionType {
   /**
    * The two actions an AlarmActionData request can carry.
    */
   Acknowledge, ResetToGreen
}
