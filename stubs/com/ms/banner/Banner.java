package com.ms.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the banner library: shows the pictures at the given addresses one at a time,
 * loaded in the background, turning to the next every DELAY_MILLIS.
 */
public class Banner extends FrameLayout {

    public static final int DELAY_MILLIS = 3000;

    private final ImageView image;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> pages = new ArrayList<>();
    private final List<Bitmap> pictures = new ArrayList<>();
    private int current;
    private final Runnable turn = this::turn;

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setPages(List<String> urls) {
        pages.clear();
        pages.addAll(urls);
        return this;
    }

    public void start() {
        handler.removeCallbacks(turn);
        current = 0;
        List<String> urls = new ArrayList<>(pages);
        new Thread(() -> {
            List<Bitmap> loaded = new ArrayList<>();
            for (String url : urls) {
                try (InputStream in = new URL(url).openStream()) {
                    loaded.add(BitmapFactory.decodeStream(in));
                } catch (IOException e) {
                    loaded.add(null);
                }
            }
            handler.post(() -> {
                pictures.clear();
                pictures.addAll(loaded);
                show();
            });
        }).start();
    }

    private void show() {
        if (current < pictures.size()) {
            image.setImageBitmap(pictures.get(current));
        }
        if (pages.size() > 1) {
            handler.postDelayed(turn, DELAY_MILLIS);
        }
    }

    /**
     * Pages turn only on this timer; unlike the library's paging banner, there is no swiping and
     * no indicator.
     */
    private void turn() {
        current = (current + 1) % pages.size();
        show();
    }
}
