/*
 * Builds each of four service screens directly with Robolectric, without AppRule, a signed-in user
 * or the stub server. For each one it checks the text in mTitleTV and checks that clicking mBackTV
 * finishes the activity. The helper runs the same steps for each screen class in turn, and the
 * first mismatch stops the test.
 */
package com.miletra.citybaobase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.biking.BikingActivity;
import com.miletra.citybaobase.citykeeper.CityKeeperActivity;
import com.miletra.citybaobase.education.EducationActivity;
import com.miletra.citybaobase.socialsecurity.SocialSecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitledScreensTest {

    private void opensTitledAndBackFinishes(Class<? extends Activity> screen, String title) {
        // setup() takes the activity through its lifecycle up to resumed and visible, so the title
        // has been set and the back view is clickable.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        assertEquals(title, ((TextView) activity.findViewById(R.id.mTitleTV)).getText().toString());
        activity.findViewById(R.id.mBackTV).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceScreensShowTheirTitleAndGoBack() {
        opensTitledAndBackFinishes(SocialSecurityActivity.class, "社保");
        opensTitledAndBackFinishes(BikingActivity.class, "骑行");
        opensTitledAndBackFinishes(EducationActivity.class, "教育");
        opensTitledAndBackFinishes(CityKeeperActivity.class, "城市管家");
    }
}
