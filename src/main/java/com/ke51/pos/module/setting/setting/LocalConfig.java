/*
 * Base for settings objects stored as JSON in SpUtil under a key from getSPKey(), with a shared
 * in-memory cache keyed the same way. save writes both storage and cache, load reads the cache
 * before storage, and init empties the cache so the next load rereads storage.
 */
package com.ke51.pos.module.setting.setting;

import com.ke51.pos.base.CacheMap;
import com.ke51.pos.utils.JsonUtil;
import com.ke51.pos.utils.SpUtil;

import java.util.Map;

public abstract class LocalConfig {


    /**
     * Shared by every subclass, so each subclass's key must be distinct.
     */
    public static Map<String, LocalConfig> configCacheMap = new CacheMap<>();

    abstract String getSPKey();

    abstract void reset();

    /**
     * The result comes from the cache, else from parsing the stored JSON into this runtime class.
     * If parsing yields null, the receiver itself is returned. A null parse result is cached too,
     * and because the key then exists it is never replaced here; later loads reparse until save()
     * stores an object.
     */
    public <Config extends LocalConfig> Config load() {
        String key = getSPKey();
        Config cacheConfig = null;
        if (configCacheMap.containsKey(key))
            cacheConfig = (Config) configCacheMap.get(key);
        if (cacheConfig == null) {
            Config config = (Config) JsonUtil.INSTANCE.fromJson(SpUtil.INSTANCE.getString(key), getClass());
            if (!configCacheMap.containsKey(key)) {
                configCacheMap.put(key, config);
            }

            return config == null? (Config) this : config;
        } else {
            return cacheConfig==null? (Config) this : cacheConfig;
        }
    }

    public void save() {
        String key = getSPKey();
        SpUtil.INSTANCE.putObj(key, this);
        // The cache holds this very instance, so later load() calls return the same object and see
        // its later field changes.
        configCacheMap.put(key, this);
    }

    public static void init() {
        configCacheMap.clear();
    }


}
