/*
 * Posts one prepared set of statistics parameters through UserCenterApi.postStatistics on whatever
 * thread runs it, and logs the reply.
 */
package cn.obvifen.sdk.login.account;

import java.util.Map;

import cn.obvifen.sdk.common.utils.Logger;

final class StatisticsRunnable implements Runnable {
    final Map params;

    StatisticsRunnable(Map params) {
        this.params = params;
    }

    public void run() {
        Logger.info("statistics", "statistics back info: " + UserCenterApi.postStatistics(params));
    }
}
