/*
 * Reads recovery plan run history from a recovery history manager and turns each run result into
 * HistoryReport models. getStartAndEndDate parses and validates epoch-millisecond query strings
 * into a date window, defaulting to seven days. That window feeds getAllHistoryRecords or
 * getPlanHistoryRecords. They resolve the history manager asynchronously, count the records in the
 * window, fetch them all as one server-side task, and wrap that task so its result converts into
 * reports. getPlanHistoryRecordById instead combines the history manager with the plan's history
 * key to fetch a single run. The static dateFormatter is shared by every toHistoryReport call.
 */
package com.vmware.dr.restapi.srm.v1.handlers.plans.providers;

import com.vmware.dr.restapi.infrastructure.exceptions.RestExceptionsFactory;
import com.vmware.dr.restapi.infrastructure.pc.utils.PCUtil;
import com.vmware.dr.restapi.infrastructure.tasks.TaskUtil;
import com.vmware.dr.restapi.infrastructure.tuple.Tuple2;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.restapi.srm.v1.handlers.plans.util.PlanUtil;
import com.vmware.dr.restapi.srm.v1.models.HistoryReport;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanRunState;
import com.vmware.dr.restapi.srm.v1.models.RecoveryPlanRunType;
import com.vmware.dr.restapi.srm.v1.models.Task;
import com.vmware.dr.restapi.srm.v1.utils.SrmL10N;
import com.vmware.dr.restapi.srm.v1.utils.VmodlTranslator;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServer;
import com.vmware.dr.restapi.topology.client.view.availability.srm.SrmServersView;
import com.vmware.dr.restapi.topology.client.vmomi.availability.srm.SrmService;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;
import com.vmware.vim.binding.dr.recovery.RecoveryHistoryManager;
import com.vmware.vim.binding.dr.recovery.RecoveryResult;
import com.vmware.vim.binding.vmodl.ManagedObjectReference;
import com.vmware.vim.constants.dr.recovery.RECOVERY_PLAN;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HistoryRecordsProvider {

   private static final Logger LOGGER = LoggerFactory.getLogger(HistoryRecordsProvider.class);
   private static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");
   /**
    * Formats durations rather than clock times: a duration in milliseconds is rendered as a Date,
    * so 3723004 ms prints as 01:02:03.004.
    */
   private static final DateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
   static {
      // Pinning the formatter to GMT keeps the default zone's offset from being added to every
      // formatted duration.
      dateFormatter.setTimeZone(gmtTimeZone);
   }

   /**
    * Both inputs are optional epoch-millisecond strings. Non-numeric input, a start after the end,
    * or either value after the current time throws IllegalArgumentException with a localized
    * message. Any missing bound is then filled so that both returned calendars are always
    * non-null.
    */
   public static Tuple2<Calendar, Calendar> getStartAndEndDate(String strStartDate, String strEndDate) {
      // parse values StartDate and EndDate
      Long lStartDate = null;
      Long lEndDate = null;

      // isBlank treats null, empty and whitespace-only strings as absent rather than as parse
      // errors.
      if (!StringUtils.isBlank(strStartDate)) {
         try {
            lStartDate = Long.valueOf(strStartDate);
         } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(
                     SrmL10N.localize("historyRecords.notValid.startDateNumber", strStartDate),
                     ex);
         }
      }
      if (!StringUtils.isBlank(strEndDate)) {
         try {
            lEndDate = Long.parseLong(strEndDate);
         } catch (NumberFormatException ex) {
            throw new IllegalArgumentException(
                     SrmL10N.localize("historyRecords.notValid.endDateNumber", strEndDate), ex);
         }
      }

      // validate values StartDate and EndDate
      if (lStartDate != null && lEndDate != null) {
         if (lStartDate > lEndDate) {
            throw new IllegalArgumentException(SrmL10N.localize(
                     "historyRecords.notValid.startDateIsAfterEndDate", lStartDate, lEndDate));
         }
      }
      // The current time is read once, so both future-date checks and the later clamp of the end
      // date use the same instant.
      long currentTime = new Date().getTime();
      if (lStartDate != null && lStartDate > currentTime) {
         throw new IllegalArgumentException(
                  SrmL10N.localize("historyRecords.notValid.startDateIsAfterCurrentTime",
                           lStartDate,
                           currentTime));
      }
      if (lEndDate != null && lEndDate > currentTime) {
         throw new IllegalArgumentException(
                  SrmL10N.localize("historyRecords.notValid.endDateIsAfterCurrentTime",
                           lEndDate,
                           currentTime));
      }

      Calendar startDate = null;
      if (lStartDate != null) {
         startDate = new GregorianCalendar();
         startDate.setTimeInMillis(lStartDate);
      }
      Calendar endDate = null;
      if (lEndDate != null) {
         endDate = new GregorianCalendar(gmtTimeZone);
         endDate.setTimeInMillis(lEndDate);
      }

      // With neither bound given, the window is the last seven days ending now.
      if (startDate == null && endDate == null) {
         startDate = new GregorianCalendar(gmtTimeZone);
         startDate.add(Calendar.DATE, -7);
         endDate = new GregorianCalendar(gmtTimeZone);
      } else if (startDate == null || endDate == null) {
         // With only a start, the end becomes start plus seven days, clamped to now. For example,
         // a start three days ago would give an end four days ahead, so it is clamped to the
         // current time.
         if (startDate != null) {
            // check if we need to correct endDate to not be after currentTime
            endDate = new GregorianCalendar(gmtTimeZone);
            endDate.setTimeInMillis(lStartDate);
            endDate.add(Calendar.DATE, 7);
            if (endDate.getTimeInMillis() > currentTime) {
               endDate.setTimeInMillis(currentTime);
            }
         } else {
            // With only an end, the start is seven days earlier; no clamp is needed because the
            // end was already checked against now.
            startDate = new GregorianCalendar(gmtTimeZone);
            startDate.setTimeInMillis(lEndDate);
            startDate.add(Calendar.DATE, -7);
         }
      }
      return new Tuple2<>(startDate, endDate);
   }

   /**
    * A null planRef applies no plan filter: the history key resolves to null and runs of all plans
    * in the window are retrieved.
    */
   public Promise<Task> getAllHistoryRecords(
            Calendar startDate,
            Calendar endDate,
            SrmServer srmServer,
            SrmServersView view) {
      ManagedObjectReference planRef = null;
      return getPlanHistoryRecords(planRef, startDate, endDate, srmServer, view);
   }

   public Promise<Task> getPlanHistoryRecords(
            ManagedObjectReference planRef,
            Calendar startDate,
            Calendar endDate,
            SrmServer srmServer,
            SrmServersView view) {
      // The history manager is looked up by the SRM server's guid, and the history fetch starts
      // only after that lookup resolves.
      Promise<RecoveryHistoryManager> recoveryHistoryManagerPromise = PlanUtil.getHistoryManager(view, ClientUtils.createSrmMoRef(srmServer.guid()));
      return recoveryHistoryManagerPromise.thenCompose(recoveryHistoryManager -> getHistoryRecords(recoveryHistoryManager, planRef, startDate, endDate, srmServer, view));
   }

   /**
    * Fetching one run needs both the history manager and the plan's history key, so the two
    * lookups run concurrently and are joined before the request is made.
    */
   public Promise<HistoryReport> getPlanHistoryRecordById(
            ManagedObjectReference planRef,
            Long reportId,
            SrmServer srmServer,
            SrmServersView view) {
      Promise<RecoveryHistoryManager> recoveryHistoryManagerPromise = PlanUtil.getHistoryManager(view, ClientUtils.createSrmMoRef(srmServer.guid()));
      Promise<Long> historyKeyPromise = PCUtil.retrieveProperty(view, planRef, RECOVERY_PLAN.INFO_.HISTORY_KEY);

      return recoveryHistoryManagerPromise.thenCombineCompose(historyKeyPromise, (recoveryHistoryManager,historyKey ) -> {
         final FuturePromise<RecoveryResult[]> recoveryResultFP = new FuturePromise<>();
         // Requests a single result (count 1) for the plan's history key and the given report id;
         // the outcome arrives through the FuturePromise callback.
         recoveryHistoryManager.retrieveRecoveryResult(historyKey, reportId, 1, recoveryResultFP);
         return recoveryResultFP
                  .onSuccess(taskRef -> LOGGER.debug(
                           "Getting recovery plans history records retrieved."))
                  .onError(error -> LOGGER.error(
                           "Getting recovery plans history records failed.", error))
                  .thenApply(recoveryResults -> {
                     // A null or empty result array becomes a resource-not-found error instead of
                     // a null report.
                     if (ArrayUtils.isEmpty(recoveryResults)) {
                        throw RestExceptionsFactory.getResourceNotFoundException();
                     }
                     return toHistoryReport(MixedUtil.getItemIfExists(recoveryResults, 0, null));
                  });
      });
   }

   /**
    * Works in two server calls: first the number of records in the window, then the records
    * themselves. The second call produces a server-side task, which is wrapped and returned as a
    * REST Task.
    */
   private Promise<Task> getHistoryRecords(
            RecoveryHistoryManager recoveryHistoryManager,
            ManagedObjectReference planRef,
            Calendar startDate,
            Calendar endDate,
            SrmServer srmServer,
            SrmServersView view) {
      LOGGER.debug(MessageFormat.format("Getting recovery plans history records in progress...\n"
               + "Params: planRef=[{0}]\n"
               + "startDate=[{1}]\n"
               + "endDate=[{2}]",
               planRef, startDate, endDate));
      // The plan's history key is requested in parallel with the record count, and the two are
      // joined below.
      Promise<Long> historyKeyPromise = planRef != null
               ? PCUtil.retrieveProperty(view, planRef, RECOVERY_PLAN.INFO_.HISTORY_KEY)
               : Promises.resolve(null);

      final FuturePromise<Integer> countRecordsFP = new FuturePromise<>();
      // The count covers only the date window; the plan filter is applied through the history key
      // in the window request.
      recoveryHistoryManager.retrieveHistoryWindowCount(startDate, endDate, countRecordsFP);

      return countRecordsFP
               .onSuccess(countRecords -> LOGGER.debug(
                        "Recovery plans history records count is {}",
                        countRecords))
               .onError(error -> LOGGER.error(
                        "Getting recovery plans history records count failed.", error))
               // combine with the result of method retrieveProperty
               .thenCombineCompose(historyKeyPromise, (countRecords, historyKey) -> {
                  // When the count is zero, no window request is made and the returned promise
                  // resolves to null rather than to a Task.
                  if (countRecords == 0) {
                     return Promises.resolve(null);
                  }
                  final FuturePromise<ManagedObjectReference> historyRecordsPageFP = new FuturePromise<>();
                  // Offset 0 and length countRecords fetch every record in the window as one page.
                  // The callback receives a reference to a server task, not the records.
                  recoveryHistoryManager.retrieveHistoryWindow(startDate, endDate, 0, countRecords, historyKey, historyRecordsPageFP);

                  return historyRecordsPageFP
                           .onSuccess(taskRef -> LOGGER.debug(
                                    "Getting recovery plans history records retrieved."))
                           .onError(error -> LOGGER.error(
                                    "Getting recovery plans history records failed.", error))
                           .thenApply(taskRef -> {
                              // The task reference is turned into a client stub through the SRM
                              // service, so that its progress and result can be tracked.
                              com.vmware.vim.binding.vim.Task historyRecordsTask =
                                       (com.vmware.vim.binding.vim.Task) ((SrmService) srmServer
                                                .service()).createStub(taskRef);

                              // toManagedTask attaches a converter that maps the task's
                              // RecoveryResult array into HistoryReport objects when the task
                              // finishes. The string names the operation the task came from.
                              return TaskUtil.toManagedTask(historyRecordsTask,
                                       (RecoveryResult[] taskHistoryRecords) -> {
                                          return Promises.resolve(toHistoryReports(taskHistoryRecords));
                                       },
                                       "com.vmware.vim.binding.dr.recovery.RecoveryHistoryManager.retrieveHistoryWindow");
                           }) // return Promise<Task>
                           .thenCompose(taskRef -> TaskUtil.getTaskInfo(null, taskRef)) // retrieve Promise<TaskInfo>
                           .thenApply(VmodlTranslator::getTask);
               });
   }

   /**
    * Converts each result in order, one report per element.
    */
   private List<HistoryReport> toHistoryReports(RecoveryResult[] recoveryResults) {
      return MixedUtil.toList(recoveryResults).stream().map(this::toHistoryReport).collect(Collectors.toList());
   }

   private HistoryReport toHistoryReport(RecoveryResult recoveryResult) {
      // Duration is 0 when either timestamp is missing. For example, a start of 10:00:00.000 and a
      // stop of 10:02:30.500 give 150500 ms, which is formatted as 00:02:30.500.
      long duration = (recoveryResult.getStopTime() == null || recoveryResult.getStartTime() == null) ? 0
               : recoveryResult.getStopTime().getTimeInMillis() - recoveryResult.getStartTime().getTimeInMillis();
      // Each error and warning Throwable is reduced to its message text.
      List<String> errorMessages = MixedUtil.toList(recoveryResult.getErrors())
               .stream()
               .map(Throwable::getMessage)
               .collect(Collectors.toList());
      List<String> warnMessages = MixedUtil.toList(recoveryResult.getWarnings())
               .stream()
               .map(Throwable::getMessage)
               .collect(Collectors.toList());

      String humanFriendlyDuration;
      synchronized (dateFormatter) {
         humanFriendlyDuration = dateFormatter.format(new Date(duration));
      }
      // Operation and result state are mapped by enum constant name, so the REST enums must accept
      // those names. The start time falls back to 0 when it is missing.
      return new HistoryReport()
               .planName(recoveryResult.getPlanName())
               .username(recoveryResult.getUser())
               .operationType(RecoveryPlanRunType.fromValue(recoveryResult.getOperation().name()))
               .startTimeMs(recoveryResult.getStartTime() != null ? recoveryResult.getStartTime().getTimeInMillis() : 0L)
               .humanFriendlyDuration(humanFriendlyDuration)
               .durationMs(duration)
               .resultState(RecoveryPlanRunState.fromValue(recoveryResult.getResultState().name()))
               .errorCount(recoveryResult.getErrorCount())
               .warningCount(recoveryResult.getWarningCount())
               .runKey(recoveryResult.getRunKey())
               .errorsList(errorMessages)
               .warningsList(warnMessages);
   }
}
