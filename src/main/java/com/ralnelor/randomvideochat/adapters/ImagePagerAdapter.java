/*
 * Gives a ViewPager its pages, built on demand from an array of drawable ids, with one
 * centre-cropped ImageView per id. The page count is the array length, so an empty array yields no
 * pages at all.
 */
package com.ralnelor.randomvideochat.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

/** The slider's pages: one ImageView per drawable id. */
public class ImagePagerAdapter extends PagerAdapter {
	private final Context context;
	private final int[] images;

	public ImagePagerAdapter(Context context, int[] images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key that instantiateItem returns is the view itself, so a plain identity check
		// matches each page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(images[position]);
		// The pager adds nothing by itself. The adapter puts the view into the container, and
		// destroyItem later removes that same object.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
