// Stand-in for the PDF library's rectangle, as a document's page size.
package com.e.a;

import com.lowagie.text.Rectangle;

public class ag {
    private final Rectangle rectangle;

    ag(Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public float W() {
        return rectangle.getWidth();
    }

    public float Z() {
        return rectangle.getHeight();
    }
}
