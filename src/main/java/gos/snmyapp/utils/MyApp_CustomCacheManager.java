/*
 * Keeps decoded bitmaps in one process-wide, size-bounded LRU memory cache keyed by string.
 * getInstance creates the cache on first use and gives it a limit of one eighth of the VM's
 * maximum heap in kilobytes. BitmapCache.sizeOf also measures each entry in kilobytes, so the
 * limit and the entry weights use the same unit.
 */
package gos.snmyapp.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;

public class MyApp_CustomCacheManager {
	private MyApp_CustomLruCache<String, Bitmap> memoryCache; // 内存缓存
	
	private static MyApp_CustomCacheManager instance; // 单例

	// 单例获取，只创建一次实例
	public static MyApp_CustomCacheManager getInstance() {
		if (instance == null) {
			instance = new MyApp_CustomCacheManager();
		}
		return instance;
	}

	private MyApp_CustomCacheManager() {

		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024); // 最大内存(KB)
		// Example: a 256 MB heap gives maxMemory 262144 KB and a cache limit of 32768 KB.
		int memorySize = maxMemory / 8; // 取其1/8为缓存
		memoryCache = new BitmapCache(memorySize); // 自定义Bitmap缓存
	}

	/**
	 * 添加bitmap到内存缓存
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			memoryCache.put(key, bitmap);
		} else {		
			memoryCache.remove(key);
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * 从内存缓存中获取bitmap
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	
	/**
	 * 清除内存缓存 
	 */
	public void clearMemoryCache(){
		memoryCache.evictAll();
	}
	/** 自定义Bitmap缓存 */
	class BitmapCache extends MyApp_CustomLruCache<String, Bitmap>{
		        
		BitmapCache(int maxSize) {
			super(maxSize);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Both branches return kilobytes to match the limit, and integer division rounds down,
			// so a bitmap under 1 KB weighs 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				return value.getByteCount() / 1024;
			}
			return value.getRowBytes() * value.getHeight() / 1024;			
		}

	}

		
}
