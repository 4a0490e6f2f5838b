/*
 * Names the media kinds; on Android 13 and later, only Image maps to a permission.
 */
package storage

enum class MediaType { Image, Document }
