/*
 * Finds a local IPv4 address by walking every network interface and each of its addresses.
 */
package com.nd.android.store.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 网络相关工具
 */
public class NetworkUtil {

    /**
     * 本机的一个非回环 IPv4 地址, 没有时为 127.0.0.1
     */
    public static String getLocalIpAddress(Context context) {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists
            // interfaces, so with several networks up the choice depends on that order. IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure to list interfaces is only printed, and the method falls through to the
            // loopback default.
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
