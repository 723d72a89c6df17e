// Stand-in for androidx.appcompat.app.ActionBar under its obfuscated name: its members call the real-named
// ones, which the real-named subclass ActionBar carries out.
package d.b.c;

public abstract class a {
    public abstract void setDisplayHomeAsUpEnabled(boolean enabled);

    public abstract void setDisplayShowHomeEnabled(boolean enabled);

    public abstract void setHomeButtonEnabled(boolean enabled);

    public abstract void setTitle(CharSequence title);

    public abstract void setTitle(int resId);

    public abstract void setSubtitle(CharSequence subtitle);

    public abstract void setSubtitle(int resId);

    public void m(boolean enabled) {
        setDisplayHomeAsUpEnabled(enabled);
    }

    public void n(boolean enabled) {
        setDisplayShowHomeEnabled(enabled);
    }

    public void q(boolean enabled) {
        setHomeButtonEnabled(enabled);
    }

    public void s(int resId) {
        setSubtitle(resId);
    }

    public void t(CharSequence subtitle) {
        setSubtitle(subtitle);
    }

    public void u(int resId) {
        setTitle(resId);
    }

    public void v(CharSequence title) {
        setTitle(title);
    }
}
