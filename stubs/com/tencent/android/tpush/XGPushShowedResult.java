// Stand-in for the Tencent XG push SDK's XGPushShowedResult (the app reads no member).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
