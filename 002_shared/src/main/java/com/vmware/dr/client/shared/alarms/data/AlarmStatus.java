package com.vmware.dr.client.shared.alarms.data;

/**
 * Describes the status of an alarm.
 */
public enum AlarmStatus {
   /**
    * Status values of an alarm; reordering them changes their ordinal values.
    */
   Info, Warning, Error, Question
}
