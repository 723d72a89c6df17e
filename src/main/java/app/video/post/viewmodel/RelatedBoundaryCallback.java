package app.video.post.viewmodel;

import com.garlarex.app.model.related.RelatedVideoEntity;

import d.w.h_2;

/**
 * Both callbacks are empty, so reaching either one queues no further loading of related items.
 */
public class RelatedBoundaryCallback extends h_2.c_2 {

    public RelatedBoundaryCallback(RelatedVideoViewModel viewModel) {
        super();
    }

    @Override
    public void a(Object o) {
        RelatedVideoEntity item = (RelatedVideoEntity) o;
    }

    @Override
    public void b() {
    }
}
