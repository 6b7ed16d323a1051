/*
 * Answers two network questions. Whether an active connection exists comes from the system
 * ConnectivityManager. The device's local IPv4 address comes from scanning its network interfaces.
 */
package com.dramerio.model.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络状态与本机 IP
 */
public class NetworkUtils {
    private static final NetworkUtils mInstance = new NetworkUtils();

    public static NetworkUtils getInsance() {
        return mInstance;
    }

    public boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the lack of an active network both give false rather than
        // throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 第一个非回环的 IPv4 地址；没有时返回 null
     */
    public static String getIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The null check covers a platform that reports no interfaces. The first match in
            // enumeration order wins, so with several interfaces up the result depends on their
            // order, and IPv6 addresses are skipped.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failing scan is only logged and then returns null, the same as finding nothing.
            e.printStackTrace();
        }
        return null;
    }
}
