/*
 * Checks that the agreement screen's two rows each open the in-app web page with the matching
 * address from UrlConfig, passed in the url extra.
 */
package com.lorderen.app.nxepsc.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.Screens;
import com.lorderen.app.nxepsc.activity.h5.JSbridgeH5Activity;
import com.lorderen.app.nxepsc.api.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    @Test
    public void rowsOpenTheAgreementAndThePrivacyPolicy() {
        AgreementActivity agreement = Screens.start(AgreementActivity.class, null);
        View screen = agreement.findViewById(android.R.id.content);
        Screens.click(screen, R.id.lyAgreement);
        // Each tap starts JSbridgeH5Activity, with the page address carried as the string extra
        // named url.
        Intent page = shadowOf(agreement).getNextStartedActivity();
        assertEquals(JSbridgeH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals(UrlConfig.userAgreementUrl, page.getStringExtra("url"));
        Screens.click(screen, R.id.lyPrivacy);
        // The second intent is read from the same queue of started activities; the first was
        // already taken off it above.
        assertEquals(UrlConfig.privacyPolicyUrl, shadowOf(agreement).getNextStartedActivity().getStringExtra("url"));
    }
}
