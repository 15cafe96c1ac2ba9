package com.MiroNix;

import android.database.Cursor;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;

public class MediaUtils
{

	/**
	 * Static and shared by all callers; entries stay until they are removed.
	 */
	public static HashMap<String, Bitmap> bitmapCache = new HashMap<>();

	public static ArrayList<Album> buildAlbums(Cursor cursor) {
		// Returns null, not an empty list, for a null cursor.
		if (cursor == null) return null;

		// on below line we are moving our
		// cursor to first position.
		cursor.moveToFirst();

		// on below line we are getting total
		// number of items in the cursor.
		int count = cursor.getCount();
		TreeSet<String> s = new TreeSet<>();
		ArrayList<Album> albums = new ArrayList<>();
		HashMap<String, Album> map = new HashMap<>();
		Album temp = null;

		// on below line we are running a for loop to get each item one by one.
		for (int i = 0; i < count; i++) {
			// Column 0 must hold a path containing "/", or substring throws. For example,
			// "/a/b/c.jpg" gives directory "/a/b" and album name "b".
			String path = cursor.getString(0).trim();
			String parentDir = path.substring(0, path.lastIndexOf("/"));
			// Albums keep the order in which their directory first appears, and that first path
			// becomes the cover.
			if (s.add(parentDir)) {
				Album album = new Album();
				album.getTitle();
				album.getTitle();
				album.name = parentDir.substring(parentDir.lastIndexOf("/") + 1, parentDir.length());
				album.paths.add(path);
				album.coverPath = path;
				albums.add(album);
				map.put(parentDir, album);
			} else if (s.contains(parentDir)) {
				temp = map.get(parentDir);
				temp.paths.add(path);
			}

			// below line is to move to next item in cursor.
			cursor.moveToNext();
		}
		return albums;
	}

	/**
	 * "#a##b#" gives [a, b], because empty pieces are dropped.
	 */
	public static ArrayList<String> splitPaths(String exifUserComment) {
		String[] val = exifUserComment.split("#");
		ArrayList<String> items = new ArrayList<>();
		for (String value : val) {
			if (!value.isEmpty())
				items.add(value);
		}

		return items;
	}

}
