/*
 * Lists the status values shared by list items and health reports.
 */
package com.vmware.dr.plugin.handlers.dashboard.data;

public enum ServiceStatus
{
   ok,
   unknown,
   notConfigured,
   notAccessible,
   notInstalled,
   insufficientDiskSpaceWarning,
   insufficientDiskSpaceError,
   notCompatible
}
