/*
 * Shared base for the network settings handlers. It obtains a remote appliance manager stub, reads
 * or writes its network info through callback-completed promises, and maps the remote NetworkInfo
 * tree into the REST model classes. A read handler chains getApplianceManager, then
 * getNetworkInfo, then one of the mappers. Each single-object mapper returns null for a null
 * input, so a missing DNS, IPv4 or IPv6 section shows up as a null field in the model instead of
 * an error. The class holds no fields.
 */
package com.vmware.dr.restapi.config.v1.handlers.appliance.settings;

import com.vmware.dr.restapi.config.v1.models.DnsInfo;
import com.vmware.dr.restapi.config.v1.models.Ipv4Info;
import com.vmware.dr.restapi.config.v1.models.Ipv6Address;
import com.vmware.dr.restapi.config.v1.models.Ipv6Info;
import com.vmware.dr.restapi.config.v1.models.NetworkInfoData;
import com.vmware.dr.restapi.config.v1.models.NetworkInterfaceInfo;
import com.vmware.dr.restapi.configure.vmomi.configservice.DrConfigService;
import com.vmware.dr.restapi.infrastructure.utils.MixedUtil;
import com.vmware.dr.utils.reactive.FuturePromise;
import com.vmware.dr.ui.tools.reactive.Promise;
import com.vmware.vim.binding.drConfig.ApplianceManager;
import com.vmware.vim.binding.drConfig.IPv4Info;
import com.vmware.vim.binding.drConfig.IPv6Address;
import com.vmware.vim.binding.drConfig.IPv6Info;
import com.vmware.vim.binding.drConfig.InterfaceInfo;
import com.vmware.vim.binding.drConfig.NetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Abstract class that holds the logic for common logic between all the network setting
 * related handlers.
 */
abstract class AbstractNetworkSettingsHandler {
  protected Promise<ApplianceManager> getApplianceManager(DrConfigService configService) {
    // The service content must be fetched first because it carries the appliance manager reference
    // the stub is built from.
    return configService.getContent()
        .thenApply(siContent -> (ApplianceManager) configService.createStub(siContent.getApplianceManager()));
  }

  protected Promise<NetworkInfo> getNetworkInfo(ApplianceManager applianceManager) {
    // Passed to the remote call as its result callback and then returned, so the promise completes
    // with the NetworkInfo the appliance reports.
    FuturePromise<NetworkInfo> networkInfoFP = new FuturePromise<>();
    applianceManager.getNetworkInfo(networkInfoFP);

    return networkInfoFP;
  }

  protected NetworkInfoData toNetworkInfoDataModel(NetworkInfo networkInfo) {
    if (networkInfo == null) {
      return null;
    }

    return new NetworkInfoData()
        .dns(toDnsInfoModel(networkInfo.getDns()))
        .interfaces(toNetworkInterfaceInfoModels(networkInfo.getInterfaces()));
  }

  protected DnsInfo toDnsInfoModel(com.vmware.vim.binding.drConfig.DnsInfo dnsInfo) {
    if (dnsInfo == null) {
      return null;
    }

    return new DnsInfo()
        .mode(DnsInfo.ModeEnum.fromValue(dnsInfo.getDnsMode()))
        .hostname(dnsInfo.getHostname())
        .servers(MixedUtil.toList(dnsInfo.getServers()));
  }

  protected List<NetworkInterfaceInfo> toNetworkInterfaceInfoModels(
      InterfaceInfo[] interfaceInfos) {
    // Each element is mapped in order, and a null array entry becomes a null list element rather
    // than being dropped, because toNetworkInterfaceInfoModel returns null for it. For example,
    // [eth0, null] yields [model(eth0), null].
    return MixedUtil.toList(interfaceInfos).stream()
        .map(this::toNetworkInterfaceInfoModel)
        .collect(Collectors.toList());
  }

  protected NetworkInterfaceInfo toNetworkInterfaceInfoModel(InterfaceInfo interfaceInfo) {
    if (interfaceInfo == null) {
      return null;
    }

    return new NetworkInterfaceInfo()
        .status(NetworkInterfaceInfo.StatusEnum.fromValue(
            interfaceInfo.getInterfaceStatus()))
        .mac(interfaceInfo.getMac())
        .name(interfaceInfo.getName())
        .ipv4(toIpv4InfoModel(interfaceInfo.getIpv4()))
        .ipv6(toIpv6InfoModel(interfaceInfo.getIpv6()));
  }

  /**
   * Private because it is only reached through toNetworkInterfaceInfoModel; address, gateway and
   * prefix are copied unchanged and the mode goes through fromValue.
   */
  private Ipv4Info toIpv4InfoModel(IPv4Info iPv4Info) {
    if (iPv4Info == null) {
      return null;
    }

    return new Ipv4Info()
        .address(iPv4Info.getAddress())
        .defaultGateway(iPv4Info.getDefaultGateway())
        .assignmentMode(Ipv4Info.AssignmentModeEnum.fromValue(iPv4Info.getMode()))
        .prefix(iPv4Info.getPrefix());
  }

  private Ipv6Info toIpv6InfoModel(IPv6Info iPv6Info) {
    if (iPv6Info == null) {
      return null;
    }

    // Addresses are copied one by one into a new list, keeping their order. Two remote entries
    // give a two-element list, with each address and prefix carried over.
    List<Ipv6Address> ipv6AddressModels = new ArrayList<>();
    IPv6Address[] addresses = iPv6Info.getAddresses();
    for (IPv6Address address : addresses == null ? new IPv6Address[0] : addresses) {
      Ipv6Address ipv6AddressModel = new Ipv6Address()
          .address(address.getAddress())
          .prefix(address.getPrefix());

      ipv6AddressModels.add(ipv6AddressModel);
    }

    return new Ipv6Info()
        .autoconfigure(iPv6Info.isAutoconf())
        .dhcp(iPv6Info.isDhcp())
        .defaultGateway(iPv6Info.getDefaultGateway())
        .addresses(ipv6AddressModels);
  }

  /**
   * Writes the given NetworkInfo to the appliance. The returned promise completes, carrying no
   * value, when the remote setNetworkInfo call reports back.
   */
  protected Promise<Void> updatedNetworkInfo(
      NetworkInfo networkInfo,
      ApplianceManager applianceManager) {
    FuturePromise<Void> networkInfoFP = new FuturePromise<>();
    applianceManager.setNetworkInfo(networkInfo, networkInfoFP);

    return networkInfoFP;
  }
}
