/*
 * A chained builder for a full-screen overlay that hosts a caller's view. The order is create,
 * then setters, then build(view), then show, then dismiss. build inflates anim_dialog_layout,
 * places the view in fl_content_container and picks the close icon. show applies the background
 * and close-button settings, then attaches the overlay. With an Activity context the overlay is a
 * MATCH_PARENT child of the decor view; with any other context it becomes a TYPE_PHONE window
 * added through WindowManager. The tag must be set before build because build stamps it on the
 * root view, which removeViewsByTag later matches.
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

import java.util.ArrayList;
import java.util.List;

import com.hello.wxspmy.R;
import unnamed.AppContext2;
import unnamed.StringUtils;
import com.welnovo.lib.FileUtils;

public class AnimDialog {
    /**
     * Values for tag; removeViewsByTag compares each child's tag by its toString() against one of
     * these.
     */
    public static final String OTHER_TAG = "otherDiaglogTag";
    public static final String VIP_TAG = "vipDialogTag";
    public static final String SPECIAL_TAG = "specialDiaglogTag";

    private Context context;
    /**
     * Set only in build, and only for Activity contexts; it stays null otherwise.
     */
    private ViewGroup parentView;
    public String tag = OTHER_TAG;
    /**
     * Set true by show and false by dismiss; setShowing can overwrite it without attaching or
     * removing anything.
     */
    private boolean showing = false;
    private boolean transparentBackground = false;
    private boolean closeButtonEnabled = true;
    private View.OnClickListener closeListener = null;
    private View dialogView;
    private RelativeLayout animContainer, animBackView;
    private FrameLayout contentContainer;
    private ImageView closeButton;
    private int backgroundColor = Color.parseColor(StringUtils.decodeString(""));
    private boolean cancelable = true;
    /**
     * −1 means no style was given; build compares it with the R.integer.b_close resource id
     * itself, not the integer value.
     */
    private int closeStyle = -1;
    private WindowManager windowManager = null;

    private AnimDialog(Context ctx) {
        context = ctx;
    }

    public AnimDialog(Context ctx, int close) {
        closeStyle = close;
        context = ctx;
    }

    public static AnimDialog create(Context ctx) {
        return new AnimDialog(ctx);
    }

    public static AnimDialog create(Context ctx, int close) {
        return new AnimDialog(ctx, close);
    }

    // XOR-decodes the string with two alternating keys, from the end
    public static String decodeString(Object obj) {
        String src = (String) obj;
        int len = src.length();
        char[] chars = new char[len];
        for (int i = len - 1; i >= 0; i -= 2) {
            chars[i] = (char) (src.charAt(i) ^ 0x3f);
            if (i - 1 >= 0) {
                chars[i - 1] = (char) (src.charAt(i - 1) ^ 0x4a);
            }
        }
        return new String(chars);
    }

    public RelativeLayout getAnimContainer() {
        return animContainer;
    }

    public AnimDialog setCloseListener(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    public AnimDialog build(View view) {
        // The window manager is fetched for every context, but only non-Activity contexts use it,
        // in show, dismiss and removeViewsByTag.
        windowManager = (WindowManager) context.getSystemService(StringUtils.decodeString(""));

        if (context instanceof Activity) {
            parentView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        }

        //初始化主窗口
        LayoutInflater inflater = LayoutInflater.from(AppContext2.getInstance().getCurrentActivity());
        dialogView = inflater.inflate(R.layout.anim_dialog_layout, null);
        dialogView.setTag(tag);

        animBackView = (RelativeLayout) dialogView.findViewById(R.id.anim_back_view);
        animContainer = (RelativeLayout) dialogView.findViewById(R.id.anim_container);
        animContainer.setVisibility(View.VISIBLE);

        contentContainer = (FrameLayout) dialogView.findViewById(R.id.fl_content_container);
        // The caller's view fills the width and takes its own height.
        contentContainer.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        closeButton = dialogView.findViewById(R.id.iv_close);
        int n = closeStyle;
        // The second icon is used only when closeStyle equals R.integer.b_close; −1 or any other
        // value gives the first.
        Drawable closeIcon = (n == -1 || n != R.integer.b_close)
                ? FileUtils.loadAssetDrawable(AppContext2.getInstance().getCurrentActivity(), StringUtils.decodeString("")) :
                FileUtils.loadAssetDrawable(AppContext2.getInstance().getCurrentActivity(), StringUtils.decodeString(""));

        closeButton.setImageDrawable(closeIcon);

        return this;
    }

    public AnimDialog setCloseButtonEnabled(boolean enabled) {
        closeButtonEnabled = enabled;
        return this;
    }

    /**
     * Removes the view from the same parent that show used. reason is not read. If the view was
     * never added as a window, WindowManager.removeViewImmediate throws IllegalArgumentException,
     * while ViewGroup.removeView ignores a view that isn't its child.
     */
    public void dismiss(int reason) {
        if (context instanceof Activity) {
            parentView.removeView(dialogView);
        } else {
            windowManager.removeViewImmediate(dialogView);
        }
        showing = false;
    }

    public void show(int style, double cornerRadius, double shadowRadius) {
        // Overwrites the stored colour with 0, so the transparency persists if show runs again.
        if (transparentBackground) {
            backgroundColor = 0;
        }
        animBackView.setBackgroundColor(backgroundColor);

        if (closeButtonEnabled) {
            closeButton.setVisibility(View.VISIBLE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            parentView.addView(dialogView, layoutParams);
        } else {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.CENTER;
            windowManager.addView(dialogView, layoutParams);
        }

        showing = true;
    }

    /**
     * Needs parentView. Any exception, including the one thrown when parentView is null, is caught
     * and printed.
     */
    public void removeViewsByTag(String tag) {
        try {
            // Matches are collected first and removed afterwards, because removing during the
            // index loop would shift later children down and skip some of them.
            List<View> list = new ArrayList();
            for (int i = 0; i < parentView.getChildCount(); ++i) {
                View view = parentView.getChildAt(i);
                Object objTag = view.getTag();
                if (objTag != null && objTag.toString().equals(tag)) {
                    list.add(view);
                }
            }
            for (int j = 0; j < list.size(); ++j) {
                View view2 = list.get(j);
                if (context instanceof Activity) {
                    parentView.removeView(view2);
                } else {
                    windowManager.removeViewImmediate(view2);
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public AnimDialog setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public AnimDialog setTag(String t) {
        tag = t;
        return this;
    }

    public AnimDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public View getDialogView() {
        return dialogView;
    }

    public AnimDialog setTransparentBackground(boolean transparent) {
        transparentBackground = transparent;
        return this;
    }
}
