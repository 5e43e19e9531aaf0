/*
 * PageFragment is a minimal BaseFragment with the WebViewAty layout and a presenter that counts
 * its onDestroy calls. It is added to a running WebViewAty to check that the base class keeps the
 * host activity, reads the stored login and shows the loading dialog. It also checks that one root
 * view is kept across detach and attach and that the presenter ends once on removal.
 */
package com.belvito.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.belvito.app.R;
import com.belvito.app.activity.WebViewAty;
import com.belvito.app.databinding.ActivityWebViewBinding;
import com.belvito.app.utils.SharedUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class PageFragment extends BaseFragment<BasePresenter, ActivityWebViewBinding> {
        int presenterDestroyed;

        @Override
        public void createPresenter() {
            // Assigns mPresenter, whose onDestroy only bumps presenterDestroyed.
            mPresenter = new BasePresenter() {
                @Override
                public void onDestroy() {
                    presenterDestroyed++;
                }
            };
        }

        @Override
        protected int getLayoutId() {
            return R.layout.activity_web_view;
        }
    }

    @Test
    public void fragmentReusesItsRootReadsTheLoginAndEndsItsPresenter() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAty.class).putExtra("url", "http://127.0.0.1/");
        WebViewAty host = Robolectric.buildActivity(WebViewAty.class, intent).setup().get();
        // The stored JSON has no token, so token() gives an empty string.
        new SharedUtils(host).setStringShare("sharedUtils", "UserDataInfoNew", "{\"user_id\":\"7\",\"mobile\":\"139\"}");
        PageFragment fragment = new PageFragment();
        // commitNow runs the add at once, so the fragment is attached and has a view on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(R.id.rl_layout, fragment).commitNow();

        assertSame(host, fragment.mActivity);
        assertNull(fragment.toolbar);
        assertEquals("7", fragment.userID());
        assertEquals("", fragment.token());
        assertEquals("139", fragment.mobile());
        fragment.ShowPg();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.DismissPg();

        android.view.View root = fragment.getView();
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Detach and attach normally rebuild a fragment's view; getting the same root object back
        // shows the base class keeps and reuses it.
        assertSame(root, fragment.getView());

        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Removing the fragment ends the presenter, and a count of 1 shows the detach above did
        // not.
        assertEquals(1, fragment.presenterDestroyed);
    }
}
