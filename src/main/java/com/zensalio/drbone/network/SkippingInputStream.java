package com.zensalio.drbone.network;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Stream whose skip() keeps skipping until n bytes are skipped or the underlying stream skips nothing.
public class SkippingInputStream extends FilterInputStream {
    final HttpRequest owner;
    
    public SkippingInputStream(final HttpRequest owner, final InputStream in) {
        super(in);
        this.owner = owner;
    }
    
    @Override
    public long skip(final long n) throws IOException {
        long totalBytesSkipped = 0L;
        while (totalBytesSkipped < n) {
            final long bytesSkipped = this.in.skip(n - totalBytesSkipped);
            // A zero skip ends the loop, so end of stream cannot spin forever; the result may be
            // under n.
            if (bytesSkipped == 0L) {
                break;
            }
            totalBytesSkipped += bytesSkipped;
        }
        return totalBytesSkipped;
    }
}
