/*
 * The datastore path a replicated disk or VM home is replicated to: the same four fields as any
 * datastore path (datastore ID and name, folder path, file name).
 */
package com.vmware.dr.restapi.hms.v1.models;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "The destination datastore path where a disk is replicated to.")
public class DestinationDatastorePathData extends DatastorePathData {
}
