/*
 * Rewrites each zip entry path, already using forward slashes, before ZipUtils appends it to the
 * destination.
 */
package cn.brarolor.publisher.common.resource;

public interface EntryNameMapper {

	public String mapPath(String entryname);
}
