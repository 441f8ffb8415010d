/*
 * Encodes text into a ZXing BitMatrix by choosing the matching ZXing writer for the requested
 * barcode format and delegating to it. A new writer instance is created on every call, and
 * contents, size and hints are passed through unchanged. The four-argument form forwards null
 * hints to the five-argument form. Formats without a case fail with IllegalArgumentException.
 */
package app.encoding;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.oned.CodaBarWriter;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.Code93Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.oned.UPCEWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

public final class FormatEncoderFactory implements Writer
{
    @Override
    public BitMatrix encode(final java.lang.String contents, final BarcodeFormat format, final int width, final int height) throws WriterException
    {
        // Null hints leave every option at the chosen writer's defaults.
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(final java.lang.String contents, final BarcodeFormat format, final int width, final int height, final Map<EncodeHintType, ?> hints) throws WriterException
    {
        // Definite assignment holds because every case assigns encoder and the default throws, so
        // encoder is never read unset.
        Writer encoder;
        // Picks the writer by the format
        switch (format) {
            // MAXICODE, RSS_14, RSS_EXPANDED and UPC_EAN_EXTENSION have no case and end here with
            // IllegalArgumentException.
            default:
                // Placing default first does not change matching: it catches only constants
                // without their own case, e.g. "No encoder available for format MAXICODE".
                throw new IllegalArgumentException("No encoder available for format ".concat(String.valueOf(format)));
            case AZTEC: {
                encoder = new AztecWriter();
                break;
            }
            case CODABAR: {
                encoder = new CodaBarWriter();
                break;
            }
            case CODE_39: {
                encoder = new Code39Writer();
                break;
            }
            case CODE_93: {
                encoder = new Code93Writer();
                break;
            }
            case CODE_128: {
                encoder = new Code128Writer();
                break;
            }
            case DATA_MATRIX: {
                encoder = new DataMatrixWriter();
                break;
            }
            case EAN_8: {
                encoder = new EAN8Writer();
                break;
            }
            case EAN_13: {
                encoder = new EAN13Writer();
                break;
            }
            case ITF: {
                encoder = new ITFWriter();
                break;
            }
            case PDF_417: {
                encoder = new PDF417Writer();
                break;
            }
            case QR_CODE: {
                encoder = new QRCodeWriter();
                break;
            }
            case UPC_A: {
                encoder = new UPCAWriter();
                break;
            }
            case UPC_E: {
                encoder = new UPCEWriter();
                break;
            }
        }
        // Checks on the content and the size, and the handling of hints, are left to the chosen
        // writer, so its exceptions reach the caller unchanged.
        return encoder.encode(contents, format, width, height, hints);
    }
}
