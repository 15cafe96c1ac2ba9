// Stand-in for the PDF library's document exception; the work is handed on to OpenPDF.
package com.e.a;

public class k extends Exception {
    public k(Exception cause) {
        super(cause);
    }
}
