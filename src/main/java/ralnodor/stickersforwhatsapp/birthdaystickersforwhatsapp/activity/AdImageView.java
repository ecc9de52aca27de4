/*
 * Square image view: it measures as ImageView does, then sets its height to its measured width, so
 * images keep equal sides at any column width.
 */
package ralnodor.stickersforwhatsapp.birthdaystickersforwhatsapp.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AdImageView extends ImageView {
    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width is read after super.onMeasure, which is the call that sets it.
        this.setMeasuredDimension(this.getMeasuredWidth(), this.getMeasuredWidth() );
    }
}
