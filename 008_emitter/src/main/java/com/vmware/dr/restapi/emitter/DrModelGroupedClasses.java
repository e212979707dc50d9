/*
 * Generates, through JavaPoet and the annotation-processing Filer, four kinds of source files for
 * a set of model types. For each model it writes a response entity subclass of the model, a
 * response list subclass of DrResponseList typed by the model, and a factory that creates both. It
 * also writes one registrar class whose static initializer registers every factory with
 * DrResponseFactoryRegistry. Callers add type elements with addAll and then call generateCode,
 * which runs only once. Schema descriptions are read once up front and shared by the entity and
 * list steps. For a model Site in package a.b the outputs are a.b.SiteDrResponseEntity,
 * a.b.SiteDrResponseList, a.b.SiteDrResponseFactory and one DrResponseFactoryRegistrar.
 */
package com.vmware.dr.restapi.emitter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.squareup.javapoet.AnnotationSpec;
import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeSpec;
import com.vmware.dr.restapi.infrastructure.protocol.meta.Metadata;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactory;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseFactoryRegistry;
import com.vmware.dr.restapi.infrastructure.protocol.response.DrResponseList;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.processing.Filer;
import javax.lang.model.element.AnnotationMirror;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;

import org.apache.commons.lang3.StringUtils;

/**
 * Generate response entity, response entity list, response entity factories and
 * response entity factory registrar classes for each class annotated with @DrModel
 */
public class DrModelGroupedClasses {

    private static final String DR_RESPONSE_ENTITY = "DrResponseEntity";
    private static final String DR_RESPONSE_LIST = "DrResponseList";
    private static final String RESPONSE_FACTORY = "DrResponseFactory";
    private static final String REGISTRAR = "Registrar";
    /**
     * Resolves to "DrResponseFactoryRegistrar", the single registrar class name shared by every
     * model in the group.
     */
    private static final String RESPONSE_FACTORY_REGISTRAR_CLASS_NAME = RESPONSE_FACTORY + REGISTRAR;

    /**
     * Insertion order is kept, so files and registration statements follow the order the models
     * were added, and a type added twice is generated only once.
     */
    private final Set<TypeElement> _typeElements = new LinkedHashSet<>();

    /**
     * The first generateCode call sets this to true and nothing resets it, so generation is a
     * one-shot step for this instance.
     */
    private final AtomicReference<Boolean> _isGenerated = new AtomicReference<>(false);


    /**
     * Types added after generateCode has run are stored but never generated, because later
     * generateCode calls return early.
     */
    void addAll(Collection<TypeElement> typeElements)
    {
        _typeElements.addAll(typeElements);
    }

    boolean isGenerated() {
        return _isGenerated.get();
    }

    void generateCode(Filer filer) throws IOException {

        // Don't regenerate classes if class group have already generated
        if (!_isGenerated.compareAndSet(false, true)) {
            return;
        }

        // Descriptions are computed once and passed to both the entity and list steps; the factory
        // and registrar steps need none.
        Map<TypeElement, String> typeElementToModelSchemaDesc =
                getModelSchemaDescriptions(_typeElements);

        generateDrResponseEntities(filer, typeElementToModelSchemaDesc);
        generateDrResponseLists(filer, typeElementToModelSchemaDesc);
        generateDrResponseFactories(filer);
        generateDrResponseFactoryRegistrar(filer);
    }

    private Map<TypeElement, String> getModelSchemaDescriptions(
            Collection<TypeElement> typeElements) {

        // Folds the set into one map from type to description. A type with no usable Schema
        // description maps to null, which the generation steps treat like a blank description by
        // omitting the member.
        return typeElements.stream().reduce(
                new HashMap<TypeElement, String>(),
                (hashMap, typeElement) -> {
                    hashMap.put(typeElement, getModelSchemaDescription(typeElement));
                    return hashMap;
                },
                (m1, m2) -> {
                    m1.putAll(m2);
                    return m1;
                });
    }

    private String getModelSchemaDescription(TypeElement drModelTypeElement) {

        try {
            // When the Schema annotation is absent this is null and the method falls through to
            // the mirror search below.
            Schema schema = drModelTypeElement.getAnnotation(Schema.class);
            if (schema != null) {
                return schema.description();
            }
        } catch (ClassCastException ex) {
            // Fall back to reading the annotation mirror below
        }

        String classDrModelCanonicalName = Schema.class.getCanonicalName();

        // Matches the first mirror whose annotation type prints as the Schema canonical name.
        AnnotationMirror annotationMirror = drModelTypeElement.getAnnotationMirrors()
                .stream()
                .filter(annoMirror ->
                        classDrModelCanonicalName.equals(annoMirror.
                                getAnnotationType().
                                asElement().
                                asType().
                                toString()))
                .findFirst()
                .orElse(null);

        if (annotationMirror == null) {
            return null;
        }

        // getElementValues holds only explicitly set members, so a Schema without an explicit
        // description yields null here rather than the member's default.
        ExecutableElement executableElement =
                annotationMirror.getElementValues()
                        .keySet()
                        .stream()
                        .filter(c -> "description".equals(c.getSimpleName().toString()))
                        .findFirst()
                        .orElse(null);

        if(executableElement == null) {
            return null;
        }

        // The value's toString renders a string constant as a Java literal. For description =
        // "Site pair" the raw text includes the surrounding double quotes, and dropping the first
        // and last characters gives Site pair.
        String rawModelSchemaDescription = annotationMirror.getElementValues()
                .get(executableElement)
                .toString();

        // Strip the surrounding quotes of the string literal
        return rawModelSchemaDescription.substring(1, rawModelSchemaDescription.length() - 1);

    }

    private void generateDrResponseEntities(
            Filer filer,
            Map<TypeElement, String> typeElementToModelSchemaDesc) throws IOException {

        // Generate DrResponseEntity derived from DrModelPojo
        for (TypeElement drModelTypeElement : _typeElements) {

            // Each generated entity exposes a getMeta0 accessor that is serialized and documented
            // under the name _meta.
            AnnotationSpec methodJsonPropertyAnnSpec =
                    AnnotationSpec.builder(JsonProperty.class)
                            .addMember("value", "\"_meta\"")
                            .build();

            AnnotationSpec methodSchemaAnnSpec =
                    AnnotationSpec.builder(Schema.class)
                            .addMember("name", "\"_meta\"")
                            .build();

            // The generated body reads a field named meta, so it compiles only if the model's
            // class hierarchy makes meta visible to a subclass.
            MethodSpec.Builder getMeta0Method = MethodSpec.
                    methodBuilder("getMeta0").
                    addAnnotation(methodJsonPropertyAnnSpec).
                    addAnnotation(methodSchemaAnnSpec).
                    addModifiers(Modifier.PUBLIC).
                    returns(Metadata.class).
                    addStatement("return this.meta");

            AnnotationSpec.Builder builder = AnnotationSpec.builder(Schema.class);

            String schemaDesc = typeElementToModelSchemaDesc.get(drModelTypeElement);

            // A null or whitespace-only description leaves the description member out entirely
            // instead of emitting an empty one.
            if (StringUtils.isNotBlank(schemaDesc)) {
                builder.addMember("description", "$S", schemaDesc);
            }

            // allOf uses the model's simple name plus .class, which resolves because the entity is
            // written into the model's own package. The x-dr-entity-prototype extension carries
            // the model's fully qualified name, for example a.b.Site.
            AnnotationSpec classSchemaAnnSpec = builder.
                    addMember("allOf", "{$L}", drModelTypeElement.getSimpleName() + ".class").
                    addMember("extensions", "{$L}",
                            "@io.swagger.v3.oas.annotations.extensions.Extension(" +
                                    "name = \"x-dr-entity-prototype\", " +
                                    "properties = {" +
                                    "@io.swagger.v3.oas.annotations.extensions.ExtensionProperty(" +
                                    "name = \"prototype\", " +
                                    "value = \"" + ClassName.get(drModelTypeElement) + "\")" +
                                    "})").build();

            // The entity is a public final subclass of the model with no constructor of its own.
            // The model must therefore be non-final and offer a no-argument constructor that the
            // implicit default constructor can call.
            TypeSpec responseEntitySpec = TypeSpec.classBuilder(
                    getDrResponseEntityClassName(drModelTypeElement)).
                    addAnnotation(classSchemaAnnSpec).
                    addModifiers(Modifier.PUBLIC, Modifier.FINAL).
                    superclass(ClassName.get(drModelTypeElement)).
                    addMethod(getMeta0Method.build()).
                    build();

            String drResponseEntityPackage = getDrModelPackage(drModelTypeElement);

            JavaFile.builder(drResponseEntityPackage, responseEntitySpec).build().
                    writeTo(filer);
        }
    }

    private void generateDrResponseLists(
            Filer filer,
            Map<TypeElement, String> typeElementToModelSchemaDesc) throws IOException {

        // Generate DrResponseList
        for (TypeElement drModelTypeElement : _typeElements) {

            AnnotationSpec.Builder builder = AnnotationSpec.builder(Schema.class);

            String schemaDesc = typeElementToModelSchemaDesc.get(drModelTypeElement);

            // Follows the same blank rule as the entities, but prefixes the text, so "Site pair"
            // becomes "List of entities about: Site pair".
            if (StringUtils.isNotBlank(schemaDesc)) {
                builder.addMember("description", "$S", "List of entities about: " + schemaDesc);
            }

            // List classes get no allOf member, only the prototype extension naming the model's
            // qualified class.
            AnnotationSpec classSchemaAnnSpec = builder.
                    addMember("extensions", "{$L}",
                            "@io.swagger.v3.oas.annotations.extensions.Extension(" +
                                    "name = \"x-dr-entity-prototype\", " +
                                    "properties = {" +
                                    "@io.swagger.v3.oas.annotations.extensions.ExtensionProperty(" +
                                    "name = \"prototype\", " +
                                    "value = \"" + ClassName.get(drModelTypeElement) + "\")" +
                                    "})").build();

            // Produces, for example, SiteDrResponseList extends DrResponseList<Site>, with no
            // members of its own.
            TypeSpec responseListSpec = TypeSpec.classBuilder(
                    getDrResponseListClassName(drModelTypeElement)).
                    addAnnotation(classSchemaAnnSpec).
                    addModifiers(Modifier.PUBLIC, Modifier.FINAL).
                    superclass(ParameterizedTypeName.get(
                            ClassName.get(DrResponseList.class), ClassName.get(drModelTypeElement))).
                    build();

            String drResponseListPackage = getDrModelPackage(drModelTypeElement);

            JavaFile.builder(drResponseListPackage, responseListSpec).build().
                    writeTo(filer);

        }
    }

    private void generateDrResponseFactories(Filer filer) throws IOException {

        // Generate DrResponseFactory for each DrResponseEntity and DrResponseList
        for(TypeElement drModelTypeElement : _typeElements) {

            AnnotationSpec overrideAnnotationSpec = AnnotationSpec.builder(Override.class).build();
            String drModelPackage = getDrModelPackage(drModelTypeElement);
            String responseEntityClassName = getDrResponseEntityClassName(drModelTypeElement);
            String responseListClassName = getDrResponseListClassName(drModelTypeElement);

            // The return types are built from package and name strings because the entity and list
            // classes are generated by this group rather than available as elements. Each call
            // returns a fresh instance.
            MethodSpec.Builder createResponseEntityMethod = MethodSpec.
                    methodBuilder("createResponseEntity").
                    addAnnotation(overrideAnnotationSpec).
                    addModifiers(Modifier.PUBLIC).
                    returns(ClassName.get(drModelPackage, responseEntityClassName)).
                    addStatement("return new " + responseEntityClassName + "()");

            MethodSpec.Builder createResponseListMethod = MethodSpec.
                    methodBuilder("createResponseList").
                    addAnnotation(overrideAnnotationSpec).
                    addModifiers(Modifier.PUBLIC).
                    returns(ClassName.get(drModelPackage, responseListClassName)).
                    addStatement("return new " + responseListClassName + "()");


            TypeSpec factorySpec = TypeSpec.
                    classBuilder(getFactoryClassName(drModelTypeElement)).
                    addModifiers(Modifier.PUBLIC, Modifier.FINAL).
                    addSuperinterface(
                            ParameterizedTypeName.get(
                                    ClassName.get(
                                            DrResponseFactory.class), ClassName.get(drModelTypeElement))).
                    addMethod(createResponseEntityMethod.build()).
                    addMethod(createResponseListMethod.build()).
                    build();

            // append factory class to the same package as the DrModelPojo
            JavaFile.builder(drModelPackage, factorySpec).build().writeTo(filer);
        }
    }

    private void generateDrResponseFactoryRegistrar(Filer filer) throws IOException {

        // Generate DrResponseFactory registrar
        CodeBlock.Builder staticInitializer = CodeBlock.builder();

        // Collects the distinct model packages so that one package for the registrar can be chosen
        // from all of them.
        Set<String> factoryPackages = new HashSet<>();

        for (TypeElement drModelTypeElement : _typeElements) {

            String factoryPackageName = getDrModelPackage(drModelTypeElement);
            // Emits one statement per model into the static block, for example
            // DrResponseFactoryRegistry.registerResponseFactory(Site.class, new
            // SiteDrResponseFactory()). Using $T lets JavaPoet import the registry and factory
            // types.
            staticInitializer.addStatement(
                    "$T.registerResponseFactory($T.class, new $T())",
                    DrResponseFactoryRegistry.class,
                    ClassName.get(drModelTypeElement),
                    ClassName.get(factoryPackageName, getFactoryClassName(drModelTypeElement)));
            factoryPackages.add(factoryPackageName);
        }

        // init has an empty body. Calling it forces the registrar class to initialize, which runs
        // the static block and performs every registration once per class loading.
        MethodSpec.Builder initMethodBuilder =
                MethodSpec.methodBuilder("init")
                        .addModifiers(javax.lang.model.element.Modifier.STATIC, Modifier.PUBLIC)
                        .returns(void.class);

        // Only one registrar is written per group, so the registrations of all models share this
        // class.
        TypeSpec typeSpec =
                TypeSpec.classBuilder(RESPONSE_FACTORY_REGISTRAR_CLASS_NAME)
                        .addModifiers(javax.lang.model.element.Modifier.PUBLIC)
                        .addStaticBlock(staticInitializer.build())
                        .addMethod(initMethodBuilder.build()).build();

        // The choice of package is delegated to ApiEndpointHandlerGroupedClasses, given the set of
        // model packages.
        String packageName = ApiEndpointHandlerGroupedClasses.getRegistrarPackageName(factoryPackages);

        JavaFile.builder(packageName, typeSpec).
                build().
                writeTo(filer);

    }

    /**
     * Site gives SiteDrResponseEntity, and the list and factory helpers below follow the same
     * suffix pattern.
     */
    private static String getDrResponseEntityClassName(TypeElement typeElement) {
        return typeElement.getSimpleName() + DR_RESPONSE_ENTITY;
    }

    private static String getDrResponseListClassName(TypeElement typeElement) {
        return typeElement.getSimpleName() + DR_RESPONSE_LIST;
    }

    private static String getFactoryClassName(TypeElement typeElement) {
        return typeElement.getSimpleName() + RESPONSE_FACTORY;
    }

    /**
     * Assumes the model is a top-level type. For a nested class the enclosing element is a type,
     * not a package, and this cast throws ClassCastException.
     */
    private static String getDrModelPackage(TypeElement typeElement) {
        return ((PackageElement) typeElement.getEnclosingElement()).
                getQualifiedName().toString();
    }
}
