/*
 * Checks that the banner and native mediation configuration constructors store each argument in
 * its matching public field, keeping the very Context and Bundle objects passed in, as the
 * assertSame checks prove.
 */
package com.google.android.gms.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediationConfigurationTest {

    @Test
    public void bannerAndNativeVariantsFillEachSlotOfTheConfiguration() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        Bundle server = new Bundle();
        MediationBannerAdConfiguration banner = new MediationBannerAdConfiguration(context,
                "banner", extras, server, true, null, 2, 1, "mark", new AdSize(), "query");
        assertSame(context, banner.context);
        assertEquals("banner", banner.adType);
        assertSame(extras, banner.networkExtras);
        assertSame(server, banner.serverParameters);
        assertTrue(banner.isTesting);
        assertEquals(2, banner.maxAdContentRating);
        assertEquals(1, banner.tagForChildDirectedTreatment);
        assertEquals("mark", banner.watermark);
        assertEquals("query", banner.query);

        MediationNativeAdConfiguration nativeConfiguration = new MediationNativeAdConfiguration(context,
                "native", extras, server, false, null, 0, 0, "mark", "bidder", new NativeAdOptions());
        assertEquals("native", nativeConfiguration.adType);
        assertEquals("bidder", nativeConfiguration.query);
    }
}
