package options;

import com.bumptech.glide.request.RequestOptions;

/** The app's Glide request options: RequestOptions, so GlideOptions.bitmapTransform(...) works. */
public class GlideOptions extends RequestOptions {
}
