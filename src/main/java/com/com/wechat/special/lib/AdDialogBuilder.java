/*
 * Builds and shows a paged dialog whose pages come from the item list loaded when the builder is
 * constructed. The setters only store options and return the builder for chaining. Nothing is
 * inflated until show(), which must run before dismiss() or cancel() because those use the dialog
 * it creates. show() inflates the content layout and attaches the inner adapter, which creates one
 * page view per item. It then links the indicator, builds the AnimDialog from the stored options,
 * sizes the root layout from the screen width and aspect ratio, and displays it.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import com.solrolor.lib.bean.GetWxOtherfileRequest;

import java.util.List;

import com.hello.wxspmy.R;
import unnamed.NmeaReporter;


public class AdDialogBuilder {
    private Context context;
    /**
     * Passed to AnimDialog.create, while context is used for inflating views and looking up system
     * services.
     */
    private Context themeContext;
    private AnimDialog dialog;
    private AdPagerAdapter adapter;
    private ViewPager viewPager;
    private FlycoPageIndicaor indicator;
    private View contentView;
    private RelativeLayout rootLayout;
    /**
     * Filled in by adjustPagerHeight on each show and reused, so it holds the metrics from the
     * last call.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * Given in dp, applied to both sides, and converted to pixels before being subtracted from the
     * screen width.
     */
    private int horizontalPadding = 44;
    /**
     * Treated as width divided by height, so the height is the usable width divided by this value.
     */
    private float aspectRatio = 0.75f;

    private boolean transparentBackground = false;

    private boolean closeButtonEnabled = true;
    private View.OnClickListener clickListener = null;
    private int color;
    private double radius = DialogConfig.DEFAULT_RADIUS;
    private double elevation = DialogConfig.DEFAULT_SHADOW_RADIUS;
    private android.support.v4.view.ViewPager.PageTransformer pageTransformer = null;
    private boolean cancelable = true;
    /**
     * Read directly by the inner adapter, and loaded once in the constructor, so the setters never
     * change the page list.
     */
    List<DialogItem> items;

    /**
     * Uses one context both for inflating views and for the dialog theme.
     */
    public AdDialogBuilder(Context appContext) {
        color = Color.parseColor(NmeaReporter.decodeString(""));
        this.context = appContext;
        items = AssetListProvider.getStepItems();
        themeContext = appContext;
    }

    /**
     * Inflates with appContext but builds the dialog with the second context.
     */
    public AdDialogBuilder(Context appContext, Context context) {
        color = Color.parseColor(GetWxOtherfileRequest.b(""));
        this.context = appContext;
        items = AssetListProvider.getStepItems();
        themeContext = context;
    }

    // Decodes a string obfuscated with two alternating XOR keys, working from the end.
    public static String decodeString(Object obj) {
        // The cast throws ClassCastException for a non-String argument and the call throws on
        // null. With a length-3 input, indices 2 and 0 are XORed with 'p' and index 1 with '5'.
        // Applying the method twice returns the input, because XOR undoes itself.
        String str = (String) obj;
        char[] charArray = str.toCharArray();
        int i = charArray.length - 1;
        while (i >= 0) {
            int i2 = i - 1;
            charArray[i] = (char) (str.charAt(i) ^ 'p');
            if (i2 < 0) {
                break;
            }
            i = i2 - 1;
            charArray[i2] = (char) (str.charAt(i2) ^ '5');
        }
        return new String(charArray);
    }

    public AdDialogBuilder setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    public AdDialogBuilder setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    public AdDialogBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public AdDialogBuilder setPageTransformer(android.support.v4.view.ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdDialogBuilder setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public AdDialogBuilder setCloseButtonEnabled(boolean enabled) {
        this.closeButtonEnabled = enabled;
        return this;
    }

    /**
     * Identical to cancel(). Both need show() to have run first, since dialog is only assigned
     * there.
     */
    public void dismiss() {
        dialog.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    public AdDialogBuilder setElevation(double dp) {
        this.elevation = dp;
        return this;
    }

    public AdDialogBuilder setPadding(int padding) {
        this.horizontalPadding = padding;
        return this;
    }

    public AdDialogBuilder setTransparentBackground(boolean transparent) {
        this.transparentBackground = transparent;
        return this;
    }

    public void cancel() {
        dialog.dismiss(DialogConfig.REASON_PROGRAMMATIC);
    }

    public AdDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * size is passed through to AnimDialog.show along with the stored radius and elevation. Each
     * call inflates a fresh view tree and replaces the previous dialog reference.
     */
    public void show(int size) {
        contentView = LayoutInflater.from(context).inflate(R.layout.ad_dialog_content_layout, null);
        rootLayout = contentView.findViewById(R.id.ad_root_content);
        viewPager = contentView.findViewById(R.id.viewPager);
        indicator = contentView.findViewById(R.id.indicator);
        adapter = new AdPagerAdapter();
        viewPager.setAdapter(adapter);
        // The transformer is only installed when one was set. The true argument draws pages in
        // reverse order.
        if (pageTransformer != null) {
            viewPager.setPageTransformer(true, pageTransformer);
        }
        indicator.setViewPager(viewPager);

        updateIndicatorVisibility();
        dialog = AnimDialog.create(themeContext)
                .setTransparentBackground(transparentBackground)
                .setCloseButtonEnabled(closeButtonEnabled)
                .setBackgroundColor(color)
                .setCloseListener(clickListener)
                .setCancelable(cancelable)
                .build(contentView);
        // Runs after build but before show, so the dialog is laid out with the computed height.
        adjustPagerHeight();
        dialog.show(size, radius, elevation);

    }

    /**
     * Inflates a new view for every page with no recycling, and destroyItem removes it from the
     * pager again.
     */
    class AdPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough here.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DialogItem item = items.get(position);
            View view = LayoutInflater.from(context).inflate(R.layout.viewpager_item, null);
            Button stepTitle = view.findViewById(R.id.simpleTitleView);
            ImageView stepImg = view.findViewById(R.id.simpleDraweeView);
            TextView stepDescribe = view.findViewById(R.id.info);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The button shows the item's getUrl() value, and the description renders getTitle()
            // as HTML.
            stepTitle.setText(item.getUrl());
            stepImg.setImageDrawable(item.getIcon());
            stepDescribe.setText(Html.fromHtml(item.getTitle()));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    private void adjustPagerHeight() {
        ((WindowManager) context.getSystemService(GetWxOtherfileRequest.b(""))).getDefaultDisplay().getMetrics(displayMetrics);
        // Example: with widthPixels 1080, density 3 and padding 44, 88dp becomes 264px, 1080 - 264
        // = 816, and 816 / 0.75 = 1088px of height.
        int dialogHeight = (int) ((displayMetrics.widthPixels - DensityUtils.dpToPxWithContext(context, 2 * horizontalPadding)) / aspectRatio);
        rootLayout.getLayoutParams().height = dialogHeight;
    }

    private void updateIndicatorVisibility() {
        // With zero or one item the indicator is hidden but still keeps its layout space.
        if (items.size() > 1) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, DialogItem item);
    }

}
