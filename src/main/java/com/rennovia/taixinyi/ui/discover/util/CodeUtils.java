/*
 * Holds one lazily created instance whose code field is replaced on every getBitmap call. getCode
 * therefore returns the text of the most recent image, and null before the first one. Each image
 * is a 200×70 bitmap with four coloured characters at varying heights on a light grey background,
 * crossed by four random lines.
 */
package com.rennovia.taixinyi.ui.discover.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Local image captcha: getBitmap() draws a new random 4-character code, getCode() returns it.
 */
public class CodeUtils {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyz";
    private static final int WIDTH = 200, HEIGHT = 70;
    private static CodeUtils instance;
    private final Random random = new Random();
    private String code;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized CodeUtils getInstance() {
        if (instance == null) {
            instance = new CodeUtils();
        }
        return instance;
    }

    public Bitmap getBitmap() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(238, 238, 238));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(46);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // Characters sit 44 px apart starting at x 22, with baselines varying from 48 to 59.
            canvas.drawText(code.substring(i, i + 1), 22 + i * 44, 48 + random.nextInt(12), paint);
        }
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }

    private int randomColor() {
        // Each channel stays below 150, so text and lines are darker than the 238 grey background.
        return Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150));
    }
}
