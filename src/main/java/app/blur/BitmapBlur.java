/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur and returns the same bitmap object.
 * It creates a RenderScript context, an input allocation backed by the bitmap and an output
 * allocation of the same type. It runs the blur into the output and copies the result back over
 * the caller's bitmap. All four RenderScript objects are destroyed on both the success and the
 * failure path.
 */
package app.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlur {
    public static Bitmap blur(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation inputAllocation = null;
        Allocation outputAllocation = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            // ScriptIntrinsicBlur is created for U8_4 elements, so the bitmap has to hold four
            // 8-bit channels per pixel (ARGB_8888) for the allocations to match.
            inputAllocation = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
            scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            scriptIntrinsicBlur.setInput(inputAllocation);
            scriptIntrinsicBlur.setRadius(radius);
            scriptIntrinsicBlur.forEach(outputAllocation);
            outputAllocation.copyTo(bitmap);
        } catch (Throwable throwable) {
            // Release whatever was created before the failure
            if (renderScript != null) {
                renderScript.destroy();
            }
            if (inputAllocation != null) {
                inputAllocation.destroy();
            }
            if (outputAllocation != null) {
                outputAllocation.destroy();
            }
            if (scriptIntrinsicBlur != null) {
                scriptIntrinsicBlur.destroy();
            }
            // The rethrow compiles without widening the throws clause, because the try block
            // throws only unchecked exceptions. Callers get the original exception after cleanup.
            throw throwable;
        }
        renderScript.destroy();
        inputAllocation.destroy();
        outputAllocation.destroy();
        scriptIntrinsicBlur.destroy();
        return bitmap;
    }
}
