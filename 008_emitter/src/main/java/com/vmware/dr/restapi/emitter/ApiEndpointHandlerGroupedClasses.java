/*
 * Collects the handler descriptions from all annotated classes, keyed by endpoint name, and turns
 * them into Java source with JavaPoet. generateCode writes one final DrHandlerFactory subclass per
 * handler, placed in the handler's own package. It then writes one registrar class whose static
 * block registers every factory with DrRequestHandlersRegistry under its name, version and module.
 * The registrar goes into the longest package prefix the factory packages share. Every add must
 * finish before generateCode, and generation runs at most once per instance.
 */
package com.vmware.dr.restapi.emitter;

import com.squareup.javapoet.ClassName;
import com.squareup.javapoet.CodeBlock;
import com.squareup.javapoet.JavaFile;
import com.squareup.javapoet.MethodSpec;
import com.squareup.javapoet.ParameterSpec;
import com.squareup.javapoet.ParameterizedTypeName;
import com.squareup.javapoet.TypeName;
import com.squareup.javapoet.TypeSpec;
import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler;
import com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandlersRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.annotation.processing.Filer;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

import org.apache.commons.lang3.Validate;

class ApiEndpointHandlerGroupedClasses {

    private final static String REGISTRAR_SUFFIX = "Registrar";
    private final static String FACTORY_SUFFIX = "Factory";
    private final static String DR_REQUEST_HANDLER_FULL_NAME = "com.vmware.dr.restapi.infrastructure.requestHandlers.DrRequestHandler";
    private final static String DR_REQUEST_FACTORY_FULL_NAME = "com.vmware.dr.restapi.infrastructure.requestHandlers.DrHandlerFactory";
    /**
     * Used only when DrHandlerFactory's package is unnamed.
     */
    private final static String DEFAULT_PACKAGE = "com.vmware.dr.restapi.infrastructure.requestHandlers";

    /**
     * Insertion order is kept, so factories and registration statements are emitted in the order
     * the handlers were added.
     */
    private final Map<String, ApiEndpointHandlerClass> _itemsMap = new LinkedHashMap<>(); // maps by handler name
    /**
     * Set once by generateCode; the compare-and-set makes a second call write nothing, since the
     * Filer accepts each generated file only once per compilation.
     */
    private final AtomicReference<Boolean> _isGenerated = new AtomicReference<>(false);

    void add(ApiEndpointHandlerClass toInsert) throws EmitterException
    {
        ApiEndpointHandlerClass existing = _itemsMap.get(toInsert.getName());

        // Names must be unique across all handlers; a clash reports the new class along with the
        // class that already holds the name.
        if (existing != null)
        {
            throw new EmitterException(toInsert.getTypeElement(), "Conflict: The class %s is annotated with @%s with id ='%s' but %s already uses the same id", toInsert.getTypeElement().getQualifiedName().toString(), ApiEndpointHandler.class.getSimpleName(), toInsert.getName(), existing.getTypeElement().getQualifiedName().toString());
        }

        _itemsMap.put(toInsert.getName(), toInsert);
    }

    boolean isGenerated() {
        return _isGenerated.get();
    }

    void generateCode(Elements elementUtils, Filer filer) throws IOException
    {
        // The flag flips before anything is written, so a failed write is not retried on a later
        // call.
        if(!_isGenerated.compareAndSet(false, true))
        {
            return;
        }

        String factoryPackageName = getFactoryPackageName(elementUtils);

        generateFactories(factoryPackageName, filer);
        generateRegistrar(elementUtils, filer);
    }

    private String getFactoryPackageName(Elements elementUtils) {
        TypeElement factorySuperClassName = elementUtils.getTypeElement(DR_REQUEST_FACTORY_FULL_NAME);

        PackageElement factoryPackage = elementUtils.getPackageOf(factorySuperClassName);
        return factoryPackage.isUnnamed() ? DEFAULT_PACKAGE : factoryPackage.getQualifiedName().toString();
    }

    private void generateFactories(String packageName, Filer filer) throws IOException {

        for(ApiEndpointHandlerClass item : _itemsMap.values())
        {
            // For a handler Foo named "foo" with constructor (String host, String path), the
            // emitted FooFactory returns "foo" from getName and new
            // ArrayList<String>(Arrays.asList("host","path")) from getConstructorArgs. getInstance
            // returns new Foo((java.lang.String)args.get(0),(java.lang.String)args.get(1)).
            MethodSpec.Builder getNameMethod = MethodSpec.methodBuilder("getName")
                    .addAnnotation(Override.class)
                    .addModifiers(Modifier.PUBLIC)
                    .returns(String.class);
            getNameMethod.addStatement("return $S", item.getName());

            ParameterizedTypeName listOfStringTypeName = ParameterizedTypeName.get(ClassName.get(List.class), ClassName.get(String.class));

            MethodSpec.Builder getConstructorArgsMethod = MethodSpec.methodBuilder("getConstructorArgs")
                    .addAnnotation(Override.class)
                    .addModifiers(Modifier.PROTECTED)
                    .returns(listOfStringTypeName);


            // $L inserts the joined, already quoted names verbatim; with no constructor parameters
            // this becomes Arrays.asList(), giving an empty list.
            getConstructorArgsMethod.addStatement("return new $T<$T>($T.asList($L))",
                    ArrayList.class,
                    String.class,
                    Arrays.class,
                    String.join(",", item.getConstructorParams().stream()
                        .map(param -> "\"" + param.getName() + "\"")
                        .collect(Collectors.toList())));

            ParameterizedTypeName listOfObjectsTypeName = ParameterizedTypeName.get(ClassName.get(List.class), ClassName.get(Object.class));

            ParameterSpec.Builder getInstanceParameterBuilder = ParameterSpec.builder(listOfObjectsTypeName, "args");

            MethodSpec.Builder getInstanceMethod = MethodSpec.methodBuilder("getInstance")
                    .addParameter(getInstanceParameterBuilder.build())
                    .addAnnotation(Override.class)
                    .addModifiers(Modifier.PROTECTED)
                    .returns(DrRequestHandler.class);
            int index = 0;
            List<String> inputParams = new ArrayList<>();
            for(ApiEndpointHandlerClass.ConstructorArg param : item.getConstructorParams())
            {
                // Each cast uses the parameter's type text and reads args by position, so callers
                // must pass arguments in the constructor's declaration order.
                inputParams.add("("+ param.getType() + ")args.get(" + (index++) + ")");
            }

            // Passing the TypeElement to $T lets JavaPoet import the handler class into the
            // factory file.
            getInstanceMethod.addStatement("return new $T($L)", item.getTypeElement(), String.join(",", inputParams));

            String factoryClassName = getFactoryClassName(item);

            TypeSpec typeSpec = TypeSpec.classBuilder(factoryClassName)
                    .superclass(ClassName.get(DrHandlerFactory.class))
                    .addModifiers(Modifier.PUBLIC, Modifier.FINAL)
                    .addMethod(getNameMethod.build())
                    .addMethod(getConstructorArgsMethod.build())
                    .addMethod(getInstanceMethod.build())
                    .build();

            // The factory is written into the handler's own package, so FooFactory sits beside
            // Foo.
            JavaFile.builder(getFactoryPackageName(item), typeSpec)
                    .build()
                    .writeTo(filer);

        }
    }

    private String getFactoryClassName(ApiEndpointHandlerClass handlerClass) {
        return handlerClass.getTypeElement().getSimpleName() + FACTORY_SUFFIX;
    }

    /**
     * Walks outward through any enclosing classes to the package, so the factory for a nested
     * handler still lands in the top-level package.
     */
    private String getFactoryPackageName(ApiEndpointHandlerClass handlerClass) {
        Element enclosing = handlerClass.getTypeElement();
        while(enclosing.getKind() != ElementKind.PACKAGE)
        {
            enclosing = enclosing.getEnclosingElement();
        }

        PackageElement packageElement = (PackageElement)enclosing;
        return packageElement.getQualifiedName().toString();
    }

    /**
     * Keeps segment i while every package has an i-th segment and all have the same one there, and
     * stops at the first position holding two different values. Example: {"a.b.c", "a.b.d"} gives
     * the level sets {a}, {b}, {c,d}, so the result is "a.b". An empty set gives "", the unnamed
     * package, and Validate.notNull throws for a null set.
     */
    public static String getRegistrarPackageName(Set<String> factoryPackageNames)
    {
        Validate.notNull(factoryPackageNames, "factoryPackageNames");

        List<Set<String>> uniquePackages = new ArrayList<>();

        for(String factoryPackage : factoryPackageNames)
        {
            int i = 0;
            for(String entry : factoryPackage.split("\\."))
            {
                if (uniquePackages.size() <= i)
                {
                    uniquePackages.add(new HashSet<>());
                }

                uniquePackages.get(i).add(entry);
                ++i;
            }
        }

        List<String> registrarPackages = new ArrayList<>();
        int minSegments = factoryPackageNames.stream().mapToInt(p -> p.split("\\.").length).min().orElse(0);

        for(Set<String> packageEntry : uniquePackages)
        {
            if (packageEntry.size() != 1 || registrarPackages.size() >= minSegments)
            {
                break;
            }

            registrarPackages.add(packageEntry.iterator().next());
        }

        return String.join(".", registrarPackages);
    }


    private void generateRegistrar(Elements elementUtils, Filer filer) throws IOException {


        TypeElement superClassName = elementUtils.getTypeElement(DR_REQUEST_HANDLER_FULL_NAME);
        // The class name is DrRequestHandler's simple name plus the suffix, giving
        // DrRequestHandlerRegistrar.
        String registrarClassName = superClassName.getSimpleName() + REGISTRAR_SUFFIX;

        CodeBlock.Builder staticInitializer = CodeBlock.builder();

        Set<String> factoryPackages = new HashSet<>();

        for( ApiEndpointHandlerClass item : _itemsMap.values() )
        {
            String factoryPackageName = getFactoryPackageName(item);
            // Emits e.g. DrRequestHandlersRegistry.registerHandler("foo", "v", "m", new
            // FooFactory()); the factory is named by package and simple name because it is itself
            // a generated class.
            staticInitializer.addStatement("$T.registerHandler($S, $S, $S, new $T())", DrRequestHandlersRegistry.class, item.getName(), item.getVersion(), item.getModule(),  ClassName.get(factoryPackageName, getFactoryClassName(item)));
            factoryPackages.add(factoryPackageName);
        }

        // init has an empty body; calling it forces the registrar class to load, which runs the
        // static block and so performs every registration.
        MethodSpec.Builder initMethodBuilder =  MethodSpec.methodBuilder("init")
                .addModifiers(Modifier.STATIC, Modifier.PUBLIC)
                .returns(void.class);


        TypeSpec typeSpec = TypeSpec.classBuilder(registrarClassName)
                    .addModifiers(Modifier.PUBLIC)
                    .addStaticBlock(staticInitializer.build())
                    .addMethod(initMethodBuilder.build())
                    .build();

        // The registrar's package is the shared prefix of all factory packages collected above.
        JavaFile.builder(getRegistrarPackageName(factoryPackages), typeSpec)
                .build()
                .writeTo(filer);
    }

}
