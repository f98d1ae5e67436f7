// Stand-in for the flexible-divider RecyclerView library (not served by any registry here): the part both
// dividers share: spaces the items by a dimension and paints that gap in a colour.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of the built size below or right of each item, in the built colour; the library omits the
 * last item's divider unless showLastDivider is set, this stub gives it one.
 */
abstract class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;
    private final boolean below;

    DividerDecoration(BaseBuilder<?> builder, boolean below) {
        paint.setColor(builder.color);
        size = builder.size;
        this.below = below;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, below ? 0 : size, below ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (below) {
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            }
        }
    }

    @SuppressWarnings("unchecked")
    abstract static class BaseBuilder<B extends BaseBuilder<B>> {
        private final Context context;
        private int color;
        private int size;

        BaseBuilder(Context context) {
            this.context = context;
        }

        public B color(int color) {
            this.color = color;
            return (B) this;
        }

        public B sizeResId(int sizeId) {
            size = context.getResources().getDimensionPixelSize(sizeId);
            return (B) this;
        }
    }
}
