/*
 * Starts the welcome screen, waits until it opens MainActivity, then starts that screen with the
 * same intent and checks that its home TabLayout has four tabs, the fourth labelled 矩阵号.
 */
package com.veldetro.project.gxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.veldetro.project.gxapp.view.activity.MainActivity;
import com.veldetro.project.gxapp.view.activity.WelcomeActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensHomeWithTabsFromTheNavigation() throws Exception {
        final WelcomeActivity welcome = start(WelcomeActivity.class);
        final Intent[] main = new Intent[1];
        // The intent is polled inside the wait and kept in a one-slot array, because a lambda
        // cannot assign a local variable.
        waitFor(() -> (main[0] = next(welcome)) != null);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        MainActivity home = start(MainActivity.class, main[0]);
        TabLayout tabs = home.findViewById(R.id.tab_home);
        assertNotNull(tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals("矩阵号", tabs.getTabAt(3).getText().toString());
    }
}
