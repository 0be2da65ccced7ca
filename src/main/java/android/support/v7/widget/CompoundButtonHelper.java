/*
 * Keeps the button tint list and tint mode of a CompoundButton and applies them to its button
 * drawable. loadFromAttributes reads the drawable, tint and tint mode from the view's style.
 * setButtonTintList and setButtonTintMode record a value and reapply it at once. applyButtonTint
 * wraps and mutates the current drawable, tints it, syncs its state and hands it back to the view.
 * onSetButtonDrawable uses a flag so that only alternate calls reapply the tint.
 */
package android.support.v7.widget;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.appcompat.R;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;

/**
 * 复合按钮主要用于：勾选类UI操作，例如：复选框、类似Toggle的控件...，
 * 这里是为其提供辅助方法的类
 */
class CompoundButtonHelper {

    private ColorStateList mButtonTintList = null;
    private PorterDuff.Mode mButtonTintMode = null;
    /**
     * The setter sets this to true even when the tint passed is null, so a cleared tint list is
     * still pushed to the drawable; neither this flag nor the mode flag is ever reset.
     */
    private boolean mHasButtonTint = false; // 是否初始化  状态
    private boolean mHasButtonTintMode = false; // 是否初始化 模式

    private final CompoundButton mView;
    // 置位时，下一次调用 onSetButtonDrawable() 不再重新着色
    private boolean skipNextApply;

    CompoundButtonHelper(CompoundButton view) {
        mView = view;
    }

    // 从属性配置文件中加载
    void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        // 从自定义属性中获取值
        TypedArray a = mView.getContext()
                .obtainStyledAttributes(
                        attrs, R.styleable.CompoundButton, defStyleAttr, 0);
        try {
            if (a.hasValue(R.styleable.CompoundButton_android_button)) {
                // 获取resId
                int resId = a.getResourceId(R.styleable.CompoundButton_android_button, 0);
                // 设置按钮的背景图片
                if (resId != 0) {
                    mView.setButtonDrawable(AppCompatResources.getDrawable(mView.getContext(), resId));
                }
            }

            if (a.hasValue(R.styleable.CompoundButton_buttonTint)) {
                CompoundButtonCompat.setButtonTintList(mView, a.getColorStateList(
                        R.styleable.CompoundButton_buttonTint));
            }

            if (a.hasValue(R.styleable.CompoundButton_buttonTintMode)) {
                CompoundButtonCompat.setButtonTintMode(mView,
                        DrawableUtils.parseTintMode(a.getInt(R.styleable.CompoundButton_buttonTintMode, -1), null));
            }
        } finally {
            // 释放掉
            a.recycle();
        }
    }

    /**
     * @see CompoundButton#setButtonTintList(ColorStateList)
     */
    void setButtonTintList(ColorStateList tint) {
        mButtonTintList = tint;
        mHasButtonTint = true;

        applyButtonTint();
    }

    /**
     * @see CompoundButton#getButtonTintList()
     */
    ColorStateList getButtonTintList() {
        return mButtonTintList;
    }

    /**
     * @see CompoundButton#setButtonTintMode(PorterDuff.Mode)
     */
    void setButtonTintMode(@android.support.annotation.Nullable PorterDuff.Mode tintMode) {
        mButtonTintMode = tintMode;
        mHasButtonTintMode = true;

        applyButtonTint();
    }

    /**
     * @see CompoundButton#getButtonTintMode()
     */
    PorterDuff.Mode getButtonTintMode() {
        return mButtonTintMode;
    }

    // 交替切换标记，仅在标记未置位时重新着色
    void onSetButtonDrawable() {
        // Alternates on each call: with the flag clear it sets the flag and applies the tint; with
        // the flag set it only clears it. If the view's setButtonDrawable calls back here, the
        // nested call made from applyButtonTint finds the flag set and returns without tinting
        // again, so the cycle ends with the flag clear.
        if (skipNextApply) {
            skipNextApply = false;
        } else {
            skipNextApply = true;
            applyButtonTint();
        }
    }

    // 应用按钮样式
    void applyButtonTint() {
        // 获取Drawable
        Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(mView);
        // Nothing happens without a drawable or before a tint or mode has been set, so an
        // untouched drawable is never wrapped.
        if (buttonDrawable != null && (mHasButtonTint || mHasButtonTintMode)) {
            // wrap lets DrawableCompat tint on platforms without native drawable tinting, and
            // mutate gives this drawable its own state, so the tint does not leak into other
            // drawables loaded from the same resource.
            buttonDrawable = DrawableCompat.wrap(buttonDrawable).mutate();

            if (mHasButtonTint) {
                DrawableCompat.setTintList(buttonDrawable, mButtonTintList);
            }

            if (mHasButtonTintMode) {
                DrawableCompat.setTintMode(buttonDrawable, mButtonTintMode);
            }

            // A tint list picks its colour from the drawable's state, so the wrapped drawable is
            // given the view's current state, such as checked, before it is set.
            if (buttonDrawable.isStateful()) {
                buttonDrawable.setState(mView.getDrawableState());
            }
            // 最后设置回去
            mView.setButtonDrawable(buttonDrawable);
        }
    }

    int getCompoundPaddingLeft(int width) {
        // The drawable's intrinsic width is added only below API 17. For example, width 10 with a
        // drawable 32 wide returns 42 there, while newer versions return 10 unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Drawable buttonDrawable = CompoundButtonCompat.getButtonDrawable(mView);
            // 获取大小
            if (buttonDrawable != null) {
                width += buttonDrawable.getIntrinsicWidth();
            }
        }
        return width;
    }

    interface DirectSetButtonDrawableInterface {
        void setButtonDrawable(Drawable drawable);
    }
}
