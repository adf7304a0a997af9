package com.application.cashe;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * Loads the sport and flag images of the lists. An image is downloaded once in the background
 * and kept in memory for every adapter (the cache is static, adapters make their own loaders).
 * A list row is reused for other rows, so each view remembers the last address asked for it and
 * a download that arrives late for a reused row is not shown there. A null, empty or "null"
 * address clears the view.
 */
public class ImageLoader {

	/**
	 * LruCache counts entries here because sizeOf is not overridden, so it holds up to 100 bitmaps
	 * whatever their size. The cache is shared by every loader.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(100);
	/**
	 * Weak keys let the views of a closed list drop out of the map without being removed by hand.
	 */
	private static final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the null check, so a reused row that asks for no image also rejects a
		// late download meant for its earlier address.
		views.put(imageView, url);
		if (url == null || url.isEmpty() || url.equals("null")) {
			imageView.setImageBitmap(null);
			return;
		}
		Bitmap bitmap = cache.get(url);
		// Also set when the cache has nothing, so a reused row drops the previous row's picture
		// while the download runs.
		imageView.setImageBitmap(bitmap);
		if (bitmap != null)
			return;

		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						byte[] bytes = EntityUtils.toByteArray(response.getEntity());
						return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A non-200 answer, a failure or bytes BitmapFactory cannot decode all end here.
				// Nothing is cached, so the next request for the address tries again.
				return null;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result == null)
					return;
				// Cached even when the row has moved on, so the next request for this address is
				// served from memory.
				cache.put(url, result);
				// Shown only if this is still the last address asked for this view.
				if (url.equals(views.get(imageView)))
					imageView.setImageBitmap(result);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
