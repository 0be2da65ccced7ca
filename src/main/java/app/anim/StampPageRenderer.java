/*
 * Loads a contract PDF and its stamp images, shows download progress, and draws stamps, selection
 * frames and page numbers over the PDF view. load checks the disk caches to decide what to fetch.
 * The PDF is built from a template, downloaded from OSS after a token request, or opened from the
 * local file, and missing stamp images go through the image loader. The listener objects call back
 * into package-visible fields and methods: the render-ready listener sets scaleFactor and sizes
 * and then ready, after which the draw listener calls drawStamps and drawPageNumber. Bitmaps used
 * for drawing are kept in a KB-weighted LRU cache sized to one eighth of the heap limit.
 */
package app.anim;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import app.contact.api.ContractApi;

import app.util.FileUtils;

import common.ApiUrls;

import android.util.LruCache;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.pelmetia.contract.R;
import com.pelmetia.contract.http.model.FederationToken;
import com.pelmetia.contract.http.model.StampInfo;
import com.pelmetia.contract.widgets.PageIndicatorBackground;
import com.joanzapata.pdfview.PDFView;

import contract.sign.ContractInfo;
import contract.sign.SealStamp;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件渲染
 */
public class StampPageRenderer {
    /**
     * Callback for the end of loading.
     */
    public interface StampPageListener {
        /**
         * 加载成功
         */
        void onLoadSucceeded();

        /**
         * 加载失败
         */
        void onLoadFailed();
    }

    /**
     * 页码高度(按原始高度比例的像素数)
     */
    private static final int REF_LABEL_HEIGHT = 48;

    /**
     * 页码距边框底部距离
     */
    private static final int REF_LABEL_BOTTOM_MARGIN = 30;

    /**
     * 页码左右边距
     */
    private static final int REF_LABEL_PADDING = 24;

    /**
     * 网络图片加载配置
     */
    protected DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)//比例匹配
            .cacheInMemory(true)
            .cacheOnDisk(true).build();

    /**
     * 印章列表(与 contract.stamps 比较，已转换为对应PDF的相对坐标)
     */
    protected ArrayList<SealStamp> stamps;
    /**
     * Page-to-view scale set by the render-ready listener; stamps are scaled by it in
     * rebuildStamps and applyScale, and a value of 1 skips scaling.
     */
    float scaleFactor = 1;

    protected PDFView pdfView;//PDF渲染
    Context context;
    ContractInfo contract;//合同对象
    public StampPageListener listener;//文件加载监听
    /**
     * Set from load's detectDownload flag; together with contract type 2 it makes rebuildStamps
     * pass false as each SealStamp's last argument.
     */
    private boolean signatureMode;

    private OSSClient ossClient;
    private ProgressDialog progressDialog;
    private Bitmap deleteIcon, stretchIcon;

    /**
     * Default stamp side in pixels, one fifth of the optimal page width; drawStamps clamps stamp
     * sides to between half and three times this value.
     */
    protected int stampWidth, stampHeight;//印章宽度
    /**
     * dashOn is used for both the dash and the gap; it, strokeWidth and cornerRadius are
     * multiplied by the view zoom when a frame is drawn.
     */
    protected final float maxScale = 3f, minScale = 0.5f, dashOn = 6, strokeWidth = 1, cornerRadius = 6;//最高最低 缩放比例
    /**
     * handleMargin pads the frame around a stamp; the frame width divided by handleSize gives the
     * icon size, so a 110-px frame has 20-px icons.
     */
    protected final float handleMargin = 10, handleSize = 5.5f;
    protected Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint;
    /**
     * Shared matrix reused for the delete and stretch icons; each stamp draws with its own matrix.
     */
    private Matrix matrix = new Matrix();

    private Paint.FontMetrics fontMetrics;
    /**
     * These stay 0 until the render-ready listener runs, and drawPageNumber draws nothing while
     * labelHeight is 0.
     */
    int labelHeight, labelPadding, labelBottomMargin;//页码区域高度
    Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PageIndicatorBackground pageIndicator;

    int downloadCount;
    /**
     * One weighted share per stamp download, indexed like the download list; the sum of the shares
     * plus progressOffset is the dialog value out of 100.
     */
    int[] fileProgress;
    int pdfProgressWeight, fileProgressWeight, progressOffset;
    /**
     * OSS temporary credentials; null until a token request succeeds, and downloadPdfPage requests
     * a token while it is null.
     */
    FederationToken federationToken;

    boolean ready = false;//是否准备就绪
    /**
     * Keys of stamp images now loading for drawing, used as a set so that each key is requested
     * once until its load listener removes it.
     */
    HashMap<String, String> loadingKeys = new HashMap<>();
    /**
     * Heap limit in KB; one eighth of it is the cache budget, so a 256 MB heap gives 262144 / 8 =
     * 32768 KB.
     */
    private final int maxCacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
    private final int cacheSize = maxCacheKb / 8;
    private LruCache<String, Bitmap> bitmapCache;


    /**
     * 构造
     */
    public StampPageRenderer(Context context, PDFView pdfView, ContractInfo contract, StampPageListener listener) {
        stamps = new ArrayList<>();

        // The cache weighs bitmaps in KB, the same unit as cacheSize.
        bitmapCache = new BitmapLruCache(this, cacheSize);//初始化缓存

        this.context = context;
        this.pdfView = pdfView;
        this.contract = contract;
        this.listener = listener;

        //边框画笔
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Stroke style so frames are outlined, not filled; width and dash pattern are set when
        // drawing, from the zoom.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.BLUE);

        deleteIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_opt_delete);
        stretchIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_opt_stretch);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.STROKE);

        pageIndicator = new PageIndicatorBackground();
        pageIndicator.setColor("#33000000");
    }

    /**
     * 设置合同文件并开始加载
     */
    public void load(boolean detectDownload) {
        // Stored for rebuildStamps, which runs at the end of this call when no stamp images need
        // downloading, or later through refreshStamps.
        this.signatureMode = detectDownload;

        ArrayList<StampInfo> stampList = contract.stamps;
        ArrayList<String> downloads = new ArrayList<>();//需下载的印章列表
        // A stamp needs a download when the image loader's disk cache has no non-empty file for
        // its absolute path; stamps without a path are skipped, and the download list keeps the
        // relative path.
        if (stampList != null) {
            int size = stampList.size();
            StampInfo stamp;
            String path;
            File f;
            for (int i = 0; i < size; i++) {
                stamp = stampList.get(i);
                path = stamp.path;

                //无印章图片地址，跳过
                if (TextUtils.isEmpty(path)) continue;
                f = ImageLoader.getInstance().getDiskCache().get(stamp.getAbsPath());

                //无缓存图片 待下载
                if (null == f || !f.exists() || f.length() == 0) downloads.add(stamp.path);
            }
        }

        //本地是否有缓存PDF
        String tag = ContractInfo.buildContractTag((contract.pageIndex == 0 || contract.pageIndex == 1) ?
                contract.sentTime : contract.contractId, contract.personStatus);
        // Page indexes 0 and 1 key the cached PDF by sentTime and other indexes by contractId; the
        // same rule picks the id used for the download below.
        File cache = FileUtils.getFile(context, "contract_pdf", tag);
        // A missing or empty cache file means the PDF must be fetched.
        boolean toDownPdf = cache == null || !cache.exists() || cache.length() == 0,
                toDownStamp = downloads.size() > 0;

        //计算下载进度
        if (toDownPdf) {//有文件待下载
            // Weights split the 100-point bar: the PDF alone takes all 100, and the PDF with
            // stamps takes 70 while the stamps share 30, so 4 stamps get round(7.5) = 8 each.
            pdfProgressWeight = 100;
            fileProgressWeight = 0;
            if (toDownStamp) {//需要同时下载PDF和印章图片
                pdfProgressWeight = 70;
                fileProgressWeight = Math.round(30.0f / (float) downloads.size());
            }
        } else {
            pdfProgressWeight = 0;
            fileProgressWeight = 100;//文件全缓存，图片下载进度占100%
            // With the PDF cached, the stamps share all 100 points, so 3 stamps get round(33.3) =
            // 33 each.
            if (toDownStamp) fileProgressWeight = Math.round(100.0f / (float) downloads.size());
        }

        //是否有文件下载
        if (toDownPdf || toDownStamp) pdfView.post(new ShowProgressRunnable(this));


        if (toDownPdf) {
            //无文件
            progressOffset = 0;
            // pageIndex 0 builds the PDF from the template URL in remark. pageIndex 1 fetches page
            // 1 of the pending PDF with type 10. Other indexes fetch with page -1, using type 7
            // while the contract is unfinished and type 8 once it is finished.
            long contractId;

            //未提交，下载模板
            if (contract.pageIndex == 0) {
                composePdfAsync(cache, ApiUrls.buildTemplateUrl(contract.remark));
            } else {
                contractId = (contract.pageIndex == 1 ? contract.sentTime : contract.contractId);
                if (contract.pageIndex == 1) {
                    //待提交，下载待提交PDF
                    downloadPdfPage(cache, contractId, 10, 1);
                } else if (!contract.isFinished())//合同是否终结
                    //未终结，下载正在进行PDF
                    downloadPdf(cache, contractId, 7);
                else
                    //已终结，下载已终结PDF
                    downloadPdf(cache, contractId, 8);
            }
        } else {
            //有文件
            renderPdf(cache);
        }

        //下载印章
        if (toDownStamp) {
            // The progress array is created before the downloads start so the progress listeners'
            // index checks find a slot.
            fileProgress = new int[downloads.size()];
            downloadStamps(downloads);
        } else {
            //重添加现有印章
            rebuildStamps(stampList);
        }
    }

    /**
     * 删除预览缓存
     */
    public static void deleteCachedPdf(Context context, long contractId) {
        //本地是否有缓存PDF
        File cache = FileUtils.getFile(context, "contract_pdf", ContractInfo.buildContractTag(contractId, "DEFAULT"));
        // Deletes only the file tagged with this contractId and DEFAULT; a null from getFile is
        // skipped.
        if (null != cache) cache.delete();
    }

    /**
     * 渲染到PdfView
     */
    void renderPdf(final File cache) {
        // Exceptions while loading are swallowed, so a file that fails here does not trigger
        // listener.onLoadFailed.
        try {
            pdfView.a();
            // Attaches the render-ready listener, which sizes stamps and sets ready, and the draw
            // listener, which paints stamps and page numbers.
            pdfView.a(cache).a(1).d(false).a(true)
                    .a(context.getResources().getColor(R.color.ten_color), 0xFF)
                    .a(new RenderReadyListener(this)).a(new PageDrawListener(this)).a();
        } catch (Exception e) {
        }
    }

    /**
     * 绘制当前页及相邻页上的印章
     */
    void drawStamps(Canvas canvas, int page) {
        // Considers stamps on the given page or on either neighbouring page; stamps marked checked
        // are skipped.
        if (pdfView != null && contract != null) {
            int size = stamps.size();
            if (size != 0) {
                // With a default size of 200, a stamp 1000 wide is drawn 600 wide and one 50 wide
                // is drawn 100 wide.
                float maxSize = stampWidth * maxScale;
                float minSize = stampHeight * minScale;
                boolean strokeReady = false;
                float zoom = pdfView.getZoom();
                for (int i = 0; i < size; i++) {
                    SealStamp stamp = stamps.get(i);
                    if (!stamp.checked && stamp.page - 1 <= page && stamp.page + 1 >= page) {
                        // Null while the image is still loading; the stamp appears on a later draw
                        // once the load listener has cached the bitmap.
                        Bitmap bitmap = getStampBitmap(stamp);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            float x = stamp.cordX;
                            float y = stamp.cordY;
                            float width = Math.max(Math.min(stamp.cordW, maxSize), minSize);
                            float height = Math.max(Math.min(stamp.cordH, maxSize), minSize);
                            float bitmapWidth = bitmap.getWidth();
                            float bitmapHeight = bitmap.getHeight();
                            // The fit scale keeps the aspect ratio inside the stamp box: a 400x200
                            // bitmap in a 200x200 box scales by 0.5 to 200x100, and offsetY = 50
                            // centres it.
                            float scale = Math.min(width / bitmapWidth, height / bitmapHeight);
                            //图片在印章区域内居中
                            int offsetX = Math.round((width - bitmapWidth * scale) * 0.5f);
                            int offsetY = Math.round((height - bitmapHeight * scale) * 0.5f);
                            // On its own page a stamp is drawn in zoomed view coordinates, half
                            // transparent when unacknowledged, and framed when not enabled.
                            if (stamp.page == page) {
                                int save = canvas.save();
                                if (stamp.unacked) {
                                    bitmapPaint.setAlpha(127);
                                }
                                stamp.matrix.setScale(scale * zoom, scale * zoom);
                                stamp.matrix.postTranslate((offsetX + x) * zoom, (offsetY + y) * zoom);
                                canvas.drawBitmap(bitmap, stamp.matrix, bitmapPaint);
                                // Alpha is reset right away because bitmapPaint is shared with the
                                // other stamps and the icons.
                                bitmapPaint.setAlpha(255);
                                if (!stamp.enabled) {
                                    // Stroke width and dash depend only on the zoom, so they are
                                    // set once per call, before the first frame.
                                    if (!strokeReady) {
                                        strokePaint.setStrokeWidth(strokeWidth * zoom);
                                        strokePaint.setPathEffect(new DashPathEffect(new float[]{dashOn * zoom, dashOn * zoom}, 1.0f));
                                        strokeReady = true;
                                    }
                                    drawFrame(canvas, x, y, width, height, zoom, stamp.person);
                                }
                                canvas.restoreToCount(save);
                            } else if (!pdfView.d() && stamp.page - 1 == page) {
                                //印章在下一页
                                stamp.matrix.setScale(scale, scale);
                                stamp.matrix.postTranslate(x + offsetX, y + offsetY);
                                // A stamp on the next page is drawn unzoomed, shifted right by one
                                // optimal page width; this only happens when pdfView.d() is false.
                                int save = canvas.save();
                                canvas.translate(pdfView.getOptimalPageWidth(), 0.0f);
                                canvas.drawBitmap(bitmap, stamp.matrix, bitmapPaint);
                                canvas.restoreToCount(save);
                            } else if (!pdfView.d() && stamp.page + 1 == page) {
                                //印章在上一页
                                stamp.matrix.setScale(scale, scale);
                                stamp.matrix.postTranslate(x + offsetX, y + offsetY);
                                int save = canvas.save();
                                // A stamp on the previous page is drawn the same way, shifted left
                                // by one optimal page width.
                                canvas.translate(-pdfView.getOptimalPageWidth(), 0.0f);
                                canvas.drawBitmap(bitmap, stamp.matrix, bitmapPaint);
                                canvas.restoreToCount(save);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 绘制印章虚线边框及删除、拉伸按钮
     */
    private void drawFrame(Canvas canvas, float x, float y, float width, float height, float zoom, boolean resizable) {
        // The frame is the stamp box grown by handleMargin on each side, in zoomed pixels: x =
        // 100, width = 200, margin 10 and zoom 1 give left 90 and right 310.
        float left = (x - handleMargin) * zoom;
        float top = (y - handleMargin) * zoom;
        float right = (2 * handleMargin + width) * zoom + left;
        float bottom = (2 * handleMargin + height) * zoom + top;
        float radius = cornerRadius * zoom;
        canvas.drawRoundRect(new RectF(left, top, right, bottom), radius, radius, strokePaint);
        if (deleteIcon != null && !deleteIcon.isRecycled()) {
            float iconWidth = deleteIcon.getWidth();
            // Each icon is the frame width divided by handleSize and is centred on a frame corner,
            // so a 220-px frame gets 40-px icons.
            float iconSize = (right - left) / handleSize;
            float iconScale = iconSize / iconWidth;
            matrix.setScale(iconScale, iconScale);
            matrix.postTranslate(left - iconSize / 2.0f, top - iconSize / 2.0f);
            canvas.drawBitmap(deleteIcon, matrix, bitmapPaint);
        }
        // The stretch handle is drawn only when drawStamps passes stamp.person as resizable.
        if (resizable && stretchIcon != null && !stretchIcon.isRecycled()) {
            float iconWidth = stretchIcon.getWidth();
            float iconSize = (right - left) / handleSize;
            float iconScale = iconSize / iconWidth;
            matrix.setScale(iconScale, iconScale);
            matrix.postTranslate(right - iconSize / 2.0f, bottom - iconSize / 2.0f);
            canvas.drawBitmap(stretchIcon, matrix, bitmapPaint);
        }
    }

    /**
     * 绘制页码
     */
    void drawPageNumber(Canvas canvas, int page) {
        // labelHeight stays 0 until the render-ready listener runs, so no label is drawn before
        // the layout is known.
        if (pageIndicator != null && labelHeight != 0) {
            int width = pdfView.getWidth();
            int height = pdfView.getHeight();
            if (fontMetrics == null) {
                fontMetrics = textPaint.getFontMetrics();
            }
            // page is 0-based and is added to 1 before the string concatenation, so page 0 of 12
            // reads 1/12.
            String text = page + 1 + "/" + pdfView.getPageCount();
            // The label is the text width plus padding on both sides, centred horizontally and
            // placed labelBottomMargin above the view's bottom edge.
            int labelWidth = (int) textPaint.measureText(text) + labelPadding * 2;
            int left = (width - labelWidth) / 2;
            int right = labelWidth + left;
            int top = height - labelBottomMargin - labelHeight;
            int bottom = labelHeight + top;
            pageIndicator.setBounds(left, top, right, bottom);
            pageIndicator.draw(canvas);
            // Because + binds tighter than >>, left + right >> 1 is the horizontal centre; the
            // baseline formula centres the font's top-to-bottom box in the label.
            canvas.drawText(text, left + right >> 1, (top + bottom - fontMetrics.bottom - fontMetrics.top) / 2.0f, textPaint);
        }
    }

    /**
     * 获取印章图片，未缓存时开始加载
     */
    private Bitmap getStampBitmap(SealStamp stamp) {
        // The display path is both the cache key and the URI loaded; loadingKeys keeps repeated
        // draws from starting duplicate loads for one key.
        String key = stamp.getDisplayPath();
        Bitmap bitmap = getCachedBitmap(key);
        if (bitmap == null && loadingKeys.get(key) == null) {
            loadingKeys.put(key, key);
            // Requests the image sized to the stamp box; StampImageLoadListener caches the result
            // and clears the key.
            ImageLoader.getInstance().loadImage(key, new ImageSize(stamp.cordW, stamp.cordH), imageOptions,
                    new StampImageLoadListener(this));
        }
        return bitmap;
    }

    /**
     * 按合同印章重建印章列表
     */
    public void refreshStamps() {
        rebuildStamps(contract.stamps);
    }

    /**
     * Replaces the stamp list under the stamps lock. Records without a sealCord, or whose cord
     * fails to parse, are dropped. sealPage is 1-based and is stored 0-based to match the page
     * numbers drawStamps receives.
     */
    void rebuildStamps(ArrayList<StampInfo> list) {
        if (list != null) {
            synchronized (stamps) {
                stamps.clear();
                boolean readOnly = signatureMode && 2 == contract.type;
                for (int i = 0; i < list.size(); i++) {
                    StampInfo info = list.get(i);
                    if (!TextUtils.isEmpty(info.sealCord)) {
                        SealStamp stamp = new SealStamp(info.stampId, info.name, info.path, info.sealPage - 1, info.isPerson(),
                                info.isUnAckedStamp(), !readOnly);
                        if (stamp.parseCord(info.sealCord)) {
                            stamps.add(stamp);
                            // New stamps are scaled here when the render-ready listener has
                            // already set a factor other than 1, because applyScale only touches
                            // the stamps present when it runs.
                            if (1.0f != scaleFactor) {
                                stamp.scale(scaleFactor);
                            }
                        }
                    }
                }
            }
            if (pdfView != null) {
                pdfView.b();
            }
        }
    }

    /**
     * 按当前缩放比例换算所有印章
     */
    void applyScale() {
        // Called by the render-ready listener on each page change; it holds the stamps lock while
        // scaling each stamp.
        if (1.0f != scaleFactor) {
            synchronized (stamps) {
                for (int i = 0; i < stamps.size(); i++) {
                    stamps.get(i).scale(scaleFactor);
                }
            }
        }
    }

    /**
     * Returns the live list rather than a copy; callers that modify it should hold the stamps
     * lock, as rebuildStamps does.
     */
    public ArrayList<SealStamp> getStamps() {
        return stamps;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    private void downloadPdf(File file, long contractId, int type) {
        // Passes -1 as the page, the value load uses for the type 7 and type 8 downloads.
        downloadPdfPage(file, contractId, type, -1);
    }

    /**
     * 获取OSS临时凭证后下载PDF
     */
    final void downloadPdfPage(File file, long contractId, int type, int page) {
        // Without a token, the token request runs first and its callback calls this method again
        // with the same arguments.
        if (federationToken == null) {
            ContractApi.getOssTokenForContract(context, type, contractId, page,
                    new FederationTokenCallback(this, file, contractId, type, page));
        } else {
            // The OSS client is created once; its credential provider reads federationToken each
            // time it is asked.
            if (ossClient == null) {
                ossClient = new OSSClient(context.getApplicationContext(), "https://oss-cn-hangzhou.aliyuncs.com",
                        new StampCredentialProvider(this));
            }
            String contractPath = federationToken.contractPath;
            // The download goes into a _temp sibling file, and the callback receives both the temp
            // and the final file.
            File temp = FileUtils.getFile(context, "contract_pdf", file.getName() + "_temp");
            // The object name is folder plus the last segment of contractPath, slash included:
            // contractPath a/b/c.pdf and folder x give x/c.pdf.
            String fileName = contractPath.substring(contractPath.lastIndexOf("/"), contractPath.length());
            GetObjectRequest request = new GetObjectRequest(federationToken.bucketName, federationToken.folder + fileName);
            ossClient.asyncGetObject(request, new OssDownloadCallback(this, temp, file));
        }
    }

    /**
     * 根据模板地址异步生成PDF
     */
    private void composePdfAsync(File file, String url) {
        // The template URL is handed to a task on AsyncTaskCompat's parallel executor, together
        // with a _temp file and the final file.
        File temp = FileUtils.getFile(context, "contract_pdf", file.getName() + "_temp");
        android.support.v4.os.AsyncTaskCompat.executeParallel(new CopyFromStreamTask(this, url, temp, file));
    }

    /**
     * 下载印章图片
     */
    private void downloadStamps(ArrayList<String> paths) {
        // downloadCount holds the number of stamps; each download's index ties its progress
        // listener to its own fileProgress slot.
        int count = downloadCount = paths.size();
        for (int i = 0; i < count; i++) {
            ImageLoader.getInstance().loadImage(ApiUrls.buildStampUrl(paths.get(i)), (ImageSize) null, imageOptions,
                    new ImageLoadCallback(this), new DownloadProgressListener(this, i));
        }
    }

    /**
     * 显示下载进度框
     */
    void showProgress() {
        // Created once and reused; it cannot be cancelled by back or outside touches, and any
        // exception while showing is ignored.
        try {
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setProgress(0);
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // A null number format hides the current/max counter text.
                progressDialog.setProgressNumberFormat(null);
                progressDialog.setTitle(context.getString(R.string.desc_please_download_res));
            }

            if (!progressDialog.isShowing()) progressDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * 隐藏下载进度框
     */
    private void hideProgress() {
        try {
            if (progressDialog != null) progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 下载进度更新
     */
    final void updateProgress() {
        //更新下载进度 page + files总和
        int pageProgress = 0;
        // The dialog value is the sum of all stamp shares plus progressOffset.
        if (fileProgress != null)
            for (int i = 0; i < fileProgress.length; i++)
                pageProgress += fileProgress[i];

        if (progressDialog != null)
            progressDialog.setProgress(pageProgress + progressOffset);
    }

    /**
     * 下载失败
     */
    final void onDownloadFailed() {
        // The dialog is dismissed before the listener hears of the failure.
        hideProgress();
        if (null != listener) listener.onLoadFailed();
    }

    /**
     * 隐藏进度框，刷新PDF并通知加载成功
     */
    final void onLoadFinished() {
        hideProgress();
        if (pdfView != null) pdfView.b();
        if (null != listener) listener.onLoadSucceeded();
    }

    /**
     * 释放
     */
    public void release() {
        // deleteIcon is recycled, and releaseCache evicts the cached bitmaps and drops the cache.
        // After that, cacheBitmap does nothing and getCachedBitmap returns null.
        if (pdfView != null) pdfView.a();
        if (null != deleteIcon) {
            deleteIcon.recycle();
            deleteIcon = null;
        }

        releaseCache();
    }

    /**
     * 释放缓存的图片资源
     */
    private void releaseCache() {
        if (bitmapCache != null) {
            // evictAll runs only when the cache holds entries.
            if (bitmapCache.size() > 0) bitmapCache.evictAll();//清空缓存
            bitmapCache = null;
        }
    }

    /**
     * 添加图片至缓存
     */
    synchronized void cacheBitmap(String key, Bitmap bitmap) {
        // Keeps the first bitmap stored for a key and ignores later ones; synchronized on the
        // renderer together with the other cache methods.
        if (bitmap != null && key != null && bitmapCache != null && bitmapCache.get(key) == null)
            bitmapCache.put(key, bitmap);
    }

    /**
     * 获取缓存图片
     */
    private synchronized Bitmap getCachedBitmap(String key) {
        return (bitmapCache == null || null == key) ? null : bitmapCache.get(key);
    }

    /**
     * 删除对应key缓存图片
     */
    private synchronized void recycleCachedBitmap(String key) {
        // Removes the entry and recycles its bitmap, so the bitmap must not be drawn anywhere
        // afterwards.
        if (null == key || bitmapCache == null) return;

        Bitmap bitmap = bitmapCache.remove(key);
        if (bitmap != null) bitmap.recycle();
    }
}
