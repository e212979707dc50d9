/*
 * Annotation processor that, in its first processing round, gathers every public, non-abstract
 * class carrying one of the four endpoint handler annotations. It builds a description of each
 * class, adds it to one shared group, and then has that group write the factory and registrar
 * sources. Problems are reported as compiler errors through the Messager rather than thrown.
 */
package com.vmware.dr.restapi.emitter;

import com.vmware.dr.restapi.emitter.annotations.ApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.ConfigApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.HmsApiEndpointHandler;
import com.vmware.dr.restapi.emitter.annotations.SrmApiEndpointHandler;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

public class DrHandlersProcessor extends AbstractDrAnnotationProcessor {

    /**
     * One group lives as long as the processor, so its generated flag carries across rounds.
     */
    private final ApiEndpointHandlerGroupedClasses _handlerClasses = new ApiEndpointHandlerGroupedClasses();

    @Override
    public boolean customProcess(Set<? extends TypeElement> annotations, RoundEnvironment env) {

        // Once sources are written, later rounds do nothing, so classes that first appear in a
        // later round are never collected.
        if (_handlerClasses.isGenerated())
        {
            return true;
        }

        try
        {
            // A class carrying two of these annotations is described twice with the same name, so
            // add reports it as a conflict.
            Stream.of(
                scanForPublicNotAbstractClassesAnnotatedWith(ApiEndpointHandler.class, env),
                scanForPublicNotAbstractClassesAnnotatedWith(ConfigApiEndpointHandler.class, env),
                scanForPublicNotAbstractClassesAnnotatedWith(HmsApiEndpointHandler.class, env),
                scanForPublicNotAbstractClassesAnnotatedWith(SrmApiEndpointHandler.class, env))
                .flatMap(Collection::stream)
                .map(ApiEndpointHandlerClass::new)
                .forEachOrdered(_handlerClasses::add);

            _handlerClasses.generateCode(_elementUtils, _filer);
        }
        catch(EmitterException ex)
        {
            // Attaching the exception's element makes the compiler point the error at the
            // offending class.
            _messager.printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), ex.getElement());
        }
        catch(IOException ex)
        {
            // An I/O failure has no element, so the error is reported without a source position.
            _messager.printMessage(Diagnostic.Kind.ERROR, ex.getMessage(), null);
        }

        return true;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> annotations = new LinkedHashSet<>();
        annotations.add(ApiEndpointHandler.class.getCanonicalName());
        annotations.add(ConfigApiEndpointHandler.class.getCanonicalName());
        annotations.add(HmsApiEndpointHandler.class.getCanonicalName());
        annotations.add(SrmApiEndpointHandler.class.getCanonicalName());

        return annotations;
    }

}
