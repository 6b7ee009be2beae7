package COM.elrolix.fme.pluginbuilder;

import COM.elrolix.fmeobjects.IFMEFeature;

import java.util.ArrayList;

// This interface must be implemented by all FME Java plugin writers.
public interface IFMEWriter
{
  // Opens the writer using the given parameters. Throws an exception if the
  // dataset cannot be opened.
  public void open(ArrayList<String> params) throws Exception;

  // Aborts writing to the dataset.
  public void abort() throws Exception;

  // Writes the feature to the dataset.
  public void write(IFMEFeature feature) throws Exception;

  // Closes the dataset.
  public void close() throws Exception;

  // Returns the ID of the writer.
  public int id();

  // Returns true if the writer supports multiple files for output, false otherwise.
  public boolean multiFileWriter();

  // Starts a writing transaction.
  void startTransaction() throws Exception;

  // Commits any (accumulated) transactions to the dataset.
  void commitTransaction() throws Exception;

  // Rolls back all transactions to the dataset.
  void rollbackTransaction() throws Exception;
}
