/*
 * Spring conditions that decide whether a bean is created in the current deployment. Each one
 * ignores the context and metadata Spring passes in. It returns the `allowedInCurrentDeployment`
 * answer of one `DeploymentTypeFilter` constant or one `ApiVersion` constant. They are used
 * through `@Conditional`, and when a bean lists several of them, Spring registers it only if all
 * of them match.
 */
package com.vmware.dr.restapi.bootloader;

import com.vmware.dr.restapi.infrastructure.jersey.filters.DeploymentTypeFilter;
import com.vmware.dr.restapi.infrastructure.versioning.ApiVersion;

import org.springframework.context.annotation.Condition;
import org.springframework.context.annotation.ConditionContext;
import org.springframework.core.type.AnnotatedTypeMetadata;

public class BeanDeploymentTypeConditions {
   public static class AnyDeploymentTypeCondition implements Condition {
      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         // Only the filter's own check counts, so evaluating the condition again gives the same
         // answer for as long as that check does.
         return DeploymentTypeFilter.ANY.allowedInCurrentDeployment();
      }
   }

   public static class HmsDeploymentTypeCondition implements Condition {
      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         return DeploymentTypeFilter.HMS.allowedInCurrentDeployment();
      }
   }

   public static class SrmDeploymentTypeCondition implements Condition {
      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         return DeploymentTypeFilter.SRM.allowedInCurrentDeployment();
      }
   }

   public static class AllDeploymentTypeCondition implements Condition {
      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         return DeploymentTypeFilter.ALL.allowedInCurrentDeployment();
      }
   }

   public static class HbrDeploymentTypeCondition implements Condition {
      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         return DeploymentTypeFilter.HBR.allowedInCurrentDeployment();
      }
   }

   public static class HmsOrHbrDeploymentTypeCondition implements Condition {
      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         return DeploymentTypeFilter.HMS_OR_HBR.allowedInCurrentDeployment();
      }
   }

   /**
    * Template for the version conditions: subclasses supply only the `ApiVersion`, and this class
    * keeps the single `matches` implementation.
    */
   private abstract static class VersionedDeployment implements Condition {
      protected abstract ApiVersion getApiVersion();

      @Override
      public boolean matches(ConditionContext context, AnnotatedTypeMetadata metadata) {
         // The deployment decision belongs to the `ApiVersion` constant, so adding a version needs
         // only a new subclass returning it.
         return getApiVersion().allowedInCurrentDeployment();
      }
   }

   public static class V1Deployment extends VersionedDeployment {
      @Override
      protected ApiVersion getApiVersion() {
         return ApiVersion.V1;
      }
   }

   public static class V2Deployment extends VersionedDeployment {
      @Override
      protected ApiVersion getApiVersion() {
         return ApiVersion.V2;
      }
   }

   public static class V3Deployment extends VersionedDeployment {
      @Override
      protected ApiVersion getApiVersion() {
         return ApiVersion.V3;
      }
   }
}
