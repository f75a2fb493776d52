package com.lorderen.app.web.util;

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
            Process process = runtime.exec("ping -c 3 114.114.114.114");
            int status = process.waitFor();
            return status == 0; // 0 表示成功，其他值表示失败
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }
}
