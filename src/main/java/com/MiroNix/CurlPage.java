package com.MiroNix;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page of the book: its picture fitted in the right pane as a textured quad. While it turns
 * the part beyond the fold lies mirrored over the rest; turned all the way it lies in the left
 * pane, where its back shows the picture the right way round.
 */
public class CurlPage implements GLDrawable {
	/** The picture shown, -1 for none. */
	int index = -1;
	/** False until the picture of index is decoded (at the current pane size). */
	boolean loaded;
	/** 0 flat in the right pane, 1 turned over the spine into the left pane. */
	float turn;
	private RectF rect;
	private Bitmap bitmap;
	private int width;
	private int height;
	private int[] texture;
	private float texWidth;
	private float texHeight;
	private FloatBuffer vertices = ByteBuffer.allocateDirect(8 * 2 * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
	private FloatBuffer texCoords = ByteBuffer.allocateDirect(8 * 2 * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();

	public CurlPage(RectF rect) {
		this.rect = rect;
	}

	/**
	 * A null bitmap (the picture could not be read) shows nothing.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap == null ? 0 : bitmap.getWidth();
		height = bitmap == null ? 0 : bitmap.getHeight();
		loaded = true;
	}

	/**
	 * A new GL context has none of the old textures.
	 */
	public void resetTexture() {
		texture = null;
		width = 0;
		loaded = false;
	}

	private void upload(GL10 gl) {
		if (texture == null) {
			texture = new int[1];
			gl.glGenTextures(1, texture, 0);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		// GL ES 1 wants power of two sizes: the picture fills the texture's top left corner.
		int tw = 1;
		int th = 1;
		while (tw < width) tw <<= 1;
		while (th < height) th <<= 1;
		gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, tw, th, 0, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, null);
		ByteBuffer pixels = ByteBuffer.allocateDirect(bitmap.getByteCount());
		bitmap.copyPixelsToBuffer(pixels);
		pixels.position(0);
		gl.glTexSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, width, height, GL10.GL_RGBA,
				GL10.GL_UNSIGNED_BYTE, pixels);
		texWidth = (float) width / tw;
		texHeight = (float) height / th;
		bitmap.recycle();
		bitmap = null;
	}

	private void put(float x, float u, float top, float bottom) {
		vertices.put(x).put(top).put(x).put(bottom);
		texCoords.put(u).put(0).put(u).put(texHeight);
	}

	@Override
	public void draw(GL10 gl) {
		if (index < 0 || width == 0) {
			return;
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		if (bitmap != null) {
			upload(gl);
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture[0]);

		// The picture keeps its shape, centred in the pane (GL units are square, top above bottom).
		float scale = Math.min(rect.width() / width, (rect.top - rect.bottom) / height);
		float w = width * scale;
		float x0 = rect.centerX() - w / 2;
		float x1 = x0 + w;
		float top = rect.centerY() + height * scale / 2;
		float bottom = top - height * scale;
		// The fold runs from the free edge (right) at turn 0 to the spine (left) at turn 1.
		float fold = rect.right - turn * rect.width();

		vertices.position(0);
		texCoords.position(0);
		int strips = 0;
		if (fold > x0) {
			put(x0, 0, top, bottom);
			put(Math.min(x1, fold), texWidth * (Math.min(x1, fold) - x0) / w, top, bottom);
			strips++;
		}
		boolean folded = fold < x1;
		if (folded) {
			// Mirrored over the fold; its back reads left to right once it lies in the left pane.
			float a = Math.max(x0, fold);
			put(2 * fold - a, texWidth * (x1 - a) / w, top, bottom);
			put(2 * fold - x1, 0, top, bottom);
		}
		vertices.position(0);
		texCoords.position(0);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
		gl.glColor4f(1, 1, 1, 1);
		if (strips > 0) {
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		}
		if (folded) {
			// The turning back is a little darker so the fold shows.
			float shade = turn < 1 ? 0.8f : 1;
			gl.glColor4f(shade, shade, shade, 1);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, strips * 4, 4);
			gl.glColor4f(1, 1, 1, 1);
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
