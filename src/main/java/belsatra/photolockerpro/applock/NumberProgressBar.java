/*
 * A view that draws a thin bar and a percent label on one line. setProgress clamps the value and
 * asks for a redraw. onMeasure takes the offered width and fixes the height at twice the text
 * size. onDraw gives the label its measured width plus a gap and fills the rest with the bar.
 */
package belsatra.photolockerpro.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal progress bar from 0 to 100 that shows the percent as a number beside the bar.
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 sp converted to pixels with scaledDensity, so the label follows the user's font
        // scale.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        // Room for the label plus an 8 px gap. Example: a width of 300 with a text width of 40
        // leaves a bar of 252.
        float barWidth = getWidth() - textWidth - 8;
        float middle = getHeight() / 2f;
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(0, middle - 3, barWidth, middle + 3, paint);
        paint.setColor(0xFF1E88E5);
        // The filled part is proportional to progress: with a bar of 252 at 50, it ends at 126.
        canvas.drawRect(0, middle - 3, barWidth * progress / 100f, middle + 3, paint);
        // ascent is negative, so subtracting half of descent plus ascent centres the glyphs
        // vertically on the middle line.
        canvas.drawText(text, barWidth + 8, middle - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
