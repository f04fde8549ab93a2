/*
 * Stand-in for the protobuf runtime's parse exception, under the shrunk name that bf and bh
 * declare: the input is not a valid message.
 */
package com.google.android.gms.c;

import java.io.IOException;

public class by extends IOException {
    public by(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
