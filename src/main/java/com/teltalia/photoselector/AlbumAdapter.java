/*
 * Draws one list row per AlbumModel and builds each row's views in code, without an XML layout.
 * getView creates a row with a cover image, a name label and a check mark, and stores their
 * references in a Holder tag. Recycled rows reuse that Holder and are simply refilled from the
 * model at that position.
 */
package com.teltalia.photoselector;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberio.clm.service.util.ImageLoaderUtlis;

import java.util.ArrayList;

/**
 * 相册列表：封面、相册名与图片数，选中的相册名后显示 ✓
 */
public class AlbumAdapter extends MBaseAdapter<AlbumModel> {

    public AlbumAdapter(Context context, ArrayList<AlbumModel> models) {
        super(context, models);
    }

    /**
     * Converts dp using this context's density, then truncates. For example, 10dp at density 1.5
     * gives 15 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(10), dp(8), dp(10), dp(8));
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder = new Holder();
            holder.cover = new ImageView(context);
            holder.cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(holder.cover, new LinearLayout.LayoutParams(dp(64), dp(64)));
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Zero width with weight 1 lets the name take all the remaining width, which pushes
            // the check mark to the right edge.
            LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            nameParams.leftMargin = dp(12);
            row.addView(holder.name, nameParams);
            holder.check = new TextView(context);
            holder.check.setText("✓");
            holder.check.setTextColor(Color.rgb(0x1f, 0x92, 0xed));
            row.addView(holder.check);
            // The tag is what the else branch reads back when the row is recycled.
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (Holder) convertView.getTag();
        }
        AlbumModel album = models.get(position);
        holder.name.setText(album.getName() + " (" + album.getCount() + ")");
        // INVISIBLE rather than GONE keeps the check mark's space, so the name's width stays the
        // same whether or not the album is selected.
        holder.check.setVisibility(album.isCheck() ? View.VISIBLE : View.INVISIBLE);
        if (album.getRecent() != null) {
            ImageLoaderUtlis.displayImage(context, album.getRecent(), holder.cover);
        } else {
            // Clears the cover so a recycled row does not keep the previous album's image.
            holder.cover.setImageDrawable(null);
        }
        return convertView;
    }

    private static class Holder {
        ImageView cover;
        TextView name;
        TextView check;
    }
}
