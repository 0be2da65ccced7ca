// Stand-in for the Tencent XG push SDK's XGPushRegisterResult (the app reads no member).
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
