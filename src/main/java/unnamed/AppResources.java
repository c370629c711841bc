package unnamed;

import com.hello.wxspmy.R;

/** Resource ids of the app, named as in res/. */
public final class AppResources {

    public static final class Layout {
        public static final int about_dialog_layout = R.layout.about_dialog_layout;
        public static final int activity_double_open = R.layout.activity_double_open;
        public static final int activity_pay = R.layout.activity_pay;
        public static final int activity_refund = R.layout.activity_refund;
        public static final int activity_selectapp = R.layout.activity_selectapp;
        public static final int ad_dialog_content_layout = R.layout.ad_dialog_content_layout;
        public static final int anim_dialog_ex_layout = R.layout.anim_dialog_ex_layout;
        public static final int anim_dialog_layout = R.layout.anim_dialog_layout;
        public static final int change_voice_item = R.layout.change_voice_item;
        public static final int crash_meun_dialog_layout = R.layout.crash_meun_dialog_layout;
        public static final int customdialog_layout = R.layout.customdialog_layout;
        public static final int downloadarm32app_dialog_layout = R.layout.downloadarm32app_dialog_layout;
        public static final int member_dialog_layout = R.layout.member_dialog_layout;
        public static final int notice_dialog_layout = R.layout.notice_dialog_layout;
        public static final int selectapp_item = R.layout.selectapp_item;
        public static final int updatearm64_diaglog_layout = R.layout.updatearm64_diaglog_layout;
        public static final int viewpager_item = R.layout.viewpager_item;
        public static final int vip_dialog_layout = R.layout.vip_dialog_layout;
    }

    public static final class Id {
        public static final int aboutLogo = R.id.aboutLogo;
        public static final int about_layout = R.id.about_layout;
        public static final int ad_root_content = R.id.ad_root_content;
        public static final int alipay_btn = R.id.alipay_btn;
        public static final int alipay_img = R.id.alipay_img;
        public static final int alipay_layout = R.id.alipay_layout;
        public static final int alipay_txt = R.id.alipay_txt;
        public static final int anim_back_view = R.id.anim_back_view;
        public static final int anim_container = R.id.anim_container;
        public static final int app_img = R.id.app_img;
        public static final int app_start = R.id.app_start;
        public static final int app_title = R.id.app_title;
        public static final int btnDownloadArm = R.id.btnDownloadArm;
        public static final int btnEnterKefu = R.id.btnEnterKefu;
        public static final int btnEnterRefund = R.id.btnEnterRefund;
        public static final int btnEnterVip = R.id.btnEnterVip;
        public static final int btnPay = R.id.btnPay;
        public static final int btnYinsi = R.id.btnYinsi;
        public static final int fl_content_container = R.id.fl_content_container;
        public static final int id_index_gallery_item_image = R.id.id_index_gallery_item_image;
        public static final int indicator = R.id.indicator;
        public static final int info = R.id.info;
        public static final int iv_close = R.id.iv_close;
        public static final int listApps = R.id.listApps;
        public static final int memberLogo = R.id.memberLogo;
        public static final int member_layout = R.id.member_layout;
        public static final int notice_layout = R.id.notice_layout;
        public static final int optionsBtnlayout = R.id.optionsBtnlayout;
        public static final int options_layout = R.id.options_layout;
        public static final int options_title = R.id.options_title;
        public static final int payback = R.id.payback;
        public static final int payback2 = R.id.payback2;
        public static final int refundtext = R.id.refundtext;
        public static final int reward_one = R.id.reward_one;
        public static final int reward_three = R.id.reward_three;
        public static final int reward_two = R.id.reward_two;
        public static final int setting_no_crash = R.id.setting_no_crash;
        public static final int simpleDraweeView = R.id.simpleDraweeView;
        public static final int simpleTitleView = R.id.simpleTitleView;
        public static final int textView = R.id.textView;
        public static final int tvAppName = R.id.tvAppName;
        public static final int tvCrashMemo = R.id.tvCrashMemo;
        public static final int tvCrashTitle = R.id.tvCrashTitle;
        public static final int tvCurrentVersion = R.id.tvCurrentVersion;
        public static final int tvKfInfo = R.id.tvKfInfo;
        public static final int tvLoad = R.id.tvLoad;
        public static final int tvNoticeText = R.id.tvNoticeText;
        public static final int tvPayPrice = R.id.tvPayPrice;
        public static final int tvPayTitle = R.id.tvPayTitle;
        public static final int tvPayType = R.id.tvPayType;
        public static final int tvUpdateArmText1 = R.id.tvUpdateArmText1;
        public static final int tvUpdateArmText2 = R.id.tvUpdateArmText2;
        public static final int tvUpdateArmText3 = R.id.tvUpdateArmText3;
        public static final int txtBiantai = R.id.txtBiantai;
        public static final int txtKefu = R.id.txtKefu;
        public static final int txtMain = R.id.txtMain;
        public static final int updatearm64_kefu = R.id.updatearm64_kefu;
        public static final int updatearm_layout = R.id.updatearm_layout;
        public static final int viewPager = R.id.viewPager;
        public static final int vip_layout = R.id.vip_layout;
        public static final int vip_title = R.id.vip_title;
        public static final int vip_title_ex = R.id.vip_title_ex;
        public static final int wechat_btn = R.id.wechat_btn;
        public static final int wechat_img = R.id.wechat_img;
        public static final int wechat_layout = R.id.wechat_layout;
        public static final int wechat_txt = R.id.wechat_txt;
    }

    public static final class IntRes {
        public static final int b_close = R.integer.b_close;
        public static final int first_step = R.integer.first_step;
        public static final int fourth_step = R.integer.fourth_step;
        public static final int second_step = R.integer.second_step;
        public static final int third_step = R.integer.third_step;
    }

    public static final class StringRes {
        public static final int real_name = R.string.real_name;
    }
}
