/*
 * Observer that drives RelatedVideoFragment2's progress UI from the first status record: a false
 * isFinished() calls showProgress, a true one hideProgress, and null or empty lists do nothing.
 */
package app.ui.video.context2;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

public final class TabStateObserver implements androidx.lifecycle.Observer {
    public final RelatedVideoFragment2 fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RelatedVideoFragment2 relatedFragment = this.fragment;
        List list = (List) obj;
        Objects.requireNonNull(relatedFragment);
        if (list != null && !list.isEmpty()) {
            if (!((WorkInfo) list.get(0)).getState().isFinished()) {
                relatedFragment.showProgress();
            } else {
                relatedFragment.hideProgress();
            }
        }
    }

    public TabStateObserver(RelatedVideoFragment2 relatedFragment) {
        this.fragment = relatedFragment;
    }
}
