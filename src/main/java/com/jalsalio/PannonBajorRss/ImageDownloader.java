package com.jalsalio.PannonBajorRss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from its URL off the UI thread, puts it in the ImageView and hides the spinner
 * that was shown while it loaded.
 */
public class ImageDownloader {

	public void download(String url, ImageView imageView, ProgressBar spinner) {
		new BitmapDownloaderTask(imageView, spinner).execute(url);
	}

	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private final ImageView imageView;
		private final ProgressBar spinner;

		BitmapDownloaderTask(ImageView imageView, ProgressBar spinner) {
			this.imageView = imageView;
			this.spinner = spinner;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			try {
				InputStream in = new URL(params[0]).openStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			spinner.setVisibility(View.GONE);
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
