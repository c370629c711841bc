/*
 * Main screen. It builds its buttons and texts from cached channel and order data, then decides on
 * each tap whether to open DoubleOpenActivity, the camera, a trial or one of the dialogs. Taps
 * pass through a permission request in onClick and a throttle in onClickEx, then branch by view
 * id. Order checks run through OrderInfoTask with one of three Handlers. Each handler reads
 * message what 0 as "show loading", 1 as "failure alert" and 2 as "done", and they differ only in
 * what follows on 2. A successful share from the share board starts another order check.
 */
package com.welnovo.solrolor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beauty.common.ActivityUtils;
import com.com.wechat.special.lib.AboutDialog;
import com.com.wechat.special.lib.AccountDialog;
import com.com.wechat.special.lib.AdDialogBuilder;
import com.com.wechat.special.lib.ClickThrottle;
import com.com.wechat.special.lib.LoadingDialog;
import com.com.wechat.special.lib.MemberDialog;
import com.com.wechat.special.lib.OrderStatus;
import com.com.wechat.special.lib.RewardDialog;
import com.hello.wxspmy.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.wechat.special.app.SelectorImageView;
import com.solrolor.camera.CameraActivity;
import com.solrolor.lib.DataStore;
import com.solrolor.lib.DemoChecker;
import com.solrolor.lib.DoubleOpenActivity;
import com.solrolor.lib.DeviceInfo;
import com.solrolor.lib.OrderInfoTask;
import com.solrolor.lib.PayManager;
import com.solrolor.lib.RefreshThread;
import com.solrolor.lib.bean.ChannelInfoResponse;
import com.solrolor.lib.bean.OrderInfoResponse;
import com.solrolor.lib.pay.PayConfig;
import com.solrolor.lib.pay.WxPayHelper;
import com.solrolor.lib.selectapp.SelectAppActivity;

import unnamed.BatchRequester;
import unnamed.DebugConfig;
import unnamed.FeatureFlags;
import unnamed.PermissionCallback;
import unnamed.AgreementDialog;

public class MainActivity extends Activity implements View.OnClickListener {
    private SelectorImageView makeButton;
    private SelectorImageView featureButton;
    private SelectorImageView videoButton;
    private SelectorImageView personalButton;
    private TextView memoTextView;
    private TextView demoTextView;
    private LinearLayout footerLayout;
    private TextView noticeTextView;
    private TextView titleTextView;
    private LinearLayout bannerLayout;
    /**
     * Used by the make button when the order is free but the camera is disabled. On 2 it clears
     * the task stack before opening DoubleOpenActivity, so back does not return to earlier
     * screens.
     */
    Handler openHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingDialog.dismissLoading(MainActivity.this);
                    // An alert shown on a finishing activity's window can fail with a bad token,
                    // so a late failure message is dropped once the screen is closing.
                    if (!isFinishing()) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("错误提示")
                                .setMessage("访问网络数据错误,请重试")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                    break;
                case 0:
                    LoadingDialog.show(MainActivity.this);
                    break;
                case 2:
                    LoadingDialog.dismissLoading(MainActivity.this);
                    ActivityUtils.clearTask(MainActivity.this);
                    MainActivity.this.startActivity(new Intent(MainActivity.this, DoubleOpenActivity.class));
                    MainActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Used by startDemo. On 2 it clears stored pay data instead of the task stack, then opens
     * DoubleOpenActivity and closes this screen.
     */
    Handler openAfterCheckHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingDialog.dismissLoading(MainActivity.this);
                    if (!isFinishing()) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("错误提示")
                                .setMessage("访问网络数据错误,请重试")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                    break;
                case 0:
                    LoadingDialog.show(MainActivity.this);
                    break;
                case 2:
                    LoadingDialog.dismissLoading(MainActivity.this);
                    PayManager.clearPayData();
                    MainActivity.this.startActivity(new Intent(MainActivity.this, DoubleOpenActivity.class));
                    MainActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Used after a successful share. On 2 it only hides the loading dialog and stays on this
     * screen.
     */
    Handler errorHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LoadingDialog.dismissLoading(MainActivity.this);
                    if (!isFinishing()) {
                        new AlertDialog.Builder(MainActivity.this)
                                .setTitle("错误提示")
                                .setMessage("访问网络数据错误,请重试")
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                    }
                    break;
                case 0:
                    LoadingDialog.show(MainActivity.this);
                    break;
                case 2:
                    LoadingDialog.dismissLoading(MainActivity.this);
                    break;
            }
        }
    };
    AlertDialog alertDialog = null;
    /**
     * Only onResult triggers follow-up work. Errors show a toast and cancels are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override

        public void onResult(SHARE_MEDIA platform) {
            //分享成功的回调
            Toast.makeText(MainActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
            DebugConfig.log(DebugConfig.TAG, "onResult");
            // Request code -3 paired with errorHandler means a successful check only hides the
            // loading dialog.
            new OrderInfoTask(MainActivity.this, errorHandler, -3).start();
        }


        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //分享失败的回调
            Toast.makeText(MainActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_SHORT).show();
            DebugConfig.log(DebugConfig.TAG, "onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //分享取消的回调
            DebugConfig.log( DebugConfig.TAG, "onCancel");
        }
    };

    /**
     * Views are wired first, then channel and order data from DataStore decide texts, images and
     * visibility. The agreement dialog comes last.
     */
    private void initViews() {
        makeButton = findViewById(R.id.kh);
        makeButton.setOnClickListener(this);
        featureButton = findViewById(R.id.fb);
        featureButton.setOnClickListener(this);
        videoButton = findViewById(R.id.ff);
        videoButton.setOnClickListener(this);
        personalButton = findViewById(R.id.fa);
        personalButton.setOnClickListener(this);
        bannerLayout = findViewById(R.id.fg);
        footerLayout = findViewById(R.id.fc);

        noticeTextView = findViewById(R.id.lg);
        ChannelInfoResponse data = DataStore.getChannelInfo(this);
        if (data != null) {
            // The stored content holds literal backslash-n pairs; replacing them turns text such
            // as "a\\nb" into two lines.
            noticeTextView.setText(data.getContent().replace("\\n", "\n"));
        }
        // This runs before the free-order block below, so when that block applies, its notice text
        // and make-button images replace whatever was set here.
        updateMemoViews(data);

        boolean hide = false;
        OrderInfoResponse order = DataStore.getOrderInfo(this);
        // A free order with the camera feature on turns the make button into a camera launcher,
        // using images a2/a5 and hiding the banner and footer.
        if (order != null && order.getIsFree() == 0 && FeatureFlags.cameraEnabled) {
            hide = true;
            makeButton.setmDrawable(getResources().getDrawable(R.mipmap.a2));
            makeButton.setmSelectorDrawable(getResources().getDrawable(R.mipmap.a5));
            makeButton.setImageDrawable(getResources().getDrawable(R.mipmap.a2));
            bannerLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            noticeTextView.setText("\n【温馨提示】\n 1.点击启动可以进入相机哦，开始美颜吧！ \n 2. 问题请联系客服（工作日09:00-18:00）");
        }

        // The first-use ad dialog shows at most once, because the "hadfirstuse" preference is set
        // right after showing it. It is skipped entirely when the camera layout is active.
        if (!hide && !(boolean) ActivityUtils.getPreference(this, "hadfirstuse", false)) {
            new AdDialogBuilder(this).show(-13);
            ActivityUtils.put(this, "hadfirstuse", true);
        }
        if (FeatureFlags.personalCenterEnabled) {
            titleTextView = findViewById(R.id.lh);
            titleTextView.setText("个人中心");
            personalButton.setImageDrawable(getResources().getDrawable(R.mipmap.k));
        }
        // When both flags are on, this runs second, so the title ends as "客服&退款".
        if (FeatureFlags.serviceModeEnabled) {
            titleTextView = findViewById(R.id.lh);
            titleTextView.setText("客服&退款");
        }

        ImageView selectAppButton = findViewById(R.id.fe);
        selectAppButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SelectAppActivity.class));
            }
        });

        // AgreementDialog result 2 restarts the app and 1 closes this screen. Any other value leaves
        // the screen open.
        if (!ActivityUtils.isAgreed(this)) {
            AgreementDialog agreementDialog = new AgreementDialog(this, this);
            agreementDialog.setCallback(r -> {
                if (r == 2) {
                    ActivityUtils.restartApp(MainActivity.this);
                } else if (r == 1) {
                    MainActivity.this.finish();
                }
            });
            agreementDialog.start(-13);
        }
    }

    /**
     * Memo type from channel data selects the layout. 0 hides both texts. 1 shows HTML text. 2
     * uses the cached order to style the make button. 3 shows HTML text that opens the share
     * board. Any other type leaves visibility untouched.
     */
    private void updateMemoViews(ChannelInfoResponse data) {
        memoTextView = findViewById(R.id.dk);
        demoTextView = findViewById(R.id.f2);
        if (data == null) {
            memoTextView.setVisibility(View.GONE);
            demoTextView.setVisibility(View.GONE);
            return;
        }
        int type = data.getMemotype();
        if (type == 0) {
            memoTextView.setVisibility(View.GONE);
            demoTextView.setVisibility(View.GONE);
        } else if (type == 1) {
            memoTextView.setVisibility(View.GONE);
            demoTextView.setVisibility(View.VISIBLE);
            demoTextView.setText(Html.fromHtml(data.getMemotext()));
        } else if (type == 2) {
            // In type 2 the underlined memo text acts as a link; onClickEx maps its id to
            // startDemo.
            memoTextView.setOnClickListener(this);
            memoTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            OrderInfoResponse orderData = DataStore.getOrderInfo(this);
            if (orderData != null) {
                demoTextView.setText(orderData.getEnddate());
                int pricetype = orderData.getPricetype();
                int isfree = orderData.getIsFree();
                OrderStatus status = new OrderStatus(this);
                // Price types 1, 3 and 4, or a free order, keep both texts INVISIBLE, holding
                // their layout space. Other price types continue to the availability check.
                if (!(pricetype == 1 || pricetype == 3 || pricetype == 4 || isfree == 0)) {
                    if (!status.isAvailable()) {

                        // Price type 5 with no available order decides between the trial message
                        // and the trial-style button.
                        if (pricetype == 5) {
                            memoTextView.setVisibility(View.GONE);
                            if (!status.isAvailable()) {
                                // Any disabled flag, or a demo that is not outdated, means no
                                // trial. For example, trial and pay both enabled with an outdated
                                // demo gives noTrial false and shows the a3/a6 button.
                                boolean noTrial = !FeatureFlags.trialEnabled
                                        || !FeatureFlags.payEnabled
                                        || !DemoChecker.isDemoOutdated();
                                if (noTrial) {
                                    demoTextView.setText("抱歉，您已免费试用过，请先充值！");
                                } else {
                                    makeButton.setmDrawable(getResources().getDrawable(R.mipmap.a3));
                                    makeButton.setmSelectorDrawable(getResources().getDrawable(R.mipmap.a6));
                                    makeButton.setImageDrawable(getResources().getDrawable(R.mipmap.a3));
                                    memoTextView.setVisibility(View.GONE);
                                }
                                // Both trial outcomes end the method here.
                                return;
                            }
                        } else {
                            // Other unavailable price types, such as 0 or 2, show the a3/a6 make
                            // button, which onClickEx may route to startDemo.
                            makeButton.setmDrawable(getResources().getDrawable(R.mipmap.a3));
                            makeButton.setmSelectorDrawable(getResources().getDrawable(R.mipmap.a6));
                            makeButton.setImageDrawable(getResources().getDrawable(R.mipmap.a3));
                            memoTextView.setVisibility(View.GONE);
                        }
                    } else {
                        // An available order hides both texts but keeps their space.
                        memoTextView.setVisibility(View.INVISIBLE);
                        demoTextView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    memoTextView.setVisibility(View.INVISIBLE);
                    demoTextView.setVisibility(View.INVISIBLE);
                }
            } else {
                // With no cached order, the make button uses the same a3/a6 images as the
                // unavailable case.
                makeButton.setmDrawable(getResources().getDrawable(R.mipmap.a3));
                makeButton.setmSelectorDrawable(getResources().getDrawable(R.mipmap.a6));
                makeButton.setImageDrawable(getResources().getDrawable(R.mipmap.a3));
                memoTextView.setVisibility(View.GONE);
            }

        } else if (type == 3) {
            memoTextView.setVisibility(View.GONE);
            demoTextView.setVisibility(View.VISIBLE);
            demoTextView.setText(Html.fromHtml(data.getMemotext()));
            // Tapping the type 3 text opens the share board; the success callback then starts an
            // order check.
            demoTextView.setOnClickListener(v -> {
                showShareBoard();
            });
        }

    }

    /**
     * Pay config is loaded before the PayConfig ids are read for the share platforms. The board
     * lists two WeChat targets and QQ, without a cancel button or indicator.
     */
    private void showShareBoard() {
        // 分享框设置
        WxPayHelper.loadPayConfig(this);
        PlatformConfig.setWeixin(PayConfig.WECHAT_APP_ID, PayConfig.WECHAT_APP_SECRET);
        //微信 appid appsecret
        PlatformConfig.setQQZone(PayConfig.QQ_APP_ID, PayConfig.QQ_APP_KEY);
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        config.setCancelButtonVisibility(false);
        config.setIndicatorVisibility(false);
        config.setTitleText("分享");
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // WeChat targets receive plain share text. QQ receives a web card built
                        // from the stored share URL and description. Both report back to
                        // shareListener.
                        if (share_media == SHARE_MEDIA.WEIXIN || share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                            new ShareAction(MainActivity.this)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .withText(DataStore.getShareText(MainActivity.this))
                                    .share();
                        } else if (share_media == SHARE_MEDIA.QQ) {
                            UMWeb web = new UMWeb(DataStore.getShareUrl(MainActivity.this));
                            web.setTitle("视频美颜版");
                            web.setDescription(DataStore.getShareData(MainActivity.this));
                            new ShareAction(MainActivity.this)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .withMedia(web)
                                    .share();
                        }
                    }
                }).open(config);
    }

    /**
     * An available order opens DoubleOpenActivity at once, without clearing the task stack.
     * Otherwise an order check with code -1 runs, and openAfterCheckHandler finishes the flow.
     */
    private void startDemo() {
        MobclickAgent.onEvent(this, "click_demo");
        OrderStatus os = new OrderStatus(this);
        if (os.isAvailable()) {
            startActivity(new Intent(MainActivity.this, DoubleOpenActivity.class));
            finish();
        } else {
            new OrderInfoTask(MainActivity.this, openAfterCheckHandler, -1).start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets the result forwarded here so it can deliver its callbacks after
        // returning from the target app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        // Every click is routed through this permission request. Device info is initialised again
        // after the grant, so onClickEx can rely on it. On denial, the toast names the permission
        // only when one is given; an empty name shows nothing.
        BatchRequester.with(this).request(new PermissionCallback() {

            @Override
            public void onGranted() {
                DeviceInfo.initDeviceInfo(MainActivity.this);
                onClickEx(view);
            }

            @Override
            public void onDenied(String permission) {
                if (!TextUtils.isEmpty(permission)) {
                    Toast.makeText(MainActivity.this, "请去设置权限设置打开" + permission, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    
    /**
     * Throttled taps are ignored. Every dialog opened here gets style -13, the same value used by
     * initViews.
     */
    public void onClickEx(View view) {
        if (ClickThrottle.isThrottled()) {
            return;
        }
        int style = -13;
        if (view.getId() == R.id.kh) {
            // Each tap flips the button's checked state, which changes its selector image.
            makeButton.setChecked(!makeButton.isChecked());
            MobclickAgent.onEvent(this, "click_make");
            OrderInfoResponse data = DataStore.getOrderInfo(this);
            if (data != null) {
                // A free order either opens the camera or checks the order with code -2 through
                // openHandler. Both paths return here.
                if (data.getIsFree() == 0) {
                    if (FeatureFlags.cameraEnabled) {
                        startActivity(new Intent(this, CameraActivity.class));
                    } else {
                        new OrderInfoTask(this, openHandler, -2).start();
                    }
                    return;
                } else {
                    OrderStatus os = new OrderStatus(this);
                    if (os.isAvailable()) {
                        // Price type 2 keeps the existing task stack; other available price types
                        // clear it before opening DoubleOpenActivity.
                        if (os.getPriceType() != 2) {
                            ActivityUtils.clearTask(MainActivity.this);
                        }
                        startActivity(new Intent(MainActivity.this, DoubleOpenActivity.class));
                        finish();
                        return;
                    }
                }
            }

            // This is reached with no cached order, or with a paid order that is not available.
            boolean available = false;
            ChannelInfoResponse channelInfo = DataStore.getChannelInfo(this);
            if (channelInfo != null) {
                int type = channelInfo.getMemotype();
                available = type == 2;
                if (data != null) {
                    int pricetype = data.getPricetype();
                    // Memo type 2 with price type 0 or 2 goes to startDemo. For example, memotype
                    // 2 with pricetype 2 calls startDemo, while pricetype 5 falls through to the
                    // trial check.
                    if ((pricetype == 0 || pricetype == 2) && available) {
                        startDemo();
                        return;
                    }
                }
            }

            // Short-circuiting means startTrial only runs when both flags are on and the memo type
            // is 2. If any check fails, including startTrial returning false, the reward dialog
            // opens.
            if (!FeatureFlags.trialEnabled
                    || !FeatureFlags.payEnabled
                    || !available
                    || !PayManager.startTrial()) {
                new RewardDialog(this).show(style);
            } else {
                startActivity(new Intent(MainActivity.this, DoubleOpenActivity.class));
                finish();
            }
        } else if (view.getId() == R.id.dk) {
            // The type 2 memo link reaches the same demo path.
            startDemo();
        } else if (view.getId() == R.id.fb) {
            featureButton.setChecked(!featureButton.isChecked());
            AdDialogBuilder adBuilder = new AdDialogBuilder(this);
            adBuilder.show(style);
        } else if (view.getId() == R.id.ff) {
            videoButton.setChecked(!videoButton.isChecked());
            // Service mode swaps the reward dialog for the member dialog.
            if (FeatureFlags.serviceModeEnabled) {
                new MemberDialog(this).show(style);
            } else {
                new RewardDialog(this).show(style);
            }
        } else if (view.getId() == R.id.fa) {
            personalButton.setChecked(!personalButton.isChecked());
            // The personal-center flag swaps the about dialog for the account dialog; initViews
            // also changes this button's title and image.
            if (FeatureFlags.personalCenterEnabled) {
                new AccountDialog(this).show(style);
            } else {
                new AboutDialog(this).show(style);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        // Device info is set up before the refresh thread starts and before initViews reads cached
        // data. initViews reads whatever DataStore holds at this moment.
        DeviceInfo.initDeviceInfo(this);
        new RefreshThread(this, null, false).start();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The loading dialog is dismissed here so it does not outlive this activity's window.
        LoadingDialog.dismissLoading(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics pause and resume are paired with the activity lifecycle for page timing.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
