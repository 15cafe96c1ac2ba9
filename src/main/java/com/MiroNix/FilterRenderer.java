/*
 * Renders a list of GLDrawable objects with OpenGL ES 1.0 in a 2D orthographic space. In that
 * space y runs from 1 at the top to -1 at the bottom, and x from -aspect to aspect. From the
 * surface size and fractional margins it works out two pane rectangles in those units, in one of
 * two layouts, and reports each new pane size in pixels to the listener. The synchronized methods
 * share the drawables, margins and rectangles between the GL thread and callers on other threads.
 * The layout stays unset until onSurfaceChanged supplies the bounds.
 */
package com.MiroNix;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.Vector;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FilterRenderer implements GLSurfaceView.Renderer {
	/**
	 * Bounds in GL units. top is 1 and bottom is -1, so RectF.height() returns -2, and the y
	 * arithmetic below relies on that sign.
	 */
	private RectF viewBounds;
	private int backgroundColor;
	/**
	 * Drawn in list order, so later entries paint over earlier ones.
	 */
	private Vector<GLDrawable> drawables;
	private RenderListener listener;
	/**
	 * Fractions of the view width or height cut from each side, for example 0.1.
	 */
	private RectF margins = new RectF();
	private int layoutMode = 1;
	private int viewWidth;
	private int viewHeight;
	private RectF leftRect;
	private RectF rightRect;

	public static interface RenderListener {
		public void onSurfaceReady();

		public void onBeforeDraw();

		public void onPaneSizeChanged(int width, int height);
	}

	public FilterRenderer(RenderListener listener) {
		viewBounds = new RectF();
		this.listener = listener;
		drawables = new Vector<GLDrawable>();
		leftRect = new RectF();
		rightRect = new RectF();
	}

	/**
	 * Does nothing until the surface has a size. Worked case, a 1000x500 surface with all margins
	 * 0.1: the bounds are x -2..2 and y 1..-1, and the inset pane is x -1.6..1.6, y 0.8..-0.8.
	 * Mode 1 puts leftRect at x -4.8..-1.6 and reports 800x400; mode 2 splits at x 0 and reports
	 * 400x400.
	 */
	private void updateLayout() {
		if (viewBounds.width() == 0 || viewBounds.height() == 0) {
			return;
		}

		if (layoutMode == 1) {
			// mode 1: the right pane fills the area, the left pane sits just beyond its left edge
			rightRect.set(viewBounds);
			rightRect.left += viewBounds.width() * margins.left;
			rightRect.right -= viewBounds.width() * margins.right;
			rightRect.top += viewBounds.height() * margins.top;
			rightRect.bottom -= viewBounds.height() * margins.bottom;

			leftRect.set(rightRect);
			leftRect.offset(-rightRect.width(), 0);

			// Scales GL units back to pixels. Both heights are negative, so the quotient is
			// positive.
			int paneWidth = (int) (rightRect.width() * viewWidth / viewBounds
					.width());
			int paneHeight = (int) (rightRect.height() * viewHeight / viewBounds
					.height());
			listener.onPaneSizeChanged(paneWidth, paneHeight);
		} else if (layoutMode == 2) {
			// mode 2: the area is split into two halves
			rightRect.set(viewBounds);
			rightRect.left += viewBounds.width() * margins.left;
			rightRect.right -= viewBounds.width() * margins.right;
			rightRect.top += viewBounds.height() * margins.top;
			rightRect.bottom -= viewBounds.height() * margins.bottom;

			leftRect.set(rightRect);

			// The midpoint of the inset area becomes the edge the two halves share.
			leftRect.right = (leftRect.right + leftRect.left) / 2;
			rightRect.left = leftRect.right;

			int paneWidth = (int) (rightRect.width() * viewWidth / viewBounds
					.width());
			int paneHeight = (int) (rightRect.height() * viewHeight / viewBounds
					.height());
			listener.onPaneSizeChanged(paneWidth, paneHeight);
		}
	}

	/**
	 * Returns the live rectangles that updateLayout rewrites, not copies. Any index other than 1
	 * or 2 yields null.
	 */
	public RectF getRect(int index) {
		if (index == 1) {
			return leftRect;
		} else if (index == 2) {
			return rightRect;
		}
		return null;
	}

	public synchronized void setMargins(float left, float top, float right,
			float bottom) {
		margins.left = left;
		margins.top = top;
		margins.right = right;
		margins.bottom = bottom;
		updateLayout();
	}

	/**
	 * Maps a pixel point with its origin at the top left to GL units, in place. On 1000x500, (500,
	 * 250) becomes (0, 0) and (0, 500) becomes (-2, -1).
	 */
	public void toGlCoords(PointF point) {
		point.x = viewBounds.left + viewBounds.width() * point.x / viewWidth;
		// Subtracting the negated product adds height * y / viewHeight. Since height is negative,
		// y grows downward in pixels and upward in GL.
		point.y = viewBounds.top - -viewBounds.height() * point.y / viewHeight;
	}

	/**
	 * Moves the drawable to the end of the list, so re-adding it brings it to the front of the
	 * draw order without duplicates.
	 */
	public synchronized void addDrawable(GLDrawable drawable) {
		removeDrawable(drawable);
		drawables.add(drawable);
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Vector.remove takes out one equal entry per call, so the empty loop repeats until none is
	 * left.
	 */
	public synchronized void removeDrawable(GLDrawable drawable) {
		while (drawables.remove(drawable));
	}

	/**
	 * Values other than 1 and 2 are ignored and leave the layout as it was.
	 */
	public synchronized void setLayoutMode(int mode) {
		if (mode == 1) {
			layoutMode = mode;
			updateLayout();
		} else if (mode == 2) {
			layoutMode = mode;
			updateLayout();
		}
	}

	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		// Called inside the lock and before clearing. The listener may call the synchronized
		// methods from here, because the lock is re-entrant on this thread.
		listener.onBeforeDraw();

		// Colour channels in 0..255 become 0..1. The default colour 0 clears to transparent black.
		gl.glClearColor(Color.red(backgroundColor) / 255f, Color
				.green(backgroundColor) / 255f, Color.blue(backgroundColor)
				/ 255f, Color.alpha(backgroundColor) / 255f);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Resets the modelview matrix, the mode onSurfaceChanged leaves selected, so each frame
		// starts untransformed.
		gl.glLoadIdentity();

		for (int i = 0; i < drawables.size(); i++) {
			drawables.get(i).draw(gl);
		}
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		viewWidth = width;
		viewHeight = height;

		// For example, 1000x500 gives aspect 2, so x spans -2..2 while y spans -1..1.
		float aspect = ((float) width) / height;

		viewBounds.top = 1f;
		viewBounds.bottom = -1f;
		viewBounds.left = -aspect;
		viewBounds.right = aspect;

		// Runs after viewWidth, viewHeight and viewBounds are set, because the pane arithmetic
		// reads all three.
		updateLayout();

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluOrtho2D(gl, viewBounds.left, viewBounds.right,
				viewBounds.bottom, viewBounds.top);
		// Switching back to modelview keeps later matrix calls, such as the one in onDrawFrame,
		// off the projection.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0f, 0f, 0f, 1);
		gl.glShadeModel(GL10.GL_SMOOTH);

		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		gl.glHint(GL10.GL_LINE_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT, GL10.GL_NICEST);
		gl.glEnable(GL10.GL_LINE_SMOOTH);
		// With depth test and culling off, draw order alone decides what ends up on top.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_CULL_FACE);
		// The listener learns of the surface only after this state is set.
		listener.onSurfaceReady();
	}
}
