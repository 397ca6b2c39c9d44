/*
 * Lets go of its adapter when removed from the window: swapAdapter(null, true) empties the list
 * and drops its recycled views, so a detached list keeps neither the adapter nor its item views.
 */
package com.mivorio.dev795507.app905876;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //Release the adapter when detached
        swapAdapter(null, true);
    }
}
