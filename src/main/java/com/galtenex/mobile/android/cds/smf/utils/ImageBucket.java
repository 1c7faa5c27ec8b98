/*
 * Plain holder for a named list of ImageItem entries, with a count kept apart from the list.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import java.util.List;

public class ImageBucket {
	public int count  = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
