// Stand-in for the appcompat activity under its short name: a = setSupportActionBar,
// g = getSupportActionBar.
package android.support.v7.app;

import android.support.v7.widget.Toolbar;

public class f extends AppCompatActivity {
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar g() {
        return getSupportActionBar();
    }
}
