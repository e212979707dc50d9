/*
 * Compiles in-memory sources with javac and one processor, writing classes and generated sources
 * under a temporary folder, and keeps the diagnostics.
 */
package com.vmware.dr.restapi.emitter;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.processing.Processor;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * success is javac's own result. diagnostics keeps every kind of diagnostic, and errors() narrows
 * them to errors.
 */
final class Compilation {
   final boolean success;
   final Path classes;
   final Path generated;
   final List<Diagnostic<? extends JavaFileObject>> diagnostics;

   private Compilation(boolean success, Path classes, Path generated,
         List<Diagnostic<? extends JavaFileObject>> diagnostics) {
      this.success = success;
      this.classes = classes;
      this.generated = generated;
      this.diagnostics = diagnostics;
   }

   /**
    * @param sources class name (e.g. "a.b.Foo") to source text
    */
   static Compilation compile(Processor processor, Path dir, Map<String, String> sources)
         throws IOException {
      // createDirectories does not fail when the folder exists. Callers that compile more than
      // once give each compilation its own dir so that outputs do not mix.
      Path classes = Files.createDirectories(dir.resolve("classes"));
      Path generated = Files.createDirectories(dir.resolve("generated"));
      JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
      DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
      List<JavaFileObject> units = new ArrayList<>();
      sources.forEach((name, text) -> units.add(new SimpleJavaFileObject(
            URI.create("string:///" + name.replace('.', '/') + ".java"), JavaFileObject.Kind.SOURCE) {
         @Override
         public CharSequence getCharContent(boolean ignoreEncodingErrors) {
            return text;
         }
      }));
      try (StandardJavaFileManager files = compiler.getStandardFileManager(
            diagnostics, null, StandardCharsets.UTF_8)) {
         // The test's own class path is passed so that the sources can see the annotations and
         // infrastructure types. -d receives the class files and -s receives the processor's
         // generated sources.
         JavaCompiler.CompilationTask task = compiler.getTask(null, files, diagnostics,
               List.of("-classpath", System.getProperty("java.class.path"),
                     "-d", classes.toString(), "-s", generated.toString()),
               null, units);
         // Setting the processors explicitly turns off service discovery, so only this processor
         // runs.
         task.setProcessors(List.of(processor));
         boolean success = task.call();
         return new Compilation(success, classes, generated, diagnostics.getDiagnostics());
      }
   }

   /**
    * Maps a class name to its file under generated. It throws if the processor wrote no such
    * source.
    */
   String generatedSource(String className) throws IOException {
      return Files.readString(generated.resolve(className.replace('.', '/') + ".java"));
   }

   List<String> errors() {
      // getMessage(null) formats each message in the default locale.
      return diagnostics.stream()
            .filter(d -> d.getKind() == Diagnostic.Kind.ERROR)
            .map(d -> d.getMessage(null))
            .collect(Collectors.toList());
   }
}
