/*
 * Binds AppInfo items to selectapp_item rows, reusing inflated rows through a ViewHolder kept in
 * the view tag. Taps on a row's start view go to an EffectItemListener with that row's position.
 */
package com.solrolor.lib.selectapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.com.wechat.special.lib.EffectItemListener;

import java.util.List;

import com.hello.wxspmy.R;

/** 应用列表的适配器
 *
 */
public class AppListAdapter extends BaseAdapter {

    /**
     * Kept by reference, not copied, so positions here index the caller's list directly.
     */
    private List<AppInfo> apps;
    private Context context;
    /**
     * Optional; it is read at click time, so it may be set after the list is shown.
     */
    private EffectItemListener listener;
    final class ViewHolder {
        ImageView iconView;
        TextView startButton;
        TextView titleView;
    }
    public AppListAdapter(Context context, List<AppInfo> apps) {

        this.apps = apps;
        this.context = context;

    }
    /**
     * 获取集合的模型的大小
     */
    @Override
    public int getCount() {

        return apps.size();
    }
    /**
     * 获取集合对象
     */
    @Override
    public Object getItem(int position) {

        return apps.get(position);
    }
    /**
     * 获取集合对象的编号
     */
    @Override
    public long getItemId(int position) {

        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }
    /**
     * 返回行的View对象
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        AppInfo appsInfo = apps.get(position);
        if(convertView == null) {
            // 通过这种方法获取的convertView，就是当前需要显示的界面
            convertView = LayoutInflater.from(context).inflate(R.layout.selectapp_item, null);
            holder = new ViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.app_img);
            holder.titleView = (TextView)convertView.findViewById(R.id.app_title);
            holder.startButton = (TextView)convertView.findViewById(R.id.app_start);
            convertView.setTag(holder);
        }else {
            // 否则从convertView里面拿出内容
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item leaves the row as inflated or as recycled.
        if (appsInfo == null) {
            return convertView;
        }
        if (appsInfo.getIcon() != null) {
            holder.iconView.setImageBitmap(appsInfo.getIcon());
        }
        holder.titleView.setText(appsInfo.getLabel());
        // A new listener is attached on each bind and captures the current position, so a recycled
        // row reports the position it now shows.
        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v,position);
                }
            }
        });
        return convertView;
    }

    public void setListener(EffectItemListener l) {
        listener = l;
    }
}
