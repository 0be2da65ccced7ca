/*
 * Gives each caller a new, empty, mutable HashMap to fill with string request parameters.
 */
package app.contact.api;

import java.util.HashMap;
import java.util.Map;

/*
 * 构建请求参数
 */
public class RequestParams {
    /*
     * 创建一个空的请求参数Map对象
     */
    public static Map<String, String> create() {
        Map<String, String> params = new HashMap<>();
        return params;
    }
}
