/*
 * Immutable record of one process memory mapping: its address range, its read, write and private
 * flags and its backing path. ProcessMaps.parseLine builds each one, and the getters and toString
 * read it back.
 */
package com.facebook.dalvik;

public class MemoryMapping {
  private final long startAddress;
  private final long endAddress;
  private final boolean readable;
  private final boolean writable;
  private final boolean privateFlag;
  private final String path;

  public MemoryMapping(long startAddress,
                       long endAddress,
                       boolean readable,
                       boolean writable,
                       boolean privateFlag,
                       String path) {
    this.startAddress = startAddress;
    this.endAddress = endAddress;
    this.readable = readable;
    this.writable = writable;
    this.privateFlag = privateFlag;
    this.path = path;
  }
  
  public long getStartAddress() {
    return startAddress;
  }

  public long getEndAddress() {
    return endAddress;
  }
  
  public boolean isReadable() {
		return readable;
	}

public String getPath() {
	return path;
}

@Override
  public String toString() {
    // Addresses print in hex with no 0x prefix or padding. For example, start 4096 and end 8192
    // print as "mapping: 1000-2000".
    return (
      "mapping: " + Long.toHexString(startAddress) + "-" + Long.toHexString(endAddress) +
      " | readable:" + readable +
      " | writable:" + writable +
      " | private :" + privateFlag+
      " | filepath:" +path
    );
  }
}
