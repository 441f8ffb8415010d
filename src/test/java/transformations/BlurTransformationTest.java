/*
 * Checks that BlurTransformation.key spells out both radius and sampling, so instances that differ
 * in either value produce different keys.
 */
package transformations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlurTransformationTest {

    @Test
    public void theKeyNamesRadiusAndSampling() {
        BlurTransformation blur = new BlurTransformation(RuntimeEnvironment.getApplication(), 25, 1);
        // The exact text is asserted, so any change to the key's format must change this expected
        // value too.
        assertEquals("BlurTransformation(radius=25, sampling=1)", blur.key());
        // Picasso caches by key: another radius or sampling is another image
        assertNotEquals(blur.key(), new BlurTransformation(RuntimeEnvironment.getApplication(), 10, 1).key());
        assertNotEquals(blur.key(), new BlurTransformation(RuntimeEnvironment.getApplication(), 25, 2).key());
    }
}
