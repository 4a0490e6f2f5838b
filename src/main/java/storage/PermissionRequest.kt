/*
 * Holds the media types that one permission request covers.
 */
package storage

class PermissionRequest(val types: List<MediaType>)
