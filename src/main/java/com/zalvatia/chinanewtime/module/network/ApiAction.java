/*
 * Lists the server operations, each carrying an integer action code read through actionType or
 * getActionType().
 */
package com.zalvatia.chinanewtime.module.network;

/**
 * @fileName ApiAction
 * @description 与服务器交互的接口
 */

public enum ApiAction {

    /**
     * getConfig and getTabDetails share code 1001, so the code alone does not tell them apart; the
     * remaining constants run from 1002 to 1020 in order.
     */
    getConfig(1001),
    getTabDetails(1001), // 获取栏目分类
    getTabArticleList(1002), // 根据栏目返回文章列表
    getUserLogin(1003), // 用户登录
    getUserReg(1004), // 用户注册
    getAdvConfig(1005), // 获取广告信息
    getOfficial(1006),
    getFavs(1007),
    searchUserFavs(1008),
    getArticleContent(1009), // 获取文章内容
    updateArticleNum(1010),
    getArticleComment(1011), // 获取评论内容
    getDisclaimer(1012),
    getAdditionComment(1013), // 获取评论列表
    getReviewPeriodicalsList(1014), // 获取杂志列表
    getFocus(1015),
    getSearchTitleTag(1016),
    getHotMagazine(1017), // 获取热门期刊
    getFavsMagazine(1018), // 获取我的收藏
    reqForgetPsd(1019), // 忘记密码
    reqModifyPsd(1020); // 更改密码

    public int actionType;

    ApiAction(int actionType) {
        this.actionType = actionType;
    }

    public int getActionType() {
        return actionType;
    }

}
