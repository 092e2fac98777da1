// Stand-in for the old WeChat SDK's share response (com.tencent.mm.sdk.modelmsg.SendMessageToWX.Resp); the app
// only tests for it, and the stand-in never sends one.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    public static class Resp extends BaseResp {
    }
}
