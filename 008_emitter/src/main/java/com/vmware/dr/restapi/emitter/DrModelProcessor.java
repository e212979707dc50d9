/*
 * Runs model generation at most once per processor instance, handing public non-abstract DrModel
 * classes to DrModelGroupedClasses. Even an empty first scan marks the group as generated. If the
 * scan throws before generation, a later round retries. Errors are reported through the messager,
 * not thrown, and the annotations are always claimed.
 */
package com.vmware.dr.restapi.emitter;

import com.vmware.dr.restapi.emitter.annotations.DrModel;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;

public class DrModelProcessor extends AbstractDrAnnotationProcessor {

    private final DrModelGroupedClasses _drModelClasses = new DrModelGroupedClasses();

    @Override
    public boolean customProcess(Set<? extends TypeElement> annotations, RoundEnvironment env) {

        try {
            if(_drModelClasses.isGenerated()) {
                return true;
            }

            Set<TypeElement> annotatedDrModelClasses =
                    scanForPublicNotAbstractClassesAnnotatedWith(
                            DrModel.class,
                            env);

            _drModelClasses.addAll(annotatedDrModelClasses);
            _drModelClasses.generateCode(_filer);

        }
        catch (EmitterException e) {
            // Attaching the offending element lets the compiler point the error at that source
            // location.
            _messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage(), e.getElement());
        }
        catch (IOException e) {
            // File-writing failures have no element, so they are reported without a source
            // position.
            _messager.printMessage(Diagnostic.Kind.ERROR, e.getMessage(), null);
        }

        return true;
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> annotations = new LinkedHashSet<>();
        annotations.add(DrModel.class.getCanonicalName());
        return annotations;
    }
}
