/*
 * Holds a byte array with a fixed capacity and a count of valid bytes. The chunk is filled from an
 * InputStream and written to an OutputStream. Chunks come from allocate or wrap and go back to
 * ByteChunkPool through recycle. compareTo orders chunks by capacity.
 */
package anet.channel.buffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteChunk implements Comparable {
    public final byte[] data;
    public int capacity;
    public int size;
    /**
     * With no array given, a new array of size bytes is made; size starts equal to capacity, so an
     * allocated chunk counts as full until readFrom resets it.
     */
    private ByteChunk(byte[] data,int size) {
        this.data = data == null?new byte[size]:data;
        this.capacity = this.data.length;
        this.size = size;
    }

    public static ByteChunk allocate(int size) {
        return new ByteChunk((byte[])null, size);
    }

    /**
     * Returns null for a null or empty array; otherwise the given array itself backs the chunk.
     */
    public static ByteChunk wrap(byte[] data) {
        ByteChunk chunk = null;
        if(data != null) {
            int size = data.length;
            if(data != null && size > 0) {
                chunk = new ByteChunk(data, size);
            }
        }
        return chunk;
    }

    public final int readFrom(InputStream stream) throws IOException {
        // One read of at most capacity bytes; end of stream stores size 0 but still returns -1 so
        // the caller can tell it apart from an empty read.
        int size = stream.read(this.data, 0, this.capacity);
        this.size = size != -1?size:0;
        return size;
    }

    public final void writeTo(OutputStream stream) throws IOException {
        stream.write(this.data, 0, this.size);
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getSize() {
        return this.size;
    }

    public final void recycle() {
        // Zero-capacity chunks are never handed back to the pool.
        if(this.capacity != 0) {
            ByteChunkPool.Holder.instance.recycle(this);
        }
    }

    @Override
    public final int compareTo(Object other) {
        ByteChunk chunk = (ByteChunk)other;
        // Capacity 1024 against 512 gives 512, so larger chunks sort later; equal capacities fall
        // back to the difference of hash codes.
        return this.capacity == chunk.capacity?(this.data == null?-1:(chunk.data == null?1:this.hashCode() - chunk.hashCode())):this.capacity - chunk.capacity;
    }
}
