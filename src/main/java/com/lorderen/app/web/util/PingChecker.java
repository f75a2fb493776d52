/*
 * Tests connectivity by running the system ping for three packets and treating exit status 0 as
 * reachable; an IOException or an interruption while starting or waiting returns false.
 */
package com.lorderen.app.web.util;

import com.magiccloud.systemlibrary.util.m;

import java.io.IOException;

public class PingChecker {
    /**
     * 执行 ping 命令判断网络可达性
     *
     * @return 是否联网
     */
    public static boolean isNetworkReachable() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // The address to ping is the config's PING_HOST, 114.114.114.114 when it sets none.
            String host = m.a("PING_HOST");
            host = host.isEmpty() ? "114.114.114.114" : host;
            Process process = runtime.exec("ping -c 3 " + host);
            // waitFor blocks the caller until ping exits, which for three packets at ping's
            // default one-second interval takes at least about two seconds.
            int status = process.waitFor();
            return status == 0; // 0 表示成功，其他值表示失败
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
