// Stand-in for WIPI's DataBase: a phone database of fixed-size records, kept in a file named after it
// in the working directory. Record ids start at 1.
package org.kwis.msp.db;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class DataBase
{
	private final File file;
	private final int recordSize;

	private DataBase(File file, int recordSize)
	{
		this.file = file;
		this.recordSize = recordSize;
	}

	/** Opens the database, or creates it when create is set. @param mode not used by the stand-in */
	public static DataBase openDataBase(String name, int recordSize, boolean create, int mode) throws IOException
	{
		File file = new File(name);
		if (!file.exists() && !create)
			throw new FileNotFoundException("no database " + name);
		file.createNewFile();
		return new DataBase(file, recordSize);
	}

	public int getNumberOfRecords()
	{
		return (int)(file.length() / recordSize);
	}

	/** Adds the record and returns its id. */
	public int insertRecord(byte[] data) throws IOException
	{
		int id = getNumberOfRecords() + 1;
		updateRecord(id, data);
		return id;
	}

	public byte[] selectRecord(int id) throws IOException
	{
		try (RandomAccessFile records = new RandomAccessFile(file, "r"))
		{
			byte[] data = new byte[recordSize];
			records.seek((long)(id - 1) * recordSize);
			records.readFully(data);
			return data;
		}
	}

	/** Replaces the record; a record is recordSize bytes, padded with zeros. */
	public void updateRecord(int id, byte[] data) throws IOException
	{
		try (RandomAccessFile records = new RandomAccessFile(file, "rw"))
		{
			records.seek((long)(id - 1) * recordSize);
			records.write(Arrays.copyOf(data, recordSize));
		}
	}
}
