/*
 * Thin wrappers that send TalkingData events through TCAgent, always passing the application
 * instance as the context. Some methods only forward to others, and the map variants carry extra
 * key/value parameters alongside the label.
 */
package com.calvivik.m.utils;

import com.calvivik.m.AppContext;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计事件（TalkingData）
 */
public class AnalyticsUtils {

    public static void onEvent(String eventId) {
        TCAgent.onEvent(AppContext.getInstance(), eventId);
    }

    public static void onEvent(String eventId, String label) {
        TCAgent.onEvent(AppContext.getInstance(), eventId, label);
    }

    /**
     * Same result as onEvent(eventId, label); only the label travels with the event.
     */
    public static void onEventValue(String eventId, String label) {
        onEvent(eventId, label);
    }

    public static void trackEvent(String eventId, String label) {
        onEvent(eventId, label);
    }

    /** 带上当前用户的 agentId */
    public static void onEventWithAgentId(String eventId) {
        Map<String, String> params = new HashMap<>();
        // The id is put into the map through String.valueOf, so it is sent in its text form.
        params.put("agentId", String.valueOf(AppContext.getCurrentUser().getUserId()));
        onEventWithParams(eventId, params);
    }

    public static void onEvent(String eventId, Map<String, String> params, String label) {
        TCAgent.onEvent(AppContext.getInstance(), eventId, label, params);
    }

    public static void onEventWithParams(String eventId, Map<String, String> params) {
        // An empty label is passed because TCAgent's map overload takes the label before the
        // parameters.
        TCAgent.onEvent(AppContext.getInstance(), eventId, "", params);
    }
}
