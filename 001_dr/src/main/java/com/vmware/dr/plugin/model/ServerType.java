/*
 * Distinguishes the two ServerRegistration subclasses, HMS and SRM.
 */
package com.vmware.dr.plugin.model;

public enum ServerType {
   SRM,
   HMS
}
