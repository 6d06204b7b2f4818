/*
 * Attaches the list-loading placeholder to a plain FragmentActivity and checks that its skeleton
 * texts are empty, its skeleton image has no drawable and its loading label is visible. It then
 * checks that setVisibility hides the fragment's root view.
 */
package com.telnono.quanmin.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.elyeproj.loaderviewlibrary.LoaderImageView;
import com.elyeproj.loaderviewlibrary.LoaderTextView;
import com.telnono.quanmin.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListLoadFragmentTest {

    @Test
    public void showsTheSkeletonRowsAndTheLoadingLabel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListLoadFragment fragment = new ListLoadFragment();
        // commitNow attaches the fragment synchronously, so getView below is not null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View root = fragment.getView();
        // A sample of the skeleton text ids, from first to last.
        int[] texts = {R.id.list_load_tv1, R.id.list_load_tv8, R.id.list_load_tv16};
        for (int id : texts) {
            assertEquals("", ((LoaderTextView) root.findViewById(id)).getText().toString());
        }
        assertNull(((LoaderImageView) root.findViewById(R.id.list_load_img7)).getDrawable());
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_load).getVisibility());

        // Changes the visibility of the fragment's root view, not of the activity.
        fragment.setVisibility(View.GONE);
        assertEquals(View.GONE, root.getVisibility());
    }
}
