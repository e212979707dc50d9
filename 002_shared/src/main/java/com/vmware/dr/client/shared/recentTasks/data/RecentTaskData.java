/*
 * Holds one vCenter task as display-ready values: a localized name and state, the target, the
 * initiator, queue timing, progress, and the server the task came from. The TaskInfo constructor
 * derives every field from the task info and the server name. The no-argument constructor and the
 * setters let the same fields be filled one at a time. Fallback rules for the target, the state
 * text and the queue time are applied inside the constructor.
 */
package com.vmware.dr.client.shared.recentTasks.data;

import com.vmware.dr.client.shared.SharedL10N;
import com.vmware.dr.client.shared.utils.UnitFormatUtil;
import com.vmware.dr.restapi.infrastructure.data.MoRefData;
import com.vmware.dr.restapi.infrastructure.localization.LocalizationUtil;
import com.vmware.dr.restapi.infrastructure.protocol.DrData;
import com.vmware.dr.restapi.infrastructure.utils.VcVmodlUtil;
import com.vmware.dr.restapi.topology.impl.vmomi.ClientUtils;
import com.vmware.vim.binding.vim.TaskInfo;
import com.vmware.vim.binding.vim.TaskReasonUser;
import com.vmware.vim.vmomi.core.util.StringUtil;

import java.util.Date;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data class that carries data for recent tasks
 */
public class RecentTaskData implements DrData {

   private static final Logger LOGGER = LoggerFactory
         .getLogger(RecentTaskData.class);

   /**
    * Localized label looked up from the task's description id.
    */
   private String _name;
   private MoRefData _ref;

   private String _targetName;
   private MoRefData _targetRef;

   /**
    * Localized text for _state; an error task may carry the error's own message here.
    */
   private String _stateName;
   private TaskInfo.State _state;

   /**
    * JavaScript-escaped user name; it stays null unless the task reason is a user reason.
    */
   private String _initiator;

   /**
    * When filled by the TaskInfo constructor, this holds the milliseconds between queueing and
    * start, not the run time; it is never negative.
    */
   private long _elapsedTime;
   /**
    * Human-readable form of the same queued span stored in _elapsedTime.
    */
   private String _queuedFor;
   private Date _startTime;
   private Date _endTime;

   /**
    * JavaScript-escaped server name; it stays null when the name given to the constructor is null
    * or empty.
    */
   private String _server;
   /** -1 represents no progress */
   private int _progress;

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      this._name = name;
   }

   public MoRefData getRef() {
      return _ref;
   }

   public void setRef(MoRefData ref) {
      this._ref = ref;
   }

   public String getTargetName() {
      return _targetName;
   }

   public void setTargetName(String targetName) {
      this._targetName = targetName;
   }

   public MoRefData getTargetRef() {
      return _targetRef;
   }

   public void setTargetRef(MoRefData targetRef) {
      this._targetRef = targetRef;
   }

   public String getStateName() {
      return _stateName;
   }

   public void setStateName(String stateName) {
      this._stateName = stateName;
   }

   public TaskInfo.State getState() {
      return _state;
   }

   public void setState(TaskInfo.State state) {
      this._state = state;
   }

   public String getInitiator() {
      return _initiator;
   }

   public void setInitiator(String initiator) {
      this._initiator = initiator;
   }

   public long getElapsedTime() {
      return _elapsedTime;
   }

   public void setElapsedTime(long _elapsedTime) {
      this._elapsedTime = _elapsedTime;
   }

   public String getQueuedFor() {
      return _queuedFor;
   }

   public void setQueuedFor(String queuedFor) {
      this._queuedFor = queuedFor;
   }

   public Date getStartTime() {
      return _startTime;
   }

   public void setStartTime(Date startTime) {
      this._startTime = startTime;
   }

   public Date getEndTime() {
      return _endTime;
   }

   public void setEndTime(Date endTime) {
      this._endTime = endTime;
   }

   public String getServer() {
      return _server;
   }

   public void setServer(String server) {
      this._server = server;
   }

   public int getProgress() {
      return _progress;
   }

   public void setProgress(int progress) {
      this._progress = progress;
   }

   public RecentTaskData() {
   }

   /**
    * Fills every field from one task info; vcName supplies the target name for server-level tasks
    * and the server column.
    */
   public RecentTaskData(TaskInfo info, String vcName) {
      setRef(new MoRefData(info.getTask()));
      // The label key is the description id with ".label" appended.
      setName(LocalizationUtil.getLocalizedMessage(info.getDescriptionId() + ".label"));

      // fill target name
      if (info.getEntity() == null) {
         // A task without an entity is shown against the vCenter itself, as a ServiceInstance
         // reference on the task's own server GUID.
         LOGGER.trace("Creating RecentTaskData for vcName {} and taskInfo: {}",
               vcName, info);

         setTargetName(vcName);
         setTargetRef(new MoRefData(ClientUtils.createMoRef(
               "ServiceInstance",
               "ServiceInstance",
               info.getTask().getServerGuid())));

      } else if (VcVmodlUtil.isRootFolder(info.getEntity())) {
         // Map the targets for taks on root folder to the VC the task is performed on
         // This way we will display the VC address in the Target column
         setTargetName(vcName);
         // Root-folder tasks use the same ServiceInstance mapping, but take the GUID from the
         // entity instead of the task.
         setTargetRef(new MoRefData(ClientUtils.createMoRef(
               "ServiceInstance",
               "ServiceInstance",
               info.getEntity().getServerGuid())));
      } else {
         // Any other entity is used directly, with its name and reference.
         setTargetName(info.getEntityName());
         setTargetRef(new MoRefData(info.getEntity()));
      }
      setState(info.getState());
      setStateName(getLocalizedStatus(info));

      // Only a user reason supplies an initiator; for other reasons _initiator is left unset.
      if (info.getReason() instanceof TaskReasonUser) {
         String initiator = ((TaskReasonUser) info.getReason()).getUserName();
         setInitiator(StringEscapeUtils.escapeJavaScript(initiator));
      }

      // Queue time stays 0 until the task has started. For example, a task queued at 10:00:00.000
      // and started at 10:00:05.000 gives 5000 ms. A start time earlier than the queue time is
      // clamped to 0.
      long queued = 0;
      if (info.getStartTime() != null) {
         queued = info.getStartTime().getTimeInMillis()
               - info.getQueueTime().getTimeInMillis();
         if (queued < 0) {
            queued = 0;
         }
      }
      // A missing progress value is stored as -1, the marker for no progress.
      setProgress(info.getProgress() == null ? -1 : info.getProgress());

      setEndTime(info.getCompleteTime() == null ? null
            : info.getCompleteTime().getTime());
      setStartTime(info.getStartTime() == null ? null
            : info.getStartTime().getTime());
      setElapsedTime(queued);
      setQueuedFor(UnitFormatUtil.formatTimeSpan(queued, true));
      // An empty or null name leaves _server null rather than storing an empty string.
      if (StringUtils.isNotEmpty(vcName)) {
         setServer(StringEscapeUtils.escapeJavaScript(vcName));
      }
   }

   /**
    * Maps the task state to display text. Queued, running and success use fixed localized keys. An
    * error uses the task's own localized error message when one is present, and otherwise a
    * generic error text. Any state not listed in the switch yields an empty string.
    */
   private static String getLocalizedStatus(TaskInfo info) {
      String result = "";
      switch (info.state) {
         case queued:
            result = SharedL10N.localize("task.queued");
            break;
         case running:
            result = SharedL10N.localize("task.running");
            break;
         case success:
            result = SharedL10N.localize("task.success");
            break;
         case error:
            if (info.getError() != null) {
               Exception cause = info.getError();
               result = LocalizationUtil.getLocalizedMessage(cause);
            } else {
               result = SharedL10N.localize("task.error");
            }
            break;
      }

      return result;
   }

   /**
    * Builds a multi-line dump with one indented "name = value" entry for each field, in
    * declaration order.
    */
   @Override
   public String toString() {
      return "RecentTaskData {" + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_name = ", _name), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_ref = ", _ref), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_targetName = ", _targetName), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_targetRef = ", _targetRef), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_stateName = ", _stateName), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_state = ", _state), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_initiator = ", _initiator), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_elapsedTime = ", _elapsedTime), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_queuedFor = ", _queuedFor), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_startTime = ", _startTime), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_endTime = ", _endTime), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_server = ", _server), false) + ","
            + StringUtil.indent("\n" + com.vmware.dr.ui.tools.utilities.StringUtils.toStringMemberObject("_progress = ", _progress), false) + "\n}";
   }
}
