package app.ads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.util.TextBuilder;

import videodownloader.videokar.downloader.R;

public class NativeAdViewFactory {
    public int[] placeholders;

    public NativeAdViewFactory() {
        this.placeholders = new int[0];
    }

    public View createNativeAdView(final Context context) {
        final View inflate = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.our_native_ad_layout_qureka, null, false);
        final RelativeLayout relativeLayout = (RelativeLayout)inflate.findViewById(R.id.btn_playnow);
        try {
            relativeLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    final Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                    intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", g0.a_2.b(context, R.color.colorPrimary));
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    final s.b_2 customTabsIntentBuilder = new s.b_2(intent, null);
                    customTabsIntentBuilder.a.setPackage("com.android.chrome");
                    customTabsIntentBuilder.a.setFlags(268435456);
                    final Context launchContext = context;
                    final Boolean adFlag = InterstitialAds.adFlag;
                    customTabsIntentBuilder.a(launchContext, Uri.parse("http://380.game.qureka.com/"));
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
        final ImageView imageView = (ImageView)inflate.findViewById(R.id.imageSlider);
        final c3.g_2 requestManager = c3.b_2.d(context);
        final Integer resourceId = this.placeholders[0];
        final com.bumptech.glide.b_2 requestBuilder = requestManager.i();
        final com.bumptech.glide.b_2 loadedBuilder = requestBuilder.E(resourceId);
        final Context appContext = requestBuilder.A;
        final ConcurrentMap<String, f3.c_2> signatureCache = a4.b_2.a;
        final String packageName = appContext.getPackageName();
        f3.c_2 versionKey = (f3.c_2)((ConcurrentHashMap)a4.b_2.a).get(packageName);
        // Cache a per-package version key, falling back to a random one when the package info is unavailable
        if (versionKey == null) {
            try {
                packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException ex) {
                Log.e("AppVersionSignature", TextBuilder.of("Cannot resolve info for").append(appContext.getPackageName()).toString(), ex);
            }
            final String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
            versionKey = new a4.d_2(version);
            final f3.c_2 existingKey = (f3.c_2)((ConcurrentHashMap)a4.b_2.a).putIfAbsent(packageName, versionKey);
            if (existingKey != null) {
                versionKey = existingKey;
            }
        }
        final int nightMode = appContext.getResources().getConfiguration().uiMode & 0x30;
        final a4.a_2 resourceSignature = new a4.a_2(nightMode, versionKey);
        final x3.a_2 options = loadedBuilder.c((x3.f_2)new x3.f_2().n(resourceSignature));
        Objects.requireNonNull(options);
        final x3.a_2 transformedOptions = options.t(o3.k_2.a, new o3.p_2());
        transformedOptions.y = true;
        ((com.bumptech.glide.b_2)transformedOptions).D(imageView);
        imageView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                final Intent intent = new Intent("android.intent.action.VIEW");
                final Bundle bundle = new Bundle();
                bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                intent.putExtras(bundle);
                intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", g0.a_2.b(context, R.color.colorPrimary));
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                final s.b_2 customTabsIntentBuilder = new s.b_2(intent, null);
                customTabsIntentBuilder.a.setPackage("com.android.chrome");
                customTabsIntentBuilder.a.setFlags(268435456);
                final Context launchContext = context;
                final Boolean adFlag = InterstitialAds.adFlag;
                customTabsIntentBuilder.a(launchContext, Uri.parse("http://380.game.qureka.com/"));
            }
        });
        return inflate;
    }
}
