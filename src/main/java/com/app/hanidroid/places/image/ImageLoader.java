/*
 * Shows web images in ImageViews. A cached bitmap is set at once; otherwise a pool thread
 * downloads and decodes it, caches it and posts it back to the main looper. The view's tag records
 * the latest url asked for, so a late result is set only if the view still wants it.
 */
package com.app.hanidroid.places.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the web off the UI thread and keeps them in a memory cache.
 */
public class ImageLoader {

	/**
	 * Static, so all loaders share one cache. It is synchronized because pool threads write to it
	 * while the UI thread reads it.
	 */
	private static Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * At most three downloads run at once; any others wait in the queue.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler;

	public ImageLoader(Context context) {
		handler = new Handler(context.getMainLooper());
	}

	/**
	 * Shows the image of url in imageView: at once when cached, else once loaded, unless the view
	 * has been given another url meanwhile.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setTag(url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(url).openStream();
					final Bitmap loaded = BitmapFactory.decodeStream(is);
					is.close();
					// An image that cannot be decoded is not cached, so the next request for that
					// url downloads it again.
					if (loaded == null) {
						return;
					}
					memoryCache.put(url, loaded);
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A reused view may have been given another url while this one loaded;
							// in that case the bitmap is only cached.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(loaded);
							}
						}
					});
				} catch (Exception e) {
					Log.e("ImageLoader", "loading " + url + " failed", e);
				}
			}
		});
	}
}
