package com.zalvatia.chinanewtime.third.subscription;

/****
 * 可以进行对象的空间释放
 */
public interface Releasable {
    /**
     * Implementations free what they hold; nothing here defines repeated calls.
     */
    void release();
}
