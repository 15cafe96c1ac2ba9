// Stand-in for the PDF library's document, handing on to OpenPDF's Document: an A4 page with
// its default margins, each image on a page of its own.
package com.e.a;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;

public class j {
    /** The OpenPDF document, for the writer. */
    public final Document document = new Document(PageSize.A4);

    public void a() {
        document.open();
    }

    public void b() {
        document.close();
    }

    /** Adds the image on a new page (the first page while it is still empty). */
    public void a(r image) throws k {
        try {
            document.newPage();
            document.add(image.image);
        } catch (DocumentException e) {
            throw new k(e);
        }
    }

    public ag n() {
        return new ag(document.getPageSize());
    }

    public float g() {
        return document.leftMargin();
    }

    public float h() {
        return document.rightMargin();
    }

    public float i() {
        return document.topMargin();
    }

    public float j() {
        return document.bottomMargin();
    }
}
