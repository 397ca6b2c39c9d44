package com.mivorio.dev795507.app905876;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide module settings applied when Glide is built.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a
{
	@Override
	public void a(f_2 builder)
	{
		// Decode images in full ARGB_8888 quality
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
