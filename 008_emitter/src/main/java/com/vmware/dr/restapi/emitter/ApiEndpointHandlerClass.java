/*
 * Holds what the code generator needs for one annotated handler class: the endpoint name, version
 * string and module, plus the name and type text of each constructor parameter. The constructor
 * works out which of four annotations supplies these values and rejects an empty name, so every
 * instance has a usable key for grouping and registration.
 */
package com.vmware.dr.restapi.emitter;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.HmsApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.SrmApiEndpointHandler;

import java.util.ArrayList;
import java.util.List;

import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;

import org.apache.commons.lang.StringUtils;

public class ApiEndpointHandlerClass {
    /**
     * The handler class's own element; the generator uses it for the simple name, the package and
     * the emitted new expression.
     */
    private final TypeElement _annotatedClassElement;
    private final String _name;
    private final String _version;
    private final String _module;

    /**
     * One constructor parameter: its source name goes into the factory's argument-name list, and
     * its type text becomes a cast in the generated getInstance.
     */
    class ConstructorArg
    {
        private final String _name;
        private final String _type;

        ConstructorArg(String name, String type)
        {
            _name = name;
            _type = type;
        }

        public String  getName() { return _name;    }
        public String  getType() { return _type; }
    }

    /**
     * Kept in declaration order, which fixes the index each argument is read from in the generated
     * args list.
     */
    private final List<ApiEndpointHandlerClass.ConstructorArg> _constructorParams = new ArrayList<>();

    ApiEndpointHandlerClass(TypeElement classElement) throws EmitterException {
        _annotatedClassElement = classElement;
        ApiEndpointHandler annotation = classElement.getAnnotation(ApiEndpointHandler.class);
        ConfigApiEndpointHandler configAnnotation = classElement.getAnnotation(ConfigApiEndpointHandler.class);
        HmsApiEndpointHandler hmsApiEndpointHandler = classElement.getAnnotation(HmsApiEndpointHandler.class);
        SrmApiEndpointHandler srmApiEndpointHandler = classElement.getAnnotation(SrmApiEndpointHandler.class);

        // Precedence is SrmApiEndpointHandler, then HmsApiEndpointHandler, then
        // ConfigApiEndpointHandler, then the plain annotation. Each wrapper supplies its own
        // module plus a nested endpoint annotation whose name and version then apply; for the
        // plain annotation the module is read from it directly.
        if (srmApiEndpointHandler != null)
        {
            annotation = srmApiEndpointHandler.apiEndpoint();
            _module = srmApiEndpointHandler.module();
        }
        else if (hmsApiEndpointHandler != null)
        {
            annotation = hmsApiEndpointHandler.apiEndpoint();
            _module = hmsApiEndpointHandler.module();
        }
        else if (configAnnotation != null) {
            annotation = configAnnotation.apiEndpoint();
            _module = configAnnotation.module();
        }
        else {
            _module = annotation.module();
        }

        _name = annotation.name();
        // version() returns a value whose version field holds the string later passed to
        // registration.
        _version = annotation.version().version;

        // isEmpty is true for both null and "", so either is rejected here, with the class named
        // in the error.
        if (StringUtils.isEmpty(_name)) {
            throw new EmitterException(classElement, "_name() in @%s for class %s is null or empty.", ApiEndpointHandler.class.getSimpleName(), classElement.getQualifiedName().toString());
        }

        // collect the parameters of the first constructor only
        for(Element e :  classElement.getEnclosedElements())
        {
            if (e instanceof ExecutableElement)
            {
                // Methods and nested types are also enclosed elements, so only constructors are
                // taken. The break stops after the first one, so later overloads are ignored; if
                // none is found the list stays empty and the generated factory calls the
                // no-argument form.
                if (e.getKind().equals(ElementKind.CONSTRUCTOR)) {

                    ExecutableElement constructor = (ExecutableElement) e;
                    for (Element param : constructor.getParameters()) {
                        // asType().toString() gives the full type text, e.g. java.lang.String, so
                        // the emitted cast needs no import.
                        _constructorParams.add(new ApiEndpointHandlerClass.ConstructorArg(param.getSimpleName().toString(), param.asType().toString()));
                    }

                    break;
                }
            }
        }
    }

    public String getName() {
        return _name;
    }

    public String getVersion() {
        return _version;
    }

    public String getModule() {
        return _module;
    }

    public TypeElement getTypeElement() {
        return _annotatedClassElement;
    }

    public List<ApiEndpointHandlerClass.ConstructorArg> getConstructorParams() {
        // Returns the live list, not a copy.
        return _constructorParams;
    }
}
