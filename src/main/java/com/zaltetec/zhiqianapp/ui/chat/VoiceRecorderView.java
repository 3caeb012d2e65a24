/*
 * Draws the recording overlay on a translucent rounded panel: a capsule microphone with a holder
 * arc and stem, plus a rising column of bars beside it. micImageHandler, on the main looper, takes
 * each level from Message.what, clamps it and calls invalidate, and onDraw draws one bar per level
 * step. Every size comes from one unit, a tenth of the shorter side, so the drawing scales with
 * the view.
 */
package com.zaltetec.zhiqianapp.ui.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

/**
 * The overlay shown while a voice clip is recorded: a microphone with a column of bars that
 * follows the mic level. RecordManager posts the level (0..13) as Message.what.
 */
public class VoiceRecorderView extends View {
    /**
     * Must match RecordManager's LEVELS, since both use 0..13.
     */
    private static final int LEVELS = 14;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int level;

    @SuppressLint("HandlerLeak")
    public Handler micImageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Clamps out-of-range levels: what 20 becomes 13 and -1 becomes 0.
            level = Math.max(0, Math.min(LEVELS - 1, msg.what));
            invalidate();
        }
    };

    public VoiceRecorderView(Context context) {
        super(context);
    }

    public VoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Drawing unit; a 200x300 view gives u = 20.
        float u = Math.min(w, h) / 10;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, u, u, paint);

        paint.setColor(0xffffffff);
        float cx = w / 2 - u;
        float top = h / 2 - 2.8f * u;
        rect.set(cx - u, top, cx + u, top + 3.4f * u);
        canvas.drawRoundRect(rect, u, u, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(u / 3);
        rect.set(cx - 1.6f * u, top + 1.2f * u, cx + 1.6f * u, top + 4.6f * u);
        // Angles run clockwise from 3 o'clock, so 0 to 180 sweeps the lower half, the U-shaped
        // holder under the capsule.
        canvas.drawArc(rect, 0, 180, false, paint);
        canvas.drawLine(cx, top + 4.6f * u, cx, top + 5.6f * u, paint);

        paint.setStyle(Paint.Style.FILL);
        // Bars go from 0 through level, so level 0 still shows one bar and 13 shows 14. Each bar
        // sits 0.4u higher and is 0.1u wider than the one below.
        for (int i = 0; i <= level; i++) {
            float bottom = top + 5.6f * u - i * 0.4f * u;
            float left = cx + 2.2f * u;
            rect.set(left, bottom - 0.25f * u, left + (0.6f + 0.1f * i) * u, bottom);
            canvas.drawRect(rect, paint);
        }
    }
}
