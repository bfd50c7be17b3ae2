package com.dalravia.jake.framework.impl;

import android.content.Context;

import com.dalravia.jake.framework.FileIO;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileIO over a Context: assets are bundled, files live in the app's own files folder.
 */
public class AndroidFileIO implements FileIO {
	Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	public InputStream readFile(String fileName) throws IOException {
		// Throws FileNotFoundException for a name that was never written.
		return context.openFileInput(fileName);
	}

	public OutputStream writeFile(String fileName) throws IOException {
		// MODE_PRIVATE replaces any earlier content of the file.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	/**
	 * Makes the file, empty, in the app's files folder unless it is there already.
	 */
	public File createFile(String fileName) throws IOException {
		File file = new File(context.getFilesDir(), fileName);
		// An existing file is left as it is: a file holding "42" keeps its 2 bytes.
		file.createNewFile();
		return file;
	}
}
