/*
 * Observer that mirrors the first status record's isFinished() flag onto the related-video fragment:
 * false calls showProgress, true calls hideProgress, and null or empty lists do nothing.
 */
package app.ui.video.context2;

import androidx.work.WorkInfo;

import java.util.List;
import java.util.Objects;

public final class BannerVisibilityObserver implements androidx.lifecycle.Observer {
    public final RelatedVideoFragment fragment;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        RelatedVideoFragment relatedFragment = this.fragment;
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

    public BannerVisibilityObserver(RelatedVideoFragment relatedFragment) {
        this.fragment = relatedFragment;
    }
}
