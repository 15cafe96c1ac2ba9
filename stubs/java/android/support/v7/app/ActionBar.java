// Stand-in for the appcompat ActionBar: hands on to the framework ActionBar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void a(int title) {
        bar.setTitle(title);
    }

    public void a(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    public void a(boolean showHome) {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void b(boolean showUp) {
        bar.setDisplayHomeAsUpEnabled(showUp);
    }
}
