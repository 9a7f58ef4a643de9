/*
 * Caches one worker's photo: takes the "workerphoto" URL from the item map and saves the picture
 * only when the helper does not already have it.
 */
package com.callevia.edu;

import com.callevia.edu.util.PictureDbHelper;

import java.util.HashMap;

final class LoadWorkerPhotoTask implements Runnable {

	private final HashMap item;
	private final PictureDbHelper loader;
	
	LoadWorkerPhotoTask(UpdateWorkerListTask updateTask, HashMap item, PictureDbHelper loader) {
		this.item = item;
		this.loader = loader;
	}
	
	@Override
	public void run() {
		// If the item has no "workerphoto" entry, toString is called on null and throws.
		String url = item.get("workerphoto").toString();
		if (!loader.hasPicture(url)) {
			loader.savePicture(url);
		}
	}

}
