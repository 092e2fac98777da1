/*
 * Holder for one optional payload of any type; it is null until set.
 */
package com.zalvatia.chinanewtime.third.event;

/**
 * 事件消息
 */
public class EventMessage {
    private Object value = null;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
