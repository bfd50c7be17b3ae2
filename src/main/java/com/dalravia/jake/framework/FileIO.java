/*
 * Declares file access by name: streams for reading an asset or a file, a stream for writing a
 * file, and creating a File, each able to throw IOException.
 */
package com.dalravia.jake.framework;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {

	public InputStream readAsset(String fileName) throws IOException;

	public InputStream readFile(String fileName) throws IOException;

	public OutputStream writeFile(String fileName) throws IOException;

	public File createFile(String fileName) throws IOException;
}
