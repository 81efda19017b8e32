/*
 * Glide finds this module through @GlideModule and calls it while it sets up its instance. It
 * keeps the default builder options and switches Glide's URL fetching to the OkHttp client
 * returned by HttpClientProvider, so image downloads share that client.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.GlideSSL;

import android.content.Context;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import okhttp3.OkHttpClient;

import java.io.InputStream;

import com.bumptech.glide.load.model.GlideUrl;

import network.HttpClientProvider;

@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Register component to use OkHttp as the network library for Glide
        OkHttpClient okHttpClient = HttpClientProvider.getClient();
        // replace, rather than append, removes Glide's default GlideUrl-to-InputStream loaders, so
        // URL models are fetched only through the OkHttp factory built on that client.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }
}
