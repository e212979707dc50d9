/*
 * Trims the generated OpenAPI document to the deployment the server is configured as. Operations
 * and schemas may carry an x-dr-deployment extension whose type property lists comma-separated
 * deployment names. filterOpenAPI runs first: it sorts the model once and merges into each schema
 * the types of the schema named by its x-dr-entity-prototype extension. filterOperation and
 * filterSchema then keep an item only when its list contains the configured Config service type,
 * stripping these extensions from whatever is kept. ServiceType ALL keeps everything.
 */
package com.vmware.dr.restapi.infrastructure.jersey.endpoints.openApi;

import com.vmware.dr.restapi.topology.impl.init.Config;

import io.swagger.v3.core.filter.AbstractSpecFilter;
import io.swagger.v3.core.model.ApiDescription;
import io.swagger.v3.oas.models.OpenAPI;
import io.swagger.v3.oas.models.Operation;
import io.swagger.v3.oas.models.Paths;
import io.swagger.v3.oas.models.media.Schema;
import io.swagger.v3.oas.models.tags.Tag;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeploymentTypeFilter extends AbstractSpecFilter {
  private static final Logger LOGGER = LoggerFactory.getLogger(DeploymentTypeFilter.class);
  // hash codes of OpenAPI models that were already sorted, so sorting is done only once
  private static final Set<Integer> SORTED_OPEN_APIS = new HashSet<>();
  /**
   * The value of this extension is a map whose type entry holds the comma-separated deployment
   * list.
   */
  private static final String DEPLOYMENT_EXTENSION = "x-dr-deployment";
  /**
   * The value of this extension is a map whose prototype entry holds a fully qualified class name;
   * that class's schema lends its deployment types.
   */
  private static final String PROTOTYPE_EXTENSION = "x-dr-entity-prototype";
  public static final String TYPE_EXTENSION_PROPERTY = "type";
  public static final String DELIMITER = ",";
  public static final String PROTOTYPE_EXTENSION_PROPERTY = "prototype";

  public Optional<OpenAPI> filterOpenAPI(
      OpenAPI openApi,
      Map<String, List<String>> params,
      Map<String, String> cookies,
      Map<String, List<String>> headers) {

    // Sorting replaces the schema map with a TreeMap, so it must happen before the forEach below
    // iterates the map.
    sortInternalDataStructures(openApi);

    // Example: if schema A lists hms and its prototype schema B lists hbr, A's type becomes both,
    // joined in set order, so filterSchema later keeps A on either deployment.
    openApi.getComponents().getSchemas().forEach((key, value) -> {
      Set<String> currentDeploymentTypes = getDeploymentTypes(Collections.singletonList(value));
      Schema prototypeSchema = getPrototypeSchema(value, openApi.getComponents().getSchemas());
      if (prototypeSchema != null) {
        Set<String> prototypeDeploymentTypes =
            getDeploymentTypes(Collections.singletonList(prototypeSchema));
        currentDeploymentTypes.addAll(prototypeDeploymentTypes);
        LOGGER.trace("Added new deployment types for {} : {}", value.getName(),
            String.join(DELIMITER, prototypeDeploymentTypes));
      }
      // A schema with no types of its own or from a prototype is left untouched, so filterSchema
      // keeps it.
      if (CollectionUtils.isNotEmpty(currentDeploymentTypes)) {
        LOGGER.trace("All deployment types for {} are {}", value.getName(),
            String.join(DELIMITER, currentDeploymentTypes));
        addDeploymentDetails(value, currentDeploymentTypes);
      }
    });

    return Optional.of(openApi);
  }

  // Static and synchronized: the filter may be made anew per request, while the set and the
  // cached model are shared.
  private static synchronized void sortInternalDataStructures(OpenAPI openApi) {
    // The model's hashCode acts as its key: once a hash is recorded, later requests on that model
    // skip the sort.
    if (SORTED_OPEN_APIS.contains(openApi.hashCode())) {
      return;
    }

    // sort these interim data structures during API generation to avoid sorting on every API call
    openApi.getComponents().setSchemas(
        new TreeMap<>(openApi.getComponents().getSchemas()));
    // Tags are sorted in place by name. Paths are copied through a TreeMap into a new Paths
    // object, so they appear in key order.
    openApi.getTags().sort(Comparator.comparing(Tag::getName));
    // sort paths
    Paths paths = new Paths();
    paths.putAll(new TreeMap<>(openApi.getPaths()));
    openApi.setPaths(paths);
    SORTED_OPEN_APIS.add(openApi.hashCode());
  }

  /**
   * do not return schema to the client if it belongs to another environment
   */
  public Optional<Schema> filterSchema(
      Schema schema,
      Map<String, List<String>> params,
      Map<String, String> cookies,
      Map<String, List<String>> headers) {
    final Map<String, Object> extensions = schema.getExtensions();

    return filterInternal(extensions, schema);
  }



  /**
   * do not return operation to the client if it belongs to another environment
   */
  public Optional<Operation> filterOperation(
      Operation operation,
      ApiDescription api,
      Map<String, List<String>> params,
      Map<String, String> cookies,
      Map<String, List<String>> headers) {
    final Map<String, Object> extensions = operation.getExtensions();

    return filterInternal(extensions, operation);
  }

  private <T> Optional<T> filterInternal(Map<String, Object> extensions, T filterinObject) {
    // An item with no extensions at all is kept unchanged.
    if (MapUtils.isEmpty(extensions)) {
      return Optional.of(filterinObject);
    }

    Config.ServiceType configuredServiceType = Config.get().getServiceType();
    // no need for any more processing
    if (configuredServiceType == Config.ServiceType.ALL) {
      // With ALL, every item is kept and only the deployment data is stripped.
      return Optional.of(clearDeploymentInformation(filterinObject));
    }

    final Object deploymentExtension = extensions.get(DEPLOYMENT_EXTENSION);
    @SuppressWarnings("unchecked")
    Map<String, String> deployments = (Map<String, String>) deploymentExtension;
    // An item that has extensions but no deployment map is kept, with deployment data stripped.
    if (MapUtils.isEmpty(deployments)) {
      return Optional.of(clearDeploymentInformation(filterinObject));
    }
    String deploymentTypeExtension = deployments.get(TYPE_EXTENSION_PROPERTY);
    // Example: the type "hms, hbr" splits into "hms" and " hbr", which are trimmed and upper-cased
    // to HMS and HBR before valueOf. A name with no matching ServiceType constant makes valueOf
    // throw IllegalArgumentException.
    final String[] deploymentTypes = deploymentTypeExtension.split(DELIMITER); //hms or hbr
    if (ArrayUtils.isEmpty(deploymentTypes)) {
      return Optional.of(clearDeploymentInformation(filterinObject));
    }
    Set<Config.ServiceType> supportedOperationDeployments =
        Arrays.stream(deploymentTypes)
            .map(String::trim)
            .map(String::toUpperCase) // to mirror ENUM
            .map(Config.ServiceType::valueOf)
            .collect(Collectors.toSet());
    // With the set above, configured HBR keeps the item, while configured SRM returns empty, which
    // removes it from the document.
    return supportedOperationDeployments.contains(configuredServiceType)
        ? Optional.of(clearDeploymentInformation(filterinObject)) : Optional.empty();
  }

  // we skip information about deployment types and entity prototypes when passing to client
  // as clients don't need this information
  private <T> T clearDeploymentInformation(T filteringObject) {
    // The object's extension map is changed in place. For schemas the prototype extension is also
    // removed, since it only served the merge in filterOpenAPI.
    if (filteringObject instanceof Operation) {
      ((Operation) filteringObject).getExtensions().remove(DEPLOYMENT_EXTENSION);
    }
    if (filteringObject instanceof Schema){
      ((Schema) filteringObject).getExtensions().remove(DEPLOYMENT_EXTENSION);
      ((Schema) filteringObject).getExtensions().remove(PROTOTYPE_EXTENSION);
    }
    return filteringObject;
  }

  /**
   * Loads the prototype class with Class.forName, which also initialises it, and looks up its
   * schema by simple name. Returns null when there is no prototype, the class cannot be loaded, or
   * no schema has that name.
   */
  private Schema getPrototypeSchema(Schema schema, Map<String, Schema> openApiSchemas) {
    String prototypeClassName = getPrototypeExtension(schema);
    if (prototypeClassName == null) {
      return null;
    }

    try {
      Class prototypeClass = Class.forName(prototypeClassName);
      return openApiSchemas.get(prototypeClass.getSimpleName());
    } catch (ClassNotFoundException e) {
      LOGGER.warn("Error occurred while reading {}", PROTOTYPE_EXTENSION, e);
      return null;
    }

  }

  private String getPrototypeExtension(Schema schema) {
    return getExtension(schema, PROTOTYPE_EXTENSION, PROTOTYPE_EXTENSION_PROPERTY);
  }

  /**
   * Creates the deployment map when absent and overwrites its type entry with the joined set, so
   * the merged list replaces the schema's own value.
   */
  private void addDeploymentDetails(Schema schema, Set<String> deploymentTypes) {
    if (CollectionUtils.isEmpty(deploymentTypes)) {
      return;
    }

    schema.getExtensions().putIfAbsent(DEPLOYMENT_EXTENSION, new HashMap<>());
    @SuppressWarnings("unchecked")
    Map<String, String> deploymentExtensionValue =
        (Map<String, String>) schema.getExtensions().get(DEPLOYMENT_EXTENSION);
    if (deploymentExtensionValue != null) {
      deploymentExtensionValue.put(TYPE_EXTENSION_PROPERTY,
          String.join(DELIMITER, deploymentTypes));
    }
  }

  /**
   * The named extension value is cast to a map of strings. Returns null when there are no
   * extensions, the named extension is absent or empty, or the property is missing.
   */
  private String getExtension(Schema schema, String extensionName, String extensionProperty) {
    Map<String, Object> extensions = schema.getExtensions();
    if (extensions == null || extensions.isEmpty()) {
      return null;
    }
    Object foundExtension = extensions.get(extensionName);

    @SuppressWarnings("unchecked")
    Map<String, String> foundExtensionMap = (Map<String, String>) foundExtension;
    if (foundExtensionMap != null && !foundExtensionMap.isEmpty()) {
    return foundExtensionMap.get(extensionProperty);
    }

    return null;
  }

  /**
   * Collects the split types of all the given schemas into one set, dropping duplicates. Entries
   * are not trimmed here, so " hbr" stays as written until filterInternal trims it.
   */
  private Set<String> getDeploymentTypes(List<Schema> schemas) {
    return schemas.stream()
        .map(schema -> {
          String deployment =
              getExtension(schema, DEPLOYMENT_EXTENSION, TYPE_EXTENSION_PROPERTY);
          if (deployment == null) {
            return new String[] {};
          }
          return deployment.split(DELIMITER);
        })
        .flatMap(Arrays::stream)
        .collect(Collectors.toSet());
  }
}
