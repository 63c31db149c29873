package com.talvolio.smusicplayer3dpro.UIMain.ulti;

import android.graphics.Bitmap;

/**
 * Stack blur: every pixel becomes the average of its neighbours up to radius away, weighted by
 * radius + 1 - distance, first along the rows and then along the columns. Returns a new bitmap.
 */
public class StackBlur {

    public static Bitmap blur(Bitmap source, float radius) {
        int r = Math.max(1, Math.round(radius));
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] rows = new int[w * h];
        pass(pixels, rows, w, h, 1, w, r);
        pass(rows, pixels, h, w, w, 1, r);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Blurs lines of length len, whose pixels are step apart and whose starts are lineStep apart. */
    private static void pass(int[] in, int[] out, int len, int lines, int step, int lineStep, int r) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                long a = 0, red = 0, g = 0, b = 0, sum = 0;
                for (int k = -r; k <= r; k++) {
                    int j = Math.min(len - 1, Math.max(0, i + k));
                    int p = in[base + j * step];
                    int weight = r + 1 - Math.abs(k);
                    a += (p >>> 24) * weight;
                    red += ((p >> 16) & 0xff) * weight;
                    g += ((p >> 8) & 0xff) * weight;
                    b += (p & 0xff) * weight;
                    sum += weight;
                }
                out[base + i * step] = (int) (a / sum) << 24 | (int) (red / sum) << 16 | (int) (g / sum) << 8 | (int) (b / sum);
            }
        }
    }
}
