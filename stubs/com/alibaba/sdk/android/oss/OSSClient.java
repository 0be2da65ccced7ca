// Stand-in for the Aliyun OSS SDK's client: objects go over plain HTTP to
//   PUT/GET <base>/<bucket>/<objectKey>   (path segments percent-encoded; no bucket segment when the bucket is empty)
// where <base> is the system property pelmetia.server when set, else the endpoint the app names.
// The federation token must be present (else ClientException); its security token is sent as x-oss-security-token.
// Work runs on a background thread; progress and results are posted to the main looper.
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient implements OSS {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int CHUNK = 64 * 1024;

    private final String endpoint;
    private final OSSCredentialProvider credentialProvider;
    private final Handler main = new Handler(Looper.getMainLooper());

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
    }

    @Override
    public void asyncPutObject(final PutObjectRequest request, final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = request.getUploadData();
                    if (data == null) {
                        throw new ClientException("no data to upload");
                    }
                    HttpURLConnection conn = open("PUT", request.getBucketName(), request.getObjectKey());
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = conn.getOutputStream();
                    for (int off = 0; off < data.length; off += CHUNK) {
                        out.write(data, off, Math.min(CHUNK, data.length - off));
                        progress(request, request.getProgressCallback(), Math.min(off + CHUNK, data.length), data.length);
                    }
                    out.close();
                    readBody(conn);
                    succeed(callback, request, new PutObjectResult());
                } catch (ClientException e) {
                    fail(callback, request, e, null);
                } catch (ServiceException e) {
                    fail(callback, request, null, e);
                } catch (IOException e) {
                    fail(callback, request, new ClientException(e), null);
                }
            }
        });
    }

    @Override
    public void asyncGetObject(final GetObjectRequest request, final OSSCompletedCallback<GetObjectRequest, GetObjectResult> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = readBody(open("GET", request.getBucketName(), request.getObjectKey()));
                    succeed(callback, request, new GetObjectResult(body));
                } catch (ClientException e) {
                    fail(callback, request, e, null);
                } catch (ServiceException e) {
                    fail(callback, request, null, e);
                } catch (IOException e) {
                    fail(callback, request, new ClientException(e), null);
                }
            }
        });
    }

    private HttpURLConnection open(String method, String bucket, String key) throws ClientException, IOException {
        OSSFederationToken token = credentialProvider instanceof OSSFederationCredentialProvider
                ? ((OSSFederationCredentialProvider) credentialProvider).getFederationToken() : null;
        if (token == null) {
            throw new ClientException("no federation token");
        }
        String server = System.getProperty("pelmetia.server");
        String base = server != null && !server.isEmpty() ? server : endpoint;
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        String path = (bucket == null || bucket.isEmpty() ? "" : "/" + bucket) + "/" + key;
        try {
            path = new URI(null, null, path, null).toASCIIString();
        } catch (java.net.URISyntaxException e) {
            throw new ClientException(e);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setRequestMethod(method);
        if (token.getSecurityToken() != null) {
            conn.setRequestProperty("x-oss-security-token", token.getSecurityToken());
        }
        return conn;
    }

    private static byte[] readBody(HttpURLConnection conn) throws IOException, ServiceException {
        int status = conn.getResponseCode();
        InputStream in = status < 300 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buf = new byte[CHUNK];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
        }
        conn.disconnect();
        if (status >= 300) {
            throw new ServiceException(conn.getResponseMessage(), String.valueOf(status),
                    conn.getHeaderField("x-oss-request-id"), conn.getURL().getHost(), bytes.toString("UTF-8"));
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private void progress(final Object request, final OSSProgressCallback callback, final long current, final long total) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onProgress(request, current, total);
                }
            });
        }
    }

    private <T1 extends OSSRequest, T2 extends OSSResult> void succeed(final OSSCompletedCallback<T1, T2> callback,
                                                                      final T1 request, final T2 result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(request, result);
            }
        });
    }

    private <T1 extends OSSRequest> void fail(final OSSCompletedCallback<T1, ?> callback, final T1 request,
                                              final ClientException clientException, final ServiceException serviceException) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(request, clientException, serviceException);
            }
        });
    }
}
