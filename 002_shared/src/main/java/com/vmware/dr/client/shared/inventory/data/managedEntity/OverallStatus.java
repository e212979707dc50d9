/*
 * Client-side copy of the four managed-entity status colours.
 */
package com.vmware.dr.client.shared.inventory.data.managedEntity;

public enum OverallStatus {
   gray,
   green,
   yellow,
   red
}
