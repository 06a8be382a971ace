package gos.snmyapp.utils;

import android.util.LruCache;

/** The framework's LRU cache, under the name MyApp_CustomCacheManager builds on. */
public class MyApp_CustomLruCache<K, V> extends LruCache<K, V> {

	public MyApp_CustomLruCache(int maxSize) {
		super(maxSize);
	}
}
