/*
 * Names the events that observers can subscribe to on EventBus.
 */
package com.zalvatia.chinanewtime.third.event;

/**
 * 消息变化枚举
 */
public enum EventType {
    MT_App_Login,
    MT_MyInfo_Change,
    MT_Update_Favs,
    MT_Update_FavsMagazine,//刊物数据收藏变化
}
