/*
 * Declares the list response type for placeholder datastores by binding DrResponseList to
 * PlaceholderDatastore. It adds no members, so all behaviour is inherited, and the schema
 * extension names PlaceholderDatastore as its prototype.
 */
package com.vmware.dr.restapi.srm.v1.models;

import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

@Schema(description = "List of entities about: Site Recovery Manager placeholder datastore.",
      extensions = {@Extension(name = "x-dr-entity-prototype", properties = {@ExtensionProperty(name = "prototype", value = "com.vmware.dr.restapi.srm.v1.models.PlaceholderDatastore") })})
public final class PlaceholderDatastoreDrResponseList extends DrResponseList<PlaceholderDatastore> {
}
