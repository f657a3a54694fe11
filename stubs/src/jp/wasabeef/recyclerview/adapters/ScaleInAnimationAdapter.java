// A stand-in for the ScaleInAnimationAdapter RecyclerView wrapper, which no registry serves here:
// it wraps another adapter and scales each item in (0.5 -> 1) the first time it is bound.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScaleInAnimationAdapter extends AnimatedAdapterWrapper {
    private static final float FROM = 0.5f;

    @SuppressWarnings("rawtypes")
    public ScaleInAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }

    @Override
    Animator[] animators(View view) {
        view.setScaleX(FROM);
        view.setScaleY(FROM);
        return new Animator[] {
                animator(view, "scaleX", FROM, 1f), animator(view, "scaleY", FROM, 1f) };
    }

    @Override
    void reset(View view) {
        view.setScaleX(1f);
        view.setScaleY(1f);
    }
}
