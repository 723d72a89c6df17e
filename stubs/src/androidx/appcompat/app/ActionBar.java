// Stand-in for androidx.appcompat.app.ActionBar (obfuscated superclass d.b.c.a): a wrapper over the framework
// action bar, which is the activity's toolbar.
package androidx.appcompat.app;

public class ActionBar extends d.b.c.a {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    @Override
    public void setHomeButtonEnabled(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    @Override
    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        bar.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        bar.setSubtitle(resId);
    }
}
