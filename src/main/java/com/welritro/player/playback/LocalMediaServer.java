/*
 * Runs an HTTP file server bound to localhost that uses one thread per connection. start binds the
 * shared socket and launches an acceptor, which is an instance with no client. The acceptor's run
 * loop hands each accepted socket to a new instance. That instance's serve reads one request,
 * resolves the name against the downloads folder, writes the whole file or the requested range,
 * and then closes the socket. Every connection reads the static context, so start must have run
 * with a context first.
 */
package com.welritro.player.playback;

import android.content.Context;
import android.util.Log;

import com.welritro.cms.front.and.core.CacheDirs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Serves the downloaded files to the player at http://localhost:9145/ followed by the file name,
 * as they are stored in the downloads folder. The query is not used. A byte range is answered with
 * that part of the file, so the player can seek.
 */
class LocalMediaServer implements Runnable {
	static final int PORT = 9145;

	private static ServerSocket serverSocket = null;
	private static Context context = null;

	private final Socket client;

	private LocalMediaServer(Socket client) {
		this.client = client;
	}

	/**
	 * Starts the server once; later calls only take the newer context.
	 */
	static synchronized void start(Context ctx) {
		if (ctx == null) {
			return;
		}
		// The context is refreshed even when the server is already running, so later requests
		// resolve against the newest one.
		context = ctx.getApplicationContext();
		if (serverSocket != null) {
			return;
		}
		try {
			serverSocket = new ServerSocket();
			serverSocket.setReuseAddress(true);
			// Accepts connections only on the loopback interface.
			serverSocket.bind(new InetSocketAddress(InetAddress.getByName("localhost"), PORT));
			startThread(new LocalMediaServer(null));
		} catch (IOException e) {
			Log.e("local media server", "" + e);
			try {
				serverSocket.close();
			} catch (IOException ignored) {
			}
			serverSocket = null;
		}
	}

	private static void startThread(LocalMediaServer task) {
		Thread thread = new Thread(task);
		// Daemon threads do not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	@Override
	public void run() {
		if (client == null) {
			try {
				// Ends only when accept throws, for example once the socket is closed.
				while (true) {
					startThread(new LocalMediaServer(serverSocket.accept()));
				}
			} catch (IOException e) {
				Log.e("local media server", "" + e);
			}
		} else {
			serve();
		}
	}

	private void serve() {
		try {
			// ISO-8859-1 maps each byte to one char, so header bytes pass through unchanged. A
			// missing request line throws here and is logged below.
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
			String[] request = in.readLine().split(" ");
			String range = null;
			for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
				if (line.toLowerCase(Locale.US).startsWith("range:")) {
					range = line.substring(6).trim();
				}
			}
			String name = request[1].substring(1);
			if (name.indexOf('?') >= 0) {
				name = name.substring(0, name.indexOf('?'));
			}
			name = URLDecoder.decode(name, "UTF-8");
			File file = new File(CacheDirs.getDownloadsDir(context) + name);
			OutputStream out = client.getOutputStream();
			// A name containing a slash, or one that is not a regular file, gets an empty 404.
			if (name.indexOf('/') >= 0 || !file.isFile()) {
				out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
				return;
			}
			long length = file.length();
			long from = 0;
			long to = length - 1;
			String status = "200 OK";
			String contentRange = "";
			if (range != null && range.startsWith("bytes=")) {
				String[] r = range.substring(6).split("-", 2);
				// For a 1000-byte file, "bytes=200-" gives from 200 and to 999, which means 800
				// bytes and "Content-Range: bytes 200-999/1000".
				from = r[0].trim().length() > 0 ? Math.min(length, Long.parseLong(r[0].trim())) : 0;
				if (r.length > 1 && r[1].trim().length() > 0) {
					to = Math.min(to, Long.parseLong(r[1].trim()));
				}
				status = "206 Partial Content";
				contentRange = "Content-Range: bytes " + from + "-" + to + "/" + length + "\r\n";
			}
			String type = URLConnection.guessContentTypeFromName(name);
			// Clamped at 0, so a start past the end sends the headers and no body.
			long count = Math.max(0, to - from + 1);
			out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + (type == null ? "application/octet-stream" : type)
					+ "\r\nAccept-Ranges: bytes\r\n" + contentRange + "Content-Length: " + count
					+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				raf.seek(from);
				byte[] buffer = new byte[8192];
				int n;
				// Stops after count bytes or at the end of the file, whichever comes first.
				while (count > 0 && (n = raf.read(buffer, 0, (int) Math.min(buffer.length, count))) > 0) {
					out.write(buffer, 0, n);
					count -= n;
				}
			} finally {
				raf.close();
			}
			out.flush();
		} catch (Exception e) {
			Log.e("local media server", "" + e);
		} finally {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}
}
