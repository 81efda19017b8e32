package com.google.android.gms.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import ads.BannerDimensions;

import options.AdConfigOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediationConfigurationTest {

    @Test
    public void bannerAndBidderVariantsFillEachSlotOfTheConfiguration() {
        Context context = RuntimeEnvironment.getApplication();
        Bundle extras = new Bundle();
        Bundle server = new Bundle();
        c_2 banner = new c_2(context, "banner", extras, server, true, null, 2, 1, "mark",
                new BannerDimensions(), "query");
        assertSame(context, banner.context);
        assertEquals("banner", banner.adType);
        assertSame(extras, banner.networkExtras);
        assertSame(server, banner.serverParameters);
        assertTrue(banner.isTesting);
        assertEquals(2, banner.maxAdContentRating);
        assertEquals(1, banner.tagForChildDirectedTreatment);
        assertEquals("mark", banner.watermark);
        assertEquals("query", banner.query);

        e_2 bidder = new e_2(context, "native", extras, server, false, null, 0, 0, "mark",
                "bidder", new AdConfigOptions());
        assertEquals("native", bidder.adType);
        assertEquals("bidder", bidder.query);
    }
}
