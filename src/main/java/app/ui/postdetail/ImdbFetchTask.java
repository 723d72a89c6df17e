package app.ui.postdetail;

import com.garlarex.app.model.imdb.IMDbJson;

// Loads IMDb data, then posts the result to the UI thread while the fragment is still attached
public final class ImdbFetchTask implements Runnable {

    /**
     * The fetcher supplies both the id to load and the reference later used to reach the fragment
     * on the UI thread.
     */
    public final VideoContextSheet.RatingFetcher loaderHolder;
    public final VideoContextSheet          fragment;

    public ImdbFetchTask(final VideoContextSheet.RatingFetcher holder, final VideoContextSheet ref) {
        this.loaderHolder = holder;
        this.fragment     = ref;
    }

    @Override
    public final void run() {
        try {
            final VideoContextSheet.RatingFetcher loader = this.loaderHolder;
            final VideoContextSheet              frag   = this.fragment;
            // Any exception, whether from the fetch or the checks, drops the result silently and
            // nothing is posted.
            final IMDbJson json = loader.fetchRating(loader.dbId);
            // Only dispatch while the fragment is attached and its activity is alive
            if (frag.J() && frag.l() != null && !frag.l().isFinishing()) {
                // A null json is still posted. ImdbRatingUpdateTask checks the fragment again
                // because its state can change before the task runs.
                frag.l().runOnUiThread(new ImdbRatingUpdateTask(loader, json));
            }
        } catch (Exception ignored) {}
    }
}
