/*
 * Stand-in for the MobVista ad SDK: it keeps the configuration it is initialised with and the
 * last preload request.
 */
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    public Map<String, String> config;
    public Map<String, Object> preload;

    public Map<String, String> getMVConfigurationMap(String appId, String apiKey) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("appId", appId);
        map.put("apiKey", apiKey);
        return map;
    }

    public void init(Map<String, String> map, Context context) {
        config = map;
    }

    public void preload(Map<String, Object> map) {
        preload = map;
    }
}
