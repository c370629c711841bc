/*
 * Supplies list rows that each show an AppInfo's icon and title. Rows are reused through a
 * ViewHolder kept in the view's tag. Selected items get a thick stroke background, and taps on the
 * icon go to an EffectItemListener along with the row position. The list is held by reference, so
 * the adapter shows whatever it contains at each bind.
 */
package com.com.wechat.special.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.hello.wxspmy.R;

public class VoiceListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AppInfo> items;

    private EffectItemListener itemClickListener;

    /**
     * Keeps the caller's list instead of copying it; getCount and getView read it on every call.
     */
    public VoiceListAdapter(Context context, List<AppInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View view, final ViewGroup group) {
        ViewHolder holder;

        // Only a new row is inflated and has its holder stored; a recycled row gets its holder
        // back from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = this.inflater.inflate(R.layout.change_voice_item, null);
            holder.icon = (ImageView)view.findViewById(R.id.id_index_gallery_item_image);
            holder.title = (TextView)view.findViewById(R.id.textView);
            holder.rootView = view;
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }

        AppInfo info = this.items.get(position);
        holder.icon.setImageDrawable(info.icon);
        holder.title.setText(info.title);
        // A fresh listener is set on every bind, so a recycled row reports its current position.
        // Only the icon is clickable.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still takes
                // effect; with none set, taps are ignored.
                if (VoiceListAdapter.this.itemClickListener != null) {

                    VoiceListAdapter.this.itemClickListener.onItemClick(v, position);

                }
            }
        });

        if (info.selected) {
            holder.rootView.setBackground(ShapeDrawables.thickStrokeDrawable());
        } else {
            // Clearing the background stops a recycled row from keeping the stroke of an earlier
            // selected item.
            holder.rootView.setBackgroundResource(0);
        }

        return view;
    }

    public void setItemClickListener(EffectItemListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Caches the row's views so that findViewById runs only when a row is inflated.
     */
    public static class ViewHolder {
        View rootView;
        ImageView icon;
        TextView title;
    }
}
