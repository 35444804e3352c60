/*
 * Sink for event reports and channel id updates. All three methods default to doing nothing, so an
 * implementation overrides only what it forwards.
 */
package com.calvanor.api.base;

import java.util.HashMap;

public interface ReportData {

    /**
     * 上报数据
     */
    default void report(String eventType, HashMap<String, String> map) {

    }

    /**
     * 设置渠道id
     */
    default void setPfId(String pfid) {
    }

    default void subcontractRequest(String jsonObject) {
    }
}
