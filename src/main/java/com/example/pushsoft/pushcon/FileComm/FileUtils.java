/*
 * Declares an empty utility class; it holds no fields or methods.
 */
package com.example.pushsoft.pushcon.FileComm;

public class FileUtils {
}
