/*
 * Builds frame-by-frame animations for an ImageView. The singleton creates FramesSequenceAnimation
 * objects; each one posts a Runnable to a Handler that sets the next drawable, advances the index
 * and posts itself again after FRAME_DURATION_MS. start and stop toggle the running flag, and stop
 * also removes the pending post.
 */
package com.daltavik.ui.view.drawable;

import android.os.Handler;
import android.widget.ImageView;

import com.daltavik.R;

/**
 * Frame animations that show one frame at a time in an ImageView, so only the frame on screen is
 * decoded.
 */
public final class AnimationsContainer {

    /**
     * Gives 25 frames a second, so the logo's 96 frames make one turn in 3.84 s.
     */
    private static final int FRAME_DURATION_MS = 40;
    private static final AnimationsContainer instance = new AnimationsContainer();

    private AnimationsContainer() {
    }

    public static AnimationsContainer getInstance() {
        return instance;
    }

    /**
     * The rotating logo: the rotation030002 to rotation030097 frames, in a loop. Their ids follow
     * each other in R.drawable.
     */
    public FramesSequenceAnimation createLogoRotationAnim(ImageView imageView) {
        int[] frames = new int[R.drawable.rotation030097 - R.drawable.rotation030002 + 1];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = R.drawable.rotation030002 + i;
        }
        return new FramesSequenceAnimation(imageView, frames);
    }

    public static final class FramesSequenceAnimation {

        private final ImageView imageView;
        private final int[] frames;
        /**
         * Bound to the Looper of the thread that creates the animation, which is where the frames
         * are set.
         */
        private final Handler handler = new Handler();
        private int index;
        private boolean running;

        private final Runnable nextFrame = new Runnable() {
            @Override
            public void run() {
                if (running) {
                    imageView.setImageResource(frames[index]);
                    // Wraps to the first frame after the last; with 96 frames, index 95 is
                    // followed by 0.
                    index = (index + 1) % frames.length;
                    handler.postDelayed(this, FRAME_DURATION_MS);
                }
            }
        };

        private FramesSequenceAnimation(ImageView imageView, int[] frames) {
            this.imageView = imageView;
            this.frames = frames;
        }

        public void start() {
            // The guard keeps a second start() from posting a second Runnable, which would double
            // the frame rate.
            if (!running) {
                running = true;
                handler.post(nextFrame);
            }
        }

        public void stop() {
            running = false;
            handler.removeCallbacks(nextFrame);
        }
    }
}
