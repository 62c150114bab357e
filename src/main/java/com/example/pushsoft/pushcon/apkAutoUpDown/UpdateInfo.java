/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.pushsoft.pushcon.apkAutoUpDown;

public class UpdateInfo {
}
