/*
 * Loads font files from the assets "fonts/" folder, caches one Typeface per Font, and applies them
 * to views. The applyDefault* methods pick a font from the public DEFAULT fields, which are not
 * final, so reassigning one changes what later calls use. apply walks a ViewGroup tree recursively
 * and sets the typeface on every TextView it reaches, including Buttons.
 */
package com.daltavik.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Hashtable;

public class Typefaces {

    public static enum Font {
        DEJA_VU_SANS("DejaVuSans.ttf"),
        DEJA_VU_SANS_BOLD("DejaVuSans-Bold.ttf"),
        DEJA_VU_SANS_MONO("DejaVuSansMono.ttf"),
        DEJA_VU_SANS_MONO_BOLD("DejaVuSansMono-Bold.ttf"),
        DEJA_VU_SANS_EXTRA_LIGHT("DejaVuSans-ExtraLight.ttf"),
        TRENCH("trench100free.otf");

        public String name;
        private Font(String name) {
            this.name = name;
        }
    }

    /*
     * Default fonts for this game.
     */
    public static Font DEFAULT = Font.DEJA_VU_SANS;
    public static Font DEFAULT_BOLD = Font.DEJA_VU_SANS_BOLD;
    public static Font DEFAULT_LIGHT = Font.DEJA_VU_SANS_EXTRA_LIGHT;
    public static Font DEFAULT_MONO = Font.DEJA_VU_SANS_MONO;
    public static Font DEFAULT_MONO_BOLD = Font.DEJA_VU_SANS_MONO_BOLD;
    public static Font MENU_FONT = Font.TRENCH;

    /**
     * Hashtable locks single calls, but the synchronized block makes the check-then-put atomic, so
     * each font is read from assets once.
     */
    private static final Hashtable<Font, Typeface> cache = new Hashtable<Font, Typeface>();

    public static Typeface get(Context c, Font font) {
        synchronized (cache) {
            if (!cache.containsKey(font)) {
                // For DEFAULT this reads "fonts/DejaVuSans.ttf".
                Typeface t = Typeface.createFromAsset(c.getAssets(), String.format("fonts/%s", font.name));
                cache.put(font, t);
            }
            return cache.get(font);
        }
    }

    public static void applyDefault(View view) {
        apply(view, DEFAULT);
    }

    public static void applyDefaultBold(View view) {
        apply(view, DEFAULT_BOLD);
    }

    public static void applyDefaultLight(View view) {
        apply(view, DEFAULT_LIGHT);
    }

    public static void applyDefaultLightItalic(TextView textView) {
        // Takes a TextView, so this call styles only that view and does not walk children.
        apply(textView, DEFAULT_LIGHT, Typeface.ITALIC);
    }

    public static void applyDefaultMono(View view) {
        apply(view, DEFAULT_MONO);
    }

    public static void applyDefaultMonoBold(View view) {
        apply(view, DEFAULT_MONO_BOLD);
    }

    public static void applyMenuFont(View view) {
        apply(view, MENU_FONT);
    }

    private static void apply(View view, Font font) {
        // Views that are neither a ViewGroup nor a TextView are left unchanged.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View v = viewGroup.getChildAt(i);
                apply(v, font);
            }
        } else if (view instanceof TextView) {
            // The cast picks the TextView overload at compile time, ending the recursion.
            apply(((TextView) view), font);
        }

    }

    private static void apply(TextView textView, Font font) {
        textView.setTypeface(get(textView.getContext(), font));
    }

    /**
     * setTypeface with a style may synthesize italic or bold when the font file lacks that face.
     */
    public static void apply(TextView textView, Font font, int typefaceStyle) {
        textView.setTypeface(get(textView.getContext(), font), typefaceStyle);
    }

}
