/*
 * Backs a ViewPager with one page per CarData entry, each showing that entry's logo image and
 * description text. Pages are inflated on demand in instantiateItem, added to the container and
 * used as their own keys, then removed again in destroyItem.
 */
package com.selrora.whsdapp.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.CarData;

import java.util.List;

public class CarTypePagerAdapter extends PagerAdapter {

    private List<CarData> data;
    private LayoutInflater mLayoutInflater;

    public CarTypePagerAdapter(List<CarData> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, and with no setter the set of pages
        // stays fixed.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        if (mLayoutInflater == null) {
            // The inflater is built once from the first container's context and reused for later
            // pages.
            mLayoutInflater = LayoutInflater.from(context);
        }

        CarData carResource = data.get(position);
        View view = mLayoutInflater.inflate(R.layout.fragment_car_type_page, container, false);
        ImageView logoView = view.findViewById(R.id.iv_car_type_logo);
        TextView descriptionView = view.findViewById(R.id.tv_car_type_description);
        logoView.setImageResource(carResource.getResourceLogo());
        descriptionView.setText(carResource.getResourceDescription());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
