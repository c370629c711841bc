/*
 * Builds and shows a VIP purchase dialog from the current OrderStatus. show(int) inflates the
 * layout, wires this class as click listener, and fills the payment channel rows and up to three
 * reward buttons. It then wraps the view in an AnimDialog and displays it. A click on a channel
 * button only records payType, while a click on a reward button calls payReward, which packs the
 * channel, reward type, price and name into a Bundle, removes the dialog views and starts
 * PayActivity. When not embedded, a Handler polls the order status every 2 seconds and removes a
 * tagged view from the activity's decor view once the status leaves 0 and 2.
 */
package com.com.wechat.special.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welnovo.lib.FileUtils;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayActivity;
import com.solrolor.lib.selectapp.AppIconLoader;

import java.util.List;

import unnamed.AppContext2;
import com.hello.wxspmy.R;
import unnamed.ErrorStrings;
import unnamed.FeatureFlags;

/**
 * VIP充值弹窗
 *
 */
public class RewardDialog implements View.OnClickListener {
    private Context appContext;
    /**
     * Created in show(int); show() reuses it, so show(int) must run before show().
     */
    private AnimDialog dialogBuilder;
    private View dialogView;
    private boolean transparentBackground = false;
    private Context activity;
    private int themeColor;
    private double cornerRadius = DialogConfig.DEFAULT_RADIUS;
    private double shadowRadius = DialogConfig.DEFAULT_SHADOW_RADIUS;
    private boolean cancelable = true;
    /**
     * When true, the dialog gets a close button and both the title customisation and the status
     * polling in show(int) are skipped.
     */
    private boolean embedded = true;
    private android.view.View.OnClickListener cancelListener = null;
    private OrderStatus orderInfo;
    private Button titleButton;
    private ImageView wechatImg;
    private ImageView alipayBtn;
    private TextView wechatText;
    private View wechatLayout;
    private TextView alipayTxt;
    private View alipayLayout;
    private TextView rewardOne;
    private TextView rewardTwo;
    private TextView rewardThree;
    /**
     * Used by adjustHeight. For a 1080 px screen where 88 dp converts to 264 px, the width is 816
     * px and the height is 816 / 0.75 = 1088 px.
     */
    private int marginDp = 44;
    private float widthRatio = 0.75f;
    private LinearLayout vipLayout;
    private int payType = 0;//0是微信支付，1是支付宝支付
    private LinearLayout vipTitleEx;
    private DisplayMetrics metrics = new DisplayMetrics();
    Handler handler = new Handler();
    private ImageView wechatBtn;
    private ImageView alipayImg;

    /**
     * embedded stays true here, so the polling path that casts activity to Activity is not taken
     * with the application context.
     */
    public RewardDialog(Context application) {
        this.themeColor = Color.parseColor(ErrorStrings.lookup(""));
        this.appContext = application;
        this.activity = application;
    }

    public RewardDialog(Context application, Context activity, boolean embedded) {
        this.themeColor = Color.parseColor(ErrorStrings.lookup(""));
        this.appContext = application;
        this.activity = activity;
        this.embedded = embedded;
    }

    public RewardDialog(Context application, Context activity) {
        this.themeColor = Color.parseColor(AppIconLoader.decode(""));
        this.appContext = application;
        this.activity = activity;
    }

    /**
     * Order pay type 1 or 2 shows only the first channel row, and 3 or 4 shows both rows. Any
     * other value leaves each row's visibility as the layout defines it.
     */
    private void updateChannelViews() {
        int payType = orderInfo.getPayType();
        if (payType == 1) {
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.GONE);
            wechatImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            wechatText.setText(ErrorStrings.lookup(""));
        } else if (payType == 2) {
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.GONE);
            wechatImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            wechatText.setText(ErrorStrings.lookup(""));
        } else if (payType == 3) {
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
            wechatImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            wechatText.setText(ErrorStrings.lookup(""));
            alipayImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            alipayTxt.setText(ErrorStrings.lookup(""));
        } else if (payType == 4) {
            wechatLayout.setVisibility(View.VISIBLE);
            alipayLayout.setVisibility(View.VISIBLE);
            wechatImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            wechatText.setText(ErrorStrings.lookup(""));
            alipayImg.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            alipayTxt.setText(ErrorStrings.lookup(""));
        }
    }

    @SuppressLint("NewApi")
    private void applyStyles() {
        wechatBtn.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
        alipayBtn.setImageDrawable(FileUtils.loadAssetDrawable(appContext, ErrorStrings.lookup("")));

        rewardOne.setBackground(ShapeDrawables.strokedRoundedDrawable());
        rewardTwo.setBackground(ShapeDrawables.strokedRoundedDrawable());
        rewardThree.setBackground(ShapeDrawables.strokedFilledDrawable());
    }

    /**
     * Hides all three buttons, then reveals one per list entry by position. Five entries show
     * three buttons and ignore the rest; an empty list leaves all three hidden.
     */
    private void bindRewardButtons() {
        rewardOne.setVisibility(View.GONE);
        rewardTwo.setVisibility(View.GONE);
        rewardThree.setVisibility(View.GONE);

        List<OrderInfoResponse.PayinfoBean> rewardList = orderInfo.getPayInfoList();
        if (rewardList.size() >= 1) {
            for (int i = 0; i < rewardList.size(); i++) {
                OrderInfoResponse.PayinfoBean reward = rewardList.get(i);
                if (i > 2) {
                    break;
                }
                if (i == 0) {
                    rewardOne.setVisibility(View.VISIBLE);
                    rewardOne.setText(reward.getName());
                }
                if (i == 1) {
                    rewardTwo.setVisibility(View.VISIBLE);
                    rewardTwo.setText(reward.getName());
                }
                if (i == 2) {
                    rewardThree.setVisibility(View.VISIBLE);
                    rewardThree.setText(reward.getName());
                }
            }
        }
    }

    private void adjustHeight() {
        WindowManager wm = (WindowManager) appContext.getSystemService(AppIconLoader.decode(""));
        wm.getDefaultDisplay().getMetrics(metrics);
        // The margin is applied on both sides, hence 2 * marginDp.
        int dialogWidth = metrics.widthPixels - DensityUtils.dpToPxWithContext(appContext, 2 * marginDp);
        int dialogHeight = (int) (dialogWidth / widthRatio);
        ViewGroup.LayoutParams params = vipLayout.getLayoutParams();
        // Mutates the existing LayoutParams object in place, so the new height takes effect on the
        // next layout pass.
        params.height = dialogHeight;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.wechat_btn) {
            wechatBtn.setImageDrawable(FileUtils.loadAssetDrawable(appContext, ErrorStrings.lookup("")));
            alipayBtn.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            payType = 0;
            MobclickAgent.onEvent(appContext, "");
        } else if (view.getId() == R.id.alipay_btn) {
            wechatBtn.setImageDrawable(FileUtils.loadAssetDrawable(appContext, ErrorStrings.lookup("")));
            alipayBtn.setImageDrawable(FileUtils.loadAssetDrawable(appContext, AppIconLoader.decode("")));
            payType = 1;
            MobclickAgent.onEvent(appContext, "");
        } else if (view.getId() == R.id.reward_one) {
            payReward(1);
            MobclickAgent.onEvent(appContext, "");
        } else if (view.getId() == R.id.reward_two) {
            payReward(2);
            MobclickAgent.onEvent(appContext, "");
        } else if (view.getId() == R.id.reward_three) {
            payReward(3);
            MobclickAgent.onEvent(appContext, "");
        }
    }

    public void show() {
        dialogBuilder.show(1, cornerRadius, shadowRadius);
    }

    /**
     * orderInfo is created first because updateChannelViews, bindRewardButtons and payReward all
     * read it.
     */
    public void show(int tag) {

        orderInfo = new OrderStatus(AppContext2.getInstance().getContext());

        dialogView = LayoutInflater.from(appContext).inflate(R.layout.vip_dialog_layout, null);
        vipTitleEx = dialogView.findViewById(R.id.vip_title_ex);
        vipLayout = dialogView.findViewById(R.id.vip_layout);
        titleButton = dialogView.findViewById(R.id.vip_title);

        wechatBtn = dialogView.findViewById(R.id.wechat_btn);
        wechatBtn.setOnClickListener(this);
        wechatImg = dialogView.findViewById(R.id.wechat_img);
        wechatText = dialogView.findViewById(R.id.wechat_txt);
        wechatLayout = dialogView.findViewById(R.id.wechat_layout);

        alipayBtn = dialogView.findViewById(R.id.alipay_btn);
        alipayBtn.setOnClickListener(this);
        alipayImg = dialogView.findViewById(R.id.alipay_img);
        alipayTxt = dialogView.findViewById(R.id.alipay_txt);
        alipayLayout = dialogView.findViewById(R.id.alipay_layout);

        rewardOne = dialogView.findViewById(R.id.reward_one);
        rewardOne.setOnClickListener(this);
        rewardTwo = dialogView.findViewById(R.id.reward_two);
        rewardTwo.setOnClickListener(this);
        rewardThree = dialogView.findViewById(R.id.reward_three);
        rewardThree.setOnClickListener(this);

        // Each show starts with the first channel chosen, whatever was picked last time.
        payType = 0;

        applyStyles();

        updateChannelViews();

        bindRewardButtons();

        if (!embedded) {
            // With login enabled and no stored login result, the title gets a text. A logged-in
            // user instead sees vipTitleEx, which opens an AccountDialog.
            if (FeatureFlags.LOGIN_ENABLED) {
                if (DataStore.getLoginResult(appContext) == null) {
                    titleButton.setText(AppIconLoader.decode(""));
                } else {
                    titleButton.setVisibility(View.GONE);
                    vipTitleEx.setVisibility(View.VISIBLE);
                    vipTitleEx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new AccountDialog(appContext, activity).show(-13);
                        }
                    });
                }
            } else {
                titleButton.setText(ErrorStrings.lookup(""));
            }
        }

        // The close button is enabled only when embedded. cancelListener and cancelable are
        // applied as currently set, so they have to be set before this call.
        dialogBuilder = AnimDialog.create(activity).setTransparentBackground(transparentBackground).setCloseButtonEnabled(embedded).setBackgroundColor(themeColor).setCloseListener(cancelListener).setCancelable(cancelable).setTag("").build(dialogView);
        // Runs before show so the computed height is in place when the dialog appears.
        adjustHeight();
        dialogBuilder.show(tag, cornerRadius, shadowRadius);

        if (!embedded) {
            // Poll the order status and remove the tagged view from the activity once it changes
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Builds a fresh OrderStatus on every tick so it reads the current status
                        // rather than the one captured when the dialog opened.
                        OrderStatus orderStatus = new OrderStatus(AppContext2.getInstance().getContext());
                        int result = orderStatus.getStatus();
                        Activity atc = (Activity) activity;
                        // Polling stops only when the status is neither 0 nor 2 and the tagged
                        // view is actually found. Otherwise the task falls through and reposts
                        // itself.
                        if (result != 0 && result != 2) {
                            ViewGroup decorView = (ViewGroup) atc.getWindow().getDecorView();
                            View toBeRemoved = decorView.findViewWithTag("");
                            if (toBeRemoved != null) {
                                decorView.removeView(toBeRemoved);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, including the Activity cast failing, is printed and
                        // polling continues.
                        e.printStackTrace();
                    }

                    // Re-posts the same Runnable, so checks repeat every 2000 ms with no upper
                    // limit on the count.
                    handler.postDelayed(this, 2000);
                }
            };
            handler.postDelayed(runnable, 2000);
        }
    }

    /**
     * Indexes outside 1..3 are ignored. The index maps to list position index - 1, so it must not
     * exceed the number of reward entries.
     */
    public void payReward(int index) {
        if (index < 1 || index > 3) {
            return;
        }

        List<OrderInfoResponse.PayinfoBean> rewardList = orderInfo.getPayInfoList();
        OrderInfoResponse.PayinfoBean reward = rewardList.get(index - 1);
        Intent payIntent = new Intent(AppContext2.getInstance().getContext(), PayActivity.class);
        //传递参数
        Bundle bundle = new Bundle();
        int channel = orderInfo.getPayType();
        // For channels 1 and 4 the stored value is inverted: payType 0 puts 1 and payType 1 puts
        // 0. For example, channel 4 with the second channel button tapped sends 0.
        if (channel == 1 || channel == 4) {
            if (payType == 0) {
                bundle.putInt(ErrorStrings.lookup(""), 1);
            } else {
                bundle.putInt(AppIconLoader.decode(""), 0);
            }
        } else if (channel == 2 || channel == 3) {
            // Channels 2 and 3 pass payType through unchanged.
            bundle.putInt(ErrorStrings.lookup(""), payType);
        } else {
            // Any other channel starts no payment and leaves the dialog open.
            return;
        }
        bundle.putInt(AppIconLoader.decode(""), reward.getType());
        bundle.putString(ErrorStrings.lookup(""), reward.getPrice());
        bundle.putString("name", reward.getName());

        // Records whether the dialog was created with an Activity context rather than the
        // application context.
        if (appContext instanceof Activity) {
            bundle.putBoolean(AppIconLoader.decode(""), true);
        } else {
            bundle.putBoolean(ErrorStrings.lookup(""), false);
        }
        payIntent.putExtras(bundle);
        // The dialog views are removed before PayActivity starts, so the purchase screen replaces
        // the dialog.
        dialogBuilder.removeViewsByTag("");
        // Needed because the activity is started from the application context, and Android
        // requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity context.
        payIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext2.getInstance().getContext().startActivity(payIntent);
    }
}
