// Stand-in for the PDF library's writer, handing on to OpenPDF's PdfWriter.
package com.e.a.e;

import com.e.a.j;
import com.e.a.k;
import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

public class dd {
    /** Writes the document as PDF to the stream from when it is opened until it is closed. */
    public static void a(j document, OutputStream out) throws k {
        try {
            PdfWriter.getInstance(document.document, out);
        } catch (DocumentException e) {
            throw new k(e);
        }
    }
}
