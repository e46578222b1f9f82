package com.lanvaza.sdk.transport;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client of the upload server that disk/getuploadurl names. After the line "SESSION <id>" the
 * server replies whether it accepts the session, then how many bytes of the file it already holds;
 * the client sends the rest of the file and closes its side, and the server's last reply carries
 * the nsid of the stored file. Each reply is one JSON line (LongPayload).
 */
public class PictureClient {
	private Socket socket;
	private OutputStream out;
	private BufferedReader in;
	private LongPayload body;

	public void connect(String host, int port) throws IOException {
		socket = new Socket(host, port);
		// A read waits at most 30 s; a silent server then raises SocketTimeoutException instead of
		// stalling the upload.
		socket.setSoTimeout(30000);
		out = socket.getOutputStream();
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
	}

	public void sendSession(String sessionId) throws IOException {
		// Ends with a newline because the server reads lines, and is flushed so that it is sent
		// before the first reply is awaited.
		out.write(("SESSION " + sessionId + "\n").getBytes("UTF-8"));
		out.flush();
	}

	/** Reads the next whole reply. */
	public LongPayload receiveUntilComplete() throws IOException {
		String line = in.readLine();
		// readLine gives null only at end of stream, so a closed connection becomes an
		// EOFException, never a null reply.
		if (line == null)
			throw new EOFException("upload server closed the connection");
		try {
			return new LongPayload(new JSONObject(line));
		} catch (JSONException e) {
			throw new IOException("bad reply from the upload server: " + line);
		}
	}

	public void write(byte[] buffer, int offset, int count) throws IOException {
		out.write(buffer, offset, count);
	}

	/** Ends the file body. */
	public void endBody() throws IOException {
		out.flush();
		// Closes only the sending side, so the server sees the end of the body while the final
		// reply can still be read.
		socket.shutdownOutput();
	}

	/** The server's reply to the body; read once, then kept, so it can be asked again after close. */
	public LongPayload getBodyReply() throws IOException {
		// The first call reads the socket; later calls return the same reply without reading.
		if (body == null)
			body = receiveUntilComplete();
		return body;
	}

	public void close() {
		try {
			// Close errors are ignored, so close can always be called, even when connect failed.
			if (socket != null)
				socket.close();
		} catch (IOException e) {
		}
	}
}
