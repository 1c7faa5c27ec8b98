package anet.channel.buffer;

import java.util.Iterator;
import java.util.TreeSet;

/**
 * Keeps recycled chunks, ordered by capacity, for reuse. At most MAX_POOL_SIZE bytes are kept; the
 * smallest chunks are dropped first.
 */
public final class ByteChunkPool {
    public static final int MAX_POOL_SIZE = 524288;
    private final TreeSet<ByteChunk> pool = new TreeSet<ByteChunk>();
    private long total = 0;

    static final class Holder {
        static final ByteChunkPool instance = new ByteChunkPool();
    }

    public synchronized void recycle(ByteChunk chunk) {
        if(chunk == null || chunk.capacity >= MAX_POOL_SIZE || !this.pool.add(chunk)) {
            return;
        }
        this.total += chunk.capacity;
        while(this.total > MAX_POOL_SIZE) {
            this.total -= this.pool.pollFirst().capacity;
        }
    }

    /**
     * The smallest kept chunk of at least size bytes, or a new one; its size is set to size.
     */
    public synchronized ByteChunk retrieve(int size) {
        for(Iterator<ByteChunk> it = this.pool.iterator(); it.hasNext();) {
            ByteChunk chunk = it.next();
            if(chunk.capacity >= size) {
                it.remove();
                this.total -= chunk.capacity;
                chunk.size = size;
                return chunk;
            }
        }
        return ByteChunk.allocate(size);
    }
}
