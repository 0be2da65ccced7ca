/*
 * Lets the user place, move, resize and delete seal stamps over a PDF page. Two touch paths share
 * the start and last coordinates, the tapping and long-press flags and one translucent preview
 * ImageView in container. handleLongPressTouch, called for a seal item view whose tag holds its
 * index, waits for a delayed handler message and shows a copy of the item under the finger. On
 * release it adds a new stamp from SealProvider. handleTouch, fed by the PDF view through
 * TouchForwarder, hit-tests existing stamps to move them, resize person stamps or remove one.
 * Stamp coordinates are unzoomed page values, converted with the current zoom and page offset;
 * setBounds must be called before touches arrive.
 */
package app.anim;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelmetia.contract.http.model.SealInfo;
import com.joanzapata.pdfview.PDFView;

import contract.sign.ContractInfo;
import contract.sign.SealStamp;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.util.BitmapUtils;

import java.util.Random;

/**
 * 印章标注控件
 */
public class SealAnnotationView extends StampPageRenderer {
  /**
   * A long press here fires after half the system long-press timeout.
   */
  private static final int LONG_PRESS_DELAY = ViewConfiguration.getLongPressTimeout() / 2;

  private final int zoomStep = 3;
  private ViewGroup container;
  ImageView previewView;

  private Handler handler;
  /**
   * Seal index taken from the pressed item's tag when the long press fires; -1 when no long-press
   * drag is pending.
   */
  int pendingIndex = -1;
  /**
   * Raw screen position of the last ACTION_DOWN in either touch path; it is the origin for slop
   * checks and for where the long-press preview first appears.
   */
  float startX;
  float startY;
  boolean longPressed = false;

  /**
   * Screen rectangle of the stamp area; its top converts raw y into container-relative y, and
   * finishTouch only adds a stamp when the drop point lies inside it.
   */
  private Rect bounds;
  /**
   * Squared so that squared move distances can be compared without a square root; e.g. slop 8
   * gives 64, so a move of (5,6) = 61 stays a tap while (6,6) = 72 does not.
   */
  private int touchSlopSquared;
  boolean tapping = false;

  /**
   * A 200 ms 0→1 animator restarted each time a preview is shown.
   */
  private ValueAnimator alphaAnimator = ObjectAnimator.ofFloat(0f, 1f).setDuration(200);

  private SealProvider sealProvider;

  /**
   * Maps the long-pressed item's index to the seal it stands for; a null result means nothing is
   * added.
   */
  public interface SealProvider {
    SealInfo getSeal(int index);
  }

  public SealAnnotationView(Context context, PDFView pdfView, ContractInfo contract, ViewGroup container,
      SealProvider provider, StampPageListener notifier) {
    super(context, pdfView, contract, notifier);
    // Delayed long-press messages are delivered to HandlerCallback on the thread that created this
    // object.
    handler = new Handler(new HandlerCallback(this));

    alphaAnimator.removeAllUpdateListeners();
    // A null interpolator makes the animator linear.
    alphaAnimator.setInterpolator(null);
    alphaAnimator.addUpdateListener(new PulseUpdateListener(this));

    this.container = container;
    setSealProvider(provider);
    // Routes the PDF view's touches through handleTouch so stamps can be edited on the page.
    pdfView.setOnTouchEventInterrupt(new TouchForwarder(this));

    int touchSlop = ViewConfiguration.get(pdfView.getContext()).getScaledTouchSlop();
    touchSlopSquared = touchSlop * touchSlop;
  }

  public void setBounds(Rect bounds) {
    this.bounds = bounds;
  }

  public void onBoundsChanged(Rect oldBounds) {
  }

  /**
   * 处理触摸事件
   *
   * @return 正在移动或缩放印章时返回true
   */
  public boolean handleTouch(MotionEvent e) {
    // With no stamps there is nothing to hit, so the event is not claimed.
    int count = stamps.size();
    if (count == 0) {
      return false;
    }
    switch (e.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        startX = e.getRawX();
        downRawX = startX;
        startY = e.getRawY();
        downRawY = startY;

        resizing = false;
        moving = false;
        tapping = false;

        // 优先检测缩放
        resizeIndex = findHitStamp(downRawX, downRawY, HandlePosition.RIGHT_BOTTOM);
        resizing = -1 != resizeIndex;

        if (!resizing) {
          hitIndex = findHitStamp(startX, startY, HandlePosition.CENTER);
          // The size check guards against a stale index; a hit on a stamp body starts a move and
          // builds a preview from that stamp's image.
          if (-1 != hitIndex && stamps.size() > hitIndex) {
            moving = true;
            resizeStamp(stamps.get(hitIndex), startX, startY);
          } else {
            // A press on empty space is a tap candidate, which may later delete a stamp via its
            // top-left handle.
            tapping = true;
          }
        }
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        downRawX = e.getRawX();
        downRawY = e.getRawY();

        if (resizing) {
          resizePreview(downRawX, downRawY);
        } else if (moving) {
          movePreview(downRawX, downRawY);
        } else if (tapping) {
          // A finger that drifts beyond the touch slop is no longer a tap, so the delete check on
          // release is skipped.
          int dx = (int) (downRawX - startX);
          int dy = (int) (downRawY - startY);
          int distSQ = dx * dx + dy * dy;
          if (distSQ > touchSlopSquared) {
            tapping = false;
          }
        }
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        // The preview is discarded first; the stamp itself is then repositioned from its stored
        // coordinates.
        removePreview(previewView);
        if (-1 != hitIndex) {
          // The stamp is centred on the last MOVE position, or on the down point if the finger
          // never moved.
          beginDrag(hitIndex, downRawX, downRawY);
        } else if (tapping) {
          // 准备删除
          int index = findHitStamp(downRawX, downRawY, HandlePosition.LEFT_TOP);
          // Deletion needs a tap that stayed within slop and ended on a stamp's top-left handle.
          if (-1 != index) {
            stamps.remove(index);
            pdfView.b();
          }
        }
        // State is cleared before the return below, so UP and CANCEL always return false.
        resizing = false;
        resizeIndex = -1;
        moving = false;
        hitIndex = -1;
        break;
      }
    }

    // Claims the event only while a valid stamp is being moved or resized.
    return (moving && -1 != hitIndex) || (resizing && -1 != resizeIndex);
  }

  /**
   * Fits the bitmap inside maxW x maxH while keeping its aspect ratio, and only ever shrinks it;
   * e.g. 400x200 into 110x110 gives scale min(0.275, 0.55) = 0.275, i.e. 110x55, while a 50x50
   * bitmap keeps scale 1.
   */
  private static Bitmap scaleBitmap(Bitmap bitmap, float maxW, float maxH) {
    Matrix matrix = new Matrix();

    float scale = 1;
    final int oriWidth = bitmap.getWidth();
    final int oriHeight = bitmap.getHeight();
    if (oriWidth > maxW || oriHeight > maxH) {
      scale = Math.min(maxW / oriWidth, maxH / oriHeight);
    }

    float dx = Math.round(0.5f * (maxW - scale * oriWidth));
    float dy = Math.round(0.5f * (maxH - scale * oriHeight));

    matrix.setScale(scale, scale);
    matrix.postTranslate(dx, dy);

    return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, oriWidth, oriHeight, matrix, true);
  }

  /**
   * Despite its name this builds the move preview: it synchronously loads the stamp image and
   * scales it to the stamp's on-screen size. It places the preview under (x, y), marks the stamp
   * checked and calls pdfView.b(). If the image cannot be loaded or scaled, no preview appears but
   * the move still proceeds.
   */
  private void resizeStamp(SealStamp stamp, float x, float y) {
    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(stamp.getDisplayPath(), imageOptions);
    if (bitmap == null || bitmap.isRecycled()) {
      return;
    }
    float width = stamp.cordW * pdfView.getZoom();
    float height = stamp.cordH * pdfView.getZoom();
    Bitmap scaled = scaleBitmap(bitmap, width, height);
    if (scaled == null || scaled.isRecycled()) {
      return;
    }
    previewView = new ImageView(container.getContext());
    previewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    previewView.setImageBitmap(scaled);
    // 150 on the 0–255 image-alpha scale; setImageAlpha needs API 16, and older versions fall back
    // to the view-level setter.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      previewView.setImageAlpha(150);
    } else {
      previewView.setAlpha(150);
    }
    // The container holds at most one preview at a time.
    if (container.getChildCount() > 0) {
      container.removeAllViews();
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
    container.addView(previewView, params);

    movePreview(x, y);

    previewView.setPivotX(width / 2f);
    previewView.setPivotY(height / 2f);
    alphaAnimator.start();

    // The checked flag stays set during the drag; placeStamp clears it on release.
    stamp.setChecked(true);
    pdfView.b();
  }

  private boolean resizing;
  private int resizeIndex = -1;
  private boolean moving;
  private int hitIndex = -1;
  private float downRawX;
  private float downRawY;

  /**
   * The size check protects against the list having shrunk since the press.
   */
  private void beginDrag(final int index, float x, float y) {
    if (stamps.size() > index) {
      SealStamp stamp = stamps.get(index);
      placeStamp(stamp, x, y);
    }
  }

  public enum HandlePosition {
    LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM, CENTER
  }

  /**
   * Returns the index of the top-most stamp on the current page whose given handle region contains
   * the raw point, or -1. Only stamps with enabled false count, and the RIGHT_BOTTOM handle counts
   * only for person stamps.
   */
  private int findHitStamp(float x, float y, HandlePosition handleMode) {
    // x is compared directly while y is made relative to bounds, since stamp rectangles are laid
    // out from the container's top.
    float translateY = y - bounds.top;
    final float zoom = pdfView.getZoom();
    final int pageIndex = pdfView.getCurrentPage();
    float pageDx;
    float pageDy;
    // The current page's origin adds pageIndex times the result of pdfView.c for one page size:
    // along y when pdfView.h() is true, along x otherwise.
    if (pdfView.h()) {
      pageDx = pdfView.getCurrentXOffset();
      pageDy = pdfView.getCurrentYOffset() + pageIndex * pdfView.c(pdfView.getOptimalPageHeight());
    } else {
      pageDx = pdfView.getCurrentXOffset() + pageIndex * pdfView.c(pdfView.getOptimalPageWidth());
      pageDy = pdfView.getCurrentYOffset();
    }

    int count = stamps.size();
    for (int i = count - 1; i >= 0; --i) { // 逆序遍历以保证先检测到位于上方的印章
      SealStamp s = stamps.get(i);
      if (s.page != pageIndex || s.enabled || (handleMode == HandlePosition.RIGHT_BOTTOM && !s.person)) {
        // 忽略其它页的印章和 enabled 的印章；右下角缩放控制点只对自然人印章有效
        continue;
      }
      // On-screen stamp rectangle: page origin plus the unzoomed coordinates times zoom.
      float left = pageDx + s.cordX * zoom;
      float top = pageDy + s.cordY * zoom;
      float width = s.cordW * zoom;
      float height = s.cordH * zoom;

      float buffX = 0;
      float buffY = 0;
      float buffW = 0;
      float buffH = 0;

      // Corner handles are squares of side (width + 20*zoom)/5.5 centred 10*zoom outside the
      // corner; e.g. width 110 at zoom 1 gives side 23.6, spanning left-21.8 to left+1.8.
      if (handleMode == HandlePosition.LEFT_TOP) {
        buffW = (width + 20 * zoom) / 5.5f;
        buffH = buffW;
        buffX = left + 0 * zoom - 10 * zoom - buffW / 2;
        buffY = top + 0 * zoom - 10 * zoom - buffH / 2;
      } else if (handleMode == HandlePosition.LEFT_BOTTOM) {
        buffW = (width + 20 * zoom) / 5.5f;
        buffH = buffW;
        buffX = left + 0 * zoom - 10 * zoom - buffW / 2;
        buffY = top + height + 10 * zoom - buffH / 2;
      } else if (handleMode == HandlePosition.RIGHT_TOP) {
        buffW = (width + 20 * zoom) / 5.5f;
        buffH = buffW;
        buffX = left + width + 10 * zoom - buffW / 2;
        buffY = top + 0 * zoom - 10 * zoom - buffH / 2;
      } else if (handleMode == HandlePosition.RIGHT_BOTTOM) {
        buffW = (width + 20 * zoom) / 5.5f;
        buffH = buffW;
        buffX = left + width + 10 * zoom - buffW / 2;
        buffY = top + height + 10 * zoom - buffH / 2;
      } else if (handleMode == HandlePosition.CENTER) {
        // CENTER tests the stamp's whole rectangle.
        buffW = width;
        buffH = height;
        buffX = left;
        buffY = top;
      }

      if (x >= buffX && x <= buffX + buffW && translateY >= buffY && translateY <= buffY + buffH) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Drives the drag of a new seal from an item view. DOWN arms a delayed long-press message, and
   * moving beyond the slop first cancels it. Once it fires, MOVE drags the preview. UP drops the
   * seal through finishTouch, and CANCEL discards it. Both UP and CANCEL give touch interception
   * back to the parent.
   */
  @SuppressWarnings("RedundantIfStatement")
  public boolean handleLongPressTouch(View view, MotionEvent event) {
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        startX = event.getRawX();
        downRawX = startX;
        startY = event.getRawY();
        downRawY = startY;
        longPressed = false;
        tapping = true;
        // Clearing first ensures only one long-press message is pending per press.
        handler.removeMessages(HandlerCallback.ADD_FROG_AVATAR);
        handler.sendMessageDelayed(Message.obtain(handler, HandlerCallback.ADD_FROG_AVATAR, view), LONG_PRESS_DELAY);
        break;
      case MotionEvent.ACTION_CANCEL:
        cancelLongPress();
        removePreview(previewView);
        pendingIndex = -1;
        // Undoes the interception block that HandlerCallback sets when the long press fires.
        view.getParent().requestDisallowInterceptTouchEvent(false);
        break;
      case MotionEvent.ACTION_MOVE:
        float x = event.getRawX();
        float y = event.getRawY();
        downRawX = x;
        downRawY = y;
        // After the long press, movement drags the preview instead of counting against the slop.
        if (longPressed) {
          movePreview(x, y);
          tapping = false;
        } else {
          int dx = (int) (x - startX);
          int dy = (int) (y - startY);
          int distSQ = dx * dx + dy * dy;
          if (distSQ > touchSlopSquared) {
            tapping = false;
            handler.removeMessages(HandlerCallback.ADD_FROG_AVATAR);
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        downRawX = event.getRawX();
        downRawY = event.getRawY();
        // Releasing before the delay elapses removes the pending message, so a quick tap never
        // starts a preview.
        handler.removeMessages(HandlerCallback.ADD_FROG_AVATAR);
        finishTouch(downRawX, downRawY);
        longPressed = false;
        tapping = false;
        pendingIndex = -1;
        view.getParent().requestDisallowInterceptTouchEvent(false);
        break;
    }
    // Every event is consumed, so the item view gets no other touch handling while this runs.
    return true;
  }

  /**
   * Adds a stamp only when a long press happened, an index is pending, a provider and bounds
   * exist, and the raw drop point lies inside bounds. bounds must therefore be in raw screen
   * coordinates.
   */
  private void finishTouch(float x, float y) {
    int index = pendingIndex;

    if (longPressed) {
      if (index >= 0 && sealProvider != null && bounds != null && bounds.contains((int) x, (int) y)) {
        SealInfo seal = sealProvider.getSeal(index);
        if (seal != null) {
          addStamp(seal, x, y);
        }
      }
    } else if (tapping) {
    }

    // A completed long-press drop fades the preview out, and every other ending removes it at
    // once.
    if (longPressed && index >= 0) {
      animatePreview(previewView, 2);
    } else {
      removePreview(previewView);
    }
  }

  private void resetPreview(int state) {
  }

  private void cancelLongPress() {
    handler.removeMessages(HandlerCallback.ADD_FROG_AVATAR);
    tapping = false;
    if (longPressed) {
      longPressed = false;
    }
  }

  /**
   * Copies the source view's drawing cache into a standalone bitmap, shown at alpha 150 in an
   * ImageView sized like the source's layout params and centred on (dropX, dropY). The source must
   * use MarginLayoutParams.
   */
  public void startPreview(View source, float dropX, float dropY) {
    if (source == null) {
      return;
    }
    source.setPressed(false);
    source.setDrawingCacheEnabled(true);
    Bitmap bitmap = source.getDrawingCache();
    if (bitmap == null) {
      return;
    }
    // The copy is taken before the cache is disabled and recycled, so the preview does not depend
    // on the cache bitmap.
    Bitmap dropLocation = Bitmap.createBitmap(bitmap);
    source.setDrawingCacheEnabled(false);
    bitmap.recycle();
    ViewGroup.MarginLayoutParams srcParams = (ViewGroup.MarginLayoutParams) source.getLayoutParams();

    previewView = new ImageView(source.getContext());
    previewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    previewView.setImageBitmap(dropLocation);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      previewView.setImageAlpha(150);
    } else {
      previewView.setAlpha(150);
    }
    if (container.getChildCount() > 0) {
      container.removeAllViews();
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(srcParams.width, srcParams.height);
    container.addView(previewView, params);

    movePreview(dropX, dropY);

    previewView.setPivotX(srcParams.width / 2f);
    previewView.setPivotY(srcParams.height / 2f);
    alphaAnimator.start();
  }

  /**
   * Resizes the stamp at resizeIndex in place from the finger's distance to the stamp centre. The
   * centre stays fixed, and the result is clamped to size limits and to the page.
   */
  private void resizePreview(float x, float y) {
    final float translateY = y - bounds.top;
    final int index = resizeIndex;
    if (-1 != index && stamps.size() > index) {
      SealStamp drag = stamps.get(index);

      final float maskW = pdfView.getOptimalPageWidth();
      final float maskH = pdfView.getOptimalPageHeight();
      final float zoom = pdfView.getZoom();
      float pageDx;
      float pageDy;
      final int pageIndex = pdfView.getCurrentPage();
      if (pdfView.h()) {
        pageDx = pdfView.getCurrentXOffset();
        pageDy = pdfView.getCurrentYOffset() + pageIndex * pdfView.c(maskH);
      } else {
        pageDx = pdfView.getCurrentXOffset() + pageIndex * pdfView.c(maskW);
        pageDy = pdfView.getCurrentYOffset();
      }

      // 取拖动控制点到印章中心的距离，伸缩比=(距离/缩放比例)/印章对角线的一半距离
      float dragLeft = drag.cordX;
      float dragTop = drag.cordY;
      float dragW = drag.cordW;
      float dragH = drag.cordH;
      // Each side is limited to [half the default stamp height, three times the default stamp
      // width], and each side is clamped separately.
      int maxBorder = (int) (stampWidth * 3.0f);
      int minBorder = (int) (stampHeight * 0.5f);
      float centerX = pageDx + dragLeft * zoom + (dragW * zoom) / 2;
      float centerY = pageDy + dragTop * zoom + (dragH * zoom) / 2;
      double distance = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(translateY - centerY, 2));
      // Scale is 1 when the finger sits on the handle centre, which lies 10 units beyond each
      // half-side; e.g. a 100x100 stamp has half-diagonal sqrt(60²+60²) = 84.85, so a finger
      // 127.3/zoom away gives scale 1.5 and a 150x150 stamp.
      float scale = (float) (distance / zoom) / (float) Math.sqrt(Math.pow(dragW / 2 + 10, 2) + Math.pow(dragH / 2 + 10, 2));
      dragW *= scale;
      dragH *= scale;
      if (dragW > maxBorder) {
        dragW = (float) maxBorder;
      } else if (dragW < minBorder) {
        dragW = (float) minBorder;
      }
      if (dragH > maxBorder) {
        dragH = (float) maxBorder;
      } else if (dragH < minBorder) {
        dragH = (float) minBorder;
      }
      // Shifting by half the size change keeps the centre where it was.
      dragLeft = dragLeft - (dragW - drag.cordW) / 2;
      dragTop = dragTop - (dragH - drag.cordH) / 2;

      // Keeps the resized stamp inside the page's optimal width and height.
      if (dragLeft <= 0) {
        dragLeft = 0;
      } else if (dragLeft + dragW >= maskW) {
        dragLeft = maskW - dragW;
      }

      if (dragTop <= 0) {
        dragTop = 0;
      } else if (dragTop + dragH >= maskH) {
        dragTop = maskH - dragH;
      }

      drag.cordX = dragLeft;
      drag.cordY = dragTop;
      drag.cordW = Math.round(dragW);
      drag.cordH = Math.round(dragH);

      pdfView.b();
    }
  }

  /**
   * Centres the preview on the raw point; the top margin subtracts bounds.top because the
   * container starts there.
   */
  private void movePreview(float x, float y) {
    if (previewView != null) {
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) previewView.getLayoutParams();
      lp.leftMargin = Math.round(x - lp.width / 2);
      lp.topMargin = Math.round(y - lp.height / 2 - bounds.top); // 相对于印章所在父容器顶部
      previewView.requestLayout();
    }
  }

  /**
   * Creates a stamp of the default size on the current page, centred on the drop point and clamped
   * to the page. The drop point is first made relative to the page origin and then passed through
   * pdfView.b. E.g. page width 600, stamp width 100 and a converted x of 580 give 530, then
   * min(530, 500) = 500.
   */
  private void addStamp(SealInfo sealInfo, float dropX, float dropY) {
    if (stamps == null) {
      return;
    }
    final int pageIndex = pdfView.getCurrentPage();
    final float maskW = pdfView.getOptimalPageWidth();
    final float maskH = pdfView.getOptimalPageHeight();

    float pageDx;
    float pageDy;

    if (pdfView.h()) {
      pageDx = pdfView.getCurrentXOffset();
      pageDy = pdfView.getCurrentYOffset()
          + pageIndex * pdfView.c(maskH);
    } else {
      pageDx = pdfView.getCurrentXOffset()
          + pageIndex * pdfView.c(maskW);
      pageDy = pdfView.getCurrentYOffset();
    }
    float posX = Math.max(0, pdfView.b(dropX - pageDx) - stampWidth / 2);
    posX = Math.min(posX, maskW - stampWidth);

    float posY = Math.max(0, pdfView.b(dropY - pageDy - bounds.top) - stampHeight / 2);
    posY = Math.min(posY, maskH - stampHeight);

    SealStamp s = new SealStamp(sealInfo.stampId, sealInfo.name, sealInfo.path, sealInfo.isVirtualStamp(),
        sealInfo.isPerson(), pageIndex, posX, posY, stampWidth, stampHeight);
    stamps.add(s);
    pdfView.b();
  }

  /**
   * Like addStamp but keeps the stamp's own size, centring it on (x, y) within the page, and
   * clears its checked flag.
   */
  public void placeStamp(SealStamp stamp, float x, float y) {
    final float maskW = pdfView.getOptimalPageWidth();
    final float maskH = pdfView.getOptimalPageHeight();

    float pageDx;
    float pageDy;

    if (pdfView.h()) {
      pageDx = pdfView.getCurrentXOffset();
      pageDy = pdfView.getCurrentYOffset()
          + pdfView.getCurrentPage() * pdfView.c(maskH);
    } else {
      pageDx = pdfView.getCurrentXOffset()
          + pdfView.getCurrentPage() * pdfView.c(maskW);
      pageDy = pdfView.getCurrentYOffset();
    }
    float posX = Math.max(0, pdfView.b(x - pageDx) - stamp.cordW / 2);
    posX = Math.min(posX, maskW - stamp.cordW);

    float posY = Math.max(0, pdfView.b(y - pageDy - bounds.top) - stamp.cordH / 2);
    posY = Math.min(posY, maskH - stamp.cordH);

    stamp.cordX = posX;
    stamp.cordY = posY;
    stamp.setChecked(false);
    pdfView.b();
  }

  /**
   * Effect 2 fades the preview from 1 to 0 and hands it to BadgeAnimEndListener at the end. Effect
   * 1 drops it by the container height while fading and rotating it by a random 50–179 degrees
   * over 800 ms. Any other value, a null view or a missing container removes it immediately.
   */
  private void animatePreview(ImageView view, int animEffect) {
    if (view == null || container == null) {
      removePreview(view);
      return;
    }
    switch (animEffect) {
      default:
        removePreview(view);
        break;
      case 1: {
        PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat("translationY", container.getHeight());
        PropertyValuesHolder fade = PropertyValuesHolder.ofFloat("alpha", 0.9f, 0.0f);
        PropertyValuesHolder rotate = PropertyValuesHolder.ofFloat("rotation", new Random().nextInt(130) + 50);

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, moveY, fade, rotate);
        animator.setDuration(800);
        animator.addListener(new AvatarAnimEndListener(this, view));
        animator.start();
        break;
      }
      case 2: {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        animator.addListener(new BadgeAnimEndListener(this, view));
        animator.start();
        break;
      }
    }
  }

  /**
   * Removes the view from the container and recycles its bitmap through BitmapUtils, so the view
   * must not be shown again afterwards.
   */
  void removePreview(ImageView view) {
    if (this.container == null) {
      return;
    }
    if (view != null) {
      this.container.removeView(view);
      BitmapUtils.recycleImageViewBitmap(view);
    }
  }

  /**
   * Drops any preview currently shown.
   */
  public void applyScale() {
    removePreview(previewView);
  }

  public void setSealProvider(SealProvider sealProvider) {
    this.sealProvider = sealProvider;
  }

}
