/*
 * Loads a parsed resource by path and keeps it in a shared concurrent map so that later loads of
 * the same path skip parsing.
 */
package app.io.resource;

import parser.ParsedResource;
import parser.ResourceParser;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ResourceCache {

	public static final ConcurrentHashMap<String, ParsedResource> cache = new ConcurrentHashMap<>();
	
	public static ParsedResource load(String path) throws IOException {
		ParsedResource bundle = cache.get(path);
		if(bundle!=null)
			return bundle;

		ResourceParser loader = new ResourceParser(0, (byte) 0);
		BufferedInputStream zis = null;
		try {
			zis = ResourceParser.openStream(path);
			loader.validate = false;
			bundle = loader.parse(zis);
		} finally {
			if(zis!=null)
				zis.close();
		}
		
		// Entries are keyed by the path the parsed result reports, which the lookup above matches
		// only when it equals the requested path.
		cache.put(bundle.path, bundle);
		return bundle;
	}
}
