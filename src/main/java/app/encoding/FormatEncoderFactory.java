package app.encoding;

import java.util.Map;

import app.encoding.common.EncodeResult;
import app.encoding.grid.WriterEleven;
import app.encoding.layered.WriterTen;
import app.encoding.writers.WriterEight;
import app.encoding.writers.WriterFifteen;
import app.encoding.writers.WriterFour;
import app.encoding.writers.WriterFourteen;
import app.encoding.writers.WriterOne;
import app.encoding.writers.WriterSeven;
import app.encoding.writers.WriterSix;
import app.encoding.writers.WriterThree;
import app.encoding.writers.WriterTwo;
import app.support.general.GenericWriter;
import app.support.shared.WriterFive;

/**
 * Encoder that builds a new writer on every call, chosen by format, and hands all arguments to it
 * unchanged.
 */
public final class FormatEncoderFactory implements Encoder
{
    @Override
    public EncodeResult encode(final java.lang.String s, final EncodingFormat format, final int n, final int n2, final Map<EncodeHint, ?> map) throws EncodingException
    {
        Encoder encoder;
        // Picks the writer by the format's position in its enum
        switch (format.ordinal()) {
            // Ordinals 9, 12, 13 and anything above 15 have no case and end here with
            // IllegalArgumentException. Reordering or inserting enum constants silently changes
            // which writer each format gets.
            default:
                throw new IllegalArgumentException("No encoder available for format ".concat(String.valueOf(format)));
            case 0: {
                encoder = new GenericWriter(4);
                break;
            }
            case 1: {
                encoder = new WriterOne();
                break;
            }
            case 2: {
                encoder = new WriterTwo();
                break;
            }
            case 3: {
                encoder = new WriterThree();
                break;
            }
            case 4: {
                encoder = new WriterFour();
                break;
            }
            case 5: {
                encoder = new WriterFive(4);
                break;
            }
            case 6: {
                encoder = new WriterSix();
                break;
            }
            case 7: {
                encoder = new WriterSeven();
                break;
            }
            case 8: {
                encoder = new WriterEight();
                break;
            }
            case 10: {
                encoder = new WriterTen();
                break;
            }
            case 11: {
                encoder = new WriterEleven();
                break;
            }
            case 14: {
                encoder = new WriterFourteen();
                break;
            }
            case 15: {
                encoder = new WriterFifteen();
                break;
            }
        }
        // The writer is not cached, so each encode pays for constructing it; nothing is shared
        // between calls.
        return encoder.encode(s, format, n, n2, map);
    }
}
