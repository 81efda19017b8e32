/*
 * Runs AssetRepository loads against the stub HTTP server from StubServerRule and checks what each
 * returned MutableLiveData ends up holding: the parsed server answer, which is also written under
 * files/cache, the cached copy once the server is stopped or answers with an error, and null when
 * no cached copy exists.
 */
package app.assets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static support.StubServerRule.waitUntil;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

import model.Logos;
import network.ServiceFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.StubServerRule;

@RunWith(RobolectricTestRunner.class)
public class AssetRepositoryTest {

    @Rule
    public StubServerRule server = new StubServerRule();

    private final Context context = RuntimeEnvironment.getApplication();

    /** Waits for the one value that each load posts. */
    private static <T> T answer(MutableLiveData<T> data) throws InterruptedException {
        // A one-element array gives the lambda a flag it can set; the observer is never removed.
        boolean[] posted = {false};
        data.observeForever(value -> posted[0] = true);
        waitUntil(() -> posted[0]);
        // Read after the observer fired, so a null here means null was posted, not that nothing
        // arrived yet.
        return data.getValue();
    }

    @Test
    public void serverAnswerIsPostedAndCachedThenServesOffline() throws Exception {
        Logos logos = answer(AssetRepository.getInstance().loadLogos(context));
        assertEquals("Sports", logos.categories.get(0).name);
        assertEquals("logos/sports_1.png", logos.categories.get(0).items.get(0).imagePath);
        assertTrue(new File(context.getFilesDir(), "cache/logos.json").isFile());

        server.stop();
        Logos offline = answer(AssetRepository.getInstance().loadLogos(context));
        assertEquals(logos.categories.size(), offline.categories.size());
        assertEquals("Tech", offline.categories.get(2).name);
    }

    @Test
    public void withNeitherServerNorCacheNullIsPosted() throws Exception {
        server.stop();
        // Shapes were never loaded in this test, so with the server down there is no cache to fall
        // back on.
        assertNull(answer(AssetRepository.getInstance().loadShapes(context)));
    }

    @Test
    public void anHttpErrorPostsTheCachedCopyElseNull() throws Exception {
        Logos logos = answer(AssetRepository.getInstance().loadLogos(context));
        // Pointing the base URL at a missing path makes each request fail with an HTTP error while
        // the server itself keeps running.
        System.setProperty(ServiceFactory.SERVER_SETTING, server.server.baseUrl() + "missing/");
        Logos cached = answer(AssetRepository.getInstance().loadLogos(context));
        assertEquals(logos.categories.size(), cached.categories.size());
        // Shapes have no cached copy, so the error case posts null for them while logos still get
        // their cached copy.
        assertNull(answer(AssetRepository.getInstance().loadShapes(context)));
    }
}
