package com.mivorio.dev438479.app420567;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    public GlideConfiguration() {
    }

    @Override
    public final void a(f_2 builder) {
        // Asks for ARGB_8888 decoding: full colour at four bytes per pixel.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
