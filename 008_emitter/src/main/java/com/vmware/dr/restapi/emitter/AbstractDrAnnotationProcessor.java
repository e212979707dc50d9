/*
 * Base class for the annotation processors here: init caches the compiler's element utilities,
 * file writer and diagnostic sink in protected fields for subclasses, and process drops the final
 * round and hands every earlier round to customProcess. Subclasses call
 * scanForPublicNotAbstractClassesAnnotatedWith to gather annotated classes, which passes each one
 * through verifyPublicNotAbstractClass. The first element that fails ends the scan with an
 * EmitterException, which must be unchecked because it escapes a stream lambda.
 */
package com.vmware.dr.restapi.emitter;

import java.lang.annotation.Annotation;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ElementKind;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

public abstract class AbstractDrAnnotationProcessor extends AbstractProcessor {
    protected Elements _elementUtils;
    protected Filer _filer;
    protected Messager _messager;

    @Override
    public synchronized void init(ProcessingEnvironment env) {
        // super.init must run first because it sets processingEnv, which the three lookups below
        // read.
        super.init(env);
        this._elementUtils = processingEnv.getElementUtils();
        this._filer = processingEnv.getFiler();
        this._messager = processingEnv.getMessager();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment env) {
        // the final round has nothing left to process
        if (env.processingOver()) {
            // Returning true claims the supported annotations, so no other processor is asked to
            // handle them.
            return true;
        }
        return customProcess(annotations, env);
    }

    protected abstract boolean customProcess(Set<? extends TypeElement> annotations, RoundEnvironment env);

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Reporting the running compiler's newest level lets the processor run at any source level
        // without a warning that it targets an older one.
        return SourceVersion.latestSupported();
    }

    protected Set<TypeElement> scanForPublicNotAbstractClassesAnnotatedWith(Class<? extends Annotation> annotation, RoundEnvironment env) {
        // Duplicates collapse in the Set and its iteration order is unspecified; any rejected
        // element ends the whole scan by throwing.
        return env.getElementsAnnotatedWith(annotation)
                .stream()
                .map((annotatedElement) -> verifyPublicNotAbstractClass(annotatedElement, annotation))
                .collect(Collectors.toSet());
    }

    protected TypeElement verifyPublicNotAbstractClass(Element element, Class<? extends Annotation> annotation) {
        // Interfaces, enums and annotation types have other kinds, so only plain classes pass, and
        // the cast below relies on this check.
        if (element.getKind() != ElementKind.CLASS) {
            throw new EmitterException(element, "Only classes can be annotated with @%s", annotation.getSimpleName());
        }

        TypeElement typeElement = (TypeElement)element;
        if (!typeElement.getModifiers().contains(Modifier.PUBLIC)) {
            throw new EmitterException(element, "The class %s is not public.", typeElement.getQualifiedName().toString());
        }

        if (typeElement.getModifiers().contains(Modifier.ABSTRACT)) {
            throw new EmitterException(typeElement, "The class %s is abstract. You can't annotate abstract classes with @%s", typeElement.getQualifiedName().toString(), annotation.getSimpleName());
        }

        return typeElement;
    }

}
