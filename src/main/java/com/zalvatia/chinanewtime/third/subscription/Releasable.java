package com.zalvatia.chinanewtime.third.subscription;

/****
 * Modules 创建的模块：创建后调用一次 init 完成初始化
 */
public interface Releasable {
    /**
     * Set-up hook: Modules calls it once, right after it makes the module.
     */
    void init();
}
