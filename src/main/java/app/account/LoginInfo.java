/*
 * Holds one login session: its type, credentials, OAuth tokens and an expiry deadline on the
 * SystemClock.elapsedRealtime clock.
 */
package app.account;

import android.os.SystemClock;

import java.io.Serializable;

public class LoginInfo implements Serializable {
    public static final int TYPE_LOGOUT = -1;
    public static final int TYPE_LOGIN = 1;

    public int loginType;
    public String accessToken;
    public String tokenType;
    public String account;
    public String password;
    public String refreshToken;
    //计算出超时的真实绝对时间
    public long expiresAt;
    public String userInfo;

    public LoginInfo(int exType, String account, String password) {
        this.loginType = exType;
        this.account = account;
        this.password = password;
    }

    public LoginInfo(int exLogout) {
        this.loginType = exLogout;
    }

    //判断token是否过期,剩余不足1分钟视为过期
    public boolean isTokenValid() {
        // Example: an expiresAt of now + 90,000 gives true, while now + 30,000 or a stored 0 gives
        // false.
        return (expiresAt - (SystemClock.elapsedRealtime())) > 60 * 1000;
    }
}
