/*
 * Supplies the rows of the font list, showing each font's display name and a random sample
 * sentence, both drawn in that font's typeface loaded from the assets. Count and item lookups read
 * the list object the caller passed in, so changes to that list show up here.
 */
package com.dorvivio.android.font.hive.thailand;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FontAdapter extends ArrayAdapter {
    private Context context;
    private List<FontInfo> fonts = new ArrayList();
    private LayoutInflater inflater;

    class ViewHolder {
        TextView descView;
        TextView titleView;

        ViewHolder() {
        }
    }

    /**
     * The list given here goes both to the ArrayAdapter base and into the fonts field, replacing
     * the empty list from the field initializer. getCount and getFont read only the field.
     */
    public FontAdapter(Context context, int resource, List fonts) {
        super(context, resource, fonts);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.fonts = fonts;
    }

    @Override
    public int getCount() {
        return this.fonts.size();
    }

    public FontInfo getFont(int position) {
        return this.fonts.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (holder == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_row, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tvtitle);
            holder.descView = (TextView) convertView.findViewById(R.id.tvdesc);
            convertView.setTag(holder);
        }
        FontInfo fontInfo = getFont(position);
        // A new sentence is drawn each time a row is bound, so the same font can show different
        // text after scrolling.
        String preview = randomSentence();
        holder.titleView.setText(fontInfo.fontName);
        // The typeface is created from assets on each bind. ttfName is a path inside the fonts
        // folder, so a ttfName of x.ttf loads fonts/x.ttf.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontInfo.ttfName);
        holder.titleView.setTypeface(font);
        holder.descView.setText(preview);
        holder.descView.setTypeface(font);
        return convertView;
    }

    /**
     * Returns the FontInfo itself, the same object getFont gives, so callers can cast the item.
     */
    @Override
    public Object getItem(int position) {
        return getFont(position);
    }

    /**
     * Picks one entry of the sentences string array, each with equal chance, and adds two trailing
     * spaces. An empty array makes nextInt throw IllegalArgumentException.
     */
    public String randomSentence() {
        Random random = new Random();
        String[] sentences = this.context.getResources().getStringArray(R.array.sentences);
        return sentences[random.nextInt(sentences.length)] + "  ";
    }
}
