package com.MiroNix;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something FilterRenderer draws on every frame, in its GL units.
 */
public interface GLDrawable {
	public void draw(GL10 gl);
}
