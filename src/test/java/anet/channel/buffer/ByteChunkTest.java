package anet.channel.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class ByteChunkTest {

	@Test
	public void recycledChunksAreReused() throws Exception {
		ByteChunkPool pool = ByteChunkPool.Holder.instance;
		ByteChunk chunk = pool.retrieve(100);
		assertEquals(5, chunk.readFrom(new ByteArrayInputStream("hello".getBytes("UTF-8"))));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		chunk.writeTo(out);
		assertEquals("hello", out.toString("UTF-8"));
		chunk.recycle();

		ByteChunk small = ByteChunk.allocate(40);
		small.recycle();
		// the smallest kept chunk that fits is handed out again
		assertSame(small, pool.retrieve(30));
		ByteChunk again = pool.retrieve(50);
		assertSame(chunk, again);
		assertEquals(50, again.getSize());
		assertNotSame(chunk, pool.retrieve(50));
		assertEquals(200, pool.retrieve(200).capacity);
	}
}
