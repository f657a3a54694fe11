// A stand-in for the AlphaInAnimationAdapter RecyclerView wrapper, which no registry serves here:
// it wraps another adapter and fades each item in (alpha 0 -> 1) the first time it is bound.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlphaInAnimationAdapter extends AnimatedAdapterWrapper {
    @SuppressWarnings("rawtypes")
    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    Animator[] animators(View view) {
        view.setAlpha(0f);
        return new Animator[] { animator(view, "alpha", 0f, 1f) };
    }

    @Override
    void reset(View view) {
        view.setAlpha(1f);
    }
}
