/*
 * Backs a ViewPager with a news article's media: an optional video page first, then one page per
 * picture URL. setImageTypes flattens the article into two parallel lists, page kinds and image
 * URLs. instantiateItem reads those lists by position and inflates either a video preview, loaded
 * with Glide and opening the video on tap, or a plain image. updateData rebuilds the lists, and
 * because getItemPosition always answers POSITION_NONE, the pager recreates every page.
 */
package com.selrora.whsdapp.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.NewsArticle;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ArticleImagesPagerAdapter extends PagerAdapter {

    private NewsArticle mArticle;
    /**
     * Kept in step with mImagesUrls: entry i of each list describes page i.
     */
    private List<ImageType> mImageTypes = new ArrayList<>();
    private List<String> mImagesUrls = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public ArticleImagesPagerAdapter(NewsArticle article) {
        mArticle = article;
        setImageTypes();
    }

    private void setImageTypes() {
        mImageTypes.clear();
        mImagesUrls.clear();
        if(!TextUtils.isEmpty(mArticle.getVideoUrl())){
            mImageTypes.add(ImageType.Video);
            // An empty preview URL is stored as null, so the video page is still added even when
            // there is no preview.
            mImagesUrls.add(TextUtils.isEmpty(mArticle.getVideoPreviewUrl()) ? null : mArticle.getVideoPreviewUrl());
        }

        // Picture URLs arrive as one space-separated string, so "a b" gives two image pages; an
        // empty piece gives none.
        String[] imagesUrls = mArticle.getPictUrl() == null ? new String[0] : mArticle.getPictUrl().split(" ");
        for (String url : imagesUrls) {
            if (url.isEmpty())
                continue;
            mImageTypes.add(ImageType.Image);
            mImagesUrls.add(url);
        }
    }

    public void updateData(NewsArticle article){
        mArticle = article;
        setImageTypes();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageTypes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        // Created once from the first container's context and reused for later pages.
        if(mLayoutInflater == null){
            mLayoutInflater = LayoutInflater.from(context);
        }

        View view;
        switch (mImageTypes.get(position)){
            case Video: {
                view = mLayoutInflater.inflate(R.layout.item_article_video, container, false);
                final ImageView image = view.findViewById(R.id.image);
                final View tint = view.findViewById(R.id.tint);
                Glide.with(context)
                        .load(mImagesUrls.get(position))
                        .centerCrop()
                        .dontAnimate()
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The tint overlay fades in over 500 ms once the preview is ready;
                                // returning false lets Glide still put the image into the view
                                // itself.
                                tint.animate().alpha(1f).setDuration(500);
                                return false;
                            }
                        })
                        .into(image);

                // A tap hands the video URL to whatever app handles ACTION_VIEW. The URL is read
                // from mArticle at tap time, so it follows updateData.
                view.setOnClickListener(view1 -> {
                    Timber.d("video clicked with url: %s", mArticle.getVideoPreviewUrl());
                    if (!TextUtils.isEmpty(mArticle.getVideoUrl())) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mArticle.getVideoUrl())));
                    }
                });
            }
            break;
            default: {
                view = LayoutInflater.from(container.getContext())
                        .inflate(R.layout.item_article_image, container, false);

                // The root of item_article_image is taken to be the ImageView itself.
                final ImageView imageView = (ImageView) view;

                Glide.with(context)
                        .load(mImagesUrls.get(position))
                        .centerCrop()
                        .into(imageView);
                break;
            }

        }
        // The inflated view is added here and returned as the page key, which isViewFromObject
        // compares by identity and destroyItem removes.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Answering POSITION_NONE for every page makes notifyDataSetChanged in updateData discard
        // and rebuild all pages, since a new article can change the number and kinds of pages.
        return POSITION_NONE;
    }

    private enum ImageType{
        Video, Image
    }
}
