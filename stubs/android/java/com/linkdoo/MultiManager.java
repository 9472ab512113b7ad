// Stand-in for the com.linkdoo MultiManager options-menu hook, written from the app's calls; it adds no menu items and handles none.
package com.linkdoo;

import android.view.Menu;
import android.view.MenuItem;

public class MultiManager {
    public static boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public static boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
