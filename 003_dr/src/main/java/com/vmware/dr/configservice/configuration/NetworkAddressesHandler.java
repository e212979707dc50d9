/*
 * Answers a no-input request with a list of strings: the appliance hostname first, then the
 * addresses found on its network interfaces. It reads the service content, builds an
 * ApplianceManager stub from it, issues the network-info and appliance-info calls, and combines
 * both results in one step. The network-info outcome is materialized, so a failure there shrinks
 * the reply to just the hostname instead of failing it. Per-interface address selection is
 * delegated to extractNetworkAddress.
 */
package com.vmware.dr.configservice.configuration;

import com.vmware.dr.infrastructure.common.data.NoInputDrData;
import com.vmware.dr.infrastructure.common.data.StringDrData;
import com.vmware.dr.infrastructure.requesthandlers.DrInputType;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestContext;
import com.vmware.dr.infrastructure.requesthandlers.DrRequestHandler;
import com.vmware.dr.protocol.impl.DrDataList;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.vmomi.configservice.VmomiService;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.IPv4Info;
import com.vmware.vim.binding.drConfig.IPv4Mode;
import com.vmware.vim.binding.drConfig.IPv6Address;
import com.vmware.vim.binding.drConfig.InterfaceInfo;
import com.vmware.vim.binding.drConfig.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@DrInputType
public class NetworkAddressesHandler implements
        DrRequestHandler<NoInputDrData, DrDataList<StringDrData>> {

    @Override
    public Promise<DrDataList<StringDrData>> handle(NoInputDrData input, DrRequestContext context) {

        VmomiService service = context.service();

        return service.getContent()
                .thenApply(content -> (ApplianceManager) service.createStub(content.applianceManager))
                .thenCompose(serviceManager -> {
                    // Both remote calls are issued before either is awaited; each fills its own
                    // FuturePromise when it completes.
                    FuturePromise<NetworkInfo> networkPromise = new FuturePromise<>();
                    serviceManager.getNetworkInfo(networkPromise);

                    FuturePromise<ApplianceManager.ApplianceInfo> infoPromise = new FuturePromise<>();
                    serviceManager.getInfo(infoPromise);

                    // materialize turns the network-info outcome into a success-or-error value so
                    // it can be tested below, while the appliance info is consumed as a plain
                    // result.
                    return networkPromise.materialize().thenCombine(infoPromise, ((networkPromiseResult, infoResult) -> {
                        DrDataList<StringDrData> result = new DrDataList<>();

                        // The hostname is added before anything else, so it always sits at index
                        // 0, including on the fallback path.
                        result.add(new StringDrData(infoResult.hostname));
                        if (!networkPromiseResult.isSuccessful()) {
                            return result;
                        }

                        NetworkInfo networkInfo = networkPromiseResult.getResult();
                        // A null interfaces array leaves the reply holding only the hostname.
                        if (networkInfo.interfaces != null) {
                            // Each interface maps to zero or more strings; the three-argument
                            // collect appends those lists one after another into a single
                            // DrDataList, keeping interface order.
                            result.addAll(Arrays.stream(networkInfo.interfaces)
                                    .map(this::extractNetworkAddress)
                                    .collect(DrDataList::new, ArrayList::addAll, ArrayList::addAll));
                        }
                        return result;
                    }));
                });
    }

    /**
     * Picks the addresses to report for one interface. IPv6 addresses are used only when IPv4 is
     * absent, has no mode, or is unconfigured; otherwise at most the single IPv4 address is
     * returned. Example: an interface in DHCP mode with address set and some IPv6 addresses yields
     * only the IPv4 address.
     */
    private List<StringDrData> extractNetworkAddress(InterfaceInfo interfaceInfo) {
        // The mode is held as a string, so it is compared with the enum constants' toString
        // values.
        if (interfaceInfo.ipv4 == null || interfaceInfo.ipv4.mode == null ||
                interfaceInfo.ipv4.mode.equals(IPv4Mode.UNCONFIGURED.toString())) {
            if (interfaceInfo.ipv6 != null && interfaceInfo.ipv6.addresses != null) {
                return Arrays.stream(interfaceInfo.ipv6.addresses)
                        .map(IPv6Address::getAddress)
                        .map(StringDrData::new)
                        .collect(Collectors.toList());
            }
            return Collections.emptyList();
        }
        IPv4Info ipv4Info = interfaceInfo.ipv4;
        // Any other IPv4 mode, or a null address, yields an empty list, and IPv6 addresses are not
        // consulted on this path.
        if ((ipv4Info.mode.equals(IPv4Mode.STATICMODE.toString()) ||
                ipv4Info.mode.equals(IPv4Mode.DHCP.toString())) && ipv4Info.address != null) {
            return Arrays.asList(new StringDrData(ipv4Info.address));
        }

        return Collections.emptyList();
    }
}
