/*
 * Wraps an HTTP entity so its content is read through gzip decompression. The length is reported
 * as -1, meaning unknown, since the unzipped size is not known in advance.
 */
package com.welritro.cms.front.and.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public class GzipHttpEntity extends HttpEntityWrapper {
	public GzipHttpEntity(HttpEntity entity) {
		super(entity);
	}
	
	@Override
	public InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}
	
	@Override
	public long getContentLength() {
		return -1;
	}
}
