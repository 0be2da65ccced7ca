package com.pelmetia.contract.contract;

import static com.pelmetia.contract.TestSupport.call;

import com.google.gson.JsonObject;
import com.pelmetia.contract.server.BackendServer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Setting up data at the backend stand-in as another client of the same API would (HTTP, form posts). */
public final class Api {

    private Api() {
    }

    /** An access token of a registered user, logged in from a device of its own. */
    public static String token(String phone) throws Exception {
        return call(null, "oauth/accessToken", "grant_type=password&username=" + phone
                + "&password=abc12345&deviceNum=seed").getAsJsonObject("data").get("access_token").getAsString();
    }

    /** A new draft contract of the token's user; returns its contractId. */
    static long create(String token, String name) throws Exception {
        return call(token, "api/contract/createContractByFile", "name=" + enc(name) + "&htmlContent="
                + enc("<p>" + name + "</p>")).getAsJsonObject("data").get("cid").getAsLong();
    }

    /** A new contract sent by senderPhone's user to one signer; returns the sender's contractId. */
    public static long send(String token, String senderPhone, String name, String toPhone) throws Exception {
        return send(token, senderPhone, name, toPhone, "SIGN");
    }

    /** As send; with role "COPY" only, the contract is complete at once. */
    static long send(String token, String senderPhone, String name, String toPhone, String role) throws Exception {
        long cid = create(token, name);
        String to = "&title=" + enc(name) + "&consigneeJson=" + enc("[{\"phone\":\"" + toPhone
                + "\",\"name\":\"" + toPhone + "\",\"operationType\":\"" + role + "\"}]");
        call(token, "api/contract/checkContractSend", "contractId=" + cid + to);
        call(token, "api/contract/saveContractSend", "contractId=" + cid + to + "&receiveType=PARALLEL&captcha="
                + BackendServer.lastCaptcha(senderPhone));
        return cid;
    }

    /** A hand-written seal of the token's user: the image put in the stamp bucket, then the seal added. */
    static void seal(String token, String name, String file, byte[] png) throws Exception {
        JsonObject grant = call(token, "api/security/applyPutObjectToken", "ossType=5").getAsJsonObject("data");
        String key = grant.get("folder").getAsString() + "/" + file + ".png";
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pelmetia.server") + "/stamp/" + key)
                .openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("PUT");
        c.setRequestProperty("x-oss-security-token", grant.get("SecurityToken").getAsString());
        c.getOutputStream().write(png);
        if (c.getResponseCode() != 200) {
            throw new AssertionError("put " + key + ": " + c.getResponseCode());
        }
        call(token, "api/stamp/addStampMobileHand", "name=" + enc(name) + "&filePath=" + enc(key));
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
