/*
 * Parses a process memory map listing into MemoryMapping objects, either from the current
 * process's /proc/self/maps or from any file or list of lines. fromFile reads the lines, fromLines
 * hands each one to parseLine, and the results are kept in order in one ProcessMaps. The query
 * methods then filter that list or search it, or flatten it into address bounds.
 */
package com.facebook.dalvik;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ProcessMaps {
  private final ArrayList<MemoryMapping> mappings;

  private ProcessMaps(ArrayList<MemoryMapping> mappings) {
    this.mappings = mappings;
  }
  
  public static ProcessMaps fromCurrentProcess() {
    return fromFile(new File("/proc/self/maps"));
  }

  /**
   * Reads the whole file into memory first. I/O errors are only printed, so the line list may be
   * shorter than the file.
   */
  public static ProcessMaps fromFile(File file) {
	BufferedReader bufferedReader = null ;
	FileReader fileReader = null ;
	ArrayList<String>  lines = null;
	try {
	fileReader = new FileReader(file);
	lines = new ArrayList<String>();
    bufferedReader = new BufferedReader(fileReader);
    // The first line of the file is read and discarded, so it never becomes a mapping.
    bufferedReader.readLine();
  	String line ;
  		while((line = bufferedReader.readLine())!=null){
  			lines.add(line);
  		}
  	 } catch (IOException e) {
  		 e.printStackTrace();
  	 }finally{
  		 try {
			fileReader.close();
			bufferedReader.close();
  		 } catch (Exception e2) {
			e2.printStackTrace();
		}
  	 } 
	return fromLines(lines);
 }

  /**
   * Lines are parsed in order. One malformed line throws IllegalArgumentException and aborts the
   * whole list.
   */
  public static ProcessMaps fromLines(ArrayList<String> lines) {
    final ArrayList<MemoryMapping> mappings = new ArrayList<MemoryMapping>(lines.size());

    for (String line : lines) {
      mappings.add(parseLine(line));
    }

    return new ProcessMaps(mappings);
  }

  /**
   * Returns true when the flag equals the expected letter and false for '-'. Any other character
   * rejects the whole line.
   */
  private static boolean matchFlag(char flag, char test, String line) {
    if (flag == test) {
      return true;
    }
    if (flag != '-') {
      throw invalidLineException(line);
    }
    return false;
  }

  private static MemoryMapping parseLine(String line) {
    // The limit of 6 keeps any spaces inside the sixth field, the path. For example, "7f00-7f10
    // r-xp 00000000 08:01 1234 /lib/a b.so" yields parts[0] "7f00-7f10", parts[1] "r-xp" and
    // parts[5] "/lib/a b.so".
    String[] parts = line.split(" +", 6);

    if (parts.length != 6) {
      throw invalidLineException(line);
    }

    String[] rangeStrings = parts[0].split("-");

    if (rangeStrings.length != 2) {
      throw invalidLineException(line);
    }

    long startAddress, endAddress;

    try {
      // Addresses are parsed as signed hex. A value above 7fffffffffffffff throws
      // NumberFormatException, and the line is rejected as invalid.
      startAddress = Long.parseLong(rangeStrings[0], 16);
      endAddress = Long.parseLong(rangeStrings[1], 16);

      // Inside the try block, but this check throws IllegalArgumentException, so it passes
      // straight out rather than through the catch.
      if (parts[1].length() != 4) {
        throw invalidLineException(line);
      }

    } catch (NumberFormatException e) {
      throw invalidLineException(line);
    }

    boolean readable, writable, isPrivate;

    readable = matchFlag(parts[1].charAt(0), 'r', line);
    writable = matchFlag(parts[1].charAt(1), 'w', line);
    // The third character, execute, is never checked. Any fourth character other than 'p' counts
    // as not private, without validation.
    isPrivate = (parts[1].charAt(3) == 'p');

    return new MemoryMapping(startAddress, endAddress, readable, writable, isPrivate, parts[5]);
  }

  private static IllegalArgumentException invalidLineException(String line) {
    return new IllegalArgumentException("Invalid /proc/self/maps line: '" + line + "'");
  }

  // Falls back to the last mapping when no path matches.
  public MemoryMapping findByPath(String path) {
    MemoryMapping memoryMapping = null;
    // Paths are matched by substring, and the first mapping whose path contains the text wins. On
    // an empty list the result is null.
    for (MemoryMapping mapping : mappings) {
      memoryMapping = mapping;
      if (mapping.getPath().contains(path)) {
        break;
      }
    }
    return memoryMapping;
  }
  
  /**
   * Keeps the original order and returns a new ProcessMaps, so this instance is left unchanged.
   */
  public ProcessMaps readableOnly() {
	    ArrayList<MemoryMapping> readableMappings = new ArrayList<MemoryMapping>();
	    for(MemoryMapping mapping:mappings ){
	      if(!mapping.isReadable()){
	    	  continue;
	      }
	      readableMappings.add(mapping);
	    }
	   return new ProcessMaps(readableMappings);
	 }
  
  /**
   * Returns a flat array of start,end pairs and skips mappings whose start is -1. For example,
   * ranges 1000-2000 and 3000-4000 give {0x1000, 0x2000, 0x3000, 0x4000}.
   */
  public long[] getRangeBounds(){
    ArrayList<Long> addrs = new ArrayList<Long>();
    for(MemoryMapping mapping:mappings ){
        long start = mapping.getStartAddress();
        long end = mapping.getEndAddress();
        if ( start != -1 ) {
            addrs.add(start);
            addrs.add(end);
        }
    }

    long[] ranges = new long[addrs.size()];
    for ( int i = 0; i < addrs.size(); i++ )
        ranges[i] = addrs.get(i);

    return ranges;
  }
}
