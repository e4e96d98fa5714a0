/*
 * An empty class with no fields or methods.
 */
package com.evberio.clm.request.common;

public class DownloadCourseManager {
}
