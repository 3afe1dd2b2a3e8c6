/*
 * Supplies cells that pair two strings: getView puts the title and the subtitle at the same index
 * into one cell. The row count comes from titles, so subtitles must hold at least as many entries,
 * or getView fails for the missing positions.
 */
package com.torvalin.wordsearch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapterLanguage extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> titles;
    public ArrayList<String> subtitles;

    /**
     * titles and text are kept by reference, so edits to the caller's lists show up after
     * notifyDataSetChanged.
     */
    public GridviewAdapterLanguage(Activity activity, ArrayList<String> titles, ArrayList<String> text, ArrayList<Integer> bimages) {
        this.titles = titles;
        subtitles=text;
        this.activity = activity;
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }
    public static class ViewHolder {

        public TextView txtViewTitle, txtViewTitle1;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView;
        LayoutInflater inflater = activity.getLayoutInflater();
        ViewHolder viewHolder;
        // A recycled row already carries its ViewHolder as its tag, so only new rows inflate the
        // layout and look up the two labels.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            rowView = inflater.inflate(R.layout.language_tablecell1, null);
            viewHolder.txtViewTitle = rowView.findViewById(R.id.LABEL1);
            viewHolder.txtViewTitle1 = rowView.findViewById(R.id.LABEL3);
            rowView.setTag(viewHolder);
        }
        else
        {
            rowView=convertView;

        }


        viewHolder = (ViewHolder) rowView.getTag();
        viewHolder.txtViewTitle.setText(titles.get(position));
        viewHolder.txtViewTitle1.setText(subtitles.get(position)); // also set the value

        return rowView;
    }

}
