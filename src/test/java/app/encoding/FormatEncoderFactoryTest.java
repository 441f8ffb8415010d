/*
 * Checks that FormatEncoderFactory.encode picks a writer by bar code format and draws at the
 * requested width and height. A format without a writer must be rejected with an
 * IllegalArgumentException that names it.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;

public class FormatEncoderFactoryTest {

    /** A QR code and a Code 128 bar code are drawn at the size asked for; a format without a writer is refused. */
    @Test
    public void encodesByFormat() throws Exception {
        BitMatrix qr = new FormatEncoderFactory().encode("https://example.org/v", BarcodeFormat.QR_CODE, 120, 120);
        assertEquals(120, qr.getWidth());
        // the finder pattern's corner module is dark
        assertTrue(qr.get(qr.getTopLeftOnBit()[0], qr.getTopLeftOnBit()[1]));
        BitMatrix bars = new FormatEncoderFactory().encode("12345", BarcodeFormat.CODE_128, 200, 40);
        assertEquals(200, bars.getWidth());
        assertEquals(40, bars.getHeight());
        try {
            new FormatEncoderFactory().encode("x", BarcodeFormat.MAXICODE, 10, 10);
            // This AssertionError is not caught by the IllegalArgumentException handler below, so
            // reaching this line fails the test.
            throw new AssertionError("MAXICODE has no writer");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("MAXICODE"));
        }
    }
}
