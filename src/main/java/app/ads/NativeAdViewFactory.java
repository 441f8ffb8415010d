/*
 * Builds two in-house ad views from layouts: a native card whose play button opens a fixed web
 * page, and a banner whose image is loaded with Glide and opens the same page when tapped. Both
 * open the page with a VIEW intent that carries custom-tabs extras, is aimed at one browser
 * package and starts a new task. The banner's image request is signed with a key built from the
 * night-mode bits and the app version, so Glide's cache gives a fresh entry after an app update or
 * a theme switch. VERSION_KEYS is static, so it is shared by every instance and every thread.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.Arrays;


import videodownloader.videokar.downloader.R;

public class NativeAdViewFactory {
    /**
     * These are drawable resource IDs. The banner reads only index 0, so this must hold at least
     * one entry before createNativeBannerAdView is called; the constructor leaves it empty.
     */
    public int[] placeholders;
    /** The per-package version keys, as Glide's application version signature keeps them. */
    public static final ConcurrentMap<String, Key> VERSION_KEYS = new ConcurrentHashMap<>();

    public NativeAdViewFactory() {
        this.placeholders = new int[0];
    }

    public View createNativeAdView(final Context context) {
        // With a null parent and attach set to false, the caller owns attaching the returned view.
        final View inflate = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.our_native_ad_layout_qureka, null, false);
        final RelativeLayout relativeLayout = inflate.findViewById(R.id.btn_playnow);
        // The try wraps only the listener setup. If the layout has no btn_playnow, the null view
        // throws here, the exception is printed, and the card is returned without a click action.
        try {
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    final Bundle bundle = new Bundle();
                    // Putting the session key with a null binder marks the intent as a custom-tab
                    // request that has no bound session.
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, R.color.colorPrimary));
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    // Pinning the intent to a single browser package means startActivity throws if
                    // that package cannot handle it. The throw happens inside onClick, outside the
                    // try above.
                    intent.setPackage("com.android.chrome");
                    // NEW_TASK is required because the context may not be an activity, such as an
                    // application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent.setData(Uri.parse("http://380.game.qureka.com/")));
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return inflate;
    }

    public View createNativeBannerAdView(final Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        PackageInfo packageInfo = null;
        final View inflate = layoutInflater.inflate(R.layout.our_native_banner_ad_layout_qureka, null, false);
        final ImageView imageView = inflate.findViewById(R.id.imageSlider);
        final RequestManager requestManager = Glide.with(context);
        final Integer resourceId = this.placeholders[0];
        final RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
        // The image is loaded from the first placeholder resource ID.
        final RequestBuilder<Drawable> loadedBuilder = requestBuilder.load(resourceId);
        final Context appContext = context.getApplicationContext();
        final ConcurrentMap<String, Key> signatureCache = VERSION_KEYS;
        final String packageName = appContext.getPackageName();
        // Version keys are cached per package name, so the PackageManager is queried only on the
        // first banner for a package.
        Key versionKey = signatureCache.get(packageName);
        // Cache a per-package version key, falling back to a random one when the package info is unavailable
        if (versionKey == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException ex) {
                Log.e("AppVersionSignature", new StringBuilder("Cannot resolve info for").append(appContext.getPackageName()).toString(), ex);
            }
            // For example, versionCode 42 gives the key "42". When the lookup fails, a random UUID
            // is used, so entries cached under earlier keys are never matched again.
            final String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            versionKey = new ObjectKey(version);
            // If another thread stored a key between the get and this put, its key is adopted, so
            // every request for the package shares one key.
            final Key existingKey = signatureCache.putIfAbsent(packageName, versionKey);
            if (existingKey != null) {
                versionKey = existingKey;
            }
        }
        // Masking keeps only the night bits. Day and night then give different signatures and are
        // cached as separate entries.
        final int nightMode = appContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // ObjectKey compares by equals on the list, so the same night mode and the same version
        // key map to the same cache entry.
        final Key resourceSignature = new ObjectKey(Arrays.asList(nightMode, versionKey));
        final RequestBuilder<Drawable> options = loadedBuilder.apply(new RequestOptions().signature(resourceSignature));
        Objects.requireNonNull(options);
        final RequestBuilder<Drawable> transformedOptions = options.optionalFitCenter();
        // optionalFitCenter marks the options scale-only, as the view's fitCenter asks
        transformedOptions.into(imageView);
        // Tapping the banner image opens the same page, using the same intent as the card button.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent("android.intent.action.VIEW");
                final Bundle bundle = new Bundle();
                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", ContextCompat.getColor(context, R.color.colorPrimary));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.setPackage("com.android.chrome");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent.setData(Uri.parse("http://380.game.qureka.com/")));
            }
        });
        return inflate;
    }
}
