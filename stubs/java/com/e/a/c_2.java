// Stand-in for the PDF library's bad-element exception (an image it can't read).
package com.e.a;

public class c_2 extends k {
    public c_2(Exception cause) {
        super(cause);
    }
}
