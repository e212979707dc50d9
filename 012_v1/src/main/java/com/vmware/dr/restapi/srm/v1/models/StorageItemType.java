/*
 * Names the two storage item kinds; the comparator follows declaration order, so STORAGE_POD sorts
 * before DATASTORE, and reordering the constants changes every sort.
 */
package com.vmware.dr.restapi.srm.v1.models;

import java.util.Comparator;

/**
 * Storage item types, ordered so that the natural order of the constants
 * gives a deterministic sorting
 */
public enum StorageItemType {
    STORAGE_POD,
    DATASTORE;

    public static Comparator<StorageItemType> getNaturalOrderComparator() {
        return Comparator.naturalOrder();
    }
}
