/*
 * Fetches a user's profile picture in two asynchronous steps. TwitterHelper first resolves the
 * picture's URL; then a background task downloads and decodes the image, and its completion sets
 * the bitmap on the view. Errors from either step are dropped.
 */
package com.daltavik.ui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.daltavik.model.User;
import com.daltavik.tasks.BackgroundWork;
import com.daltavik.tasks.CompletionWithContext;
import com.daltavik.tasks.Tasks;
import com.daltavik.twitter.TwitterHelper;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads pictures off the main thread. When a picture cannot be had, the view keeps what it shows.
 */
public final class ImageLoader {

    private ImageLoader() {
        throw new UnsupportedOperationException();
    }

    public static void loadProfilePicture(User user, final ImageView imageView) {
        // The view's Context is the one handed back to both completions and used to start the
        // download task.
        TwitterHelper.getInstance().getUserProfilePictureUrl(imageView.getContext(), user, new CompletionWithContext<String>() {
            @Override
            public void onSuccess(Context context, final String url) {
                Tasks.executeInBackground(context, new BackgroundWork<Bitmap>() {
                    @Override
                    public Bitmap doInBackground() throws Exception {
                        // The stream is closed in finally, so it is released even when decoding
                        // throws.
                        InputStream stream = new URL(url).openStream();
                        try {
                            return BitmapFactory.decodeStream(stream);
                        } finally {
                            stream.close();
                        }
                    }
                }, new CompletionWithContext<Bitmap>() {
                    @Override
                    public void onSuccess(Context context, Bitmap bitmap) {
                        // decodeStream returns null for data it cannot decode; in that case the
                        // view keeps the picture it had.
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onError(Context context, Exception e) {
                    }
                });
            }

            @Override
            public void onError(Context context, Exception e) {
            }
        });
    }
}
