// Stand-in for ShareSDK's platform: a share goes to the platform's client app as an ACTION_SEND intent and
// completes; when that client is not installed, onError gets the platform's client-missing exception.
// The listener is called on the main looper.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_SHARE = 9;

    private final Context context;
    private final String clientPackage;
    private PlatformActionListener listener;

    protected Platform(Context context, String clientPackage) {
        this.context = context;
        this.clientPackage = clientPackage;
    }

    /** The exception reported when the client app is missing. */
    protected abstract Throwable clientMissing();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(final ShareParams sp) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    context.getPackageManager().getPackageInfo(clientPackage, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    if (listener != null) listener.onError(Platform.this, ACTION_SHARE, clientMissing());
                    return;
                }
                String link = sp.url != null ? sp.url : sp.titleUrl;
                String text = sp.text != null ? sp.text : sp.title != null ? sp.title : "";
                Intent send = new Intent(Intent.ACTION_SEND).setPackage(clientPackage).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, sp.title)
                        .putExtra(Intent.EXTRA_TEXT, link == null || text.contains(link) ? text : text + " " + link)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(send);
                if (listener != null) listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    public static class ShareParams {
        /**
         * Only title, url, text and titleUrl reach the sent intent; this stub stores the image
         * path, site, site URL and share type but never reads them, whereas ShareSDK's share uses
         * such parameters, for example the image path to send a picture.
         */
        String imagePath, title, url, text, titleUrl, site, siteUrl;
        int shareType;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
