/*
 * Shows one page per data row in a ViewPager. setData stores the rows, installs a fresh adapter
 * that reads the stored list on every call, and jumps to selectedPosition, so the position must be
 * set before setData to apply. Pages already built keep the caption layout and image key that were
 * in force when they were made. Each page is a vertical box with the image on top and an optional
 * inflated caption below.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.teldavo.utils.CITResourceUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pager control: one page per data row, showing the drawable named by the row's image key
 * (app:hbKeyToData rows, or "image" unless setHbDetailData names another key) and, when a caption
 * layout is set, the row's "caption" in it.
 */
public class HBViewPager extends ViewPager implements ICommonControlWork {
    public final CommonHbControlDetails details;
    public ArrayList<Object> data = new ArrayList<>();
    public int selectedPosition;
    public int hbCaptionViewResourceId;
    public String hbDetailData = "image";

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(this, attrs, 120);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHbCaptionViewResourceId(Integer hbCaptionViewResourceId) {
        // The Integer is unboxed into the int field, so a null argument throws
        // NullPointerException.
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }

    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Reads the field each time, so the count follows the list that setData last
                // stored.
                return HBViewPager.this.data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page view is its own key object, as instantiateItem returns the page
                // itself.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                Object row = HBViewPager.this.data.get(position);
                Map<?, ?> map = row instanceof Map ? (Map<?, ?>) row : null;
                LinearLayout page = new LinearLayout(getContext());
                page.setOrientation(LinearLayout.VERTICAL);
                ImageView image = new ImageView(getContext());
                image.setImageResource(CITResourceUtils.getDrawableResourceIdFromName(getContext(),
                        String.valueOf(map != null ? map.get(hbDetailData) : row)));
                // Height 0 with weight 1 lets the image take whatever height the caption leaves.
                page.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
                if (hbCaptionViewResourceId != 0) {
                    // Inflating with attachToRoot false keeps the layout's own parameters and adds
                    // the view only once, below.
                    View caption = LayoutInflater.from(getContext()).inflate(hbCaptionViewResourceId, page, false);
                    if (caption instanceof TextView && map != null && map.get("caption") != null) {
                        ((TextView) caption).setText(String.valueOf(map.get("caption")));
                    }
                    page.addView(caption);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the page view frees it when ViewPager drops a page outside its
                // offscreen range.
                container.removeView((View) object);
            }
        });
        setCurrentItem(selectedPosition, false);
    }
}
