/*
 * Pairs an ObjectManager with an OStream over an in-memory buffer. Each in() call reads a copy of
 * everything written so far, from the start, so the same bytes can be read twice.
 */
package BraroTia;

import Sct.DataIStream;
import Sct.DataOStream;
import Sct.IStream;
import Sct.ObjectManager;
import Sct.OStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bytes written through the stream stand-in, to be read back from the start.
 */
class StreamBuffer {
	final ObjectManager om = new ObjectManager();
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	final OStream out = new DataOStream(bytes);

	IStream in() {
		return new DataIStream(new ByteArrayInputStream(bytes.toByteArray()));
	}
}
