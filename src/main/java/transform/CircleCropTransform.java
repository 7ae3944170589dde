package transform;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Crops an image to a circle (avatars): Glide's CircleCrop. */
public class CircleCropTransform extends CircleCrop {
}
