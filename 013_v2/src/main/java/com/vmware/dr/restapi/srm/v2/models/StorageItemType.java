/*
 * Kinds of storage item. The comparator follows declaration order, so STORAGE_POD sorts before
 * DATASTORE.
 */
package com.vmware.dr.restapi.srm.v2.models;

import java.util.Comparator;

public enum StorageItemType {
    STORAGE_POD, DATASTORE;
    public static Comparator<StorageItemType> getNaturalOrderComparator() {
        return Comparator.naturalOrder();
    }
}
