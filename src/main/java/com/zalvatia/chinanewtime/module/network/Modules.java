/*
 * Static registry that lazily creates the preference store, the user API and the third-party login
 * manager, calls init on each once through register, and keeps each in initializedModules. Each
 * getter returns the same instance after its first call; client is one ApiClient shared by all
 * callers.
 */
package com.zalvatia.chinanewtime.module.network;

import java.util.LinkedList;

import com.zalvatia.chinanewtime.module.config.PreferenceContract;
import com.zalvatia.chinanewtime.module.config.PreferenceStore;
import com.zalvatia.chinanewtime.module.user.UserApi;
import com.zalvatia.chinanewtime.third.auth.ThirdLoginManager;
import com.zalvatia.chinanewtime.third.subscription.Releasable;

/**
 * @fileName Modules.java
 * @description modules 入口
 */

public final class Modules {

    /**
     * API请求接口
     */
    public static ApiClient client = new ApiClient();

    // 初始化的modules列表
    private static LinkedList<Releasable> initializedModules = new LinkedList<Releasable>();

    // 偏好设置
    private static PreferenceStore settingsModule = null;

    // 用户api
    private static UserApi userApi = null;

    private static ThirdLoginManager authModule = null;

    /**
     * 初始化所有modules
     *
     * @param level 初始化level, 0~1
     */
    public static void initModules(int level) {
        // Level 0 creates the settings, level 1 or more adds the user API, and a negative level
        // creates nothing; only getAuthModule creates the auth module.
        if (level >= 0) {
            getSettings();
        }

        if (level >= 1) {
            getUserApi();
        }
    }

    private static void register(Releasable module) {
        module.init();
        initializedModules.add(module);
    }

    /**
     * 偏好设置接口
     */
    public static PreferenceContract getSettings() {
        // The field is assigned before register runs, so if init throws, later calls return this
        // instance without running init again.
        if (settingsModule == null) {
            settingsModule = new PreferenceStore();
            register(settingsModule);
        }

        return settingsModule;
    }

    /**
     * 用户Api
     */
    public static UserApi getUserApi() {
        if (userApi == null) {
            userApi = new UserApi();
            register(userApi);
        }

        return userApi;
    }

    /**
     * auth模块
     */
    public static ThirdLoginManager getAuthModule() {
        if (authModule == null) {
            authModule = new ThirdLoginManager();
            register(authModule);
        }

        return authModule;
    }
}
