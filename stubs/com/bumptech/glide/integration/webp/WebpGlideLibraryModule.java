/*
 * Stand-in for Glide's WebP integration module (com.bumptech.glide.integration.webp,
 * WebpGlideLibraryModule; not published on the registry). Registers a decoder that turns
 * animated WebP data into a WebpDrawable (through the platform's ImageDecoder); still WebP
 * images stay with Glide's own bitmap decoders.
 */
package com.bumptech.glide.integration.webp;

import android.content.Context;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.module.LibraryGlideModule;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class WebpGlideLibraryModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        AnimatedWebpDecoder byteBufferDecoder = new AnimatedWebpDecoder();
        registry.prepend(ByteBuffer.class, WebpDrawable.class, byteBufferDecoder);
        registry.prepend(InputStream.class, WebpDrawable.class, new StreamDecoder(byteBufferDecoder));
    }

    /** True for a RIFF/WEBP file whose VP8X header has the animation flag. */
    static boolean isAnimatedWebp(ByteBuffer source) {
        ByteBuffer b = source.duplicate();
        if (b.remaining() < 21) {
            return false;
        }
        int p = b.position();
        return b.get(p) == 'R' && b.get(p + 1) == 'I' && b.get(p + 2) == 'F' && b.get(p + 3) == 'F'
                && b.get(p + 8) == 'W' && b.get(p + 9) == 'E' && b.get(p + 10) == 'B' && b.get(p + 11) == 'P'
                && b.get(p + 12) == 'V' && b.get(p + 13) == 'P' && b.get(p + 14) == '8' && b.get(p + 15) == 'X'
                && (b.get(p + 20) & 0x02) != 0;
    }

    static final class AnimatedWebpDecoder implements ResourceDecoder<ByteBuffer, WebpDrawable> {
        @Override
        public boolean handles(ByteBuffer source, Options options) {
            return isAnimatedWebp(source);
        }

        @Override
        public Resource<WebpDrawable> decode(ByteBuffer source, int width, int height, Options options)
                throws IOException {
            Drawable drawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(source));
            if (!(drawable instanceof AnimatedImageDrawable)) {
                return null;
            }
            final WebpDrawable webp = new WebpDrawable((AnimatedImageDrawable) drawable);
            return new DrawableResource<WebpDrawable>(webp) {
                @Override
                public Class<WebpDrawable> getResourceClass() {
                    return WebpDrawable.class;
                }

                @Override
                public int getSize() {
                    return Math.max(1, webp.getIntrinsicWidth() * webp.getIntrinsicHeight() * 4);
                }

                @Override
                public void recycle() {
                    webp.stop();
                }
            };
        }
    }

    static final class StreamDecoder implements ResourceDecoder<InputStream, WebpDrawable> {
        private final AnimatedWebpDecoder delegate;

        StreamDecoder(AnimatedWebpDecoder delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean handles(InputStream source, Options options) throws IOException {
            byte[] header = new byte[21];
            source.mark(header.length);
            try {
                int read = 0;
                while (read < header.length) {
                    int n = source.read(header, read, header.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                return read == header.length && isAnimatedWebp(ByteBuffer.wrap(header));
            } finally {
                source.reset();
            }
        }

        @Override
        public Resource<WebpDrawable> decode(InputStream source, int width, int height, Options options)
                throws IOException {
            return delegate.decode(ByteBufferUtil.fromStream(source), width, height, options);
        }
    }
}
