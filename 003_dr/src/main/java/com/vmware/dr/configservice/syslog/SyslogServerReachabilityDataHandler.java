/*
 * Fills in the reachability of a syslog target and returns the same input object after changing
 * it.
 */
package com.vmware.dr.configservice.syslog;

import com.vmware.dr.configservice.syslog.data.HostReachability;
import com.vmware.dr.configservice.syslog.data.SyslogForwardingInfoData;
import com.vmware.dr.configservice.utils.ConnectionUtils;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.ui.tools.reactive.impl.Promises;

/**
 * Utility asynchronous method to check if the host is accessible
 */
@DrInputType(SyslogForwardingInfoData.class)
public class SyslogServerReachabilityDataHandler
      implements DrRequestHandler<SyslogForwardingInfoData, SyslogForwardingInfoData> {

   private final static String UDP = "UDP";

   @Override
   public Promise<SyslogForwardingInfoData> handle(SyslogForwardingInfoData input,
         DrRequestContext context) {
      // UDP targets are not probed: they are marked UNCHECKED and resolved at once. The match is
      // case-sensitive, so a protocol of "udp" falls through to the probe below.
      if (UDP.equals(input.getProtocol())) {
         input.setReachablility(HostReachability.UNCHECKED);
         return Promises.resolve(input);
      }
      // For any other protocol, ConnectionUtils.isReachable checks the host and port, and
      // Promises.from wraps the result. True maps to REACHABLE and false maps to UNREACHABLE.
      return Promises.from(ConnectionUtils.isReachable(input.getHost(), input.getPort()))
            .thenApply(isReachable -> {
               input.setReachablility(isReachable ? HostReachability.REACHABLE
                     : HostReachability.UNREACHABLE);
               return input;
            });
   }
}
