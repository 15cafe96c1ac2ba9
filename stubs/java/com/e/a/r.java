// Stand-in for the PDF library's image, handing on to OpenPDF's Image.
package com.e.a;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.IOException;

public class r {
    final Image image;

    private r(Image image) {
        this.image = image;
    }

    /** An image read from PNG, JPEG, GIF, BMP or TIFF bytes. */
    public static r a(byte[] bytes) throws c_2, IOException {
        try {
            return new r(Image.getInstance(bytes));
        } catch (BadElementException e) {
            throw new c_2(e);
        }
    }

    /** Scales to fit a box of width w and height h, keeping its proportions. */
    public void d(float w, float h) {
        image.scaleToFit(w, h);
    }
}
