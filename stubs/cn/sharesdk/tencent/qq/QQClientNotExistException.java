// Stand-in for ShareSDK's error when the QQ client is not installed (the app matches its simple name).
package cn.sharesdk.tencent.qq;

public class QQClientNotExistException extends Exception {
}
