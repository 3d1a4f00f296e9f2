// Engine stand-in (README): level loader.
package org.anddev.andengine.f;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class a {

	private String base = ""; // asset base path
	private final HashMap<String, b> loaders = new HashMap<>(); // handlers by tag

	public void a(String path) { // sets the asset base path
		base = path;
	}

	public void a(String tag, b loader) { // registers a handler for the tag
		loaders.put(tag, loader);
	}

	public void a(Context context, String file) throws IOException { // parses the file
		try (InputStream in = context.getAssets().open(base + file)) {
			SAXParserFactory.newInstance().newSAXParser().parse(in, new DefaultHandler() {
				@Override
				public void startElement(String uri, String local, String tag, Attributes attributes) {
					if (loaders.containsKey(tag))
						loaders.get(tag).a(tag, attributes);
				}
			});
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
