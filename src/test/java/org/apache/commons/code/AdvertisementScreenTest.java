/*
 * Builds this package's MainActivity through its full start-up lifecycle. It checks that the first
 * child of the content view is an image made from the advertisement mipmap, and that the options
 * menu holds one item titled with the home-description string.
 */
package org.apache.commons.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.citybao.jinhua.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementScreenTest {

    @Test
    public void showsTheAdvertisementWithItsMenuItem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ImageView image = (ImageView) content.getChildAt(0);
        // getCreatedFromResId is Robolectric's record of the resource a drawable was loaded from.
        assertEquals(R.mipmap.advertisement, shadowOf(image.getDrawable()).getCreatedFromResId());
        Menu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals(activity.getString(R.string.abc_action_bar_home_description), menu.getItem(0).getTitle().toString());
    }
}
