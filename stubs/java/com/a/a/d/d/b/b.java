// Stand-in for the image loader's picture drawable: a decoded bitmap.
package com.a.a.d.d.b;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class b extends BitmapDrawable {
	public b(Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
	}
}
