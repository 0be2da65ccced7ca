// Stand-in for ShareSDK's QQ platform (client app com.tencent.mobileqq).
package cn.sharesdk.tencent.qq;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    public QQ(Context context) {
        super(context, "com.tencent.mobileqq");
    }

    @Override
    protected Throwable clientMissing() {
        return new QQClientNotExistException();
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
