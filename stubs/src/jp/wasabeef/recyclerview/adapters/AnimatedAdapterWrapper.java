// Shared part of the stand-ins for the AlphaInAnimationAdapter / ScaleInAnimationAdapter
// RecyclerView adapter wrappers, which no registry serves here. It hands every adapter call on to
// the wrapped adapter and plays the subclass's animators on each item the first time it is bound.
package jp.wasabeef.recyclerview.adapters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.util.List;

abstract class AnimatedAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter wrapped;
    private int duration = 300;
    private int lastAnimatedPosition = -1;

    @SuppressWarnings("rawtypes")
    AnimatedAdapterWrapper(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
        super.setHasStableIds(wrapped.hasStableIds());
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Puts the view in its start state and returns animators that bring it to its end state. */
    abstract Animator[] animators(View view);

    /** Puts the view back in its plain state. */
    abstract void reset(View view);

    static ObjectAnimator animator(View view, String property, float from, float to) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, property, from, to);
        a.setAutoCancel(true);
        return a;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, java.util.Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        wrapped.onBindViewHolder(holder, position, payloads);
        View view = holder.itemView;
        // Each position animates only on its first bind in this stub; for example, after binding
        // positions 0 to 5, scrolling back to 2 only resets it. The library's setFirstOnly(false),
        // which would animate on every bind, has no counterpart here.
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            for (Animator a : animators(view)) {
                a.setDuration(duration);
                // The interpolator is always linear in this stub, whereas the library's adapter
                // lets setInterpolator replace it.
                a.setInterpolator(new LinearInterpolator());
                a.start();
            }
        } else {
            reset(view);
        }
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        wrapped.setHasStableIds(hasStableIds);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrapped.onViewRecycled(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    // Observers go to the wrapped adapter, so its own notify* calls reach the RecyclerView.
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        wrapped.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        wrapped.unregisterAdapterDataObserver(observer);
    }
}
