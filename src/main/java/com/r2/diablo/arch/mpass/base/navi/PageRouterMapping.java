/*
 * Singleton holding named pages. A page opens by building a view URI from the build's pull-up
 * scheme, host and path, with its name as the page query parameter, and starting it from the
 * application context.
 */
package com.r2.diablo.arch.mpass.base.navi;

import android.content.Intent;
import android.net.Uri;

import com.r2.diablo.arch.library.base.log.L;
import com.r2.diablo.arch.mpass.base.BuildConfig;
import com.r2.diablo.base.DiablobaseApp;

/**
 * The app's pages by name. A page is opened by asking the page host for it through the app's
 * pull-up link.
 */
public final class PageRouterMapping {

    public static final PageRouterMapping INSTANCE = new PageRouterMapping();

    private final Page TEST_HOME = new Page("test_home");

    public Page getTEST_HOME() {
        return TEST_HOME;
    }

    public static final class Page {

        private final String name;

        Page(String name) {
            this.name = name;
        }

        public void jumpTo() {
            Uri uri = new Uri.Builder().scheme(BuildConfig.PULL_UP_SCHEME).authority(BuildConfig.PULL_UP_HOST)
                    .path(BuildConfig.PULL_UP_PATH).appendQueryParameter("page", name).build();
            // NEW_TASK is needed because the start comes from the application context, which has
            // no task of its own.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A RuntimeException from startActivity, such as no activity matching the URI, is
            // caught here and not passed to the caller.
            try {
                DiablobaseApp.getInstance().getApplicationContext().startActivity(intent);
            } catch (RuntimeException e) {
                L.e(e);
            }
        }
    }
}
