/*
 * The same build-then-show overlay lifecycle as AnimDialog, but it inflates anim_dialog_ex_layout
 * and starts with an empty tag. Its default backdrop colour comes from a different decoder in each
 * constructor. Close-icon selection has three branches. It has no removeViewsByTag; getParent
 * exposes the decor view set in build for Activity contexts. Setters read by show must be called
 * before show, and setTag must come before build.
 */
package com.com.wechat.special.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hello.wxspmy.R;
import com.welnovo.lib.FileUtils;

import unnamed.AppContext2;

public class AnimDialogEx {
    public static final String EMPTY_TAG = "";

    private Context context;
    private ViewGroup parentView;
    public String tag = EMPTY_TAG;
    private boolean showing = false, transparentBackground = false, closeButtonEnabled = true;
    private View.OnClickListener closeListener = null;
    private View dialogView;
    private RelativeLayout animContainer, animBackView;
    private FrameLayout contentContainer;
    private ImageView closeButton;
    private int backgroundColor;
    private boolean cancelable;
    private int closeStyle = -1;
    private WindowManager windowManager = null;

    /**
     * The short factory uses this constructor and fixes closeStyle at −1.
     */
    private AnimDialogEx(Context ctx) {
        backgroundColor = Color.parseColor(unnamed.ColorCodes.decodeString(""));
        cancelable = true;
        closeStyle = -1;
        context = ctx;
    }

    public AnimDialogEx(Context ctx, int close) {
        backgroundColor = Color.parseColor(unnamed.ColorValues.decodeString(""));
        cancelable = true;
        windowManager = null;
        closeStyle = close;
        context = ctx;
    }

    public static AnimDialogEx create(Context ctx) {
        return new AnimDialogEx(ctx);
    }

    public static AnimDialogEx create(Context ctx, int close) {
        return new AnimDialogEx(ctx, close);
    }

    // XOR-decodes the string with two alternating keys, from the end
    public static String decodeString(Object obj) {
        String src = (String) obj;
        int len = src.length();
        char[] chars = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            chars[i] = (char) (src.charAt(i) ^ 0x37);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (src.charAt(i - 1) ^ 0x12);
            }
        }
        return new String(chars);
    }

    public RelativeLayout getAnimContainer() {
        return animContainer;
    }

    public AnimDialogEx setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public AnimDialogEx setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    public AnimDialogEx build(View view) {
        // Used only when the context is not an Activity; Activity contexts attach to the decor
        // view instead.
        windowManager = (WindowManager) context.getSystemService(unnamed.ColorCodes.decodeString(""));

        if (context instanceof Activity) {
            parentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }

        //初始化主窗口
        LayoutInflater inflater = LayoutInflater.from(AppContext2.getInstance().getCurrentActivity());
        dialogView = inflater.inflate(R.layout.anim_dialog_ex_layout, null);
        dialogView.setTag(tag);

        animBackView = (RelativeLayout) dialogView.findViewById(R.id.anim_back_view);
        animContainer = (RelativeLayout) dialogView.findViewById(R.id.anim_container);

        animContainer.setVisibility(View.VISIBLE);

        contentContainer = (FrameLayout) dialogView.findViewById(R.id.fl_content_container);

        contentContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        closeButton = (ImageView) dialogView.findViewById(R.id.iv_close);

        int n = closeStyle;
        // −1 and exactly R.integer.b_close load the same ColorValues-decoded asset; any other
        // value loads the ColorCodes-decoded asset.
        Drawable closeIcon = (n == -1) ? FileUtils.loadAssetDrawable(AppContext2.getInstance().getCurrentActivity(), unnamed.ColorValues.decodeString("")) :
                (n != R.integer.b_close) ? FileUtils.loadAssetDrawable(AppContext2.getInstance().getCurrentActivity(), unnamed.ColorCodes.decodeString("")) :
                FileUtils.loadAssetDrawable(AppContext2.getInstance().getCurrentActivity(), unnamed.ColorValues.decodeString(""));

        closeButton.setImageDrawable(closeIcon);
        return this;
    }

    public AnimDialogEx setTag(String t) {
        tag = t;
        return this;
    }

    public AnimDialogEx setCloseButtonEnabled(boolean enabled) {
        closeButtonEnabled = enabled;
        return this;
    }

    /**
     * style and the two radii are accepted but not read here. Attachment follows the context type,
     * exactly as in AnimDialog.
     */
    public void show(int style, double cornerRadius, double shadowRadius) {
        if (transparentBackground) {
            backgroundColor = 0;
        }

        animBackView.setBackgroundColor(backgroundColor);

        if (closeButtonEnabled) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the dismissal.
                    if (closeListener != null) {
                        closeListener.onClick(v);
                    }
                    dismiss(DialogConfig.REASON_CLOSE_BUTTON);
                }
            });
        } else {
            closeButton.setVisibility(View.GONE);
        }

        if (context instanceof Activity) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parentView.addView(dialogView, layoutParams);
        } else {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.CENTER;
            windowManager.addView(dialogView, layoutParams);
        }

        showing = true;
    }

    public View getDialogView() {
        return dialogView;
    }

    /**
     * Must undo the attachment that show made. Removing a window that was never added makes
     * removeViewImmediate throw.
     */
    public void dismiss(int reason) {
        if (context instanceof Activity) {
            parentView.removeView(dialogView);
        } else {
            windowManager.removeViewImmediate(dialogView);
        }
        showing = false;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public ViewGroup getParent() {
        return parentView;
    }

    public AnimDialogEx setTransparentBackground(boolean transparent) {
        transparentBackground = transparent;
        return this;
    }

    public AnimDialogEx setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }
}
