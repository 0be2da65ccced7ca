// Stand-in for the Tencent XG push SDK's XGPushClickedResult (the app reads no member).
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
