package com.welritro.cms.front.and;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

class FileDownloadTask implements Runnable {
	final EAGCMIntentService service;
	private final File targetFile;
	FileDownloadTask(EAGCMIntentService intentService, File out) {
		service = intentService;
		targetFile = out;
	}

	@Override
	public void run() {
		try {
			URL url = new URL(service.downloadUrl);

			url.openConnection().connect();

			//clean up: both streams close when the block ends, also when a read or write throws
			try (InputStream inStream = new BufferedInputStream(url.openStream(), 1024 * 8);
					OutputStream outStream = new FileOutputStream(targetFile)) {
				byte[] buff = new byte[1024 * 1];

				//Read bytes (and store them) until there is nothing more to read(-1) 
				int len;
				while ((len = inStream.read(buff)) != -1) 
				{
					outStream.write(buff,0,len);
				}

				outStream.flush();
			}

			service.onFileDownloaded(targetFile.getAbsolutePath());

		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
}
